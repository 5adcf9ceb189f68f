/*
 * Shows one avatar photo full screen. The photo is loaded from a path given in the launching
 * intent or, when no path is given, decoded from a drawable resource id. onCreate reads the two
 * extras, then initView hides every state view and picks the route; the loader callback ends in
 * showImage on success or showFailView on failure. Only a loaded bitmap enables zoom transforms,
 * shows the function button and is kept in mBitmap, which the save action in the action sheet
 * writes to disk. Tapping the photo or the mask closes the screen.
 */
package cn.obnotra.iov.app.user;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.chat.ui.PhotoView;
import cn.obnotra.iov.app.config.Configs;
import cn.obnotra.iov.app.util.ActionSheetDialog;
import cn.obnotra.iov.app.util.FileUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.mitenix.kartor3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class ViewAvatarPhotoActivity extends BaseActivity {
    public static final String INTENT_EXTRA_PHOTO_PATH = "photoPath";
    public static final String INTENT_EXTRA_DRAWABLE_ID = "drawableId";

    private String mPhotoPath;
    /**
     * Resource id used only when no photo path is given; it is 0 when the extra is absent.
     */
    private int mDrawable;
    /**
     * Built on first use by showFuncBtnDialog and reused on later taps.
     */
    private ActionSheetDialog mFuncBtnDialog;
    /**
     * Set only when the remote load succeeds, so it stays null on the drawable route, where the
     * function button is also kept hidden.
     */
    private Bitmap mBitmap = null;

    @InjectView(R.id.photo_view)
    PhotoView mPhotoView;

    @InjectView(R.id.loading)
    View mLoadingView;

    @InjectView(R.id.click_mask_view)
    View mClickMaskView;

    @InjectView(R.id.fail_view)
    View mFailView;

    @InjectView(R.id.func_btn)
    View mFuncBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_view_avatar_photo);
        // Injection must follow setContentView so the annotated views can be found in the inflated
        // layout.
        ButterKnife.inject(mActivity);

        // Extras are read before initView because initView branches on mPhotoPath.
        getIntentData();
        initView();
    }

    private void getIntentData() {
        Intent intent = getIntent();

        mPhotoPath = intent.getStringExtra(INTENT_EXTRA_PHOTO_PATH);
        mDrawable = intent.getIntExtra(INTENT_EXTRA_DRAWABLE_ID, 0);
    }

    private void initView() {
        // Starts from a state where every view is hidden; each route below turns on only the views
        // it needs.
        ViewUtils.gone(mLoadingView, mClickMaskView, mFailView, mPhotoView, mFuncBtn);

        if (MyTextUtils.isEmpty(mPhotoPath)) {
            showImage(null);
        } else {
            // The mask is shown during loading so a tap can still close the screen before the
            // image arrives.
            ViewUtils.visible(mLoadingView, mClickMaskView);

            ImageLoaderHelper.loadImage(mPhotoPath, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {

                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {
                    showFailView();
                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                    showImage(bitmap);
                }

                @Override
                public void onLoadingCancelled(String s, View view) {

                }
            });
        }
    }

    private void showImage(Bitmap bitmap) {
        try {
            Bitmap imgBitmap = null;
            // A null bitmap is the drawable route; when called from initView the loading view was
            // never shown, so it is not hidden here.
            if (bitmap == null) {
                ViewUtils.gone(mFuncBtn);

                imgBitmap = BitmapFactory.decodeResource(mActivity.getResources(), mDrawable);
                // Zoom and pan stay off for the fallback drawable and are switched on below for a
                // loaded photo.
                mPhotoView.enableImageTransforms(false);
            } else {
                ViewUtils.visible(mFuncBtn);
                ViewUtils.gone(mLoadingView);

                imgBitmap = bitmap;
                mBitmap = bitmap;
                mPhotoView.enableImageTransforms(true);
            }

            mPhotoView.bindPhoto(imgBitmap);

            ViewUtils.visible(mPhotoView);

        } catch (OutOfMemoryError e) {
            // An OutOfMemoryError while decoding or binding is caught with other exceptions and
            // only printed; if it is thrown before the photo view is made visible, that view stays
            // hidden.
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showFailView() {
        ViewUtils.visible(mFailView, mClickMaskView);

        // The mask stays visible so a tap on it still closes the screen after a failed load.
        ViewUtils.gone(mLoadingView, mPhotoView);
    }

    @OnClick(R.id.click_mask_view)
    void onMaskViewClick() {
        onTapScreen();
    }

    @OnClick(R.id.func_btn)
    void onFuncBtnClick() {
        showFuncBtnDialog();
    }

    @OnClick(R.id.photo_view)
    void onAvatarViewClick() {
        onTapScreen();
    }

    private void onTapScreen() {
        finish();
    }

    private void showFuncBtnDialog() {
        if (mFuncBtnDialog == null) {
            mFuncBtnDialog = new ActionSheetDialog(mActivity);

            final View contentView = mActivity.getLayoutInflater().inflate(
                    R.layout.action_sheet_view_photos_func, null);
            mFuncBtnDialog.setContentView(contentView);

            Button mFuncBtnSave = (Button) contentView.findViewById(R.id.save);
            Button cancelBtn = (Button) contentView.findViewById(R.id.action_sheet_cancel_btn);

            mFuncBtnSave.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The sheet is dismissed before the write, so it closes whether or not saving
                    // succeeds.
                    mFuncBtnDialog.dismiss();

                    // mBitmap is written into this directory; the toasts say, in Chinese, that the
                    // image was saved to that folder or that saving failed.
                    String targetDirPath = Configs.getAvatarImageSaveFilePath();
                    if (FileUtils.saveBitmapToFile(mBitmap, targetDirPath)) {
                        ToastUtils.showToast(mActivity, "图片已保存至 " + targetDirPath + " 文件夹", true);
                    } else {
                        ToastUtils.showToast(mActivity, "图片保存失败", false);
                    }

                }
            });

            cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mFuncBtnDialog.dismiss();
                }
            });
        }

        mFuncBtnDialog.show();
    }


}
