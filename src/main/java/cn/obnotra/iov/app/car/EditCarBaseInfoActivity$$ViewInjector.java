/*
 * Binds the views of the car base-info edit screen onto an EditCarBaseInfoActivity and wires its
 * click handlers, using ButterKnife's Finder to look each view up in source. inject looks up each
 * id in turn, casts the view to the field's type and stores it, and for clickable ids attaches a
 * listener that forwards to an activity method. reset later nulls the stored view fields. inject
 * must run after the layout is set so the lookups can succeed.
 */
package cn.obnotra.iov.app.car;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.obnotra.iov.app.widget.CircularImage;
import cn.mitenix.kartor3.R;

public class EditCarBaseInfoActivity$$ViewInjector {

    /**
     * Each lookup uses findRequiredView, so a missing id fails here with the quoted description
     * naming the field or method, instead of leaving a null field. A view of a different class
     * fails at the cast.
     */
    public static void inject(ButterKnife.Finder finder,
            final cn.obnotra.iov.app.car.EditCarBaseInfoActivity target, Object source) {

        View view;

        view = finder.findRequiredView(source, R.id.menu_left_user_avatar, "field 'mMenuLeftUserAvatar'");
        target.mMenuLeftUserAvatar = (CircularImage) view;

        view = finder.findRequiredView(source, R.id.edit_car_car_nick_name_text, "field 'mEditCarCarNickNameText'");
        target.mEditCarCarNickNameText = (EditText) view;

        view = finder.findRequiredView(source, R.id.edit_car_plate_text, "field 'mEditCarPlateText'");
        target.mEditCarPlateText = (EditText) view;

        view = finder.findRequiredView(source, R.id.edit_car_shape_image, "field 'mCarShapeImage'");
        target.mCarShapeImage = (ImageView) view;

        view = finder.findRequiredView(source, R.id.edit_car_car_type_text, "field 'mEditCarCarTypeText'");
        target.mEditCarCarTypeText = (TextView) view;

        view = finder.findRequiredView(source, R.id.edit_car_gasno_text, "field 'mEditCarGasnoText'");
        target.mEditCarGasnoText = (TextView) view;

        view = finder.findRequiredView(source, R.id.edit_car_no_plate, "field 'noPlateLayout'");
        target.noPlateLayout = (LinearLayout) view;

        view = finder.findRequiredView(source, R.id.edit_car_plate_layout, "field 'plateLayout'");
        target.plateLayout = (LinearLayout) view;

        // shortLine is kept as a plain View with no cast, so any widget type in the layout is
        // accepted for this id.
        view = finder.findRequiredView(source, R.id.short_line, "field 'shortLine'");
        target.shortLine = view;

        view = finder.findRequiredView(source, R.id.plate_tv, "field 'plateProvinceTv'");
        target.plateProvinceTv = (TextView) view;

        view = finder.findRequiredView(source, R.id.id_content, "field 'mFrameLayout'");
        target.mFrameLayout = (FrameLayout) view;

        // This id has two bindings: the same view is stored as mCheckBox and also gets a listener
        // calling checkPlate. That method then reads the box's state as already toggled by the
        // click.
        view = finder.findRequiredView(source, R.id.no_plate_check, "field 'mCheckBox' and method 'checkPlate'");
        target.mCheckBox = (CheckBox) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(
                    android.view.View p0
                    ) {
                target.checkPlate();
            }
        });

        view = finder.findRequiredView(source, R.id.plate_icon, "field 'mPlateIcon'");
        target.mPlateIcon = (CheckBox) view;

        // From here on the views only get listeners and are not stored, so reset has nothing to
        // clear for them. Each listener ignores the clicked view and calls one no-argument method
        // on target.
        view = finder.findRequiredView(source, R.id.edit_car_car_shape_layout, "method 'toEidtShape'");
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(
                    android.view.View p0
                    ) {
                target.toEidtShape();
            }
        });

        view = finder.findRequiredView(source, R.id.edit_car_car_type_layout, "method 'toEidtType'");
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(
                    android.view.View p0
                    ) {
                target.toEidtType();
            }
        });

        view = finder.findRequiredView(source, R.id.edit_car_car_avatar_layout, "method 'toEidtAvatar'");
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(
                    android.view.View p0
                    ) {
                target.toEidtAvatar();
            }
        });

        view = finder.findRequiredView(source, R.id.edit_car_gasno_layout, "method 'toGasno'");
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(
                    android.view.View p0
                    ) {
                target.toGasno();
            }
        });

        // The header's right text view, labelled in the activity's onCreate, triggers save.
        view = finder.findRequiredView(source, R.id.header_right_text, "method 'save'");
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(
                    android.view.View p0
                    ) {
                target.save();
            }
        });

        view = finder.findRequiredView(source, R.id.plate_layout, "method 'showPlatePanel'");
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(
                    android.view.View p0
                    ) {
                target.showPlatePanel();
            }
        });
    }

    /**
     * Clears only the thirteen stored view fields. The click listeners set in inject stay attached
     * to their views and still hold target.
     */
    public static void reset(cn.obnotra.iov.app.car.EditCarBaseInfoActivity target) {
        target.mMenuLeftUserAvatar = null;
        target.mEditCarCarNickNameText = null;
        target.mEditCarPlateText = null;
        target.mCarShapeImage = null;
        target.mEditCarCarTypeText = null;
        target.mEditCarGasnoText = null;
        target.noPlateLayout = null;
        target.plateLayout = null;
        target.shortLine = null;
        target.plateProvinceTv = null;
        target.mFrameLayout = null;
        target.mCheckBox = null;
        target.mPlateIcon = null;
    }
}
