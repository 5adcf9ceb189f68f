/*
 * Renders each abnormal OBD item as a row with its name and unit, value and optional range, and
 * opens an OK dialog with the item's type description when the row is tapped. The adapter keeps
 * the list reference it is given, so the count and rows follow that list. The row position alone
 * decides which separator lines are visible.
 */
package cn.obnotra.iov.app.car.condition;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.obnotra.iov.app.ui.ViewHolder;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.task.GetCarConditionTask;
import cn.mitenix.kartor3.R;

import java.util.List;

/**
 * 车检异常adapter
 */

public class CarBreakdownAdapter extends BaseAdapter {

    private Context context;
    private List<GetCarConditionTask.NoticeObd.Item> list;
    private LayoutInflater inflater;

    public CarBreakdownAdapter(Context context, List<GetCarConditionTask.NoticeObd.Item> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A row layout is inflated only when there is no recycled view; otherwise the recycled
        // view is rebound and its children are found again through ViewHolder.get.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.detail_in_car_condition_item, null);
        }
        LinearLayout detailLayout = ViewHolder.get(convertView, R.id.detail_layout);
        TextView name = ViewHolder.get(convertView, R.id.detail_item_name);
        TextView value = ViewHolder.get(convertView, R.id.detail_item_value);
        TextView range = ViewHolder.get(convertView, R.id.detail_item_range);
        View shortLine = ViewHolder.get(convertView, R.id.short_line);
        View headLine = ViewHolder.get(convertView, R.id.head_line);
        View longLine = ViewHolder.get(convertView, R.id.long_line);
        // With three items, row 0 shows the head line, rows 0 and 1 show the short line and row 2
        // shows the long line instead; a single item shows both the head line and the long line.
        if (position == 0) {
            ViewUtils.visible(headLine);
        } else {
            ViewUtils.gone(headLine);
        }

        if (position == list.size() - 1) {
            ViewUtils.gone(shortLine);
            ViewUtils.visible(longLine);
        } else {
            ViewUtils.visible(shortLine);
            ViewUtils.gone(longLine);
        }
        final GetCarConditionTask.NoticeObd.Item meterInfo = list.get(position);
        // The unit is appended in parentheses only when it is non-empty, so name "X" with unit "Y"
        // reads "X(Y)".
        if (MyTextUtils.isNotEmpty(meterInfo.unit)) {
            name.setText(meterInfo.name + "(" + meterInfo.unit + ")");
        } else {
            name.setText(meterInfo.name);
        }
        value.setText(meterInfo.value);
        // range must be non-null because trim is called on it; a whitespace-only range hides the
        // view, while any other range is shown untrimmed.
        if (MyTextUtils.isEmpty(meterInfo.range.trim())) {
            ViewUtils.gone(range);
        } else {
            range.setText(meterInfo.range);
            ViewUtils.visible(range);
        }

        // The description is looked up by item type at bind time and captured in the listener, so
        // a recycled row always shows the dialog for the item it was last bound to.
        CarConditionDataUtils.ConditionItemDesc itemDesc = CarConditionDataUtils.getItemDesc(context, meterInfo.type);
        final String desc = itemDesc.d;
        detailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = meterInfo.name;
                DialogUtils.showOkAlertDialog(context, name, desc);
            }
        });
        return convertView;
    }


}
