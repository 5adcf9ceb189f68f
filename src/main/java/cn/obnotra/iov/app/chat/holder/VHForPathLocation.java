/*
 * Shows one pass point of a route as a list row, with its address or a numbered placeholder, its
 * icon, a remove action and an edit action. The constructor binds the widgets, and bindData fills
 * them and attaches listeners that call back into the host screen. The host has to be a
 * DestinationActivity for removal and a BaseActivity for editing.
 */
package cn.obnotra.iov.app.chat.holder;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.chat.DestinationActivity;
import cn.obnotra.iov.app.navi.NavigationActivity;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.webapi.entity.PassPointResJo;
import cn.mitenix.kartor3.R;

public class VHForPathLocation extends RecyclerView.ViewHolder {
    @InjectView(R.id.remove_path_location_tv)
    TextView mRemovePathLocation;
    @InjectView(R.id.path_location_tv)
    TextView mPathLocationTv;
    @InjectView(R.id.path_location_icon)
    ImageView mPathIcon;
    private Context mContext;

    public VHForPathLocation(View itemView, Context context) {
        super(itemView);
        mContext = context;
        ButterKnife.inject(this, itemView);
    }

    public void bindData(final PassPointResJo path, final int iconMiddleId) {
        // Without a context nothing is bound, and the row keeps whatever it showed before.
        if (mContext == null) {
            return;
        }

        // A blank address shows a gray placeholder numbered from the adapter position plus one, so
        // the row at position 0 reads as pass point 1.
        if (MyTextUtils.isNotBlank(path.address)) {
            mPathLocationTv.setText(path.address);
            mPathLocationTv.setTextColor(mContext.getResources().getColor(R.color.black_33));
        } else {
            mPathLocationTv.setText(mContext.getString(R.string.input_path_location, getAdapterPosition() + 1));
            mPathLocationTv.setTextColor(mContext.getResources().getColor(R.color.gray_cc));
        }
        mPathIcon.setImageResource(iconMiddleId);

        // The position is read at tap time, not bind time, so a row shifted by an earlier removal
        // still deletes its own entry.
        mRemovePathLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((DestinationActivity) mContext).deleteLocation(getAdapterPosition());
            }
        });

        // The started screen gets the point, icon and current position, and its result comes back
        // to the host's onActivityResult under request code 64.
        mPathLocationTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 2: edit a pass point; 64: request code for the navigation result
                Intent intent = NavigationActivity.newIntent(mContext, ((BaseActivity) mContext).getPageInfo(), path,
                        2, iconMiddleId, getAdapterPosition());
                ((BaseActivity) mContext).startActivityForResult(intent, 64);
            }
        });
    }

}
