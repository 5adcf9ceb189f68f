/*
 * Draws one row of the add-car list from a KartorContactForAddMember: avatar, display name,
 * enterprise badge, and either a selection icon or a hint. Which one appears depends on whether
 * the row lies before index. Taps on selectable rows go to OnCheckListener with the contact id and
 * position, and the activity routes them back to the adapter. Divider lines mark the split between
 * selectable and other rows.
 */
package cn.obnotra.iov.app.discovery.group;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.obnotra.iov.app.data.content.KartorContactForAddMember;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.widget.CircularImage;
import cn.mitenix.kartor3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;

public class AddGroupCarHolder extends RecyclerView.ViewHolder {
    @InjectView(R.id.list_top_line_long)
    RelativeLayout mTopLineView;
    @InjectView(R.id.list_line_short)
    View mShortLine;
    @InjectView(R.id.list_line_long)
    View mLongLine;
    @InjectView(R.id.common_car_device_type_enterprise)
    ImageView mPublicCarIcon;
    @InjectView(R.id.switch_group_car_icon)
    ImageView mSwitchGroupCarIcon;
    @InjectView(R.id.add_car_hint_tv)
    TextView mAddHintView;
    @InjectView(R.id.add_car_list_item)
    LinearLayout mItemView;
    @InjectView(R.id.common_car_avatar)
    CircularImage mCarAvatar;
    @InjectView(R.id.car_plate_num)
    TextView mCarName;

    private OnCheckListener mCheckListener;

    public AddGroupCarHolder(View itemView, OnCheckListener mCheckListener) {
        super(itemView);
        ButterKnife.inject(this, itemView);
        this.mCheckListener = mCheckListener;
    }

    /**
     * index is the count of selectable rows at the top, and lastPosition is the final adapter
     * position. A null entry leaves the views as they were.
     */
    public void setView(final KartorContactForAddMember groupCarInfo, int index, final int position, int lastPosition) {
        if (groupCarInfo != null) {
            //头像
            ImageLoaderHelper.displayAvatar(groupCarInfo.avatarPath, mCarAvatar);
            //车名字
            mCarName.setText(groupCarInfo.getContactListDisplayName());
            if (groupCarInfo.carInfo.isCarDeviceTypeEnterprise()) {
                ViewUtils.visible(mPublicCarIcon);
            } else {
                ViewUtils.gone(mPublicCarIcon);
            }

            // Only rows before index get a tap listener. Later rows show the hint and are made
            // unclickable.
            if (position < index) {
                ViewUtils.visible(mSwitchGroupCarIcon);
                ViewUtils.gone(mAddHintView);
                mItemView.setClickable(true);
                mItemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mCheckListener.OnChecked(groupCarInfo.contactId, position);
                    }
                });

            } else {
                ViewUtils.visible(mAddHintView);
                ViewUtils.gone(mSwitchGroupCarIcon);
                mItemView.setClickable(false);
            }

            // The top line appears on the first non-selectable row, and only when selectable rows
            // sit above it.
            if (index > 0 && position == index) {
                ViewUtils.visible(mTopLineView);
            } else {
                ViewUtils.gone(mTopLineView);
            }
            // Status "3" is the adapter's mark for the selected car.
            if ("3".equals(groupCarInfo.contactStatus)) {
                mSwitchGroupCarIcon.setImageResource(R.drawable.add_car_success);
            } else {
                mSwitchGroupCarIcon.setImageResource(R.drawable.add_car_no_select);
            }
            // Example with 5 rows and index 2: rows 0, 2 and 3 get the short line, while row 1
            // (last selectable) and row 4 (last overall) get the long one. Row 2 also shows the
            // top line.
            if (position == index - 1 || position == lastPosition) {
                ViewUtils.visible(mLongLine);
                ViewUtils.gone(mShortLine);
            } else {
                ViewUtils.gone(mLongLine);
                ViewUtils.visible(mShortLine);
            }
        }
    }


    /**
     * The activity implements this and forwards position to AddGroupCarAdapter.clickPosition; cid
     * is not used there.
     */
    public interface OnCheckListener {
        void OnChecked(String cid, int position);
    }

}
