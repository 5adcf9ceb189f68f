/*
 * A CommonAdapter over the car_detection_list_item layout that colours each row's description by
 * whether the item's type starts with deal_. Its static helpers serve the detection screen. items
 * merges a check into one list, summary words its count, and open turns an item into a
 * CarDetectionAbnormalEntity and hands it to CarConditionAbnormalClickListener with a new
 * PageInfo.
 */
package cn.obnotra.iov.app.car.condition;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.mitenix.kartor3.R;
import cn.obnotra.iov.app.sys.PageInfo;
import cn.obnotra.iov.app.util.CommonAdapter;
import cn.obnotra.iov.app.webapi.task.GetCarConditionTask;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of a car check's abnormal items: each item's description, red for one to deal with,
 * orange for one to notice.
 */
public class CarDetectionItemAdapter extends CommonAdapter<GetCarConditionTask.CommonItem.Item> {

    private final Context mContext;

    public CarDetectionItemAdapter(Context context, List<GetCarConditionTask.CommonItem.Item> data) {
        super(context, R.layout.car_detection_list_item, data);
        mContext = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The superclass builds or recycles the row; only the description is set here.
        View view = super.getView(position, convertView, parent);
        GetCarConditionTask.CommonItem.Item item = getItem(position);
        TextView des = (TextView) view.findViewById(R.id.car_detection_item_des);
        des.setText(item.des);
        // A null type counts as a notice. Any type starting with deal_ gets detect_color_error,
        // and every other type gets detect_color_warn.
        boolean deal = item.type != null && item.type.startsWith("deal_");
        des.setTextColor(mContext.getResources().getColor(deal ? R.color.detect_color_error : R.color.detect_color_warn));
        return view;
    }

    /**
     * The items of a check: those to deal with, then those to notice (none for a null check).
     */
    public static List<GetCarConditionTask.CommonItem.Item> items(GetCarConditionTask.CommonItem check) {
        // Always returns a new list. A null check or null parts add nothing, so the result may be
        // empty but is never null.
        List<GetCarConditionTask.CommonItem.Item> items = new ArrayList<>();
        if (check != null && check.deals != null) {
            items.addAll(check.deals);
        }
        if (check != null && check.notices != null) {
            items.addAll(check.notices);
        }
        return items;
    }

    /** The check's summary: no fault, or how many items it found. */
    public static String summary(Context context, List<GetCarConditionTask.CommonItem.Item> items) {
        // For example, 3 items gives car_condition_error_count formatted with 3, and none gives
        // car_condition_no_error.
        return items.isEmpty() ? context.getString(R.string.car_condition_no_error)
                : context.getString(R.string.car_condition_error_count, items.size());
    }

    /**
     * Opens the screen of an item of car cid under title, as a condition message's button does.
     */
    public static void open(Context context, String cid, String title, GetCarConditionTask.CommonItem.Item item) {
        // Copies type, des and data from the item; pType stays null.
        CarDetectionAbnormalEntity entity = new CarDetectionAbnormalEntity();
        entity.title = title;
        entity.type = item.type;
        entity.des = item.des;
        entity.data = item.data;
        // Each call passes a fresh PageInfo.
        CarConditionAbnormalClickListener.onConditionItemClick(context, new PageInfo(), cid, entity);
    }
}
