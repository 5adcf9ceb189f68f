/*
 * Builds the header view of the car event list. The constructor inflates the header layout and
 * injects four views into the fields. setView then fills them from one result item: a display
 * name, a model, an enterprise badge and an avatar image. The constructor must run before setView,
 * because the fields are only set during that injection.
 */
package cn.obnotra.iov.app.car.events;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.obnotra.iov.app.data.content.CarInfo;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.task.CarEventTask;
import cn.obnotra.iov.app.widget.CircularImage;
import cn.mitenix.kartor3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;

public class CarHeader{
    @InjectView(R.id.common_car_avatar) CircularImage eventPicture;
    @InjectView(R.id.common_car_device_type_enterprise) ImageView eventEnterprise;
    @InjectView(R.id.car_account_show_name_tv) TextView eventName;
    @InjectView(R.id.car_account_model_text) TextView eventMode;

    /**
     * Held only as the context for inflating the layout.
     */
    private CarEventActivity mCarEventActivity;
    /**
     * Public so the list owner can add the inflated header to its list.
     */
    public View layout;

    CarHeader(CarEventActivity carEventActivity) {
        this.mCarEventActivity = carEventActivity;
        // Inflated with no parent, so the layout is not attached here; the caller places it
        // through the public layout field.
        this.layout = LayoutInflater.from(mCarEventActivity).inflate(R.layout.car_event_list_header, null);
        // Must come after inflation, since the annotated fields are looked up inside layout.
        ButterKnife.inject(this, layout);
    }

    /**
     * The name falls back to the plate when the nickname is empty. The model is only written when
     * non-empty, so an empty model leaves the view's previous text in place.
     */
    public void setView(CarEventTask.ResJO.ResultItem result) {
        String nickname = result.nickname;
        if (MyTextUtils.isNotEmpty(nickname)) {
            eventName.setText(nickname);
        } else {
            eventName.setText(result.plate);
        }
        String model = result.model;
        if (MyTextUtils.isNotEmpty(model)) {
            eventMode.setText(model);
        }

        String dtype = result.dtype;
        // Shows the badge when CarInfo reports the device type as enterprise, and hides it for
        // every other value, including null.
        if (CarInfo.isCarDeviceTypeEnterprise(dtype)) {
            ViewUtils.visible(eventEnterprise);
        } else {
            ViewUtils.invisible(eventEnterprise);
        }

        //车辆形象图
        String picUrl = result.path;
        // The path goes to the image loader as-is, with no empty check.
        ImageLoaderHelper.displayAvatar(picUrl, eventPicture);
    }
}
