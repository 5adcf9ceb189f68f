/*
 * Stores the photo view, loading view, click mask, failure view and function button in
 * ViewAvatarPhotoActivity, and routes taps on the photo, the mask and the button to their three
 * handlers. reset nulls all five fields, while the listeners stay attached to the views.
 */
package cn.obnotra.iov.app.user;

import android.view.View;

import butterknife.ButterKnife;

import cn.mitenix.kartor3.R;

/**
 * Binds the views and click handlers ViewAvatarPhotoActivity declares with @InjectView and @OnClick. All lookups
 * are required.
 */
public class ViewAvatarPhotoActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final ViewAvatarPhotoActivity target, Object source) {
        View view;
        // The photo, the mask and the function button each use one lookup both to fill a field and
        // to attach a click listener.
        view = finder.findRequiredView(source, R.id.photo_view, "field 'mPhotoView' and method 'onAvatarViewClick'");
        // The cast requires a PhotoView at this id; any other type throws ClassCastException.
        target.mPhotoView = (cn.obnotra.iov.app.chat.ui.PhotoView) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View p0) {
                target.onAvatarViewClick();
            }
        });
        // The loading and failure views are stored as plain View, so any view type at these ids
        // passes the cast.
        view = finder.findRequiredView(source, R.id.loading, "field 'mLoadingView'");
        target.mLoadingView = (android.view.View) view;
        view = finder.findRequiredView(source, R.id.click_mask_view, "field 'mClickMaskView' and method 'onMaskViewClick'");
        target.mClickMaskView = (android.view.View) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View p0) {
                target.onMaskViewClick();
            }
        });
        view = finder.findRequiredView(source, R.id.fail_view, "field 'mFailView'");
        target.mFailView = (android.view.View) view;
        view = finder.findRequiredView(source, R.id.func_btn, "field 'mFuncBtn' and method 'onFuncBtnClick'");
        target.mFuncBtn = (android.view.View) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View p0) {
                target.onFuncBtnClick();
            }
        });
    }

    public static void reset(ViewAvatarPhotoActivity target) {
        target.mPhotoView = null;
        target.mLoadingView = null;
        target.mClickMaskView = null;
        target.mFailView = null;
        target.mFuncBtn = null;
    }
}
