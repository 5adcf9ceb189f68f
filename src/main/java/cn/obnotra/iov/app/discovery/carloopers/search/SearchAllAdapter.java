/*
 * Extends SearchResultAdapter by putting whole lists into its row list. Each non-empty user, group
 * or activity list becomes one section row, followed by each topic and each public account as a
 * row of its own. getItemViewType tells a section apart by reference to the current
 * SearchAllData's lists. Section types go to the three section holders, and all other rows go to
 * the superclass.
 */
package cn.obnotra.iov.app.discovery.carloopers.search;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.discovery.carloopers.data.SearchAllData;
import cn.mitenix.kartor3.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a discovery search's matches: a section each for car friends, groups and activities (its
 * first rows and a "more" row that opens all of them), then the topics and public accounts.
 */
public class SearchAllAdapter extends SearchResultAdapter {

    /** View types of the sections; SearchResultAdapter's rows take 1 to 5 and -1. */
    private static final int TYPE_USER_SECTION = 11;
    private static final int TYPE_GROUP_SECTION = 12;
    private static final int TYPE_ACTIVE_SECTION = 13;

    private final BaseActivity mActivity;
    private final LayoutInflater mInflater;
    /**
     * Cleared and refilled by setData, so the superclass receives the same list object every time.
     */
    private final List<Object> mRows = new ArrayList<Object>();
    private String mFilter;
    /**
     * Starts as an empty SearchAllData, so the comparisons in getItemViewType never meet null
     * before the first setData.
     */
    private SearchAllData mData = new SearchAllData();

    public SearchAllAdapter(Activity context) {
        super(context);
        mActivity = (BaseActivity) context;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * For example, 3 users, no groups, 2 activities, 4 topics and 1 account give the rows [users,
     * activities, t1 to t4, a1], which is 7 rows with the sections at positions 0 and 1.
     */
    public void setData(String filter, SearchAllData data) {
        mFilter = filter;
        mData = data;
        mRows.clear();
        // a section stands as its list, and only when it has matches
        if (!data.carlooperList.isEmpty()) {
            mRows.add(data.carlooperList);
        }
        if (!data.groupList.isEmpty()) {
            mRows.add(data.groupList);
        }
        if (!data.activeList.isEmpty()) {
            mRows.add(data.activeList);
        }
        mRows.addAll(data.topicList);
        mRows.addAll(data.mPublicInfoList);
        setDataList(filter, mRows);
    }

    @Override
    public int getItemViewType(int position) {
        // Uses == rather than equals because the row must be the very list held by mData. That
        // holds because setData sets mData and builds mRows from the same object.
        Object row = mRows.get(position);
        return row == mData.carlooperList ? TYPE_USER_SECTION
                : row == mData.groupList ? TYPE_GROUP_SECTION
                : row == mData.activeList ? TYPE_ACTIVE_SECTION : super.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_USER_SECTION:
                return new VHForSearchUser(mActivity, mInflater, section(parent));
            case TYPE_GROUP_SECTION:
                return new VHForSearchGroup(mActivity, mInflater, section(parent));
            case TYPE_ACTIVE_SECTION:
                return new VHForSearchActive(mActivity, mInflater, section(parent));
            default:
                return super.onCreateViewHolder(parent, viewType);
        }
    }

    /**
     * All three section holders get this same layout, inflated without attaching so the
     * RecyclerView adds it itself.
     */
    private View section(ViewGroup parent) {
        return mInflater.inflate(R.layout.search_all_item, parent, false);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Each section binds its whole list from mData with the current filter, not the row object
        // at the position.
        switch (getItemViewType(position)) {
            case TYPE_USER_SECTION:
                ((VHForSearchUser) holder).bindData(mFilter, mData.carlooperList);
                break;
            case TYPE_GROUP_SECTION:
                ((VHForSearchGroup) holder).bindData(mFilter, mData.groupList);
                break;
            case TYPE_ACTIVE_SECTION:
                ((VHForSearchActive) holder).bindData(mFilter, mData.activeList);
                break;
            default:
                super.onBindViewHolder(holder, position);
                break;
        }
    }
}
