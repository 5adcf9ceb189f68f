/*
 * Supplies a pager with its pages from the fragment list given to setList; getItem and getCount
 * always read whichever list was set last.
 */
package cn.obnotra.iov.app.home;

import android.app.Fragment;
import android.app.FragmentManager;
import android.support.v13.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * 页面切换的适配器：按列表顺序给出各页的Fragment，子类给出页标题
 */
public class MainPagerAdapter extends FragmentPagerAdapter {

    private ArrayList<Fragment> mList = new ArrayList<Fragment>();

    public MainPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * Keeps the caller's list itself rather than a copy, and notifyDataSetChanged makes the pager
     * ask for the new count and pages.
     */
    public void setList(ArrayList<Fragment> list) {
        mList = list;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return mList.get(position);
    }

    @Override
    public int getCount() {
        return mList.size();
    }
}
