/*
 * Binds one sign-up row: the nickname, the avatar loaded from the server or a default icon, and
 * the organizer mark. The mark is decided by comparing the row's uid with the organizer id fixed
 * at construction. The holder is its own click listener and passes on only the adapter position,
 * so the listener must map that position back to the participant itself.
 */
package cn.obnotra.iov.app.discovery.activity.data;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.obnotra.iov.app.discovery.activity.listener.RecyclerItemClickListener;
import cn.obnotra.iov.app.discovery.activity.model.ParticipantEntity;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.mitenix.kartor3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;

/**
 * A user who signed up (list_item_activity_participants): avatar and nickname, marked when he
 * is the organizer; a tap reports the row's position.
 */
public class IntroParticipantHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    /**
     * Compared with each participant's uid through TextUtils.equals; if this is null, only
     * participants whose uid is also null get the mark.
     */
    private final String mOrgId;
    private final RecyclerItemClickListener mListener;
    private final ImageView mAvatarIv;
    private final TextView mNicknameTv;
    private final View mOrganizerTv;

    public IntroParticipantHolder(View itemView, Activity context, long activityId, int activityType,
                                  String orgId, String title, String pic,
                                  RecyclerItemClickListener listener) {
        super(itemView);
        mOrgId = orgId;
        mListener = listener;
        mAvatarIv = (ImageView) itemView.findViewById(R.id.user_avatar);
        mNicknameTv = (TextView) itemView.findViewById(R.id.tv_nickname);
        mOrganizerTv = itemView.findViewById(R.id.tv_organizer);
        itemView.setOnClickListener(this);
    }

    public void bindData(ParticipantEntity entity) {
        mNicknameTv.setText(entity.nickname);
        // An empty or null pic shows the bundled default avatar; setting an image on every bind
        // also replaces one left over from a reused row.
        if (!TextUtils.isEmpty(entity.pic)) {
            ImageLoaderHelper.displayImage(entity.pic, mAvatarIv, ImageLoaderHelper.OPTIONS_SERVER_IMAGE);
        } else {
            mAvatarIv.setImageResource(R.drawable.user_default_icon_dp_45);
        }
        if (TextUtils.equals(entity.uid, mOrgId)) {
            ViewUtils.visible(mOrganizerTv);
        } else {
            ViewUtils.gone(mOrganizerTv);
        }
    }

    @Override
    public void onClick(View v) {
        // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while the adapter is changing,
        // and it is passed on unchanged.
        mListener.onRecyclerItemClick(getAdapterPosition());
    }
}
