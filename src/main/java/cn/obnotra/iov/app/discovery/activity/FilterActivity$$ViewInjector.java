/*
 * Binds FilterActivity's five views for ButterKnife. inject finds the three grids, the type label
 * and the city bar in the source and casts each one into its field. reset sets the same fields
 * back to null. Each lookup carries a description naming its target field, which ButterKnife uses
 * when reporting a missing view.
 */
package cn.obnotra.iov.app.discovery.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.obnotra.iov.app.widget.CityAddrChooseBar;
import cn.mitenix.kartor3.R;

public class FilterActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final cn.obnotra.iov.app.discovery.activity.FilterActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.gv_organization_time, "field 'mTimeGridView'");
        target.mTimeGridView = (RecyclerView) view;
        view = finder.findRequiredView(source, R.id.gv_activity_type, "field 'mTypeGridView'");
        target.mTypeGridView = (RecyclerView) view;
        view = finder.findRequiredView(source, R.id.gv_activity_sort, "field 'mSortGridView'");
        target.mSortGridView = (RecyclerView) view;
        view = finder.findRequiredView(source, R.id.tv_activity_type, "field 'mTypeTv'");
        target.mTypeTv = (TextView) view;
        // The cast assumes the layout view with this id is a CityAddrChooseBar.
        view = finder.findRequiredView(source, R.id.city_filter_layout, "field 'mCityAddrChooseBar'");
        target.mCityAddrChooseBar = (CityAddrChooseBar) view;
    }

    public static void reset(cn.obnotra.iov.app.discovery.activity.FilterActivity target) {
        target.mTimeGridView = null;
        target.mTypeGridView = null;
        target.mSortGridView = null;
        target.mTypeTv = null;
        target.mCityAddrChooseBar = null;
    }
}
