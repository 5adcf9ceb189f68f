/*
 * Finds the index row's text view once and sets the letter exactly as passed on each bind.
 */
package cn.obnotra.iov.app.discovery.activity.data;

import android.view.View;
import android.widget.TextView;

import cn.mitenix.kartor3.R;

/**
 * The index row (first letter) of the city list (popup_item_location_title).
 */
public class CityIndexHolder {

    private final TextView mIndexTv;

    public CityIndexHolder(View view) {
        mIndexTv = (TextView) view.findViewById(R.id.title_text);
    }

    public void bindData(String index) {
        mIndexTv.setText(index);
    }
}
