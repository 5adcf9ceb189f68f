package cn.obnotra.iov.app.publics;

import android.os.Bundle;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import cn.mitenix.kartor3.R;

/**
 * 大图浏览：显示选中的那张
 */
public class PhotoDetailActivity extends BasePhotoViewActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_view);
        setHeaderLeftTextBtn();
        PhotosData data = getPhotosData();
        setHeaderTitle((data.currentItemIndex + 1) + "/" + data.filePath.length);
        ImageLoader.getInstance().displayImage(data.filePath[data.currentItemIndex],
                (ImageView) findViewById(R.id.navi_photo_iv));
    }
}
