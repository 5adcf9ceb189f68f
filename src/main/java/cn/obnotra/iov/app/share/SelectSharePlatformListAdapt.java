/*
 * Turns a list of chat entries into rows that show an avatar, a name and one of two divider lines.
 * Group entries (type "6") get a group avatar keyed by group id, and all other entries get an oval
 * personal avatar over a default icon. When section end positions are supplied, the long divider
 * marks the last row of each section as well as the last row overall. Otherwise only the final row
 * gets the long divider.
 */
package cn.obnotra.iov.app.share;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.obnotra.iov.app.model.GroupChatItem;
import cn.obnotra.iov.app.ui.ViewHolder;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.mitenix.kartor3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;
import com.makeramen.rounded.RoundedImageView;

import java.util.ArrayList;

public class SelectSharePlatformListAdapt extends BaseAdapter {
    private ArrayList<GroupChatItem> mRecentConversationBeanArrayList;
    private LayoutInflater mLayoutInflater;
    /**
     * Indexes, in this adapter's own numbering, of the last row in each section. This stays null
     * when the two-argument constructor is used, which leaves only the final row marked.
     */
    private ArrayList<Integer> mSectionLastItemPositions;
    private Context mContext;

    public SelectSharePlatformListAdapt(Context mContext, ArrayList<GroupChatItem> recentConversationBeansList) {
        this.mContext = mContext;
        this.mRecentConversationBeanArrayList = recentConversationBeansList;
        this.mLayoutInflater = LayoutInflater.from(this.mContext);
    }

    public SelectSharePlatformListAdapt(Context mContext, ArrayList<GroupChatItem> recentConversationBeansList, ArrayList<Integer> sectionLastItemPositions) {
        this.mContext = mContext;
        this.mRecentConversationBeanArrayList = recentConversationBeansList;
        this.mSectionLastItemPositions = sectionLastItemPositions;
        this.mLayoutInflater = LayoutInflater.from(this.mContext);
    }


    public void setData(ArrayList<GroupChatItem> list) {

        // The old list is emptied in place before being replaced, so any other holder of that same
        // list object also sees it become empty.
        if (null != this.mRecentConversationBeanArrayList) {
            this.mRecentConversationBeanArrayList.clear();
        }

        this.mRecentConversationBeanArrayList = list;
        notifyDataSetChanged();

    }

    @Override
    public int getCount() {
        return null != this.mRecentConversationBeanArrayList ? this.mRecentConversationBeanArrayList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return null != this.mRecentConversationBeanArrayList ? this.mRecentConversationBeanArrayList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (null == convertView) {
            if (null != mLayoutInflater) {
                convertView = mLayoutInflater.inflate(R.layout.group_invited_item, null);
            }
        }
        RoundedImageView faceIco = ViewHolder.get(convertView, R.id.face_ico);
        TextView nickName = ViewHolder.get(convertView, R.id.nick_name);

        View listLineShort = ViewHolder.get(convertView, R.id.list_line_short);
        View listLineLong = ViewHolder.get(convertView, R.id.list_line_long);


        // Reads the list directly rather than through getItem, so it relies on the list being
        // non-null whenever getCount is positive.
        GroupChatItem bean = this.mRecentConversationBeanArrayList.get(position);
        if ("6".equals(bean.groupType)) {
            ImageLoaderHelper.displayGroupAvatar(bean.groupId, bean.avatarPath, faceIco);
        } else {
            // The default icon is set before the avatar request so a recycled row shows it instead
            // of the previous entry's picture.
            faceIco.setImageResource(R.drawable.user_default_icon_dp_40);
            faceIco.setOval(true);
            ImageLoaderHelper.displayAvatar(bean.avatarPath, faceIco);
        }
        nickName.setText(bean.name);

        if (null != mSectionLastItemPositions) {
            // contains autoboxes the int, and Integer equality compares values. Example: with
            // positions [2, 4] and five rows, rows 2 and 4 get the long line and rows 0, 1 and 3
            // the short one.
            if (mSectionLastItemPositions.contains(position) || position == getCount() - 1) {
                ViewUtils.gone(listLineShort);
                ViewUtils.visible(listLineLong);
            } else {
                ViewUtils.gone(listLineLong);
                ViewUtils.visible(listLineShort);
            }
        } else {
            if (position == getCount() - 1) {
                ViewUtils.gone(listLineShort);
                ViewUtils.visible(listLineLong);
            } else {
                ViewUtils.visible(listLineShort);
                ViewUtils.gone(listLineLong);
            }

        }
        return convertView;
    }
}
