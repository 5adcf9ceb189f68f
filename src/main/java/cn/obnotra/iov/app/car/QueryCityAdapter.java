/*
 * Adapts a flat list of BreakRulesProvinceBean items for a city picker, where an item with an
 * empty province is an index header showing its acronym and any other item is a city row. Every
 * row is inflated anew and bound through a holder, and city rows read their neighbours' types to
 * set header text and bottom styling.
 */
package cn.obnotra.iov.app.car;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.obnotra.iov.app.discovery.activity.data.CityHolder;
import cn.obnotra.iov.app.discovery.activity.data.CityIndexHolder;
import cn.mitenix.kartor3.R;

import java.util.List;

/**
 * 描述：
 * 选择城市列表适配器
 */

public class QueryCityAdapter extends BaseAdapter {
    private static final int VIEW_TYPE_INDEX = 0;
    private static final int VIEW_TYPE_CITY = 1;
    private List<BreakRulesProvinceBean> mProvinceBeans = null;

    private LayoutInflater mInflater = null;

    public QueryCityAdapter(Context context, List<BreakRulesProvinceBean> provinceBeans) {
        this.mProvinceBeans = provinceBeans;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mProvinceBeans != null ? mProvinceBeans.size() : 0;
    }

    @Override
    public BreakRulesProvinceBean getItem(int position) {
        return mProvinceBeans != null ? mProvinceBeans.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // A null or empty province marks a header, since TextUtils.isEmpty treats both as empty.
        return TextUtils.isEmpty(mProvinceBeans.get(position).province) ? VIEW_TYPE_INDEX : VIEW_TYPE_CITY;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CityIndexHolder indexHolder;
        CityHolder cityHolder;

        BreakRulesProvinceBean item = getItem(position);

        if (getItemViewType(position) == VIEW_TYPE_INDEX) {
            // convertView is replaced by a fresh inflate every time, so a recycled row never
            // carries the other type's layout.
            convertView = mInflater.inflate(R.layout.popup_item_location_title, parent, false);
            indexHolder = new CityIndexHolder(convertView);
            indexHolder.bindData(item.acronym);
        } else if (getItemViewType(position) == VIEW_TYPE_CITY) {
            convertView = mInflater.inflate(R.layout.popup_item_location_city, parent, false);

            boolean isBottom = false;
            boolean hasTopTxt = false;//是否显示头部切换文本
            boolean hasShowBottom = false;
            // Only inner rows check neighbours. For types header, city, city, header, city at
            // positions 0 to 4: position 1 gets hasTopTxt and hasShowBottom, position 2 gets
            // isBottom, and position 4, the last, gets only isBottom. Position 0 with rows after
            // it gets no flags.
            if (position > 0 && position < getCount() - 1) {
                int topType = getItemViewType(position - 1);
                int bottomType = getItemViewType(position + 1);
                if (topType == VIEW_TYPE_INDEX) {
                    hasTopTxt = true;
                }
                if (bottomType == VIEW_TYPE_CITY) {
                    hasShowBottom = true;
                }
                if (bottomType == VIEW_TYPE_INDEX) {
                    isBottom = true;
                }
            } else if (position == getCount() - 1) {
                isBottom = true;
            }
            cityHolder = new CityHolder(convertView);
            cityHolder.bindData(item.province, hasTopTxt, hasShowBottom, isBottom);
        }
        return convertView;
    }
}
