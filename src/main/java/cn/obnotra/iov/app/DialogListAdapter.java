/*
 * The caller supplies the item list and the callback; getView binds each row from mData and sets a
 * fresh click listener, and row ids are just positions. The list is held by reference, so changes
 * show only after notifyDataSetChanged.
 */
package cn.obnotra.iov.app;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.mitenix.kartor3.R;

import java.util.List;

/**
 * Rows of a list choose dialog: an icon and a description each. A tap on a row goes to the
 * callback with its position; an item marked isNotClick is shown greyed but still reported, so
 * the caller can say why it can't be chosen.
 */
public class DialogListAdapter extends BaseAdapter {

    /**
     * One row.
     */
    public static class Item {
        public int imgSrcId;
        public String des;
        public boolean isNotClick;
    }

    /**
     * Told which row was tapped.
     */
    public interface CallBack {
        /**
         * posion is the row's position in the list given to the constructor.
         */
        void onItemClick(int posion, Item item);
    }

    private final LayoutInflater mInflater;
    private final List<Item> mData;
    private final CallBack mCallBack;

    public DialogListAdapter(Context context, List<Item> data, CallBack callBack) {
        mInflater = LayoutInflater.from(context);
        mData = data;
        mCallBack = callBack;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Item getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated only when no row is recycled; a reused row is fully rebound below.
            convertView = mInflater.inflate(R.layout.dialog_list_item, parent, false);
        }
        final Item item = mData.get(position);
        ImageView img = (ImageView) convertView.findViewById(R.id.dialog_list_item_img);
        TextView des = (TextView) convertView.findViewById(R.id.dialog_list_item_des);
        img.setImageResource(item.imgSrcId);
        // The enabled state only changes how the views are drawn; the row keeps its click listener
        // either way.
        img.setEnabled(!item.isNotClick);
        des.setText(item.des);
        des.setEnabled(!item.isNotClick);
        // Set on every bind so a recycled row reports its current position and item, not those of
        // its first use.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCallBack.onItemClick(position, item);
            }
        });
        return convertView;
    }
}
