/*
 * Adapter that draws each followed item as one row in the section-header list, with a different
 * look for public accounts and for merchants. It holds the item list by reference and its own copy
 * of the positions that end a section, and getView uses those positions to choose a long or short
 * divider. setData swaps both and asks the list to redraw.
 */
package cn.obnotra.iov.app.publics;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.obnotra.iov.app.KartorApplication;
import cn.obnotra.iov.app.data.content.PublicListItemData;
import cn.obnotra.iov.app.ui.ViewHolder;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.widget.CircularImage;
import cn.mitenix.kartor3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;

import java.util.ArrayList;

public class PublicAccountListAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<PublicListItemData> mData;
    private LayoutInflater inflater;
    /**
     * Positions in mData, not in the sectioned list, of the last item of each section except the
     * final one.
     */
    private ArrayList<Integer> mSectionLastItemPositions = new ArrayList<>();

    public PublicAccountListAdapter(Context context, ArrayList<PublicListItemData> data, ArrayList<Integer> sectionLastItemPositions) {
        this.mContext = context;
        this.mData = data;
        if (sectionLastItemPositions != null) {
            mSectionLastItemPositions.addAll(sectionLastItemPositions);
        }
        this.inflater = LayoutInflater.from(context);
    }


    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public PublicListItemData getItem(int position) {
        // A null mData gives a null item, but getCount is then 0, so getView is not asked for
        // rows.
        return mData == null ? null : mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled, so every piece of view state below has to be set again for each item.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.public_account_list_item, parent, false);
        }

        CircularImage avatar = ViewHolder.get(convertView, R.id.public_account_avatar);
        ImageView typeIcon = ViewHolder.get(convertView, R.id.public_account_type);
        TextView name = ViewHolder.get(convertView, R.id.public_name);
        TextView content = ViewHolder.get(convertView, R.id.public_account);// 内容
        TextView accountTypeTv = ViewHolder.get(convertView, R.id.account_type_tv);
        View mShortLine = ViewHolder.get(convertView, R.id.list_line_short);
        View mLongLine = ViewHolder.get(convertView, R.id.list_line_long);
        PublicListItemData itemData = getItem(position);
        // Stops any avatar load still pending for the recycled view, so an earlier item's image
        // cannot land on this row.
        ImageLoaderHelper.cancelDisplayTask(avatar);

        switch (itemData.dataType) {
            case 1:
                // Only publicType "1" and "2" set the placeholder avatar, badge and label here.
                switch (itemData.getDataAsPublic().publicType) {
                    case "1":
                        avatar.setImageResource(R.drawable.public_merchant_avatar_default_dp_50);
                        typeIcon.setImageResource(R.drawable.public_identify_business);
                        accountTypeTv.setText(parent.getContext().getString(R.string.identify_business));
                        break;
                    case "2":
                        avatar.setImageResource(R.drawable.public_avatar_default_dp_40);
                        typeIcon.setImageResource(R.drawable.public_identity_person);
                        accountTypeTv.setText(parent.getContext().getString(R.string.identify_person));
                        break;
                }
                // Shown again here because a merchant row that used this view earlier hid them.
                ViewUtils.visible(typeIcon);
                ViewUtils.visible(content);
                content.setText(KartorApplication.getInstance().getString(R.string.public_account_content,
                        itemData.getDataAsPublic().publicNum));
                break;
            case 2:
                avatar.setImageResource(R.drawable.service_provider_icon_default_dp_40);
                // Cleared so that a recycled public account row leaves no label behind.
                accountTypeTv.setText("");
                ViewUtils.gone(typeIcon);
                ViewUtils.gone(content);
                break;
        }

        // The placeholder set above shows until the loader puts the item's picture over it.
        ImageLoaderHelper.displayAvatar(itemData.getDisplayPic(), avatar);
        name.setText(itemData.getDisplayName());
        // Example: with last items 1 and 4 and 8 items, rows 1, 4 and 7 get the long divider and
        // the rest get the short one.
        if (mSectionLastItemPositions.contains(position) || position == getCount() - 1) {
            //分割线的位置
            ViewUtils.gone(mShortLine);
            ViewUtils.visible(mLongLine);
        } else {
            ViewUtils.gone(mLongLine);
            ViewUtils.visible(mShortLine);
        }

        return convertView;
    }

    /**
     * 更新数据
     *
     * @param data
     */
    public void setData(ArrayList<PublicListItemData> data, ArrayList<Integer> sectionLastItemPositions) {
        // The new list is used by reference, while the positions are copied into the adapter's own
        // list.
        this.mData = data;
        this.mSectionLastItemPositions.clear();
        if (sectionLastItemPositions != null) {
            this.mSectionLastItemPositions.addAll(sectionLastItemPositions);
        }
        this.notifyDataSetChanged();
    }

}
