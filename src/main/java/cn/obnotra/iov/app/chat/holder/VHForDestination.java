/*
 * Binds the destination row and routes its three controls to the DestinationActivity that hosts
 * the list. bindData picks the address or a gray hint, shows the clear button when asked to, and
 * replaces all three click listeners on every bind. The holder casts its context to BaseActivity
 * and DestinationActivity, so any other context fails on the first tap.
 */
package cn.obnotra.iov.app.chat.holder;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.chat.DestinationActivity;
import cn.obnotra.iov.app.navi.NavigationActivity;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.entity.PassPointResJo;
import cn.mitenix.kartor3.R;

/**
 * The destination row, last of the route list: its address (tap to choose it on the map), a
 * button adding a pass point before it, and, while pass points exist, a button clearing the
 * route. The context must be a DestinationActivity.
 */
public class VHForDestination extends RecyclerView.ViewHolder {
    private final Context mContext;
    private final TextView mDestinationTv;
    private final View mAddPathBtn;
    private final View mClearBtn;

    public VHForDestination(View itemView, Context context) {
        super(itemView);
        mContext = context;
        mDestinationTv = (TextView) itemView.findViewById(R.id.destination_tv);
        mAddPathBtn = itemView.findViewById(R.id.add_path_location_tv);
        mClearBtn = itemView.findViewById(R.id.clear_locations_btn);
    }

    public void bindData(final PassPointResJo destination, boolean isShowClear) {
        // A blank address shows the input hint in gray in place of the address.
        if (MyTextUtils.isNotBlank(destination.address)) {
            mDestinationTv.setText(destination.address);
            mDestinationTv.setTextColor(mContext.getResources().getColor(R.color.black_33));
        } else {
            mDestinationTv.setText(R.string.input_destination);
            mDestinationTv.setTextColor(mContext.getResources().getColor(R.color.gray_cc));
        }
        // The caller decides whether the clear button shows.
        if (isShowClear) {
            ViewUtils.visible(mClearBtn);
        } else {
            ViewUtils.gone(mClearBtn);
        }
        mDestinationTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the navigation screen in choose-destination mode with this row's position.
                // getAdapterPosition is read at tap time, so the position is current even after
                // the list changes. The result goes to the activity under DestinationActivity's
                // request code.
                Intent intent = NavigationActivity.newIntent(mContext, ((BaseActivity) mContext).getPageInfo(),
                        destination, NavigationActivity.USE_TYPE_FOR_CHOOSE_DESTINATION, R.drawable.destination_icon_big,
                        getAdapterPosition());
                ((BaseActivity) mContext).startActivityForResult(intent, DestinationActivity.REQUEST_CODE_CHOOSE_LOCATION);
            }
        });
        // Adding a pass point and clearing the route are both handled by the activity; this row
        // only forwards the taps.
        mAddPathBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((DestinationActivity) mContext).addPathLocation();
            }
        });
        mClearBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((DestinationActivity) mContext).clearAll();
            }
        });
    }
}
