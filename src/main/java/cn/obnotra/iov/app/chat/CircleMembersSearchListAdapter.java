/*
 * Builds the rows of a circle-member list that is shown when searching members. Each row shows an
 * avatar, a display name, and a delete icon while in edit mode. Members whose mtype is "2" also
 * get a default car avatar, an optional enterprise badge and the owner's name in full-width
 * parentheses. Rows and positions come from mData. mSourceMember is only scanned to turn a
 * member's owner id into an owner name. setArguments swaps both lists and the edit flag together.
 */
package cn.obnotra.iov.app.chat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.obnotra.iov.app.data.content.CarInfo;
import cn.obnotra.iov.app.ui.ViewHolder;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.task.GetGroupInfoAndMemberTask;
import cn.obnotra.iov.app.widget.CircularImage;
import cn.mitenix.kartor3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;

import java.util.ArrayList;
import java.util.Iterator;

public class CircleMembersSearchListAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context mContext;
    private ArrayList<GetGroupInfoAndMemberTask.ResJO.Member> mData;
    /**
     * It may hold members that mData lacks. An owner found only in mData, and not here, gets an
     * empty owner name.
     */
    private ArrayList<GetGroupInfoAndMemberTask.ResJO.Member> mSourceMember;// 原循环List，用于通过车id获取车主姓名

    /**
     * It only decides whether the del_member icon is visible. No click handling is attached in
     * this adapter.
     */
    private boolean sMemberInEdit = false;

    private String mUserId;
    private String mCircleId;

    public CircleMembersSearchListAdapter(String userId, String cid, Context cxt, ArrayList<GetGroupInfoAndMemberTask.ResJO.Member> data, ArrayList<GetGroupInfoAndMemberTask.ResJO.Member> sourceMember,
                                          boolean isEdit) {
        mUserId = userId;
        mCircleId = cid;

        sMemberInEdit = isEdit;
        mContext = cxt;
        mData = data;
        mSourceMember = sourceMember;
        inflater = LayoutInflater.from(cxt);
    }

    /**
     * Both lists are taken by reference. notifyDataSetChanged makes the rows already on screen
     * rebind to the new lists and edit state.
     */
    public void setArguments(ArrayList<GetGroupInfoAndMemberTask.ResJO.Member> data, ArrayList<GetGroupInfoAndMemberTask.ResJO.Member> sourceMember,
                             boolean isEdit) {
        mData = data;
        mSourceMember = sourceMember;
        sMemberInEdit = isEdit;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, so getView is never asked for a row then.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public GetGroupInfoAndMemberTask.ResJO.Member getItem(int position) {
        // The null branch matches getCount. A position past the end still throws from
        // ArrayList.get.
        return mData == null ? null : mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as is, so every view state set below must be set in both
        // branches.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.circle_member_item, parent, false);
        }

        // Child views are fetched through ViewHolder.get on every bind, whether the row is new or
        // recycled.
        CircularImage dropView = ViewHolder.get(convertView, R.id.common_car_avatar);
        ImageView publicFlag = ViewHolder.get(convertView, R.id.common_car_device_type_enterprise);
        ImageView mImageView = ViewHolder.get(convertView, R.id.del_member);
        TextView nameView = ViewHolder.get(convertView, R.id.circle_member_nickname);
        TextView nickNameView = ViewHolder.get(convertView, R.id.circle_member_nickname_ext);
        View mLongLine = ViewHolder.get(convertView, R.id.list_line_long);

        ViewUtils.visible(mLongLine);

        final GetGroupInfoAndMemberTask.ResJO.Member member = getItem(position);

        // Visibility is set both ways because a recycled row keeps whatever the previous member
        // left.
        if (sMemberInEdit) {
            ViewUtils.visible(mImageView);
        } else {
            ViewUtils.gone(mImageView);
        }

        if ("2".equals(member.mtype)) {
            dropView.setImageResource(R.drawable.car_default_icon_dp_40);
            if (CarInfo.isCarDeviceTypeEnterprise(member.dtype)) {
                ViewUtils.visible(publicFlag);
            } else {
                ViewUtils.gone(publicFlag);
            }

            ViewUtils.visible(nickNameView);
            String displyName = "";
            // The lookup returns "" when no owner matches, which leaves the nickname view empty
            // rather than showing "（）". An owner named X shows as "（X）".
            if(MyTextUtils.isNotEmpty(getCarOwnerDisplayName(member.owner))) {
                displyName ="（"+getCarOwnerDisplayName(member.owner)+"）";
            }
            nickNameView.setText(displyName);

        } else {
            dropView.setImageResource(R.drawable.user_default_icon_dp_40);
            ViewUtils.gone(publicFlag, nickNameView);
        }
        // This runs after the default drawable is set, so the row shows the default until the
        // loader displays member.path.
        ImageLoaderHelper.displayAvatar(member.path,dropView);

        nameView.setText(member.getDisplayName());
        return convertView;
    }

    /*
    * 通过车Mid 获取车主姓名
    * */
    public String getCarOwnerDisplayName(String ownerId) {
        if(mSourceMember != null && mSourceMember.size()>0) {
            for(GetGroupInfoAndMemberTask.ResJO.Member m: mSourceMember) {
                if(ownerId.equals(m.mid)) {
                    return m.getCarOwnerName();
                }
            }
        }
        return "";
    }
}
