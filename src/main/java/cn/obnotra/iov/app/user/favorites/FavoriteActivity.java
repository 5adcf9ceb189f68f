/*
 * Shows the user's favorites as four swipeable pages under four text headers, one header per page
 * in the same order. initViewPager fills the fragment list and attaches the adapter. Taps on a
 * header go through onClick to clickTopView, which moves the pager, while swipes go through the
 * page listener to changeTextColor. Both paths paint the header at the current index with the
 * normal tab colour and the others with the shadow colour.
 */
package cn.obnotra.iov.app.user.favorites;

import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.support.v13.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.obnotra.iov.app.BaseActivity;
import cn.mitenix.kartor3.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的-收藏
 */
public class FavoriteActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Held as Object and cast back to Fragment in the adapter; its order must match mTopTitle,
     * because index i ties header i to page i.
     */
    private List<Object> mFragmentList = new ArrayList<>();
    private FavoritePageAdapter mAdapter;

    @InjectView(R.id.id_favorite_service)
    TextView mService;
    @InjectView(R.id.id_favorite_business)
    TextView mBusiness;
    @InjectView(R.id.id_favorite_topic)
    TextView mTopic;
    @InjectView(R.id.id_favorite_events)
    TextView mEvents;
    @InjectView(R.id.id_favorite_viewpager)
    ViewPager mViewPager;

    /**
     * Header ids in page order; both colouring methods walk this array by index.
     */
    private int[] mTopTitle = {R.id.id_favorite_service, R.id.id_favorite_business,
            R.id.id_favorite_topic, R.id.id_favorite_events};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_favorite_activity);
        ButterKnife.inject(this);
        setHeaderTitle(R.string.favorite_title);
        setHeaderLeftTextBtn();
        setPageInfoStatic();
        initViewPager();

        mService.setOnClickListener(this);
        mBusiness.setOnClickListener(this);
        mTopic.setOnClickListener(this);
        mEvents.setOnClickListener(this);

    }

    private void initViewPager() {
        mFragmentList.clear();
        mFragmentList.add(new FavoriteServiceFragment());
        mFragmentList.add(new FavoriteBusinessFragment());
        mFragmentList.add(new FavoriteTopicFragment());
        mFragmentList.add(new FavoriteEventsFragment());
        mAdapter = new FavoritePageAdapter(getFragmentManager());
        mViewPager.setAdapter(mAdapter);
        // The page listener is attached only after this call, so the first header is coloured
        // explicitly on the next line.
        mViewPager.setCurrentItem(0);
        changeTextColor(0);
        // With four pages, a limit of three keeps every other page alive, so no fragment is torn
        // down while swiping.
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {}

            @Override
            public void onPageSelected(int i) {
                changeTextColor(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {}
        });
    }

    @Override
    public void onClick(View v) {
        // Only the four header ids are handled; any other view is ignored.
        switch(v.getId()){
            case R.id.id_favorite_service:
            case R.id.id_favorite_business:
            case R.id.id_favorite_topic:
            case R.id.id_favorite_events:
                clickTopView(v.getId());
                break;
            default:
                break;

        }
    }

    private void changeTextColor(int position) {
        // Looks each header up by id on every call; for position 2 the third header gets the
        // normal colour and the other three the shadow colour.
        for (int i = 0; i < mTopTitle.length; i++) {
            TextView textview = (TextView) findViewById(mTopTitle[i]);
            if (position == i) {
                textview.setTextColor(getResources().getColor(R.color.main_tab_text_color_normal));
            } else {
                textview.setTextColor(getResources().getColor(R.color.shadow));
            }
        }
    }

    private void clickTopView(int id) {
        for (int i = 0; i < mTopTitle.length; i++) {
            TextView textview = (TextView) findViewById(mTopTitle[i]);
            // Matching the tapped id to its index gives the page to show; the topic header sits at
            // index 2, so page 2 opens.
            if (id == mTopTitle[i]) {
                mViewPager.setCurrentItem(i);
                textview.setTextColor(getResources().getColor(R.color.main_tab_text_color_normal));
            } else {
                textview.setTextColor(getResources().getColor(R.color.shadow));
            }
        }
    }

    /**
     * Serves pages straight from mFragmentList, so the count is that list's size, four after
     * initViewPager.
     */
    public class FavoritePageAdapter extends FragmentPagerAdapter {

        public FavoritePageAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int position) {
            return (Fragment) mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }
    }
}
