/*
 * Shows the chosen city text in a vertically centred bar. Only when the city differs from the
 * stored last activity city does it write the city to SharedPreferencesUtils, before posting on
 * the global bus, so listeners that read the store see the new value.
 */
package cn.obnotra.iov.app.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;

/**
 * Bar of the activity filters that shows the chosen city. A city other than the last stored
 * activity city is stored and announced with a CityChangeEvent, so the screens below reload for
 * it.
 */
public class CityAddrChooseBar extends LinearLayout {

    private final TextView mCityText;

    public CityAddrChooseBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        mCityText = new TextView(context);
        addView(mCityText);
    }

    public void updateChoosedCity(String city) {
        mCityText.setText(city);
        // TextUtils.equals treats two nulls as equal, so choosing the same city again (or null
        // again) only updates the text and posts nothing.
        if (!TextUtils.equals(city, SharedPreferencesUtils.getLastActivityCity(getContext()))) {
            SharedPreferencesUtils.saveLastActivityCity(getContext(), city);
            EventBusManager.global().post(new CityChangeEvent());
        }
    }

    /** Posted when the bar stored a new activity city (read it from SharedPreferencesUtils). */
    public static class CityChangeEvent {
    }
}
