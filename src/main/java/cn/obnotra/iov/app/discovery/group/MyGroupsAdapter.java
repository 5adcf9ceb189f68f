/*
 * Supplies rows for the my-groups ListView, grouping entries by role under section headers.
 * setDate copies the given list, resets the role counters and start positions, and lets
 * getStatusOff recount them from the list. getView then shows a header row at the first index of
 * each role and a long divider at each section's last row. Role 3 is the owner section, 2 the
 * admin section and 1 the member section; items with any other role get neither header nor count.
 */
package cn.obnotra.iov.app.discovery.group;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.obnotra.iov.app.ui.ViewHolder;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.task.GetGroupListTask;
import cn.mitenix.kartor3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;
import com.makeramen.rounded.RoundedImageView;

import java.util.ArrayList;

public class MyGroupsAdapter extends BaseAdapter {
    private final static int GROUP_ROLE_MASTER = 3;
    private final static int GROUP_ROLE_ADMIN = 2;
    private final static int GROUP_ROLE_MEMBER = 1;
    private Context mContext;
    /**
     * Counts per role, shown in the section headers and summed to find each section's last row.
     */
    private int masterCount = 0;
    private int adminCount = 0;
    private int memberCount = 0;

    /**
     * First position of each role; -1 means the role is absent, and no position matches it.
     */
    private int masterIndex = -1;
    private int adminIndex = -1;
    private int memberIndex = -1;

    private ArrayList<GetGroupListTask.ResJO.Items> mList = new ArrayList<>();

    public MyGroupsAdapter(Context context) {
        mContext = context;
    }

    @Override
    public int getCount() {
        // The list field is never null here, so the null branch does not trigger.
        return mList == null ? 0 : mList.size();
    }

    // Counts the groups per role and remembers where each role section starts
    private void getStatusOff() {
        // Counters are only incremented here, so setDate must zero them first. Example: roles [3,
        // 3, 1, 1, 1] give masterIndex 0, memberIndex 2, masterCount 2, memberCount 3, while
        // adminIndex stays -1.
        int len = mList.size();
        for (int i = 0; i < len; i++) {
            if (mList.get(i).role == GROUP_ROLE_MASTER) {
                if (masterIndex == -1) {
                    masterIndex = i;
                }
                masterCount++;
            } else if (mList.get(i).role == GROUP_ROLE_ADMIN) {
                if (adminIndex == -1) {
                    adminIndex = i;
                }
                adminCount++;
            } else if (mList.get(i).role == GROUP_ROLE_MEMBER) {
                if (memberIndex == -1) {
                    memberIndex = i;
                }
                memberCount++;
            }
        }
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);

    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            // Only new rows are inflated; recycled rows reuse their view, so every part below is
            // set on each call.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.mygroups_item, null);
        }

        RoundedImageView faceIco = ViewHolder.get(convertView, R.id.face_ico);
        TextView groupTitle = ViewHolder.get(convertView, R.id.mygroups_title);
        LinearLayout linearHeadView = ViewHolder.get(convertView, R.id.Linear_headView);
        TextView myGroupName = ViewHolder.get(convertView, R.id.mygroups_name);

        View viewLong = ViewHolder.get(convertView, R.id.list_line_long);
        View viewShort = ViewHolder.get(convertView, R.id.list_line_short);

        // Each branch also sets the header's visibility, so a recycled row that once showed a
        // header hides it here.
        if (masterIndex == position) {
            ViewUtils.visible(linearHeadView);
            groupTitle.setText(String.format(mContext.getResources().getString(R.string.groups_type_master), masterCount));
        } else if (position == adminIndex) {
            ViewUtils.visible(linearHeadView);
            groupTitle.setText(String.format(mContext.getResources().getString(R.string.groups_type_admin), adminCount));
        } else if (memberIndex == position) {
            ViewUtils.visible(linearHeadView);
            groupTitle.setText(String.format(mContext.getResources().getString(R.string.groups_type_member), memberCount));
        } else {
            ViewUtils.gone(linearHeadView);
        }

        // The last item of each role section gets the long divider
        if (position == masterCount - 1
                || position == masterCount + adminCount - 1
                || position == masterCount + adminCount + memberCount - 1
                ) {
            ViewUtils.gone(viewShort);
            ViewUtils.visible(viewLong);
        } else {
            ViewUtils.visible(viewShort);
            ViewUtils.gone(viewLong);
        }

        myGroupName.setText(mList.get(position).gname);
        // The default avatar is set before loading, so a recycled row does not keep showing the
        // previous group's image until the new one arrives.
        faceIco.setImageResource(R.drawable.circle_avatar_default_dp_45);
        ImageLoaderHelper.displayGroupAvatar(mList.get(position).gid, mList.get(position).gpic, faceIco);
        return convertView;
    }

    /**
     * A null list clears the adapter; otherwise the entries are copied into the adapter's own
     * list, so later changes to the caller's list do not affect it.
     */
    public void setDate(ArrayList<GetGroupListTask.ResJO.Items> mList) {
        this.mList.clear();
        if (mList != null) {
            this.mList.addAll(mList);
        }
        masterCount = 0;
        adminCount = 0;
        memberCount = 0;
        masterIndex = -1;
        memberIndex = -1;
        adminIndex = -1;
        // The recount has to come before notifyDataSetChanged, because getView reads the counts
        // and indexes.
        getStatusOff();
        notifyDataSetChanged();
    }
}
