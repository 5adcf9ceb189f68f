package cn.obnotra.iov.app.discovery.activity.data;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.widget.CityAddrChooseBar;
import cn.mitenix.kartor3.R;

/**
 * The city bar heading the activity list (activity_list_item_choose_city), showing the city the
 * list is of.
 */
public class CityAddrBarHolder extends RecyclerView.ViewHolder {

    private final CityAddrChooseBar mCityBar;

    public CityAddrBarHolder(View itemView) {
        super(itemView);
        mCityBar = (CityAddrChooseBar) itemView.findViewById(R.id.city_filter_layout);
    }

    public void bindData() {
        mCityBar.updateChoosedCity(SharedPreferencesUtils.getLastActivityCity(itemView.getContext()));
    }
}
