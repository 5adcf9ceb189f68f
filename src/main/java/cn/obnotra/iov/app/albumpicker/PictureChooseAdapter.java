/*
 * Feeds the PhotoPagerAdapter base one page per PictureModel and turns each model's path into a
 * file URI for it to load.
 */
package cn.obnotra.iov.app.albumpicker;

import android.app.FragmentManager;

import cn.obnotra.iov.app.albumpicker.model.PictureModel;
import cn.obnotra.iov.app.photogallery.PhotoPagerAdapter;

import java.util.ArrayList;

/**
 * One page per picture of the phone's album, read from its file.
 */
public class PictureChooseAdapter extends PhotoPagerAdapter {

    /**
     * Kept by reference, so the pager counts and reads whatever the caller's list holds at the
     * time.
     */
    private final ArrayList<PictureModel> mDataList;

    public PictureChooseAdapter(FragmentManager fm, ArrayList<PictureModel> dataList) {
        super(fm);
        mDataList = dataList;
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    protected String getPhotoUri(int position) {
        return "file://" + mDataList.get(position).getPicUrl();
    }
}
