/*
 * Lets the user attach photos of the original and the copy of a car's driving licence and submit
 * them for an insurance quote. Each upload button records which slot is being filled, and the
 * action sheet then starts a camera or album chooser. onActivityResult gets the source path, and
 * setImagePath scales it into a temp file for that slot and shows it. On completion both files are
 * uploaded one after the other, the two returned URLs are saved for mCarId, and a confirmation
 * dialog closes the screen. mBlockDialog covers the whole chain and is dismissed on success or on
 * any failure.
 */
package cn.obnotra.iov.app.insure;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.data.content.TempFileProvider;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.ActionSheetDialog;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.ImageUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.CommonDataWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.callback.UploadFileTaskCallback;
import cn.obnotra.iov.app.webapi.task.UploadFileTask;
import cn.obnotra.iov.app.webapi.task.uploadDrivingLicenseTask;
import cn.mitenix.kartor3.R;

import com.makeramen.rounded.RoundedImageView;

/**
 * 商车险 上传行驶证界面
 *
 */
public class InsureInfoPerfectActivity extends BaseActivity {

    /**
     * Slot numbers stored in mImageIndex; setImagePath also passes them to TempFileProvider for
     * the destination path.
     */
    private static final int IMAGE_PATH_ORIGINAL_INDEX = 1;
    private static final int IMAGE_PATH_COPY_INDEX = 2;

    /**
     * Stays 0 until an upload button is tapped; setImagePath stores no path for slot 0.
     */
    private int mImageIndex = 0;
    private ActionSheetDialog chooseDialog;

    private String mCarId;

    /**
     * Local paths of the scaled images, set only after scaling succeeds; completeBtnClick requires
     * both.
     */
    private String mOriginalImagePath;
    private String mCopyImagePath;

    @InjectView(R.id.driving_listense_original)
    RoundedImageView mOriginalImage;
    @InjectView(R.id.driving_listense_copy)
    RoundedImageView mCopyImage;

