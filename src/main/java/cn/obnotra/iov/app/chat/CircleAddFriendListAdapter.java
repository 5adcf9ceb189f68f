/*
 * Draws each row of the add-member list with avatar, name, check icon and divider, reading
 * straight from the list it is given; the activity wraps it in a sectioned adapter that adds the
 * letter headers. The check icon follows contactStatus, and the long divider marks the end of a
 * section using positions passed in by the activity.
 */
package cn.obnotra.iov.app.chat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.obnotra.iov.app.data.content.KartorContactForAddMember;
import cn.obnotra.iov.app.ui.ViewHolder;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.widget.CircularImage;
import cn.mitenix.kartor3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;

import java.util.ArrayList;

public class CircleAddFriendListAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<KartorContactForAddMember> mData;
	private LayoutInflater inflater;
	/**
	 * Positions in mData of each section's last row; it stays empty when null is passed.
	 */
	private ArrayList<Integer> mSectionLastItemPositions = new ArrayList<Integer>();

	public CircleAddFriendListAdapter(Context context,
			ArrayList<KartorContactForAddMember> ary,
			ArrayList<Integer> sectionlastItemPositions) {
		this.mContext = context;
		this.mData = ary;
		if (sectionlastItemPositions != null) {
			mSectionLastItemPositions = sectionlastItemPositions;
		}

		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return (this.mData == null) ? 0 : this.mData.size();
	}

	@Override
	public KartorContactForAddMember getItem(int position) {
		return (this.mData == null) ? null : this.mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Rows are recycled, so every view below is reset for the current item rather than left as
		// a previous row set it.
		if (convertView == null) {

			convertView = inflater.inflate(
					R.layout.friend_launch_sesstion_item, parent, false);
		}

		final ImageView check = ViewHolder.get(convertView,
				R.id.circle_friend_add_check_state);
		CircularImage image = ViewHolder.get(convertView,
				R.id.common_car_avatar);
		ImageView enterpriseIcon = ViewHolder.get(convertView,
				R.id.common_car_device_type_enterprise);
		TextView name = ViewHolder.get(convertView,
				R.id.circle_friend_add_friend_name);


		final View mShortLine = ViewHolder.get(convertView, R.id.list_line_short);
		final View mLongLine = ViewHolder.get(convertView, R.id.list_line_long);

		// Hidden first so a recycled car row doesn't leave the enterprise badge on a later row.
		ViewUtils.gone(enterpriseIcon);

		KartorContactForAddMember bean = getItem(position);
		// Cancels any image load still pending for this recycled view before the placeholder is
		// set, so an old avatar can't land on this row.
		ImageLoaderHelper.cancelDisplayTask(image);
		if (bean.contactType == 2) {
			image.setImageResource(R.drawable.car_default_icon_dp_40);
			if(bean.carInfo.isCarDeviceTypeEnterprise()){
				ViewUtils.visible(enterpriseIcon);
			}
		} else {
			image.setImageResource(R.drawable.user_default_icon_dp_40);
		}
		ImageLoaderHelper.displayAvatar(bean.avatarPath, image);

		name.setText(bean.getContactListDisplayName());

		// contactStatus：1 不可选，3 已选中，其余为未选中
		String checkState = bean.contactStatus;
		if ("1".equals(checkState)) {
			check.setImageResource(R.drawable.friend_unavailable);
		}else if ("3".equals(checkState)) {
			check.setImageResource(R.drawable.friend_check);
		} else {
			check.setImageResource(R.drawable.friend_uncheck);
		}

		// The last row of each section and the last row of the list get the long divider; the
		// final section's end isn't in the list, so the getCount()-1 check covers it.
		if (mSectionLastItemPositions.contains(position) || position == getCount() -1) {
			ViewUtils.gone(mShortLine);
			ViewUtils.visible(mLongLine);
		} else {
			ViewUtils.gone(mLongLine);
			ViewUtils.visible(mShortLine);
		}

		return convertView;
	}
}
