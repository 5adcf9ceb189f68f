/*
 * Shows insurance company results in a list, one row per result, with the result's name as the row
 * title. Rows are recycled from convertView, so a layout is inflated only when the list has none
 * to reuse.
 */
package cn.obnotra.iov.app.car;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.mitenix.kartor3.R;
import cn.obnotra.iov.app.ui.ViewHolder;
import cn.obnotra.iov.app.webapi.task.GetInsuranceCompanyTask;

import java.util.List;

/**
 * The insurance company list: one name per row. The list is kept by reference; the screen
 * refills it and calls notifyDataSetChanged.
 */
public class InsuranceCompanyAdapter extends BaseAdapter {

    private final LayoutInflater mInflater;
    /**
     * Also read by getCount, so a null list fails on the first layout pass.
     */
    private final List<GetInsuranceCompanyTask.ResJO.Result> mList;

    public InsuranceCompanyAdapter(Context context, List<GetInsuranceCompanyTask.ResJO.Result> list) {
        mInflater = LayoutInflater.from(context);
        mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public GetInsuranceCompanyTask.ResJO.Result getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change whenever the list is refilled in another
        // order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The parent is passed with attach set to false, so the row gets its layout params
            // without being added twice.
            convertView = mInflater.inflate(R.layout.item_insurance, parent, false);
        }
        // Looked up on every call because a recycled row may show any earlier item.
        TextView name = ViewHolder.get(convertView, R.id.title);
        name.setText(getItem(position).name);
        return convertView;
    }
}
