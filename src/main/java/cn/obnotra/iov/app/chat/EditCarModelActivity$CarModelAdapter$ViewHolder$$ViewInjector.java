/*
 * Wires one template row of EditCarModelActivity's list for ButterKnife. inject stores the row's
 * layout, name and number views in the holder, and reset nulls them. No listeners are set here, so
 * clicks on a row are handled elsewhere.
 */
package cn.obnotra.iov.app.chat;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.mitenix.kartor3.R;

/**
 * Binds the views of one template row of EditCarModelActivity's list.
 */
public class EditCarModelActivity$CarModelAdapter$ViewHolder$$ViewInjector {
    /**
     * Each of the three views is required: a row layout lacking any of these ids makes
     * findRequiredView throw and name the field.
     */
    public static void inject(ButterKnife.Finder finder, final EditCarModelActivity.CarModelAdapter.ViewHolder target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.car_permission_model, "field 'modelLayout'");
        target.modelLayout = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.car_permission_model_name, "field 'modelName'");
        target.modelName = (TextView) view;
        view = finder.findRequiredView(source, R.id.car_permission_model_number, "field 'modelNumber'");
        target.modelNumber = (TextView) view;
    }

    /**
     * Nulls only the holder's three references. The row views themselves are left untouched.
     */
    public static void reset(EditCarModelActivity.CarModelAdapter.ViewHolder target) {
        target.modelLayout = null;
        target.modelName = null;
        target.modelNumber = null;
    }
}
