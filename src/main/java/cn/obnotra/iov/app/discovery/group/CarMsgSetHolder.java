/*
 * Holds the views of one car row in a RecyclerView list and fills them from a car record on each
 * bind. The constructor stores the click listener and injects the views from the row itself.
 * setView resets the avatar, picks the display name, shows an enterprise badge for one device
 * type, routes row clicks to the listener with the car id, and chooses a short or long divider
 * from the row position.
 */
package cn.obnotra.iov.app.discovery.group;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.task.GetUserCarGroupMessageTask;
import cn.obnotra.iov.app.widget.CircularImage;
import cn.mitenix.kartor3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;

public class CarMsgSetHolder extends RecyclerView.ViewHolder {

    @InjectView(R.id.common_car_avatar)
    CircularImage mCarAvatar;
    @InjectView(R.id.common_car_device_type_enterprise)
    ImageView mImageView;
    @InjectView(R.id.car_plate_num)
    TextView mTextView;
    @InjectView(R.id.car_msg_linear)
    LinearLayout mCarMsgLinear;
    @InjectView(R.id.list_line_long)
    View mLongLine;
    @InjectView(R.id.list_line_short)
    View mShortLine;

    private OnItemClickListener mListener;
    public CarMsgSetHolder(View itemView, OnItemClickListener listener) {
        super(itemView);
        mListener = listener;
        // Injects from itemView, because a holder has no layout of its own to search.
        ButterKnife.inject(this, itemView);
    }


    public void setView(final GetUserCarGroupMessageTask.ResJO.Result.Cars carInfo, int position, int lastPosition){
        // A null car leaves every view as the previous bind left it.
        if(carInfo != null){

            // Holders are recycled, so a pending avatar load for an earlier car is cancelled and a
            // placeholder is shown until the new image arrives.
            ImageLoaderHelper.cancelDisplayTask(mCarAvatar);
            mCarAvatar.setImageResource(R.drawable.car_default_icon_dp_40);
            ImageLoaderHelper.displayAvatar(carInfo.cpic, mCarAvatar);

            // The nickname wins when it is not empty; otherwise the plate number is shown.
            mTextView.setText(MyTextUtils.isNotEmpty(carInfo.nickname) ? carInfo.nickname : carInfo.plate);

            // The badge is shown only when dtype is the string "2"; a null dtype hides it.
            if ("2".equals(carInfo.dtype)) {
                ViewUtils.visible(mImageView);
            } else {
                ViewUtils.gone(mImageView);
            }

            // The listener is replaced on each bind so that it captures the current carInfo; it
            // uses the listener passed to the constructor.
            mCarMsgLinear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mListener.OnItemClick(carInfo.cid);
                }
            });

            // The divider choice depends on how position compares with lastPosition.
            ViewUtils.showShortOrLongLine(mShortLine, mLongLine, position, lastPosition);
        }
    }
    public interface OnItemClickListener{
        void OnItemClick(String carId);
    }
}
