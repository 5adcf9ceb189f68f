/*
 * Binds a pinned public-account card to a row that shows only an avatar and a name; time, content
 * and team overlays are hidden. Each bind resets the placeholder, the name and the click listener
 * first, so a card without publicInfo leaves a blank row that does nothing when tapped. A tap logs
 * a statistics event and asks PublicUtils for the account's details, passing the
 * AsyncProcessListener given at construction.
 */
package cn.obnotra.iov.app.home.card;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.home.card.data.PublicStickCard;
import cn.obnotra.iov.app.publics.PublicUtils;
import cn.obnotra.iov.app.ui.AsyncProcessListener;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.util.ui.MyViewUtils;
import cn.obnotra.iov.app.webapi.bean.PublicConfigureInfo;
import cn.obnotra.iov.statistics.KartorStatsAgent;
import cn.mitenix.kartor3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;
import com.makeramen.rounded.RoundedImageView;

public class VHForPublicStick extends RecyclerView.ViewHolder {

    private final BaseActivity mActivity;
    private final View mItemView;
    private final AsyncProcessListener mAsyncProcessListener;

    // VHForChat
    private final View mContentView;
    private final TextView mNameTv;
    private final TextView mTimeTv;
    private final ViewGroup mContentLayout;
    private final RoundedImageView mPicV;
    private final RoundedImageView mGrayV;
    private final ImageView mGifV;

    public VHForPublicStick(View itemView, BaseActivity activity, AsyncProcessListener listener) {
        super(itemView);
        mActivity = activity;
        mAsyncProcessListener = listener;
        mItemView = itemView;

        // VHForChat
        mContentView = findById(R.id.home_list_item_content);
        mNameTv = findById(R.id.home_list_item_name_tv);
        mTimeTv = findById(R.id.home_list_item_time_tv);
        mContentLayout = findById(R.id.home_list_item_content_layout);
        mPicV = findById(R.id.home_list_item_pic_v);
        mGrayV = findById(R.id.home_list_item_team_header_gray);
        mGifV = findById(R.id.home_list_item_team_header_gif);
    }

    private <T extends View> T findById(int id) {
        return MyViewUtils.findById(mItemView, id);
    }

    public void bindData(final PublicStickCard data) {

        // These views are hidden on every bind because the layout is shared with chat rows, where
        // they are shown.
        ViewUtils.gone(mTimeTv, mContentLayout, mGrayV, mGifV);
        mPicV.setOval(true);
        mPicV.setImageResource(R.drawable.public_merchant_avatar_default_dp_45);
        mNameTv.setText("");
        // Cleared so a reused row never opens the previous account when the new card has no
        // publicInfo.
        mItemView.setOnClickListener(null);
        if (data != null && data.publicInfo != null) {
            // Captured as final because the click handler reads publicid when tapped.
            final PublicConfigureInfo publicInfo = data.publicInfo;
            ImageLoaderHelper.displayAvatar(publicInfo.avatar, mPicV);
            mNameTv.setText(publicInfo.publicname);
            mContentView.setBackgroundResource(R.drawable.common_list_item_bg);
            mItemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    KartorStatsAgent.onEvent(mActivity, "04");
                    // Only the account id, the activity and the listener go to PublicUtils.
                    PublicUtils.getPublicDetail(mActivity, publicInfo.publicid, mAsyncProcessListener, mActivity.getPageInfo());
                }
            });
        }
    }
}
