/*
 * Tab views, pages and tags are matched by index: TAB_IDS, mFragments and fragmentTag(i) all use 0
 * to 3 in the same order. Each tab's checked listener calls switchTab, which unchecks the old tab,
 * hides its page and shows or adds the new one in one transaction applied at once with commitNow.
 * mCurrentTabIndex stays -1 until the first switch, which lets switchTab skip hiding for the first
 * page. On recreation the restored tagged pages are removed before any tab is wired, so each tag
 * only names a page held in mFragments.
 */
package cn.obnotra.iov.app.home;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;

import cn.mitenix.kartor3.R;
import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.ui.CustomTabBar;

/**
 * 首页：底部标签栏切换卡拓、发现、商城、我的四个页面
 */
public class MainActivity extends BaseActivity {

    private static final int[] TAB_IDS = {R.id.main_tab_kartor_bar, R.id.main_tab_discovery_bar,
            R.id.main_tab_mall_bar, R.id.main_tab_my_bar};

    /**
     * The pages are created with the activity and kept for its whole life; switching only hides
     * and shows them, so each keeps its state between visits.
     */
    private final Fragment[] mFragments = {new KartorMenuFragment(), new DiscoveryFragment(),
            new MallMenuFragment(), new MyMenuFragment()};
    private final CustomTabBar[] mTabBars = new CustomTabBar[TAB_IDS.length];
    private int mCurrentTabIndex = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        if (savedInstanceState != null) {
            // The pages the system restored have no views yet and can't be shown here; they are
            // removed, and the tabs add new ones as on a first start.
            FragmentTransaction restoreTransaction = getFragmentManager().beginTransaction();
            for (int i = 0; i < mFragments.length; i++) {
                Fragment restored = getFragmentManager().findFragmentByTag(fragmentTag(i));
                if (restored != null) {
                    restoreTransaction.remove(restored);
                }
            }
            // commitNow applies the removals before the tabs below add fresh pages under the same
            // tags.
            restoreTransaction.commitNow();
        }
        for (int i = 0; i < TAB_IDS.length; i++) {
            final int index = i;
            mTabBars[i] = (CustomTabBar) findViewById(TAB_IDS[i]);
            mTabBars[i].setOnCheckedChangeListener(new CustomTabBar.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CustomTabBar checkableView, boolean isChecked) {
                    // Only a check switches pages; an uncheck, such as the one switchTab makes on
                    // the old tab, does nothing here.
                    if (isChecked) {
                        switchTab(index);
                    }
                }
            });
        }
        mTabBars[0].setChecked(true);
    }

    /**
     * 显示第index个页面，其余标签取消选中；页面第一次显示时才加入
     */
    private void switchTab(int index) {
        // Selecting the tab already shown does nothing.
        if (index == mCurrentTabIndex) {
            return;
        }
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        if (mCurrentTabIndex >= 0) {
            mTabBars[mCurrentTabIndex].setChecked(false);
            transaction.hide(mFragments[mCurrentTabIndex]);
        }
        Fragment fragment = mFragments[index];
        // isAdded decides between show and add, so a page is added once under fragmentTag(index),
        // e.g. "main_tab_1" for the discovery page, and only shown after that.
        if (fragment.isAdded()) {
            transaction.show(fragment);
        } else {
            transaction.add(R.id.main_fragment_container, fragment, fragmentTag(index));
        }
        // commitNow makes isAdded true at once, so a quick second switch shows this page instead
        // of adding it twice.
        transaction.commitNow();
        mCurrentTabIndex = index;
        // delayLoad runs on every switch to the discovery page, after the page has been added or
        // shown.
        if (fragment instanceof DiscoveryFragment) {
            ((DiscoveryFragment) fragment).delayLoad();
        }
    }

    private static String fragmentTag(int index) {
        return "main_tab_" + index;
    }

    /**
     * @return 当前页面的序号：0卡拓、1发现、2商城、3我的
     */
    public int getCurrentTabIndex() {
        return mCurrentTabIndex;
    }
}
