/*
 * Shows the photo addresses from the intent as a grid of cropped thumbnails. Tapping one packs the
 * whole array and the tapped position into a PhotosData and opens the photo detail screen on it.
 */
package cn.obnotra.iov.app.publics;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import cn.mitenix.kartor3.R;
import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.sys.ActivityNav;

/**
 * 公众号的相册（九宫格）；点一张看大图
 */
public class PhotoGridActivity extends BaseActivity {

    public static final String INTENT_KEY_PHOTOS = "intent_key_photos";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photo_grid_act);
        setHeaderLeftTextBtn();
        setHeaderTitle(R.string.photo_detail);
        final String[] photos = getIntent().getStringArrayExtra(INTENT_KEY_PHOTOS);
        GridView gridView = (GridView) findViewById(R.id.navi_photo_gv);
        // Resource id 0 is never inflated, because getView builds its own ImageView cells.
        gridView.setAdapter(new ArrayAdapter<String>(mActivity, 0, photos) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Reuses the recycled view when one is given; every cell is an ImageView, so the
                // cast holds.
                ImageView imageView = convertView == null ? new ImageView(mActivity)
                        : (ImageView) convertView;
                // Each cell fills its column's width and is 300 pixels tall, and CENTER_CROP trims
                // the photo to that box.
                imageView.setLayoutParams(new GridView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, 300));
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                ImageLoader.getInstance().displayImage(getItem(position), imageView);
                return imageView;
            }
        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                BasePhotoViewActivity.PhotosData data = new BasePhotoViewActivity.PhotosData();
                // This is the same array the grid shows, so the tapped position is the right start
                // index in the viewer.
                data.filePath = photos;
                data.currentItemIndex = position;
                ActivityNav.publicAccount().startPhotoDetailActivity(mActivity, data,
                        getPageInfo());
            }
        });
    }
}
