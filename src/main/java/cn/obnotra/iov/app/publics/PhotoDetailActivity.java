/*
 * Reads the photo list from the intent and shows one photo per pager page, starting on the chosen
 * index. The header title follows the page as a count such as "3/5".
 */
package cn.obnotra.iov.app.publics;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import cn.mitenix.kartor3.R;
import cn.obnotra.iov.app.photogallery.PicturePagerAdapter;

/**
 * 大图浏览：所有图片一页一张，从选中的那张开始，可左右滑动；标题是第几张/共几张
 */
public class PhotoDetailActivity extends BasePhotoViewActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_view);
        setHeaderLeftTextBtn();
        final PhotosData data = getPhotosData();
        ViewPager pager = (ViewPager) findViewById(R.id.viewpager);
        pager.setAdapter(new PicturePagerAdapter(mActivity, data.filePath));
        pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                setHeaderTitle((position + 1) + "/" + data.filePath.length);
            }
        });
        // Set by hand because the listener fires only when the page changes, so starting on the
        // first photo would leave no title. Index 2 of 5 photos gives "3/5".
        setHeaderTitle((data.currentItemIndex + 1) + "/" + data.filePath.length);
        pager.setCurrentItem(data.currentItemIndex);
    }
}
