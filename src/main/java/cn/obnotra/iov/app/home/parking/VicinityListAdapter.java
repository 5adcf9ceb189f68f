/*
 * Fills one row per business circle from a list held by reference, inflating a row only when the
 * list view passes no convertView. getItemId is simply the position.
 */
package cn.obnotra.iov.app.home.parking;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.obnotra.iov.app.ui.ViewHolder;
import cn.obnotra.iov.app.webapi.bean.BusinessCircle;
import cn.mitenix.kartor3.R;

import java.util.ArrayList;

/**
 * Rows of the nearby business-circle list: the circle's name and its distance from the user.
 * It shows the list it was given, so a list sorted in place shows in its new order.
 */
public class VicinityListAdapter extends BaseAdapter {

    private final LayoutInflater mInflater;
    /**
     * Held, not copied, so getCount reads the current size, and notifyDataSetChanged is needed
     * after the list changes.
     */
    private final ArrayList<BusinessCircle> mList;

    public VicinityListAdapter(Context context, ArrayList<BusinessCircle> list) {
        mInflater = LayoutInflater.from(context);
        mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public BusinessCircle getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a missing row is inflated; a recycled one keeps its views and is filled again
        // below.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.vicinity_list_item, parent, false);
        }
        TextView nameTv = ViewHolder.get(convertView, R.id.vicinity_business_circle_name);
        TextView distanceTv = ViewHolder.get(convertView, R.id.vicinity_business_circle_distance);
        BusinessCircle circle = getItem(position);
        nameTv.setText(circle.name);
        distanceTv.setText(formatDistance(circle.distance));
        return convertView;
    }

    /**
     * 800 gives "800m", 1500 gives "1.5km"; an unknown distance (below 0) gives "".
     */
    private static String formatDistance(int metres) {
        // The check for values below 0 comes first, so 0 itself prints as "0m".
        if (metres < 0) {
            return "";
        }
        if (metres < 1000) {
            return metres + "m";
        }
        // Locale.US keeps the decimal point a dot on any device. For example, 1234 gives 1.234 and
        // prints "1.2km", while 999 still takes the metres branch.
        return String.format(java.util.Locale.US, "%.1fkm", metres / 1000.0);
    }
}
