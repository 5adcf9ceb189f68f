/*
 * Binds one city row of the city list; the caller decides for each row which of the three dividers
 * shows, and bindData sets all three every time so a reused row view keeps nothing from its
 * previous city.
 */
package cn.obnotra.iov.app.discovery.activity.data;

import android.view.View;
import android.widget.TextView;

import cn.obnotra.iov.app.util.ViewUtils;
import cn.mitenix.kartor3.R;

/**
 * A city row of the city list (popup_item_location_city) with its dividers: top under an
 * index row, a short one between cities, a long one before the next index.
 */
public class CityHolder {

    private final TextView mCityTv;
    private final View mTopLine;
    private final View mMiddleLine;
    private final View mBottomLine;

    public CityHolder(View view) {
        mCityTv = (TextView) view.findViewById(R.id.tv_location);
        mTopLine = view.findViewById(R.id.top_line);
        mMiddleLine = view.findViewById(R.id.bottom_short_line);
        mBottomLine = view.findViewById(R.id.bottom_long_line);
    }

    public void bindData(String city, boolean topShow, boolean middleShow, boolean bottomShow) {
        mCityTv.setText(city);
        show(mTopLine, topShow);
        show(mMiddleLine, middleShow);
        show(mBottomLine, bottomShow);
    }

    /**
     * Both branches set a state, so a false flag hides a divider that an earlier bind had shown,
     * and a true flag shows it again.
     */
    private static void show(View view, boolean show) {
        if (show) {
            ViewUtils.visible(view);
        } else {
            ViewUtils.gone(view);
        }
    }
}
