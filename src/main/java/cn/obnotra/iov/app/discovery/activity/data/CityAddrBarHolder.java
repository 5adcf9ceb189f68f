/*
 * Heads the activity list with a city bar. Each bind shows the last activity city saved in
 * preferences. A tap on search opens SearchActivity with that same stored city and the hosting
 * activity's page info. Both read the preference when they run, so a city changed elsewhere shows
 * on the next bind and is used by the next tap without rebuilding the holder.
 */
package cn.obnotra.iov.app.discovery.activity.data;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.discovery.activity.SearchActivity;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.widget.CityAddrChooseBar;
import cn.mitenix.kartor3.R;

/**
 * The city bar heading the activity list (activity_list_item_choose_city), showing the city the
 * list is of; its search opens the activity search of that city.
 */
public class CityAddrBarHolder extends RecyclerView.ViewHolder {

    private final CityAddrChooseBar mCityBar;

    public CityAddrBarHolder(View itemView) {
        super(itemView);
        mCityBar = (CityAddrChooseBar) itemView.findViewById(R.id.city_filter_layout);
        itemView.findViewById(R.id.tv_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast assumes the row was inflated with a BaseActivity context; any other
                // context throws ClassCastException here.
                BaseActivity activity = (BaseActivity) v.getContext();
                activity.startActivity(SearchActivity.newIntent(activity,
                        SharedPreferencesUtils.getLastActivityCity(activity), activity.getPageInfo()));
            }
        });
    }

    public void bindData() {
        mCityBar.updateChoosedCity(SharedPreferencesUtils.getLastActivityCity(itemView.getContext()));
    }
}