    /**
     * URL returned by the original upload, kept until the copy upload returns so that both can be
     * saved together.
     */
    private String mImgPathUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.insure_info_perfect_activity);
        // Injection must follow setContentView so that the bound views exist in the inflated
        // layout.
        ButterKnife.inject(mActivity);
        getIntentData();
        initView();
    }

    private void getIntentData() {
        Intent intent = getIntent();
        mCarId = IntentExtra.getCarId(intent);
    }

    private void initView() {
        setHeaderLeftTextBtn();
        setHeaderTitle("完善信息");
        setPageInfoStatic();
        setHeaderRightTextBtn(getString(R.string.complete));
        mBlockDialog = new BlockDialog(mActivity);

        // chooseDialog must exist before setImageDialog runs, because that method sets its content
        // view and listeners.
        chooseDialog = new ActionSheetDialog(mActivity);
        setImageDialog();
    }

    @OnClick(R.id.original_upload_btn)
    void uploadOriginalImageClick() {
        // The slot must be recorded before the sheet is shown, because setImagePath reads it when
        // the chosen image comes back.
        mImageIndex = IMAGE_PATH_ORIGINAL_INDEX;
        chooseDialog.show();
    }

    @OnClick(R.id.copy_upload_btn)
    void uploadCopyImageClick() {
        mImageIndex = IMAGE_PATH_COPY_INDEX;
        chooseDialog.show();

    }

    @OnClick(R.id.header_right_text)
    void completeBtnClick() {
        // There are three cases. With no image chosen a toast is shown, with both chosen the
        // upload chain starts with the original, and with exactly one chosen an alert names the
        // missing side (正本 when the original is missing, otherwise 副本).
        if(MyTextUtils.isEmpty(mOriginalImagePath) && MyTextUtils.isEmpty(mCopyImagePath)){
            ToastUtils.show(mActivity,getString(R.string.chose_drive_license_for_premium));
        }else if(!MyTextUtils.isEmpty(mOriginalImagePath) && !MyTextUtils.isEmpty(mCopyImagePath)){
            mBlockDialog.show();
            uploadImage(mOriginalImagePath,false);
        }else{
            String content = getString(R.string.chose_drive_license_for_premium_contnet,MyTextUtils.isEmpty(mOriginalImagePath) ? "正本" : "副本");
            DialogUtils.showOkAlertDialog(mActivity, content);
        }
    }

    /**
     * Uploads one image. isUploaded false marks the original, whose URL is kept before the copy is
     * uploaded with isUploaded true, and the second success passes both URLs to saveImagePath. The
     * block dialog stays up between the two uploads and is dismissed on any failure or cancel.
     */
    private void uploadImage(String imgPath, final boolean isUploaded) {
        CommonDataWebService.getInstance().uploadFile(
                true,
                UploadFileTask.FileType.IMAGE,
                imgPath,
                new UploadFileTaskCallback() {
                    @Override
                    public void onSuccess(String imgPathUrl) {
                        if (!isUploaded) {
                            mImgPathUrl = imgPathUrl;
                            InsureInfoPerfectActivity.this.uploadImage(mCopyImagePath, true);
                        } else {
                            InsureInfoPerfectActivity.this.saveImagePath(mImgPathUrl, imgPathUrl);
                        }

                    }

                    @Override
                    public void onFailure() {
                        mBlockDialog.dismiss();
                        ToastUtils.show(mActivity, getString(R.string.uploading_failure));
                    }

                    @Override
                    public void onCancelled() {
                        mBlockDialog.dismiss();
                        ToastUtils.show(mActivity, getString(R.string.uploading_failure));
                    }

                    @Override
                    public boolean acceptResp() {
                        return !isDestroyedCompat();
                    }
                }
        );
    }

    /**
     * Sends the car id with the original and copy URLs. On success the dialog's OK button finishes
     * the activity, and every failure path dismisses the block dialog and shows the same toast.
     */
    private void saveImagePath(String original,String copyPath) {
        CarWebService.getInstance().uploadDrivingLicense(true, mCarId, original,copyPath, new MyAppServerTaskCallback<uploadDrivingLicenseTask.QueryParams, uploadDrivingLicenseTask.BodyJO, AppServerResJO>() {
            @Override
            public void onSuccess(uploadDrivingLicenseTask.QueryParams queryParams, uploadDrivingLicenseTask.BodyJO bodyJO, AppServerResJO appServerResJO) {
                mBlockDialog.dismiss();
               DialogUtils.showAlertDialog(mActivity, "提示", "您的行驶证图片上传成功，我们将尽快安排人员为您计算出保费，请耐心等待。",
                       "确定", false, false, new DialogInterface.OnClickListener() {
                           @Override
                           public void onClick(DialogInterface dialog, int which) {
                               dialog.dismiss();
                               finish();

                           }
                       });
            }

            @Override
            public boolean acceptResp() {
                return !isDestroyedCompat();
            }

            @Override
            public void onFailure(uploadDrivingLicenseTask.QueryParams queryParams, uploadDrivingLicenseTask.BodyJO bodyJO, AppServerResJO appServerResJO) {
                mBlockDialog.dismiss();
                ToastUtils.show(mActivity, getString(R.string.uploading_failure));
            }

            @Override
            public void onError(Throwable throwable) {
                mBlockDialog.dismiss();
                ToastUtils.show(mActivity, getString(R.string.uploading_failure));
            }
        });
    }

    private void setImageDialog() {
        // Inflates the take-photo, album and cancel buttons into chooseDialog; each button
        // dismisses the sheet first.
        View rootView = mActivity.getLayoutInflater().inflate(R.layout.user_image_action_sheet, null);
        chooseDialog.setContentView(rootView);

        Button takePhotoBtn = (Button) rootView.findViewById(R.id.image_choose_takephoto_btn);
        Button albumBtn = (Button) rootView.findViewById(R.id.image_choose_album_btn);
        Button cancelBtn = (Button) rootView.findViewById(R.id.action_sheet_cancel_btn);
        takePhotoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseDialog.dismiss();
                Intent captrueFromCamera = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                // The camera is told to write to the provider's capture URI, so onActivityResult
                // reads the image back through TempFileProvider.
                captrueFromCamera.putExtra(MediaStore.EXTRA_OUTPUT, TempFileProvider.CONTENT_URI_CAPTURE_IMAGE);
                Intent chooseIntent = Intent.createChooser(captrueFromCamera, getString(R.string.select_use_photo_app));
                // Request code 20121 must match the camera case in onActivityResult, and 20122 the
                // album case.
                startActivityForResult(chooseIntent, 20121);
            }
        });
        albumBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseDialog.dismiss();
                Intent intentChoosePic = new Intent(Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                Intent chooseIntent = Intent.createChooser(intentChoosePic, getString(R.string.select_send_picture));
                startActivityForResult(chooseIntent, 20122);
            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseDialog.dismiss();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results with other request codes, or without RESULT_OK, leave both image slots
        // unchanged.
        super.onActivityResult(requestCode, resultCode, data);
        String imgSrcPath = "";
        switch (requestCode) {
            // 来自相机的图片
            case 20121:
                if (resultCode == Activity.RESULT_OK) {
                    // data is not used here, because with EXTRA_OUTPUT set the camera app can
                    // return it as null.
                    imgSrcPath = TempFileProvider.getTempFilePath(mActivity, 101);
                    setImagePath(imgSrcPath);
                }
                break;
            // 来自相册的图片
            case 20122:
                // The album case needs a non-null intent, because the picked image's URI comes
                // from data.getData().
                if (resultCode == Activity.RESULT_OK && data != null) {
                    try {
                        Uri uri = data.getData();
                        ContentResolver cr = mActivity.getContentResolver();
                        // The album path is read from the DATA column of the first row. If the query
                        // throws, the path stays "" and is still passed on.
                        Cursor cursor = cr.query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
                        cursor.moveToFirst();
                        imgSrcPath = cursor.getString(0);
                        cursor.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    setImagePath(imgSrcPath);
                }
                break;
        }
    }

    public void setImagePath(String imgSrcPath) {
        // The destination path is requested from TempFileProvider for the current slot, so
        // mImageIndex must already hold 1 or 2.
        String imgLocalPath = TempFileProvider.getTempFilePathForUploadImage(this, mImageIndex);
        try {
            // Only a successful scale stores the path and shows a decoded preview. A false result
            // or an exception leaves the slot's previous path and image as they were.
            if (ImageUtils.scaleImageByShortSide(this, imgSrcPath, imgLocalPath)) {
                switch (mImageIndex) {
                    case IMAGE_PATH_ORIGINAL_INDEX:
                        mOriginalImagePath = imgLocalPath;
                        mOriginalImage.setImageBitmap(BitmapFactory.decodeFile(imgLocalPath));
                        break;
                    case IMAGE_PATH_COPY_INDEX:
                        mCopyImagePath = imgLocalPath;
                        mCopyImage.setImageBitmap(BitmapFactory.decodeFile(imgLocalPath));
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
