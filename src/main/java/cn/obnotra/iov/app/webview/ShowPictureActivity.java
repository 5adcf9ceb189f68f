/*
 * Shows a swipeable pager of pictures. It reads one comma-joined address string from the intent
 * and hands the split addresses to PicturePagerAdapter, one page each.
 */
package cn.obnotra.iov.app.webview;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;

import cn.mitenix.kartor3.R;
import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.photogallery.PicturePagerAdapter;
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
        // Null or empty content gives an empty array and no pages. Otherwise split keeps the order
        // and drops trailing empty parts, so "a,b," gives two pages.
        final String[] pictures = TextUtils.isEmpty(urls) ? new String[0] : urls.split(",");
        ViewPager pager = (ViewPager) findViewById(R.id.viewpager);
        pager.setAdapter(new PicturePagerAdapter(mActivity, pictures));
    }
}
