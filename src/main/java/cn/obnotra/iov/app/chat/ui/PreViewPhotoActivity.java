/*
 * Shows a single local image picked by path and lets the user confirm sending it. onCreate reads
 * the path from the photoPath extra, inflates the layout, injects the views and then has the image
 * loader decode the file asynchronously. Only the completion callback acts: it hands the bitmap to
 * the zoomable PhotoView and makes taps on it toggle the header bar. The send button returns the
 * same path to the caller with RESULT_OK, and onDestroy clears and nulls the PhotoView, which the
 * load callback checks before touching it.
 */
package cn.obnotra.iov.app.chat.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.mitenix.kartor3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public final class PreViewPhotoActivity extends BaseActivity {
    public static final String INTENT_EXTRA_PHOTO_PATH = "photoPath";

    @InjectView(R.id.image)
    ImageView image;
    @InjectView(R.id.photo_view)
    PhotoView mPhotoView;
    @InjectView(R.id.header_view)
    ViewGroup toolsView;

    private String mPhotoPath;
    /**
     * Tracks whether the header bar is shown and is flipped by each tap on the photo; it starts
     * true.
     */
    private Boolean isVisible = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getIntentData();
        setContentView(R.layout.activity_view_thumbnail);
        // Injection must follow setContentView, because the annotated fields are looked up among
        // the views of the layout just set.
        ButterKnife.inject(mActivity);

        initView();

    }

    private void getIntentData() {
        boolean isArgsValid = false;
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mPhotoPath = bundle.getString(INTENT_EXTRA_PHOTO_PATH);
            // An empty string counts as missing, just like an absent extra or bundle.
            if (mPhotoPath != null && mPhotoPath.length() > 0) {
                isArgsValid = true;
            }
        }

        if (!isArgsValid) {
            onError();
        }
    }

    private void initView() {
        setHeaderLeftTextBtn();
        setHeaderRightTextBtn(getString(R.string.send));

        ImageLoaderHelper.displayImage("file://" + mPhotoPath, image, ImageLoaderHelper.OPTIONS_TRACE_THUMBNAIL_DEFAULT, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {

                // After onDestroy has nulled the view, a load that finishes late is dropped here.
                if (mPhotoView == null) {
                    return;
                }
                if (bitmap != null) {
                    Log.e("bitmap.getByteCount()", "" + bitmap.getByteCount());
                    mPhotoView.bindPhoto(bitmap);
                    mPhotoView.enableImageTransforms(true);

                    mPhotoView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (isVisible) {
                                ViewUtils.gone(toolsView);
                                isVisible = false;
                            } else {
                                ViewUtils.visible(toolsView);
                                isVisible = true;
                            }
                        }
                    });
                } else {
                    // A null bitmap is treated like bad input: a retry toast is shown and the
                    // screen closes.
                    onError();
                }
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        }, null);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // 清除所有通知
        AppHelper.getInstance().getNotificationController().cancelAllNotifications();
    }

    private void onError() {
        ToastUtils.show(PreViewPhotoActivity.this, getString(R.string.error_retry));
        finish();
    }

    @OnClick(R.id.header_right_text)
    void onSendBtnClick() {
        Intent callBackIntent = getIntent();
        // The incoming intent is reused as the result, with the path put back under the key it was
        // read from.
        callBackIntent.putExtra(INTENT_EXTRA_PHOTO_PATH, mPhotoPath);
        setResult(Activity.RESULT_OK, callBackIntent);

        finish();
    }

    @Override
    public void onDestroy() {
        if (mPhotoView != null) {
            mPhotoView.clear();
            mPhotoView = null;
        }

        super.onDestroy();
    }
}
