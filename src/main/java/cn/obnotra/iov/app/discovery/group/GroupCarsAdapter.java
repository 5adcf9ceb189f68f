/*
 * Draws one row per group car for the activity's sectioned list and decides which divider each row
 * gets. setDate copies in the cars and the section-end positions and then refreshes the list.
 * getCount also finds the first car with isauth == 0, whose preceding row ends the verified block.
 * getView fills in the name, avatar, car model, nicknames and gender icon, and picks a short
 * divider inside a section or a long one where a block ends.
 */
package cn.obnotra.iov.app.discovery.group;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.obnotra.iov.app.ui.ViewHolder;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.task.GetGroupCarsListTask;
import cn.mitenix.kartor3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;
import com.cst.android.widget.AdjustBoundsImageGrayView;

import java.util.ArrayList;

public class GroupCarsAdapter extends BaseAdapter {

    /**
     * A sex value of 1 shows the male icon; any other value shows the female one.
     */
    private static final int USER_SEX_MAN = 1;

    private Context mContext;
    private ArrayList<Integer> mSectionLastItemPositions = new ArrayList<>();
    private ArrayList<GetGroupCarsListTask.ResJO.Items> mList = new ArrayList<>();
    /**
     * Index of the first unverified car, or -1 until one is found; it is only overwritten when
     * such a car exists.
     */
    private int mIsauthEndIndex = -1;

    public GroupCarsAdapter(Context context) {
        mContext = context;
    }

    @Override
    public int getCount() {
        // Recomputes mIsauthEndIndex whenever the list asks for the count, so it follows the data
        // set in setDate.
        getIsauthShow();
        return mList == null ? null : mList.size();
    }

    @Override
    public GetGroupCarsListTask.ResJO.Items getItem(int position) {
        return mList == null ? null : mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.groups_cars_item,
                    parent, false);
        }
        TextView userName = ViewHolder.get(convertView, R.id.user_name);
        ImageView imageCarAvatar = ViewHolder.get(convertView, R.id.public_account_avatar);
        TextView modelNickname = ViewHolder.get(convertView, R.id.model_nickname);
        AdjustBoundsImageGrayView modelImg = ViewHolder.get(convertView, R.id.model_img);
        ImageView membersGender = ViewHolder.get(convertView, R.id.members_gender);
        TextView memberNickname = ViewHolder.get(convertView, R.id.members_nickname);
        View lineShort = ViewHolder.get(convertView, R.id.list_line_short);
        View lineLong = ViewHolder.get(convertView, R.id.list_line_long);
        GetGroupCarsListTask.ResJO.Items items = getItem(position);

        String title = TextUtils.isEmpty(items.cname) ? items.license : items.cname;
        userName.setText(title);

        // Cancels any load still pending for this recycled view before the placeholder goes in, so
        // the image of the row it showed before doesn't land on this row.
        ImageLoaderHelper.cancelDisplayTask(imageCarAvatar);
        imageCarAvatar.setImageResource(R.drawable.car_default_icon_dp_40);
        ImageLoaderHelper.displayAvatar(items.cpic, imageCarAvatar);

        modelImg.setImageResource(R.drawable.car_default_icon_dp_35);
        ImageLoaderHelper.displayCarModel(items.cbrand, modelImg, "0".equals(items.isonline));
        modelNickname.setText(items.cbrandname);
        memberNickname.setText(items.nickname);

        // Example: 6 rows, section ends 1, 2, 3 and the first unverified car at 4 give short
        // dividers on rows 0 and 4 only, and long ones on rows 3 and 5.
        if (!mSectionLastItemPositions.contains(position) && position != getCount() - 1) {
            ViewUtils.visible(lineShort);
        } else {
            ViewUtils.gone(lineShort);
        }

        // The long divider closes the verified block on the row before mIsauthEndIndex, and the
        // whole list on the last row.
        if (position == getCount() - 1 || position == mIsauthEndIndex - 1) {
            ViewUtils.visible(lineLong);
        } else {
            ViewUtils.gone(lineLong);
        }

        if (items.sex == USER_SEX_MAN) {
            membersGender.setImageResource(R.drawable.icon_group_car_man);
        } else {
            membersGender.setImageResource(R.drawable.icon_group_car_woman);
        }
        return convertView;
    }

    /**
     * Stops at the first isauth == 0, so the value marks where the verified block ends.
     */
    private void getIsauthShow() {
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i).isauth == 0) {
                mIsauthEndIndex = i;
                break;
            }
        }
    }

    /**
     * Copies the cars into the adapter's own list and replaces the section ends; a null or empty
     * sectionLastItemPositions leaves none, so every row but the last gets a short divider.
     */
    public void setDate(ArrayList<GetGroupCarsListTask.ResJO.Items> list, ArrayList<Integer> sectionLastItemPositions) {
        mList.clear();
        mList.addAll(list);
        mSectionLastItemPositions.clear();
        if (null != sectionLastItemPositions && sectionLastItemPositions.size() > 0) {
            mSectionLastItemPositions.addAll(sectionLastItemPositions);
        }
        notifyDataSetChanged();
    }
}
