/*
 * A subclass supplies getCount and getPhotoUri. getItem builds a new fragment whenever the pager
 * needs a page whose state it does not keep.
 */
package cn.obnotra.iov.app.photogallery;

import android.app.Fragment;
import android.app.FragmentManager;
import android.support.v13.app.FragmentStatePagerAdapter;

/**
 * Pages of {@link PhotoViewFragment}s, one per photo; a page's position is the one its fragment
 * was made for, so a screen can tell whether a fragment is the page shown.
 */
public abstract class PhotoPagerAdapter extends FragmentStatePagerAdapter {

    public PhotoPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    /** The URI of the photo at the position ("file://..." or a server address). */
    protected abstract String getPhotoUri(int position);

    @Override
    public Fragment getItem(int position) {
        return PhotoViewFragment.newInstance(getPhotoUri(position), position);
    }

    @Override
    public int getItemPosition(Object object) {
        // After notifyDataSetChanged, this tells ViewPager that each page stays at the index its
        // fragment was made for, so pages are neither moved nor dropped. The cast assumes every
        // item came from getItem.
        return ((PhotoViewFragment) object).getPosition();
    }
}
