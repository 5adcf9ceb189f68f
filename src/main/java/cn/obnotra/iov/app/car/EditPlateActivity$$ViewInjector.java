/*
 * Binds the plate-editing screen's views to fields of EditPlateActivity and wires its click
 * handlers, so the activity never looks views up itself. inject must run after the activity's
 * layout is set; each lookup goes through findRequiredView, which fails with the given description
 * when the id is absent. reset clears the stored view fields again.
 */
package cn.obnotra.iov.app.car;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.mitenix.kartor3.R;

/**
 * Field and method binding for {@link EditPlateActivity}.
 */
public class EditPlateActivity$$ViewInjector {
    /**
     * Each found view is cast to the field's declared type, so a layout that puts a different
     * widget class under one of these ids fails here with a ClassCastException. The listeners
     * capture the final target and call straight into its package-private methods.
     */
    public static void inject(ButterKnife.Finder finder, final EditPlateActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.mycar_info_item_car_num_temp_tv, "field 'carNumTypeTv'");
        target.carNumTypeTv = (TextView) view;
        view = finder.findRequiredView(source, R.id.mycar_info_item_car_city_tv, "field 'carNumCityTv'");
        target.carNumCityTv = (TextView) view;
        view = finder.findRequiredView(source, R.id.mycar_info_item_car_num_edit, "field 'carNumEt'");
        target.carNumEt = (EditText) view;
        view = finder.findRequiredView(source, R.id.mycar_info_item_car_num_special_et, "field 'carNumSpecialEt'");
        target.carNumSpecialEt = (EditText) view;
        // The two radio buttons are both stored in fields and given click listeners, which is why
        // their descriptions name a field and a method.
        view = finder.findRequiredView(source, R.id.mycar_info_item_car_num_normal_btn, "field 'normalBtn' and method 'switchToNormal'");
        target.normalBtn = (RadioButton) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View p0) {
                target.switchToNormal();
            }
        });
        view = finder.findRequiredView(source, R.id.mycar_info_item_car_num_special_btn, "field 'specialBtn' and method 'switchToSpecial'");
        target.specialBtn = (RadioButton) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View p0) {
                target.switchToSpecial();
            }
        });
        view = finder.findRequiredView(source, R.id.mycar_info_item_car_num_normal_layout, "field 'normalLayout'");
        target.normalLayout = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.mycar_info_item_car_num_special_layout, "field 'specialLayout'");
        target.specialLayout = (LinearLayout) view;
        // The city row and the header's right text are only wired for clicks and never stored, so
        // reset has nothing to clear for them.
        view = finder.findRequiredView(source, R.id.mycar_info_item_car_city_layout, "method 'setCarNumCity'");
        view.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View p0) {
                target.setCarNumCity();
            }
        });
        view = finder.findRequiredView(source, R.id.header_right_text, "method 'completeOnClick'");
        view.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View p0) {
                target.completeOnClick();
            }
        });
    }

    /**
     * Clears the eight stored view fields; the click listeners set in inject stay attached to the
     * views.
     */
    public static void reset(EditPlateActivity target) {
        target.carNumTypeTv = null;
        target.carNumCityTv = null;
        target.carNumEt = null;
        target.carNumSpecialEt = null;
        target.normalBtn = null;
        target.specialBtn = null;
        target.normalLayout = null;
        target.specialLayout = null;
    }
}
