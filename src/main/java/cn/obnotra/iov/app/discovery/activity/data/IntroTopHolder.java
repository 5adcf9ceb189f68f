/*
 * Binds the head of an activity's page from an IntroTopEntity: cover, name, time, optional place,
 * organizer and sign-up figure. The views are found once in the constructor, and each bind sets
 * every one of them, so a reused head shows nothing of an earlier activity. The figure is the
 * count over the limit when a limit is set: applyCount 12 with applyLimit 30 reads 12/30人, and
 * with limit 0 it reads 12人.
 */
package cn.obnotra.iov.app.discovery.activity.data;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.obnotra.iov.app.discovery.activity.model.IntroTopEntity;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.mitenix.kartor3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;

/**
 * The head of an activity's intro (activity_intro_top_layout): cover, name, time, place,
 * organizer and how many of the places are taken.
 */
public class IntroTopHolder extends RecyclerView.ViewHolder {

    private final ImageView mCoverIv;
    private final TextView mNameTv;
    private final TextView mTimeTv;
    private final TextView mAddrTv;
    private final TextView mOrganizerTv;
    private final TextView mParticipantsTv;

    public IntroTopHolder(View itemView, Activity context, long activityId, int activityType) {
        super(itemView);
        mCoverIv = (ImageView) itemView.findViewById(R.id.activity_cover_iv);
        mNameTv = (TextView) itemView.findViewById(R.id.tv_activity_name);
        mTimeTv = (TextView) itemView.findViewById(R.id.tv_activity_time);
        mAddrTv = (TextView) itemView.findViewById(R.id.tv_activity_addr);
        mOrganizerTv = (TextView) itemView.findViewById(R.id.tv_activity_organizer);
        mParticipantsTv = (TextView) itemView.findViewById(R.id.tv_participants);
    }

    public void bindData(IntroTopEntity entity) {
        // An empty or null cover URL shows the bundled activity background; otherwise a thumbnail
        // is loaded with the default activity-background options.
        if (!TextUtils.isEmpty(entity.coverUrl)) {
            ImageLoaderHelper.displayThumbnail(true, entity.coverUrl, mCoverIv, ImageLoaderHelper.OPTIONS_DEF_ACTIVITY_BG);
        } else {
            mCoverIv.setImageResource(R.drawable.activity_bg_drawable);
        }
        mNameTv.setText(entity.activityName);
        mTimeTv.setText(entity.activityTime);
        // A blank address hides the place row instead of leaving an empty line; the row is made
        // visible again whenever an address is present.
        if (MyTextUtils.isBlank(entity.activityAddr)) {
            ViewUtils.gone(mAddrTv);
        } else {
            ViewUtils.visible(mAddrTv);
            mAddrTv.setText(entity.activityAddr);
        }
        mOrganizerTv.setText(entity.activityOrganizer);
        // 0 places means no limit.
        mParticipantsTv.setText(entity.applyLimit > 0
                ? entity.applyCount + "/" + entity.applyLimit + "人"
                : entity.applyCount + "人");
    }
}
