/*
 * Builds each page as a bare ImageView in instantiateItem and removes it in destroyItem, so the
 * view itself is the key that ViewPager tracks. The urls array is held by reference, and getCount
 * reads its length on every call.
 */
package cn.obnotra.iov.app.photogallery;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cylemex.android.imageloader.ImageLoaderHelper;

/**
 * Pages of pictures given by their addresses (a server's or "file://"), one picture fitted to a
 * page.
 */
public class PicturePagerAdapter extends PagerAdapter {

    private final Context mContext;
    private final String[] mUrls;

    public PicturePagerAdapter(Context context, String[] urls) {
        mContext = context;
        mUrls = urls;
    }

    @Override
    public int getCount() {
        return mUrls.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView picture = new ImageView(mContext);
        picture.setScaleType(ImageView.ScaleType.FIT_CENTER);
        container.addView(picture, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // Each address is trimmed first, so stray spaces around an entry never reach the loader.
        // Entries must not be null.
        ImageLoaderHelper.displayPhotoImage(mUrls[position].trim(), picture);
        return picture;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The view was returned as the page's key, so the object can be removed directly.
        container.removeView((View) object);
    }
}
