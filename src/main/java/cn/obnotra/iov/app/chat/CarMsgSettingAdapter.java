/*
 * Lists the message kinds of one switch, each with a title, a description and an on/off check box.
 * The item list is the caller's own and is edited in place. A tap writes the new status into its
 * item and then calls requestUpdateConfig. The screen can then read getItemList to send all
 * statuses. Rows are recycled, and every bind resets both the box and its listener.
 */
package cn.obnotra.iov.app.chat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.obnotra.iov.app.ui.ViewHolder;
import cn.mitenix.kartor3.R;

import java.util.List;

/**
 * The message kinds of one car message switch, each with its on/off box; a toggle changes the
 * item and asks the screen to send the settings.
 */
public class CarMsgSettingAdapter extends BaseAdapter {

    private final LayoutInflater mInflater;
    /**
     * This is the caller's list, not a copy. Status changes made by taps are visible through
     * getItemList and to whoever built the list.
     */
    private final List<Item> mItemList;
    private AdapterCallBack mCallBack;

    public CarMsgSettingAdapter(Context context, List<Item> itemList) {
        mInflater = LayoutInflater.from(context);
        mItemList = itemList;
    }

    public void addCallBack(AdapterCallBack callBack) {
        mCallBack = callBack;
    }

    public List<Item> getItemList() {
        return mItemList;
    }

    @Override
    public int getCount() {
        return mItemList.size();
    }

    @Override
    public Item getItem(int position) {
        return mItemList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row keeps its inflated views. Only the texts, the check state and the
        // listener are set again below.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.car_message_config_item, parent, false);
        }
        TextView name = ViewHolder.get(convertView, R.id.title_text);
        TextView desc = ViewHolder.get(convertView, R.id.summary_descript);
        CheckBox switchBox = ViewHolder.get(convertView, R.id.switch_box);

        final Item item = getItem(position);
        name.setText(item.msgName);
        desc.setText(item.msgDesc);
        // Any status other than 1 shows as off.
        switchBox.setChecked(item.status == Item.STATUS_ON);
        // The listener is replaced on every bind and captures the row's current item. A recycled
        // row therefore edits the item now shown, not the one it held before.
        switchBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The box has already toggled when onClick runs, so isChecked gives the new state.
                item.status = ((CheckBox) v).isChecked() ? Item.STATUS_ON : Item.STATUS_OFF;
                // Without a registered callback the status still changes but nothing is sent.
                if (mCallBack != null) {
                    mCallBack.requestUpdateConfig();
                }
            }
        });
        return convertView;
    }

    /**
     * One message kind: id, name, description and 1 on / 0 off.
     */
    public static class Item {
        /**
         * These values are the only two that the adapter writes into status.
         */
        static final int STATUS_ON = 1;
        static final int STATUS_OFF = 0;

        public String msgId;
        public String msgName;
        public String msgDesc;
        public int status;
    }

    public interface AdapterCallBack {
        void requestUpdateConfig();
    }
}
