/*
 * Collects static helpers that the app calls for sharing, image handling, phone calls and a fuel
 * figure. Sharing and image saving hand the work to the platform through intents, MediaStore or
 * file streams, and report the outcome as a toast rather than returning it. The dialing helpers
 * show a confirmation or picker dialog from DialogUtils and start an ACTION_CALL intent from its
 * click listener, reporting through the optional OnCallBack. The bitmap helpers decode a file or
 * raw resource into a Bitmap and return null when nothing can be produced. None of the helpers
 * keep state between calls.
 */
package cn.obnotra.iov.app.util;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.widget.Toast;

import cn.obnotra.iov.app.customized.data.ServiceTelData;
import cn.obnotra.iov.app.data.content.CarInfo;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.mitenix.kartor3.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * ToolUtil
 */
public class Tools {
    /**
     * Any exception from building or starting the chooser, such as no activity that can handle it,
     * is caught and shown as a long toast instead of propagating.
     */
    public static void sendMMS(Context context, String smsBody, String imagePath, String smsTheme) {
        try {
            Intent intent = new Intent(Intent.ACTION_SEND);
            Uri uri = Uri.fromFile(new File(imagePath));
            intent.putExtra(Intent.EXTRA_STREAM, uri);// 附件
            intent.putExtra("subject", smsTheme);// 标题
            intent.putExtra("sms_body", smsBody);// 内容
            intent.setType("image/*");// 彩信的类型
            context.startActivity(Intent.createChooser(intent, "请选择"));
        } catch (Exception e) {
            Toast.makeText(context, "此手机不支持该功能", Toast.LENGTH_LONG)
                    .show();
        }
    }

    /**
     * Decodes the raw resource as a Movie and renders one frame into a new ARGB_8888 bitmap the
     * size of the animation. It returns null when decoding fails, when the width or height is
     * zero, or when the bitmap cannot be allocated.
     */
    public static Bitmap gifPicture(Context context, int src) {
        Movie mMovie = null;
        Bitmap bm = null;
        long mMovieStart = 0;

        InputStream is = context.getResources().openRawResource(src);
        mMovie = Movie.decodeStream(is);
        long curTime = SystemClock.uptimeMillis();
        if (mMovieStart == 0) {
            // first time
            mMovieStart = curTime;
        }
        if (mMovie != null) {
            int dur = mMovie.duration();
            if (dur == 0) {
                dur = 1000;
            }
            // mMovieStart is a local that was just set to curTime, so the difference is 0 and
            // relTime is 0 for any dur; the frame drawn is the one at time 0. The 1000 fallback
            // only keeps the modulo from dividing by zero.
            int relTime = (int) ((curTime - mMovieStart) % dur);
            mMovie.setTime(relTime);

            int width = mMovie.width();
            int height = mMovie.height();
            if (width == 0 || height == 0) {
                return null;
            }

            // An OutOfMemoryError here becomes a null result; for example, a 2000 by 2000 movie
            // needs 2000 * 2000 * 4 = 16,000,000 bytes at ARGB_8888.
            try {
                bm = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            } catch (OutOfMemoryError e) {
                // 防止OOM发生
                System.gc();
                bm = null;
            }
            if (bm == null) {
                return null;
            }
            Canvas c = new Canvas(bm);
            mMovie.draw(c, 0, 0);
        }
        return bm;
    }

