/*
 * Hosts the user's topic screen: two title views above a ViewPager whose pages are
 * MyPublishTopicFragment and MyCommentTopicFragment. mTopTitle ties the two together, since a
 * title's index in that array is its page position. Clicking a title selects its page, and
 * selecting a page by swipe or click recolors the titles so only the current one is highlighted.
 */
package cn.obnotra.iov.app.discovery.topic;

import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.support.v13.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.obnotra.iov.app.BaseActivity;
import cn.mitenix.kartor3.R;

public class MyTopicActivity extends BaseActivity implements View.OnClickListener {

    @InjectView(R.id.my_publish_topic)
    TextView mPublish;
    @InjectView(R.id.my_comment_topic)
    TextView mMcomment;
    @InjectView(R.id.my_topic_viewpager)
    ViewPager mViewPager;
    myTopicAdapter mAdapter;
    /**
     * Order matters: index 0 is the publish page and index 1 the comment page, matching getItem,
     * and the array length sets the page count.
     */
    private int[] mTopTitle = new int[]{R.id.my_publish_topic, R.id.my_comment_topic};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.topic_mine);
        ButterKnife.inject(this);
        setHeaderTitle(R.string.my_topic);
        setHeaderLeftTextBtn();
        mPublish.setOnClickListener(this);
        mMcomment.setOnClickListener(this);
        initViewPager();
    }

    @Override
    public void onClick(View view) {
        clickTopView(view.getId());
    }

    private void initViewPager() {
        mAdapter = new myTopicAdapter(getFragmentManager());
        mViewPager.setAdapter(mAdapter);
        mViewPager.setCurrentItem(0);
        // The page listener is attached only afterwards, so the starting colors are set here
        // directly.
        changeTextColor(0);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {

            }

            @Override
            public void onPageSelected(int i) {
                changeTextColor(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    private void changeTextColor(int position) {
        for (int i = 0; i < mTopTitle.length; i++) {
            TextView tv = (TextView) findViewById(mTopTitle[i]);
            if (position == i) {
                tv.setTextColor(getResources().getColor(R.color.main_tab_text_color_normal));
            } else {
                tv.setTextColor(getResources().getColor(R.color.shadow));
            }
        }
    }

    /**
     * Looks up the clicked id in mTopTitle to find the page; when the page changes, setCurrentItem
     * also triggers onPageSelected, which recolors the titles the same way.
     */
    private void clickTopView(int id) {
        for (int i = 0; i < mTopTitle.length; i++) {
            TextView tv = (TextView) findViewById(mTopTitle[i]);
            if (id == mTopTitle[i]) {
                mViewPager.setCurrentItem(i);
                tv.setTextColor(getResources().getColor(R.color.main_tab_text_color_normal));
            } else {
                tv.setTextColor(getResources().getColor(R.color.shadow));
            }
        }
    }

    /**
     * FragmentStatePagerAdapter builds each page through getItem when needed, so every position
     * below getCount needs a case there.
     */
    private class myTopicAdapter extends FragmentStatePagerAdapter {

        public myTopicAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            Fragment fragment = null;
            switch (i) {
                case 0:
                    fragment = MyPublishTopicFragment.newInstance();
                    break;
                case 1:
                    fragment = MyCommentTopicFragment.newInstance();
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return mTopTitle.length;
        }
    }

}
