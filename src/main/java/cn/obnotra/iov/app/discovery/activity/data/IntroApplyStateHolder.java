/*
 * Shows the sign-up count of an activity's page and, depending on the user's and the activity's
 * state, the cancel button. A tap on that button only tells the listener passed in at
 * construction; the holder changes no state itself.
 */
package cn.obnotra.iov.app.discovery.activity.data;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.obnotra.iov.app.discovery.activity.listener.ApplyStateChangeListener;
import cn.obnotra.iov.app.discovery.activity.model.IntroApplyStateEntity;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.mitenix.kartor3.R;

/**
 * The head of the sign-up list (list_item_activity_participants_header): how many signed up and,
 * for a user who signed up for an activity not yet over, the button that cancels it.
 */
public class IntroApplyStateHolder extends RecyclerView.ViewHolder {

    private final TextView mParticipantsTv;
    private final View mCancelBtn;

    public IntroApplyStateHolder(View itemView, final ApplyStateChangeListener listener) {
        super(itemView);
        mParticipantsTv = (TextView) itemView.findViewById(R.id.activity_participants_tv);
        mCancelBtn = itemView.findViewById(R.id.btn_cancel_apply);
        mCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onApplyStateChange();
            }
        });
    }

    public void bindData(IntroApplyStateEntity entity) {
        mParticipantsTv.setText(entity.participants + "人已报名");
        // The button shows for any non-zero applyState while activityState is not 3. For example,
        // applyState 1 with activityState 2 shows it, and either applyState 0 or activityState 3
        // hides it.
        if (entity.applyState != 0 && entity.activityState != 3) {
            ViewUtils.visible(mCancelBtn);
        } else {
            ViewUtils.gone(mCancelBtn);
        }
    }
}
