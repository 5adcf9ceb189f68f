/*
 * Lists cities for a picker, mixing letter index rows with city rows, and fills a
 * QuickAlphabeticBar with the first position of each initial letter. A row counts as a city row
 * only if its city_code parses to a positive number; otherwise it is an index row. Each city row
 * gets three boolean flags derived from the kinds of its neighbours.
 */
package cn.obnotra.iov.app.discovery.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.obnotra.iov.app.bean.CityBean;
import cn.obnotra.iov.app.discovery.activity.data.CityHolder;
import cn.obnotra.iov.app.discovery.activity.data.CityIndexHolder;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.widget.QuickAlphabeticBar;
import cn.mitenix.kartor3.R;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.regex.Pattern;

public class ChooseCityAdapter extends BaseAdapter {

    private static final int VIEW_TYPE_INDEX = 0;
    private static final int VIEW_TYPE_CITY = 1;

    private List<CityBean> mCities = null;
    private LayoutInflater mInflater = null;

    public ChooseCityAdapter(Context context, QuickAlphabeticBar alphabeticBar, List<CityBean> cities) {
        mCities = cities;
        mInflater = LayoutInflater.from(context);

        if (mCities != null && !mCities.isEmpty()) {
            // Insertion order is kept, so the bar receives letters in the order they first occur.
            // For example, py "anshan" at 1 and "beijing" at 5 give {A=1, B=5}, and a later
            // "aomen" does not overwrite A.
            LinkedHashMap<String, Integer> alphaIndexer = new LinkedHashMap<String, Integer>();
            CityBean info = null;
            for (int i = 0; i < mCities.size(); i++) {
                info = mCities.get(i);
                String name = getFirstLetter(info.py);

                if (!alphaIndexer.containsKey(name)) {
                    //"#"（非字母开头或为空）不加入索引
                    if (!"#".equals(name)) {
                        alphaIndexer.put(name, i);
                    }
                }
            }

            alphabeticBar.setAlphaIndexer(alphaIndexer);
        }
    }

    /**
     * Returns the upper-cased first character of the trimmed string when it is an ASCII letter,
     * and "#" for null, blank or any other first character; for example, " nanjing" gives "N" and
     * "3d" gives "#".
     */
    private String getFirstLetter(String py) {
        String name = "#";
        if (py == null) {
            return name;
        }
        py = py.trim();
        if (py.length() == 0) {
            return name;
        }

        String testStr = py.substring(0, 1);
        char firstChar = testStr.charAt(0);
        Pattern pattern = Pattern.compile("^[A-Za-z]+$");
        if (pattern.matcher(firstChar + "").matches()) {
            name = (firstChar + "").toUpperCase();
        } else {
            return name;
        }
        return name;
    }

    @Override
    public int getCount() {
        return mCities != null ? mCities.size() : 0;
    }

    @Override
    public CityBean getItem(int position) {
        return mCities != null ? mCities.get(position) : new CityBean();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        int viewType = VIEW_TYPE_INDEX;

        CityBean bean = getItem(position);
        // city_code must be a numeric string, since Integer.valueOf throws otherwise; zero or a
        // negative code marks an index row.
        if (Integer.valueOf(bean.city_code) > 0) {
            viewType = VIEW_TYPE_CITY;
        }

        return viewType;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CityBean bean = getItem(position);
        if (getItemViewType(position) == VIEW_TYPE_INDEX) {
            // A fresh view is inflated on every call and convertView is not reused, so no row
            // carries state over from another position.
            convertView = mInflater.inflate(R.layout.popup_item_location_title, parent, false);
            CityIndexHolder holder = new CityIndexHolder(convertView);
            holder.bindData(bean.city_name);
        } else if (getItemViewType(position) == VIEW_TYPE_CITY) {
            convertView = mInflater.inflate(R.layout.popup_item_location_city, parent, false);
            boolean topShow = false;
            boolean middleShow = false;
            boolean bottomShow = false;
            // The flags come from the neighbours: topShow after an index row, middleShow before a
            // city, bottomShow before an index row. For [index A, Anshan, Anqing, index B], Anshan
            // gets true/true/false and Anqing gets false/false/true. A city at position 0 gets all
            // false, and the last row gets only bottomShow.
            if (position > 0 && position < getCount() - 1) {
                int preType = getItemViewType(position - 1);
                int nextType = getItemViewType(position + 1);

                topShow = preType == VIEW_TYPE_INDEX ? true : false;
                middleShow = nextType == VIEW_TYPE_CITY ? true : false;
                bottomShow = nextType == VIEW_TYPE_INDEX ? true : false;

                Log.d("ChooseCityAdapter", "getView() [" + bean.city_name + "] preType=" + preType + "; nextType=" + nextType
                        + "; topShow=" + topShow + "; middleShow=" + middleShow + "; bottomShow=" + bottomShow);
            } else if (position == getCount() - 1) {
                bottomShow = true;
            }

            CityHolder holder = new CityHolder(convertView);
            holder.bindData(bean.city_name, topShow, middleShow, bottomShow);
        }
        return convertView;
    }

}
