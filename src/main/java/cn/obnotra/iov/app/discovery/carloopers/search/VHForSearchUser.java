/*
 * Shows the user-search section of a search result list: a header with the carlooper strings, up
 * to three result rows built with VHForCarlooper, and a "more" row that opens the full result
 * screen. bindData stores the filter text and rebuilds the rows on every call. onClick reuses that
 * stored filter, so bindData must run before the more row can navigate.
 */
package cn.obnotra.iov.app.discovery.carloopers.search;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.discovery.carloopers.CarlooperListAdapter;
import cn.obnotra.iov.app.discovery.carloopers.VHForCarlooper;
import cn.obnotra.iov.app.discovery.carloopers.data.CarlooperInfo;
import cn.obnotra.iov.app.sys.navi.ActivityNavDiscovery;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.mitenix.kartor3.R;

import java.util.List;

public class VHForSearchUser extends RecyclerView.ViewHolder implements View.OnClickListener {
	/**
	 * Maximum number of rows shown inline. A longer list makes the more row visible instead of
	 * adding rows.
	 */
	private static final int SHOW_NUM = 3;
	@InjectView(R.id.id_list_layout)
	LinearLayout    listLayout;
	@InjectView(R.id.search_more_item)
	RelativeLayout  moreLayout;
	@InjectView(R.id.id_typename)
	TextView        typeName;
	@InjectView(R.id.id_more_tv)
	TextView        moreName;
	String mFilter;
	private LayoutInflater mInflater;
	private BaseActivity mActivity;

	public VHForSearchUser(BaseActivity activity, LayoutInflater inflater, View itemView) {
		super(itemView);
		ButterKnife.inject(this, itemView);
		this.mInflater = inflater;
		this.mActivity = activity;
		typeName.setText(R.string.carlooper);
		moreName.setText(R.string.more_carlooper);
	}

	/**
	 * A null or empty list returns early, so the views and mFilter from an earlier bind stay as
	 * they were.
	 */
	public void bindData(String filter, List<CarlooperInfo> list) {
		if (list == null || list.isEmpty()) {
			return;
		}
		this.mFilter = filter;
		if (list.size() > SHOW_NUM) {
			ViewUtils.visible(moreLayout);
		} else {
			ViewUtils.gone(moreLayout);
		}
		moreLayout.setOnClickListener(this);
		// Rows are cleared first, because a recycled holder would otherwise keep the rows from its
		// last bind.
		listLayout.removeAllViews();
		for (int i = 0; i < list.size() && i <= SHOW_NUM - 1; i++) {
			CarlooperInfo userInfo = list.get(i);
			VHForCarlooper mHolder = new VHForCarlooper(mActivity, mInflater.inflate(R.layout.carlooper_list_item_layout, null, false));
			mHolder.bindForSearch(userInfo);
			// Only the row at index SHOW_NUM - 1 gets the long bottom line. For example, with two
			// results both rows get the short one.
			if (i != SHOW_NUM - 1) {
				mHolder.showBottomLine(CarlooperListAdapter.LineType.SORT);
			} else {
				mHolder.showBottomLine(CarlooperListAdapter.LineType.LONG);
			}
			listLayout.addView(mHolder.itemView);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.search_more_item:
				ActivityNavDiscovery.getInstance()
						.startDiscoveryResultActivity(mActivity, mFilter, "more_carlooper_result", mActivity.getPageInfo());
				break;
		}
	}
}