    /**
     * Proceeds only when external storage reports MEDIA_MOUNTED, then inserts the image into the
     * media store with the file name as both title and description.
     */
    public static void saveImageToPhoto(Context context, String filePath) {
        boolean isSDCard = Environment.getExternalStorageState().equals(
                android.os.Environment.MEDIA_MOUNTED);// 判断是否插入了存储卡
        if (isSDCard) {
            // The name is everything after the last slash, so "/a/b/c.jpg" gives "c.jpg"; a path
            // with no slash gives lastIndexOf -1, start index 0, and the whole path.
            String fileName = filePath.substring(filePath.lastIndexOf("/") + 1);

            try {
                String url = MediaStore.Images.Media.insertImage(
                        context.getContentResolver(), filePath, fileName, fileName);
                Log.i("", "------------>" + url);
                Toast.makeText(context, "成功保存至相册!", Toast.LENGTH_LONG).show();
            } catch (FileNotFoundException e) {
                Toast.makeText(context, "保存失败!", Toast.LENGTH_LONG).show();
            } catch (OutOfMemoryError e) {
                Toast.makeText(context, "保存失败，图片过大!", Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(context, "保存失败!  请插入存储卡", Toast.LENGTH_LONG).show();
        }
    }

    public static Bitmap readBitmap(String path) {
        File mfile = new File(path);
        if (mfile.exists()) { // 若该文件存在
            return BitmapFactory.decodeFile(path);
        }
        return null;

    }

    /**
     * Reads the image at filePath, re-encodes it as JPEG at quality 100 and writes it under
     * saveFilePath with the same file name.
     */
    public static void saveBitmap(Context context, String filePath, String saveFilePath) {

        boolean isSDCard = Environment.getExternalStorageState().equals(
                android.os.Environment.MEDIA_MOUNTED);// 判断是否插入了存储卡

        if (isSDCard) {
            String fileName = filePath.substring(filePath.lastIndexOf("/") + 1);
            Bitmap bitmap = readBitmap(filePath);
            // Directory and name are joined by plain concatenation, so saveFilePath must end with
            // a separator: "/x/" and "c.jpg" give "/x/c.jpg".
            File file = new File(saveFilePath + fileName);

            try {
                file.createNewFile();
            } catch (IOException e) {
                Toast.makeText(context, "保存失败!", Toast.LENGTH_LONG).show();
            }

            FileOutputStream fOut = null;
            try {
                fOut = new FileOutputStream(file);
            } catch (Exception e) {
                e.printStackTrace();
            }

            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);

            // The success toast appears once compress returns, before the stream is flushed and
            // closed.
            Toast.makeText(context, context.getString(R.string.save_success), Toast.LENGTH_LONG)
                 .show();

            try {
                fOut.flush();
            } catch (IOException e) {
                e.printStackTrace();
            }

            try {
                fOut.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(context, "保存失败!  请插入存储卡", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Tells dialing callers whether the call intent was started; onFailed covers both a declined
     * dialog and an exception from starting the call.
     */
    public interface OnCallBack{
        void onSuccess();
        void onFailed();
    }

    public static void dail(final Context context, final String telNum){
        dail(context,telNum,null);
    }

    /**
     * The call is placed from the click listener, so it happens after this method returns. The
     * dialog is dismissed after either outcome.
     */
    public static void dail(final Context context, final String telNum, final OnCallBack callBack) {
        DialogUtils.showAlertDialogChoose(context, "提示", "立即呼叫" + telNum, "取消", "呼叫",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface innerDialog, int which) {
                        // Only the negative button places the call; any other button reports
                        // onFailed.
                        if (which == DialogInterface.BUTTON_NEGATIVE) {
                            try {
                                Intent phoneIntent = new Intent();
                                phoneIntent.setAction(Intent.ACTION_CALL);
                                // Dashes are stripped, so "400-123-4567" dials "4001234567"; other
                                // characters pass into the tel: URI unchanged.
                                String number = telNum.replaceAll("-", "");
                                phoneIntent.setData(Uri.parse("tel:" + number));
                                context.startActivity(phoneIntent);
                                if(callBack != null){
                                    callBack.onSuccess();
                                }
                            } catch (Exception e) {
                                if(callBack != null){
                                    callBack.onFailed();
                                }
                            }
                        } else {
                            if(callBack != null){
                                callBack.onFailed();
                            }
                        }
                        innerDialog.dismiss();
                    }
                });
    }

    /**
     * The listener's second argument indexes telList, so the dialog's items must follow the list's
     * order. The dialog is dismissed before dialing, and a failed call is swallowed without
     * invoking onFailed.
     */
    public static void multiPhoneDail(final Context context, final ArrayList<ServiceTelData.Item> telList, final OnCallBack callBack){
        DialogUtils.showMultiPhoneDialog(context, telList, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface innerDialog, int position) {
                innerDialog.dismiss();
               try {
                    Intent phoneIntent = new Intent();
                    phoneIntent.setAction(Intent.ACTION_CALL);
                    String number = telList.get(position).tel.replaceAll("-", "");
                    phoneIntent.setData(Uri.parse("tel:" + number));
                    context.startActivity(phoneIntent);
                    if (callBack != null) {
                        callBack.onSuccess();
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Dials at once with no confirmation and no callback; any exception from starting the call is
     * ignored.
     */
    public static void dailTo(Context context, String telNum){
        try {
            Intent phoneIntent = new Intent();
            phoneIntent.setAction(Intent.ACTION_CALL);
            String number = telNum.replaceAll("-", "");
            phoneIntent.setData(Uri.parse("tel:" + number));
            context.startActivity(phoneIntent);
        } catch (Exception e) {
        }
    }

    /**
     * Returns fuel per 100 units of mile, capped at 99.9: fuel 16 over mile 200 gives 100 * 16 /
     * 200 = 8.0, while fuel 20 over mile 10 gives 200 and is capped to 99.9.
     */
    public static double getFuel100Km(double mile, double fuel) {

        // Fuel is checked first, so zero fuel yields 0 even when mile is also 0; fuel with no
        // distance yields the 99.9 cap instead of a division by zero.
        if (fuel <= 0) {
            return 0;
        } else {
            if (0 >= mile) {
                return 99.9;
            } else {
                return Math.min(100 * (fuel / mile), 99.9);
            }
        }
    }

    /**
     * Looks up the car through the AppHelper singleton, scoped to the current user's id, and
     * returns its display name.
     */
    public static String getCarDisplayNameById(String carId) {
        AppHelper appHelper = AppHelper.getInstance();
        CarInfo ci = appHelper.getCarData().getCarInfo(appHelper.getUserId(), carId);
        return ci.getDisplayName();
    }

}
