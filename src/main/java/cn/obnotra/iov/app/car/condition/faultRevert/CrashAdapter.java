/*
 * Feeds a ViewPager one CrashFragment per crash node. The node list grows only through addAll.
 * getItem builds each page from the node at that position.
 */
package cn.obnotra.iov.app.car.condition.faultRevert;

import android.app.Fragment;
import android.app.FragmentManager;
import android.support.v13.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * One page per point of a crash replay, in the order of the replay.
 */
public class CrashAdapter<T extends CrashNode> extends FragmentPagerAdapter {

    private final List<T> mNodes = new ArrayList<>();

    public CrashAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * Nodes are appended and never cleared. notifyDataSetChanged makes the pager pick up the new
     * count from getCount.
     */
    public void addAll(List<T> nodes) {
        mNodes.addAll(nodes);
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        T node = mNodes.get(position);
        // Only the speed, the time and a flag for whether the node is the car board are copied
        // into the page's arguments.
        return CrashFragment.newInstance(node.speed, node.time, node.type == CrashNode.TYPE_CAR_BOARD);
    }

    @Override
    public int getCount() {
        return mNodes.size();
    }
}
