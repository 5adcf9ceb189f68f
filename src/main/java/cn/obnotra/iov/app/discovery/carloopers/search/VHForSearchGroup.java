/*
 * Shows one "group" section of a search result: a title, at most three GroupHolder rows built into
 * a LinearLayout, and a "more" row. bindData rebuilds the rows on every call and stores the
 * filter. The more row is shown only when the results exceed SHOW_NUM, and a click on it opens the
 * full group result screen with the stored filter and the activity's PageInfo.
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
import cn.obnotra.iov.app.discovery.carloopers.data.GroupInfoEntity;
import cn.obnotra.iov.app.discovery.group.GroupHolder;
import cn.obnotra.iov.app.sys.navi.ActivityNavDiscovery;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.mitenix.kartor3.R;

import java.util.List;

public class VHForSearchGroup extends RecyclerView.ViewHolder implements
        View.OnClickListener {

    @InjectView(R.id.id_typename)
    TextView typeName;
    @InjectView(R.id.id_list_layout)
    LinearLayout listLayout;
    @InjectView(R.id.search_more_item)
    RelativeLayout moreLayout;
    @InjectView(R.id.id_more_tv)
    TextView moreName;

    private LayoutInflater mInflater;
    private BaseActivity mActivity;
    private static final int SHOW_NUM = 3;

    public VHForSearchGroup(BaseActivity activity, LayoutInflater inflater,
                            View itemView) {
        super(itemView);
        // The views must be injected before the titles are set, because the fields stay null until
        // then.
        ButterKnife.inject(this, itemView);
        mInflater = inflater;
        mActivity = activity;
        typeName.setText(R.string.group);
        moreName.setText(R.string.more_group);
    }

    private String mFilter;

    public void bindData(String filter, List<GroupInfoEntity> datas) {
        // Null or empty data returns before anything changes, so a rebound holder keeps its
        // previous rows and filter.
        if (null == datas || datas.isEmpty()) {
            return;
        }
        mFilter = filter;

        // For example, five groups show the more row but only three rows, while two groups hide
        // it.
        if (datas.size() > SHOW_NUM) {
            ViewUtils.visible(moreLayout);
        } else {
            ViewUtils.gone(moreLayout);
        }
        moreLayout.setOnClickListener(this);
        // Removing the old rows first keeps a recycled holder from adding rows twice.
        listLayout.removeAllViews();
        // The i <= 2 bound stops after three rows, matching SHOW_NUM.
        for (int i = 0; i < datas.size() && i <= 2; i++) {
            GroupInfoEntity data = datas.get(i);
            GroupHolder holder = new GroupHolder(
                    mActivity,
                    mInflater.inflate(R.layout.group_item, moreLayout, false));
            holder.bindForSearch(data);
            // Every row, including the last one, shows its short divider line.
            ViewUtils.visible(holder.shortLine);
            listLayout.addView(holder.itemView);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_more_item:
                ActivityNavDiscovery.getInstance().startDiscoveryResultActivity(
                        mActivity, mFilter, "more_group_result", mActivity.getPageInfo());
                break;
        }
    }
}
