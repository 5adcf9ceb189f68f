/*
 * Binds team members to list rows on top of CommonAdapter, which supplies the row view, the items,
 * addAll and itemIsEnd. getView chooses the shown name and marks the row whose uid equals mHeadId
 * with the leader sign. It loads the avatar or a default and shows either the short or the long
 * divider. Section ends change only through addAll(data, positions), which copies the positions
 * before replacing the rows. Every visible part is set on every call because rows are reused.
 */
package cn.obnotra.iov.app.home.team;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cylemex.android.imageloader.ImageLoaderHelper;

import java.util.ArrayList;
import java.util.List;

import cn.mitenix.kartor3.R;
import cn.obnotra.iov.app.discovery.group.bean.Member;
import cn.obnotra.iov.app.ui.ViewHolder;
import cn.obnotra.iov.app.util.CommonAdapter;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ViewUtils;

/**
 * Team member rows: avatar, shown name (remark, then group card, then nickname) and the leader
 * sign on the row of the team leader (mHeadId). Short lines inside a letter section, a long line
 * where a section or the list ends.
 */
public class TeamMemberAdapter extends CommonAdapter<Member> {

    /**
     * Used only to read the default leader sign text.
     */
    private Context mContext;
    /** uid of the team leader, or null when no row is marked. */
    private String mHeadId;
    /** Text of the leader sign; the default sign when null. */
    private String mHeadSign;
    /**
     * Adapter positions that end a letter section; empty until addAll is given some.
     */
    private List<Integer> mSectionLastItemPositions = new ArrayList<>();

    public TeamMemberAdapter(Context context, int layoutId, String headId, String headSign, List<Member> data) {
        super(context, layoutId, data);
        mContext = context;
        mHeadId = headId;
        mHeadSign = headSign;
    }

    /** Replaces the rows and the positions that end a letter section. */
    public void addAll(List<Member> data, List<Integer> sectionLastItemPositions) {
        // A copy is taken, so later changes to the caller's list do not move the dividers. It is
        // set before the rows are replaced, so the refreshed rows already see it.
        mSectionLastItemPositions = new ArrayList<>(sectionLastItemPositions);
        addAll(data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        ImageView head = ViewHolder.get(view, R.id.item_group_member_head);
        TextView name = ViewHolder.get(view, R.id.item_group_member_name);
        TextView leaderSign = ViewHolder.get(view, R.id.team_member_leader_sign_tv);
        View shortLine = ViewHolder.get(view, R.id.list_line_short);
        View longLine = ViewHolder.get(view, R.id.list_line_long);

        Member member = getItem(position);
        String showName;
        // The remark is used when not blank, then the group card, then the nickname, which is used
        // even when blank.
        if (MyTextUtils.isNotBlank(member.getRemark())) {
            showName = member.getRemark();
        } else {
            showName = MyTextUtils.isNotBlank(member.gcard) ? member.gcard : member.getNickname();
        }
        name.setText(showName);

        // A null mHeadId marks no row. The else branch hides the sign again on a reused row that
        // belonged to the leader.
        if (mHeadId != null && mHeadId.equals(member.uid)) {
            leaderSign.setText(MyTextUtils.isNotBlank(mHeadSign) ? mHeadSign
                    : mContext.getString(R.string.team_member_leader_sign));
            ViewUtils.visible(leaderSign);
        } else {
            ViewUtils.gone(leaderSign);
        }

        // A blank upic sets the default icon, which also replaces an avatar left on a reused row.
        if (MyTextUtils.isBlank(member.upic)) {
            head.setImageResource(R.drawable.user_default_icon_dp_40);
        } else {
            ImageLoaderHelper.displayAvatar(member.upic, head);
        }

        // A row that ends a section, or the list's last row, gets the long line; every other row
        // gets the short line. Both lines are set each time because rows are reused.
        if (mSectionLastItemPositions.contains(position) || itemIsEnd(position)) {
            ViewUtils.gone(shortLine);
            ViewUtils.visible(longLine);
        } else {
            ViewUtils.visible(shortLine);
            ViewUtils.gone(longLine);
        }
        return view;
    }
}
