/*
 * Lists group chat items, showing each item's avatar and name. A row separator is chosen from the
 * row's position relative to the last row.
 */
package cn.obnotra.iov.app.discovery.group;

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

public class GroupInvitedAdapter extends BaseAdapter {

    private Context                         mContext;
    private ArrayList<GroupChatItem>        mRecentConversationBeanArrayList;
    private LayoutInflater                  mLayoutInflater;

    /**
     * Keeps the caller's list by reference. Later changes to it appear after notifyDataSetChanged.
     */
    public GroupInvitedAdapter(Context mContext, ArrayList<GroupChatItem> array) {
        super();
        this.mContext = mContext;
        this.mRecentConversationBeanArrayList = array;
        this.mLayoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        // A null list yields zero rows.
        return mRecentConversationBeanArrayList != null ? mRecentConversationBeanArrayList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mRecentConversationBeanArrayList != null ? mRecentConversationBeanArrayList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null && mLayoutInflater != null) {
            // Inflates a new row only when there is no recycled view to reuse.
            convertView = mLayoutInflater.inflate(R.layout.select_share_platform_person_list_item, null);
        }
        RoundedImageView faceIco = ViewHolder.get(convertView, R.id.face_ico);
        TextView nickName = ViewHolder.get(convertView, R.id.nick_name);
        View listLineShort = ViewHolder.get(convertView, R.id.list_line_short);
        View listLineLong = ViewHolder.get(convertView, R.id.list_line_long);
        GroupChatItem mRecentConversationBean = mRecentConversationBeanArrayList.get(position);

        // Resets to the default icon before loading, so a recycled row never shows the previous
        // person's avatar while the new one loads.
        faceIco.setImageResource(R.drawable.user_default_icon_dp_40);
        faceIco.setOval(true);
        ImageLoaderHelper.displayAvatar(mRecentConversationBean.avatarPath, faceIco);
        nickName.setText(mRecentConversationBean.name);
        // Passes the last index, so the helper can give the final row a different separator line.
        ViewUtils.showShortOrLongLine(listLineShort, listLineLong, position, getCount()-1);
        return convertView;
    }
}
