/*
 * Binds one ActivityResJo into an activity row and handles the row's two taps. A tap on the row
 * opens the activity intro. A tap on the type title opens ActivitiesActivity, unless setCurrentAct
 * marked the holder as being inside that screen. bindData sets every view, including the
 * visibility of the location, badge and title, so a recycled holder keeps nothing from its
 * previous item. Both click handlers cast the view's context to BaseActivity, so the row must be
 * inflated from a BaseActivity context.
 */
package cn.obnotra.iov.app.discovery.life.model;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.discovery.activity.ActivitiesActivity;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.util.MyDateUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.entity.ActivityResJo;
import cn.mitenix.kartor3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;

/**
 * An activity row of the discovery lists (life_item_activity): cover, title, time, place and
 * sign-up count, with the "ended" / "sign-up closed" badge and, where asked, the row's type
 * title, which opens the activity list (except in that list itself). A tap opens the activity's
 * intro.
 */
public class ActivityHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private final ImageView mCoverIv;
    private final TextView mNameTv;
    private final TextView mTimeTv;
    private final TextView mLocationTv;
    private final TextView mNumberTv;
    private final TextView mTypeTv;
    private final ImageView mOverIv;
    /** The dividers under the row: short between rows, long under the last. */
    public final View mShortLine;
    public final View mLongLine;
    /**
     * Fixed per holder at construction; bindData can show the type title only when this is true.
     */
    private final boolean mShowTopTitle;
    /**
     * Zero until setCurrentAct is called; a title tap compares it with
     * ActivitiesActivity.ACTIVITIES_ACTIVITY.
     */
    private int mCurrentAct;
    /**
     * Null until the first bindData; the row tap does nothing before then.
     */
    private ActivityResJo mEntity;

    public ActivityHolder(View itemView) {
        // Holders made this way never show the type title.
        this(itemView, false, false);
    }

    /**
     * @param showTopTitle whether rows may show the type title above them (see bindData)
     */
    public ActivityHolder(View itemView, boolean isLife, boolean showTopTitle) {
        super(itemView);
        mShowTopTitle = showTopTitle;
        mCoverIv = (ImageView) itemView.findViewById(R.id.iv_activity_cover);
        mNameTv = (TextView) itemView.findViewById(R.id.tv_activity_name);
        mTimeTv = (TextView) itemView.findViewById(R.id.tv_activity_time);
        mLocationTv = (TextView) itemView.findViewById(R.id.tv_activity_location);
        mNumberTv = (TextView) itemView.findViewById(R.id.tv_signed_numbers);
        mTypeTv = (TextView) itemView.findViewById(R.id.tv_activity_type);
        mOverIv = (ImageView) itemView.findViewById(R.id.iv_over_type);
        mShortLine = itemView.findViewById(R.id.bottom_short_line);
        mLongLine = itemView.findViewById(R.id.bottom_long_line);
        itemView.setOnClickListener(this);
        // The label is set once here because every row shows the same text; bindData only toggles
        // its visibility.
        mTypeTv.setText(R.string.more_activity);
        mTypeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Inside the activity list itself the title would lead back to the same screen, so
                // the tap is ignored there.
                if (mCurrentAct != ActivitiesActivity.ACTIVITIES_ACTIVITY) {
                    BaseActivity activity = (BaseActivity) v.getContext();
                    activity.startActivity(ActivitiesActivity.newIntent(activity, activity.getPageInfo()));
                }
            }
        });
    }

    /** Hides the type title of the row. */
    public void hideTag() {
        ViewUtils.gone(mTypeTv);
    }

    /** The screen the row is shown in (ActivitiesActivity.ACTIVITIES_ACTIVITY, ...). */
    public void setCurrentAct(int currentAct) {
        mCurrentAct = currentAct;
    }

    /**
     * Shows entity; showTitle shows the type title above the row when the holder allows it.
     */
    public void bindData(ActivityResJo entity, boolean showTitle) {
        mEntity = entity;
        mNameTv.setText(entity.title);
        // The time text is derived from both the start and the end time.
        mTimeTv.setText(MyDateUtils.toActivityTime(entity.stime, entity.etime));
        // applycnt is put into a fixed sentence; for example, 12 gives "已有12人报名参加".
        mNumberTv.setText("已有" + entity.applycnt + "人报名参加");
        // The location is hidden when addr is blank and made visible again otherwise, so a
        // recycled row that had hidden it shows the new address.
        if (MyTextUtils.isBlank(entity.addr)) {
            ViewUtils.gone(mLocationTv);
        } else {
            ViewUtils.visible(mLocationTv);
            mLocationTv.setText(entity.addr);
        }
        // With no picture, the static activity background is set, replacing any image the recycled
        // row had.
        if (!TextUtils.isEmpty(entity.pic)) {
            ImageLoaderHelper.displayThumbnail(true, entity.pic, mCoverIv, ImageLoaderHelper.OPTIONS_DEF_ACTIVITY_BG);
        } else {
            mCoverIv.setImageResource(R.drawable.activity_bg_drawable);
        }
        // An ended activity takes precedence over a closed sign-up.
        if (entity.actst == 3) {
            ViewUtils.visible(mOverIv);
            mOverIv.setImageResource(R.drawable.ic_activity_is_over);
        } else if (entity.applyended == 1) {
            ViewUtils.visible(mOverIv);
            mOverIv.setImageResource(R.drawable.ic_apply_is_over);
        } else {
            ViewUtils.gone(mOverIv);
        }
        // Both must hold. LifeAdapter builds its holders with the title allowed, and passes true
        // only for an activity that doesn't follow another activity.
        if (mShowTopTitle && showTitle) {
            ViewUtils.visible(mTypeTv);
        } else {
            ViewUtils.gone(mTypeTv);
        }
    }

    /**
     * Shows a search match; filter is the searched text.
     */
    public void bindForSearch(String filter, ActivityResJo entity) {
        // Search rows never show the type title.
        bindData(entity, false);
        hideTag();
    }

    /**
     * Shows the short divider (true) or the long one (false) under the row.
     */
    public void showShortOrLongLine(boolean showShort) {
        if (showShort) {
            ViewUtils.visible(mShortLine);
            ViewUtils.gone(mLongLine);
        } else {
            ViewUtils.gone(mShortLine);
            ViewUtils.visible(mLongLine);
        }
    }

    @Override
    public void onClick(View v) {
        // Ignores taps that come before any bind.
        if (mEntity != null) {
            BaseActivity activity = (BaseActivity) v.getContext();
            // Passes the activity's id and type, along with the host's page info.
            ActivityNav.discovery().startActivityIntro(activity, mEntity.actid, mEntity.acttype,
                    activity.getPageInfo());
        }
    }
}
