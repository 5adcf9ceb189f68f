/*
 * Displays one group row in a RecyclerView list: name, avatar, description, male and female member
 * counts, an optional tag shortcut, a wrapping row of label chips and one of three bottom
 * dividers. The constructor binds the views, then onBindView, or bindForSearch for search results,
 * fills them from a GroupInfoEntity and keeps that entity for onClick. onClick opens the group
 * detail screen or the group screen, with an extra statistics event when setCurrentAct stored 103.
 * The adapter picks the divider through showBottomLine.
 */
package cn.obnotra.iov.app.discovery.group;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.discovery.carloopers.CarlooperListAdapter;
import cn.obnotra.iov.app.discovery.carloopers.data.GroupInfoEntity;
import cn.obnotra.iov.app.discovery.util.SearchUtil;
import cn.obnotra.iov.app.sys.navi.ActivityNavDiscovery;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.entity.LabelResJo;
import cn.obnotra.iov.statistics.KartorStatsCommonAgent;
import cn.mitenix.kartor3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;
import com.makeramen.rounded.RoundedImageView;
import com.wefika.flowlayout.FlowLayout;

public class GroupHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    @InjectView(R.id.group_name)
    TextView groupName;
    @InjectView(R.id.group_avatar)
    RoundedImageView groupAvatar;
    @InjectView(R.id.man_num)
    TextView manMemberNum;
    @InjectView(R.id.woman_num)
    TextView womanMemberNum;
    @InjectView(R.id.group_tag_icon)
    TextView groupTagIcon;
    @InjectView(R.id.group_content)
    TextView groupContent;
    @InjectView(R.id.group_tag_view)
    FlowLayout mFlowLayout;

    @InjectView(R.id.short_line)
    public View shortLine;
    @InjectView(R.id.long_line)
    public View longLine;
    @InjectView(R.id.long_broad_line)
    public View longBroadLine;

    @InjectView(R.id.group_item_content)
    RelativeLayout groupItem;

    /**
     * Defaults to -1. onClick tests only for 103, which adds an ad event and forwards 103 to the
     * detail screen; any other value forwards -1.
     */
    private int mCurrentAct = -1;

    /**
     * Used for strings, resources, dip conversion and navigation; onClick casts it to
     * BaseActivity, so clicks need an activity of that type here.
     */
    private Context mContext;
    /**
     * Replaced on each bind and read by onClick for its gid, so a bind must come before a click is
     * handled.
     */
    private GroupInfoEntity mGroupInfo;


    public GroupHolder(Context context, View itemView) {
        super(itemView);
        // Must run before any bound field is touched; until then every view field is null.
        ButterKnife.inject(this, itemView);
        mContext = context;
    }

    /**
     * Holders are reused for different entries, so every optional view is set to visible or gone
     * and the chip layout is emptied, leaving nothing from the previous entry.
     */
    public void onBindView(GroupInfoEntity groupInfo, boolean isShowTag) {
        mGroupInfo = groupInfo;
        groupItem.setOnClickListener(this);
        groupName.setText(groupInfo.gname);
        // Setting the default first means a reused row shows the placeholder, not the last group's
        // picture, unless the loader puts in this group's image.
        groupAvatar.setImageResource(R.drawable.circle_avatar_default_dp_45);
        ImageLoaderHelper.displayGroupAvatar(groupInfo.gid, groupInfo.gpic, groupAvatar);
        if (MyTextUtils.isNotEmpty(groupInfo.gcontent)) {
            ViewUtils.visible(groupContent);
            groupContent.setText(groupInfo.gcontent);
        } else {
            ViewUtils.gone(groupContent);
        }
        // Both counts fill the same group_sex_num format string, with the count as its only
        // argument.
        manMemberNum.setText(String.format(mContext.getString(R.string.group_sex_num), groupInfo.mancount));
        womanMemberNum.setText(String.format(mContext.getString(R.string.group_sex_num), groupInfo.womancount));
        if (isShowTag) {
            ViewUtils.visible(groupTagIcon);
            groupTagIcon.setOnClickListener(this);
        } else {
            ViewUtils.gone(groupTagIcon);
        }
        // Without this, chips from earlier binds would pile up alongside the new ones.
        mFlowLayout.removeAllViews();
        // A null or empty label list hides the whole chip row.
        if (groupInfo.glabels != null && groupInfo.glabels.size() > 0) {
            ViewUtils.visible(mFlowLayout);
            for (int i = 0; i < groupInfo.glabels.size(); i++) {
                LabelResJo label = groupInfo.glabels.get(i);
                TextView mtag = new TextView(mContext);
                // Each chip is as wide as its text and a fixed 24dp high.
                FlowLayout.LayoutParams params = new FlowLayout.LayoutParams(FlowLayout.LayoutParams.WRAP_CONTENT,
                        ViewUtils.dip2px(mContext, 24));
                mtag.setPadding(ViewUtils.dip2px(mContext, 5), ViewUtils.dip2px(mContext, 2),
                        ViewUtils.dip2px(mContext, 5), ViewUtils.dip2px(mContext, 2));
                mtag.setBackgroundResource(R.drawable.group_tag_bg);
                mtag.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                mtag.setTextColor(mContext.getResources()
                        .getColor(R.color.gray));
                // Top and right margins of 5dp space chips from the row above and from the next
                // chip.
                params.setMargins(0, ViewUtils.dip2px(mContext, 5), ViewUtils.dip2px(mContext, 5), 0);

                mtag.setLayoutParams(params);
                mtag.setText(label.name);
                mFlowLayout.addView(mtag);
            }
        } else {
            ViewUtils.gone(mFlowLayout);
        }
    }

    /**
     * A null entry is ignored, so the row keeps whatever it showed before. The tag icon and labels
     * are always hidden here.
     */
    public void bindForSearch(GroupInfoEntity groupInfo) {
        if (groupInfo != null) {
            onBindView(groupInfo, false);
            ViewUtils.gone(mFlowLayout);
            // Runs after onBindView so the highlighted name replaces the plain text set there.
            SearchUtil.hightLightServerMarch(groupName, groupInfo.gname, groupInfo.match);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.group_item_content:
                // Only mode 103 logs the ad event, keyed by the group id.
                if (mCurrentAct == 103) {
                    KartorStatsCommonAgent.onADEvent(mContext, "ad3016", mGroupInfo.gid);
                }
                ActivityNavDiscovery.getInstance().startGroupDetailActivity(mContext, mGroupInfo.gid,
                        ((BaseActivity)mContext).getPageInfo(), mCurrentAct == 103 ?
                                103 : -1);
                break;
            case R.id.group_tag_icon:
                ActivityNavDiscovery.getInstance().startGroupActivity(mContext, ((BaseActivity)mContext).getPageInfo());
                break;
        }
    }

    /**
     * Read at click time, so it can be set before or after binding.
     */
    public void setCurrentAct(int mCurrentAct) {
        this.mCurrentAct = mCurrentAct;
    }


    /**
     * Each case shows one divider and hides the other two, so exactly one line is visible after
     * any of the three types.
     */
    public void showBottomLine(CarlooperListAdapter.LineType lineType){
        switch (lineType) {
            case LONG:
                ViewUtils.visible(longLine);
                ViewUtils.gone(shortLine, longBroadLine);
                break;
            case SORT:
                ViewUtils.visible(shortLine);
                ViewUtils.gone(longLine, longBroadLine);
                break;
            case LONG_BROAD:
                ViewUtils.visible(longBroadLine);
                ViewUtils.gone(longLine, shortLine);
                break;
        }
    }
}
