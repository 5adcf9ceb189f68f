/*
 * Adapts a caller-owned list of MobileContact to list rows, keeping the list by reference so the
 * caller edits it and then calls notifyDataSetChanged. getView reuses recycled rows and looks up
 * their children through ViewHolder.get. It fills the avatar, display name and Kartor account,
 * plus an action label whose text and color depend on isKartorUser.
 */
package cn.obnotra.iov.app.user;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.obnotra.iov.app.data.content.MobileContact;
import cn.obnotra.iov.app.ui.ViewHolder;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.mitenix.kartor3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;

import java.util.ArrayList;

public class MobileContactListAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater inflater;
    private ArrayList<MobileContact> mData;

    public MobileContactListAdapter(Context context, ArrayList<MobileContact> data) {
        this.mContext = context;
        this.mData = data;
        inflater = LayoutInflater.from(mContext);
    }
    
    @Override
    public int getCount() {
        // A null list shows as zero rows.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public MobileContact getItem(int position) {
        return mData == null ? null : mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so they change whenever the list is re-sorted or filtered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a missing convertView is inflated; a recycled row keeps its children and has every
        // field overwritten below.
        if(convertView == null){
            convertView = inflater.inflate(R.layout.friend_add_list_item, parent, false);
        }

        ImageView avatar = (ImageView) ViewHolder.get(convertView, R.id.friend_add_avatar);
        TextView nickName = (TextView) ViewHolder.get(convertView, R.id.friend_add_nickName);
        TextView account = (TextView) ViewHolder.get(convertView, R.id.friend_add_account);
        TextView isAdded = (TextView) ViewHolder.get(convertView, R.id.friend_add_isAdded);
        View shortLine = ViewHolder.get(convertView, R.id.list_line_short);
        View longLine = ViewHolder.get(convertView, R.id.list_line_long);

        MobileContact result = getItem(position);
        String name = result.getContactName();
        String phone = result.getContactPhone();
        String kartor = result.getContactKartor();
        
        // Cancelling the previous load first keeps a late image for the row's old contact from
        // landing here; the default icon shows until the new avatar arrives.
        ImageLoaderHelper.cancelDisplayTask(avatar);
        avatar.setImageResource(R.drawable.user_default_icon_dp_40);
        ImageLoaderHelper.displayAvatar(result.getAvatarPath(), avatar);
        
        // A contact with no name shows its phone number instead.
        nickName.setText(MyTextUtils.isEmpty(name) ? phone : name);
        account.setText(kartor);
        
        if(MyTextUtils.isEmpty(kartor)){
            ViewUtils.gone(account);
        }else{
            ViewUtils.visible(account);
        }

        if(result.isKartorUser()){// 是否是kartor用户
            // Colors are ARGB literals with full alpha.
            isAdded.setTextColor(0xFFFB665F);
            isAdded.setText(mContext.getString(R.string.friend_request_add));
        }else{
            isAdded.setTextColor(0xFF00A0A9);
            isAdded.setText("邀请");
        }

        // Passes the position and the last index, for example 4 for five rows, so the helper can
        // compare them when picking between the short and long line.
        ViewUtils.showShortOrLongLine(shortLine, longLine, position, getCount() - 1);

        return convertView;
    }

}
