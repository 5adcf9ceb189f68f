/*
 * Previews one local image before it is sent to a chat. The intent supplies the image path and the
 * group id and type, the image is decoded at screen size, and the send button posts an image
 * message and closes the screen. Tapping the photo hides or shows the title and send bars
 * together, tracked by mBarShowing.
 */
package cn.obnotra.iov.app.chat;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.albumpicker.albumutils.SDCardImageLoader;
import cn.obnotra.iov.app.albumpicker.albumutils.ScreenUtils;
import cn.obnotra.iov.app.chat.ui.PhotoView;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.util.MessageUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.widget.TitleCommonLayout;
import cn.mitenix.kartor3.R;

public class PhotoPreviewActivity extends BaseActivity {
    String imagePath;
    String chatId;
    String chatType;

    @InjectView(R.id.common_title_layout)
    TitleCommonLayout mCommonTitleLayout;
    @InjectView(R.id.bottom_send_layout)
    RelativeLayout mBottomSendLayout;
    @InjectView(R.id.photo_view)
    PhotoView mPhotoView;
    /**
     * True while both bars are visible, and each tap flips it after hiding or showing them.
     */
    boolean mBarShowing = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_preview);
        ButterKnife.inject(this);
        setHeaderLeftTextBtn();
        setHeaderTitle(R.string.preview);
        Intent intent = getIntent();
        imagePath = IntentExtra.getImagePath(intent);
        chatId = IntentExtra.getGroupId(intent);
        chatType = IntentExtra.getGroupType(intent);
        mPhotoView.enableImageTransforms(true);
        mPhotoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mBarShowing) {
                    ViewUtils.gone(mCommonTitleLayout, mBottomSendLayout);
                } else {
                    ViewUtils.visible(mCommonTitleLayout, mBottomSendLayout);
                }
                mBarShowing = !mBarShowing;
            }
        });
        // The screen size must be initialised here before the loader reads it as its target width
        // and height.
        ScreenUtils.initScreen(mActivity);
        final SDCardImageLoader imageLoader = new SDCardImageLoader(Bitmap.Config.ARGB_8888, ScreenUtils.getScreenW(), ScreenUtils.getScreenH());
        imageLoader.loadImage(imagePath, new SDCardImageLoader.ImageCallback() {

            @Override
            public void imageLoaded(Bitmap imageDrawable, String imagePathParams) {
                // If onDestroy has already nulled mPhotoView, the callback returns without
                // touching the view.
                if (mPhotoView == null) {
                    return;
                }
                // The path check discards a bitmap loaded for any other path; a null bitmap or a
                // mismatch shows a retry toast and closes the preview.
                if (imageDrawable != null && imagePath.equals(imagePathParams)) {
                    mPhotoView.bindPhoto(imageDrawable);
                } else {
                    ToastUtils.show(mActivity, getString(R.string.error_retry));
                    finish();
                }
            }
        });
    }

    @OnClick(R.id.send_tv)
    public void onClick() {
        // Sends with the group id and type read in onCreate, and closes as soon as the call
        // returns.
        MessageUtils.sendImageMessage(mActivity, chatId, chatType, imagePath);
        finish();
    }

    @Override
    public void onDestroy() {
        // The photo view is cleared before super.onDestroy and then nulled, so a late load
        // callback finds null and stops.
        if (mPhotoView != null) {
            mPhotoView.clear();
            mPhotoView = null;
        }
        super.onDestroy();
    }
}
