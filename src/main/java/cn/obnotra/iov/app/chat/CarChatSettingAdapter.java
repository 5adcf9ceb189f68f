/*
 * List adapter for settings rows, each showing an icon loaded from a path, a name and a
 * description. Two optional position lists, set by the caller, decide the decoration: positions in
 * mLastItemIndexs show a blank spacer, and positions in mFirstItemIndexs show a long divider
 * instead of the short one. Both lists are read again on every getView call, so changes take
 * effect only when rows are redrawn.
 */
package cn.obnotra.iov.app.chat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.obnotra.iov.app.ui.ViewHolder;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.mitenix.kartor3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;

import java.util.List;

public class CarChatSettingAdapter extends BaseAdapter {

    private LayoutInflater inflater = null;
    private List<Item> mItemList;

    List<Integer> mLastItemIndexs;      // 显示空白条目的位置集合
    List<Integer> mFirstItemIndexs;     // 显示长分割线的位置集合

    public CarChatSettingAdapter(Context context, List<Item> itemList) {
        mItemList = itemList;

        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view asks for no positions.
        return mItemList != null ? mItemList.size() : 0;
    }

    @Override
    public Item getItem(int position) {
        // Returns null for a null list, which getCount keeps from being requested.
        return mItemList == null ? null : mItemList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated with a null parent, so the root layout parameters from the row XML are not
            // resolved against the list.
            convertView = inflater.inflate(R.layout.car_chat_setting_list_item, null);
        }

        View blankView = ViewHolder.get(convertView, R.id.car_message_config_blank_area);
        TextView msgNameTv = (TextView) ViewHolder.get(convertView,
                R.id.car_message_config_name_text);
        TextView msgDescTv = (TextView) ViewHolder.get(convertView,
                R.id.car_message_config_desc_text);
        ImageView msgHeaderImg = (ImageView) ViewHolder.get(convertView,
                R.id.car_message_config_header_img);
        View longLine = ViewHolder.get(convertView, R.id.car_msg_line_long);
        View shortLine = ViewHolder.get(convertView, R.id.car_msg_line_short);
        Item item = getItem(position);

        // 是否显示空白条目
        if (mLastItemIndexs != null && mLastItemIndexs.contains(position)) {
            ViewUtils.visible(blankView);
        } else {
            ViewUtils.gone(blankView);
        }

        // 长短线
        if (mFirstItemIndexs != null && mFirstItemIndexs.contains(position)) {
            // Exactly one divider shows per row; e.g. with mFirstItemIndexs [0, 3], rows 0 and 3
            // get the long line and every other row gets the short one.
            ViewUtils.gone(shortLine);
            ViewUtils.visible(longLine);
        } else {
            ViewUtils.gone(longLine);
            ViewUtils.visible(shortLine);
        }

        // 图标
        ImageLoaderHelper.cancelDisplayTask(msgHeaderImg);
        // The pending load on this possibly recycled view is cancelled just before, so an earlier
        // row's image cannot land on this row.
        ImageLoaderHelper.displayAvatar(item.path, msgHeaderImg);

        // 名称, 描述
        msgNameTv.setText(item.msgName);
        msgDescTv.setText(item.msgDesc);

        return convertView;
    }

    public void setLastItemIndexs(List<Integer> lastItemIndexs) {
        mLastItemIndexs = lastItemIndexs;
    }

    public void setFirstItemIndexs(List<Integer> firstItemIndexs) {
        mFirstItemIndexs = firstItemIndexs;
    }

    /**
     * Plain row data that getView reads field by field.
     */
    public static class Item {
        public String path;
        public String msgName;
        public String msgDesc;
    }
}
