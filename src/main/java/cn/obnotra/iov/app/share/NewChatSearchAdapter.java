/*
 * Feeds a list view with contact rows from a caller-supplied list. getView inflates or reuses a
 * row, looks up its sub-views through ViewHolder, and fills in the avatar, display name and a
 * status icon from the contact at that position. The adapter keeps the list reference it is given,
 * so setData swaps that reference and triggers a redraw rather than copying anything.
 */
package cn.obnotra.iov.app.share;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.obnotra.iov.app.data.content.KartorContactForAddMember;
import cn.obnotra.iov.app.ui.ViewHolder;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.widget.CircularImage;
import cn.mitenix.kartor3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;

import java.util.ArrayList;

public class NewChatSearchAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater inflater;
    /**
     * Held by reference, not copied; null is allowed and makes the adapter report zero rows.
     */
    private  ArrayList<KartorContactForAddMember> mData;

    public NewChatSearchAdapter(Context mContext , ArrayList<KartorContactForAddMember> mData) {
        this.mContext = mContext;
        this.mData = mData;
        this.inflater =  LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public KartorContactForAddMember getItem(int position) {
        // An index outside the list throws from ArrayList.get; the null guard covers only a
        // missing list.
        return mData == null ? null : mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView==null) {
            convertView = (View) inflater.inflate(R.layout.friend_launch_sesstion_item, parent, false);
        }
        ImageView check = ViewHolder.get(convertView,R.id.circle_friend_add_check_state);
        CircularImage image = ViewHolder.get(convertView,R.id.common_car_avatar);
        TextView name = ViewHolder.get(convertView,R.id.circle_friend_add_friend_name);
        View mLongLine = ViewHolder.get(convertView,R.id.list_line_long);

        ViewUtils.visible(mLongLine);
        KartorContactForAddMember contact = getItem(position);

        // A recycled row may still carry a display task for an earlier contact, so that task is
        // cancelled and the default icon is set before the new avatar is requested.
        ImageLoaderHelper.cancelDisplayTask(image);
        image.setImageResource(R.drawable.user_default_icon_dp_40);
        ImageLoaderHelper.displayAvatar(contact.avatarPath,image);
        name.setText(contact.getContactListDisplayName());

        // Status "1" picks the unavailable drawable, "3" the checked one, and any other value,
        // including null, the unchecked one; equals is called on the literal, so a null status
        // does not throw.
        String checkState = contact.contactStatus;
        if("1".equals(checkState)) {
            check.setImageResource(R.drawable.friend_unavailable);
        }else if("3".equals(checkState)) {
            check.setImageResource(R.drawable.friend_check);
        }else{
            check.setImageResource(R.drawable.friend_uncheck);
        }

        return convertView;
    }

    public void setData(ArrayList<KartorContactForAddMember> mData) {
        // The new list replaces the old reference outright; later changes the caller makes to it
        // show up on the next redraw.
        this.mData = mData;
        notifyDataSetChanged();
    }




}
