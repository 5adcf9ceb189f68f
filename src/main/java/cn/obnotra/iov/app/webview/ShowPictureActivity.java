package cn.obnotra.iov.app.webview;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cylemex.android.imageloader.ImageLoaderHelper;

import cn.mitenix.kartor3.R;
import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.sys.IntentExtra;

/**
 * 查看网页里的图片: the pictures a page hands over (appcall://photos?urls=...; their addresses
 * joined by commas), one a page to swipe through.
 */
public class ShowPictureActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_picture);
        setHeaderLeftTextBtn();
        setHeaderTitle(R.string.photo_detail);
        String urls = IntentExtra.getContent(getIntent());
        final String[] pictures = TextUtils.isEmpty(urls) ? new String[0] : urls.split(",");
        ViewPager pager = (ViewPager) findViewById(R.id.viewpager);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pictures.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView picture = new ImageView(mActivity);
                picture.setScaleType(ImageView.ScaleType.FIT_CENTER);
                container.addView(picture, ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                ImageLoaderHelper.displayPhotoImage(pictures[position].trim(), picture);
                return picture;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
    }
}
