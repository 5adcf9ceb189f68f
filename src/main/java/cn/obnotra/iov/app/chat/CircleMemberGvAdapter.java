/*
 * Backs a grid of circle members, where each cell shows a name and an avatar and can be marked for
 * deletion in edit mode. Real members are drawn by their mtype; OtherMember entries mixed into the
 * same list act as "add" and "edit" buttons or blank fillers. Cell and button taps are forwarded
 * through a MyCallBack set by addCallBack. setData replaces the list and refreshes the grid;
 * setEditMode only flips a flag that the next getView reads.
 */
package cn.obnotra.iov.app.chat;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.obnotra.iov.app.data.content.CarInfo;
import cn.obnotra.iov.app.ui.ViewHolder;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.task.GetGroupInfoAndMemberTask;
import cn.obnotra.iov.app.widget.CircularImage;
import cn.mitenix.kartor3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;

import java.util.ArrayList;

public class CircleMemberGvAdapter extends BaseAdapter {

    /**
     * The adapter keeps its own list and copies entries into it, so later changes to the caller's
     * list do not show until setData is called.
     */
    private ArrayList<GetGroupInfoAndMemberTask.ResJO.Member> mList =
            new ArrayList<GetGroupInfoAndMemberTask.ResJO.Member>();

    private MyCallBack mMyCallBack;
    private Context mContext;
    private LayoutInflater inflater = null;

    private boolean isEditMode;

    public CircleMemberGvAdapter(Context context, ArrayList<GetGroupInfoAndMemberTask.ResJO.Member> list) {
        mContext = context;
        if (list != null) {
            mList.addAll(list);
        }

        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Recycled cells keep their earlier state, which is why visibility, listeners and markers
        // are reset below before each use.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.circle_chat_setting_gv_item, parent, false);
        }
        final CircularImage headPortrait = ViewHolder.get(convertView, R.id.user_head_icon);
        final TextView name = ViewHolder.get(convertView, R.id.circle_friend_name);
        final ImageView delBtn = ViewHolder.get(convertView, R.id.del_btn);
        ImageView carDeviceMarker = ViewHolder.get(convertView, R.id.car_device_mark);
        // The enterprise marker starts hidden on every bind and is shown again only for matching
        // type "2" members.
        ViewUtils.gone(carDeviceMarker);

        final GetGroupInfoAndMemberTask.ResJO.Member member = getItem(position);
        // Type "1" shows the remark when present, else the nickname; type "2" shows the nickname,
        // else the plate. Any other type keeps the recycled text and icon.
        if ("1".equals(member.mtype)) {
            String displayName;
            if (TextUtils.isEmpty(member.remark)) {
                displayName = member.nickname;
            } else {
                displayName = member.remark;
            }
            name.setText(displayName);
            headPortrait.setImageResource(R.drawable.user_default_icon_dp_45);
        } else if ("2".equals(member.mtype)) {
            name.setText(TextUtils.isEmpty(member.nickname) ? member.plate : member.nickname);
            if (CarInfo.isCarDeviceTypeEnterprise(member.dtype)) {
                ViewUtils.visible(carDeviceMarker);
            }
            headPortrait.setImageResource(R.drawable.car_default_icon_dp_45);
        }
        // These resets undo what an earlier PLUS, MINUS or EMPTY bind may have left on a recycled
        // cell.
        int type = 0;
        headPortrait.setOnClickListener(null);
        headPortrait.setClickable(false);
        headPortrait.setVisibility(View.VISIBLE);
        name.setVisibility(View.VISIBLE);
        if (member instanceof OtherMember) {
            type = ((OtherMember)member).memberType;
            switch (type) {
                case OtherMember.PLUS:
                    headPortrait.setImageResource(R.drawable.circle_setting_add_member_btn);
                    name.setText(mContext.getString(R.string.friend_request_add));
                    name.setVisibility(View.VISIBLE);
                    headPortrait.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mMyCallBack.onItemClick(OtherMember.PLUS);
                        }
                    });
                    break;
                case OtherMember.MINUS:
                    headPortrait.setImageResource(R.drawable.circle_setting_del_member_btn);
                    name.setText(mContext.getString(R.string.main_tab_edit));
                    name.setVisibility(View.VISIBLE);
                    headPortrait.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mMyCallBack.onItemClick(OtherMember.MINUS);
                        }
                    });
                    break;
                // EMPTY hides the cell's content but keeps its layout space, so the grid stays
                // aligned.
                case OtherMember.EMPTY:
                    name.setVisibility(View.INVISIBLE);
                    headPortrait.setVisibility(View.INVISIBLE);
                    delBtn.setVisibility(View.INVISIBLE);
                    break;
            }
        }

        // The avatar loader runs for every entry, after the default icons above have been set.
        ImageLoaderHelper.displayAvatar(member.path, headPortrait);

        // In edit mode the delete button appears only on real members. For example, with a list of
        // two members plus PLUS and MINUS, two cells show it.
        if (!isEditMode) {
            delBtn.setVisibility(View.GONE);
        } else {
            delBtn.setVisibility(View.VISIBLE);
            if (member instanceof OtherMember) {
                delBtn.setVisibility(View.GONE);
            }
        }

        // A tap on the cell body always reports EMPTY, whatever the entry, while the avatar taps
        // above report PLUS or MINUS.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mMyCallBack != null) {
                    mMyCallBack.onItemClick(OtherMember.EMPTY);
                }
            }
        });
        return convertView;
    }

    public void addCallBack(MyCallBack myCallBack) {
        mMyCallBack = myCallBack;
    }

    @Override
    public int getCount() {
        // mList is created at construction and only cleared, so in practice this returns its size.
        return (mList != null ? mList.size() : 0);
    }

    @Override
    public GetGroupInfoAndMemberTask.ResJO.Member getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setData(ArrayList<GetGroupInfoAndMemberTask.ResJO.Member> list) {
        mList.clear();
        if (list != null) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    public boolean isEditMode() {
        return isEditMode;
    }

    /**
     * Nothing is redrawn here; the caller must call notifyDataSetChanged for the delete buttons to
     * change.
     */
    public void setEditMode(boolean editMode) {
        isEditMode = editMode;
    }

    /**
     * Within this adapter only onItemClick is ever called, with PLUS, MINUS or EMPTY.
     */
    public interface MyCallBack {

        void onItemClick(int type);

        void onItemLongClick(int type);
    }

    /**
     * A placeholder entry whose memberType, one of the constants below, picks how getView draws
     * and wires the cell.
     */
    public static final class OtherMember extends GetGroupInfoAndMemberTask.ResJO.Member {

        public int memberType;

        public static final int PLUS = 1;
        public static final int MINUS = 2;
        public static final int EMPTY = 3;
    }
}
