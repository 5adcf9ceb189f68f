/*
 * The lifecycle drives the link to the host. onAttach casts the activity to IPhotoViewActivity, so
 * a host of another type fails there. onResume and onPause add and remove this page as a screen
 * listener, and onDestroyView releases the PhotoView. The uri and position live in the arguments
 * Bundle, so they survive recreation from saved state. Image loading runs asynchronously and can
 * finish after the view is gone, so the load callback and the listener methods all check
 * mPhotoView for null.
 */
package cn.obnotra.iov.app.photogallery;

import android.app.Activity;
import android.app.Fragment;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.obnotra.iov.app.chat.ui.PhotoView;
import cn.mitenix.kartor3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * One page of a photo pager: shows the photo at a URI ("file://..." or a server address),
 * zoomable, and tells its {@link IPhotoViewActivity} about taps. While it is the shown page and
 * its photo is zoomed, it keeps the swipes that move the photo; when another page is shown it
 * drops its zoom.
 */
public class PhotoViewFragment extends Fragment implements IPhotoViewActivity.OnScreenListener {

    private static final String ARG_URI = "uri";
    private static final String ARG_POSITION = "position";

    private IPhotoViewActivity mCallback;
    private PhotoView mPhotoView;

    /**
     * Create pages through this factory. getPosition and onCreateView read the arguments and would
     * fail on a fragment made without them.
     */
    public static PhotoViewFragment newInstance(String uri, int position) {
        Bundle args = new Bundle();
        args.putString(ARG_URI, uri);
        args.putInt(ARG_POSITION, position);
        PhotoViewFragment fragment = new PhotoViewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /** The page index this fragment was made for. */
    public int getPosition() {
        return getArguments().getInt(ARG_POSITION);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mCallback = (IPhotoViewActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_view_chat_photo, container, false);
        mPhotoView = (PhotoView) view.findViewById(R.id.photo_view);
        mPhotoView.enableImageTransforms(true);
        mPhotoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCallback.onPhotoViewClick();
            }
        });
        // The callback may run after onDestroyView has nulled mPhotoView. The null check then
        // drops the bitmap, and a null bitmap leaves the view empty.
        ImageLoaderHelper.loadImage(getArguments().getString(ARG_URI), new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                if (mPhotoView != null && bitmap != null) {
                    mPhotoView.bindPhoto(bitmap);
                }
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Listening only between onResume and onPause means a paused page is never asked about
        // swipes.
        mCallback.addScreenListener(this);
    }

    @Override
    public void onPause() {
        mCallback.removeScreenListener(this);
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // mPhotoView stays null from here until the next onCreateView, and every later callback
        // checks for that.
        mPhotoView.clear();
        mPhotoView = null;
        super.onDestroyView();
    }

    @Override
    public void onViewActivated() {
        // Only pages that are not shown reset. The shown page keeps its zoom when a touch begins,
        // and a page swiped away returns to its normal size.
        if (mPhotoView != null && !mCallback.isFragmentActive(this)) {
            mPhotoView.resetTransformations();
        }
    }

    @Override
    public boolean onInterceptMoveLeft(float origX, float origY) {
        // All three conditions must hold: the view exists, this page is shown, and the photo can
        // still move. If any is false, the pager may turn the page.
        return mPhotoView != null && mCallback.isFragmentActive(this) && mPhotoView.interceptMoveLeft();
    }

    @Override
    public boolean onInterceptMoveRight(float origX, float origY) {
        return mPhotoView != null && mCallback.isFragmentActive(this) && mPhotoView.interceptMoveRight();
    }
}
