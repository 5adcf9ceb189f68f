/*
 * Wires CarChatSettingActivity's views for ButterKnife. inject looks each view up in the source by
 * id and stores it in the activity's field. It also sets a click listener that calls the matching
 * activity method. reset drops the stored view references again. inject must run after the layout
 * is set, and reset when the views go away.
 */
package cn.obnotra.iov.app.chat;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.obnotra.iov.app.widget.CircularImage;
import cn.obnotra.iov.app.widget.FullHorizontalButton;
import cn.mitenix.kartor3.R;

/**
 * Binds the views of CarChatSettingActivity by id and routes their clicks.
 */
public class CarChatSettingActivity$$ViewInjector {
    /**
     * findRequiredView throws if an id is missing from the source. The quoted text names the field
     * or method involved, so the error shows which binding failed.
     */
    public static void inject(ButterKnife.Finder finder, final CarChatSettingActivity target, Object source) {
        View view;
        // One view can be both stored and clickable. The notification row and the head icon are
        // kept in fields and also forward their clicks.
        view = finder.findRequiredView(source, R.id.news_notification, "field 'mNewsNotification' and method 'newsNotification'");
        target.mNewsNotification = (FullHorizontalButton) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View p0) {
                target.newsNotification();
            }
        });
        view = finder.findRequiredView(source, R.id.car_head_icon, "field 'mCarHeadIcon' and method 'carHeadIconClick'");
        target.mCarHeadIcon = (CircularImage) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View p0) {
                target.carHeadIconClick();
            }
        });
        // These three views are only stored. They get no listener.
        view = finder.findRequiredView(source, R.id.car_display_name, "field 'mCarDialayName'");
        target.mCarDialayName = (TextView) view;
        view = finder.findRequiredView(source, R.id.car_plate_text, "field 'mCarPlateText'");
        target.mCarPlateText = (TextView) view;
        view = finder.findRequiredView(source, R.id.common_car_device_type_enterprise, "field 'mCommonCarDeviceTypeEnterprise'");
        target.mCommonCarDeviceTypeEnterprise = (ImageView) view;
        // The clear button is bound only for its click. No field keeps it, so reset has nothing to
        // clear for it.
        view = finder.findRequiredView(source, R.id.set_clear_btn, "method 'setClearBtn'");
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View p0) {
                target.setClearBtn();
            }
        });
    }

    /**
     * Only the field references are nulled. The listeners set in inject stay on the views and
     * still point at the target.
     */
    public static void reset(CarChatSettingActivity target) {
        target.mNewsNotification = null;
        target.mCarHeadIcon = null;
        target.mCarDialayName = null;
        target.mCarPlateText = null;
        target.mCommonCarDeviceTypeEnterprise = null;
    }
}
