/*
 * Binds the reading list of CarBreakdownActivity into mListView; the lookup is required, so a
 * layout without car_breakdown_list fails at inject time, and reset nulls the field again.
 */
package cn.obnotra.iov.app.car.condition;

import android.widget.ListView;

import butterknife.ButterKnife;

import cn.mitenix.kartor3.R;

/**
 * ButterKnife.inject() finds this class by name and binds the reading list of
 * CarBreakdownActivity.
 */
public class CarBreakdownActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final CarBreakdownActivity target, Object source) {
        target.mListView = (ListView) finder.findRequiredView(source, R.id.car_breakdown_list, "field 'mListView'");
    }

    public static void reset(CarBreakdownActivity target) {
        target.mListView = null;
    }
}
