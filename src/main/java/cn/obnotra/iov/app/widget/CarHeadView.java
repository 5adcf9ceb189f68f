/*
 * Fills a car image view from either a CarInfo or a contact, loading the model picture through
 * ImageLoaderHelper; the contact form forwards car contacts to the CarInfo form.
 */
package cn.obnotra.iov.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import cn.obnotra.iov.app.data.content.CarInfo;
import cn.obnotra.iov.app.data.content.KartorContact;

import com.cylemex.android.imageloader.ImageLoaderHelper;

/**
 * The model image of a car in a list row, greyed when the car has no device bound. Rows that are
 * not cars hide it.
 */
public class CarHeadView extends ImageView {

    public CarHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCarInfo(CarInfo carInfo) {
        // Made visible first, since an earlier friend contact may have hidden this same view.
        // carInfo must not be null.
        setVisibility(View.VISIBLE);
        ImageLoaderHelper.displayCarModel(carInfo.carBrandPath, this, !carInfo.isCarDeviceBound());
    }

    /** Shows the car of a car contact; a friend contact hides the view. */
    public void setCarInfo(KartorContact contact) {
        if (contact.contactType == KartorContact.CONTACT_TYPE_CAR) {
            setCarInfo(contact.carInfo);
        } else {
            setVisibility(View.GONE);
        }
    }
}
