/*
 * Shows a flat list of group cars from GetGroupCarsListTask results, one groups_cars_item row per
 * car. Each row carries the car's title, the car avatar, the brand name, the member's nickname and
 * a gender icon. setDateResult replaces the list and refreshes the view. getView fills each
 * recycled row from the item at its position and picks the divider by whether the row is the last
 * one.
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

import java.util.ArrayList;

import cn.mitenix.kartor3.R;
import cn.obnotra.iov.app.ui.ViewHolder;
import com.cylemex.android.imageloader.ImageLoaderHelper;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.task.GetGroupCarsListTask;

/**
 * The group's cars that match the search text, in the rows of the group car list (no sections).
 */
public class SearchGroupCarsAdapter extends BaseAdapter {

    private final Context mContext;
    private final ArrayList<GetGroupCarsListTask.ResJO.Items> mList = new ArrayList<>();

    public SearchGroupCarsAdapter(Context context) {
        mContext = context;
    }

    /**
     * Copies the given list, which must not be null, since addAll is called on it directly.
     */
    public void setDateResult(ArrayList<GetGroupCarsListTask.ResJO.Items> list) {
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public GetGroupCarsListTask.ResJO.Items getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are plain positions.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.groups_cars_item, parent, false);
        }
        TextView userName = ViewHolder.get(convertView, R.id.user_name);
        ImageView avatar = ViewHolder.get(convertView, R.id.public_account_avatar);
        TextView modelNickname = ViewHolder.get(convertView, R.id.model_nickname);
        ImageView gender = ViewHolder.get(convertView, R.id.members_gender);
        TextView memberNickname = ViewHolder.get(convertView, R.id.members_nickname);
        View lineShort = ViewHolder.get(convertView, R.id.list_line_short);
        View lineLong = ViewHolder.get(convertView, R.id.list_line_long);
        GetGroupCarsListTask.ResJO.Items items = getItem(position);
        // The title is the car's cname, falling back to the license when cname is null or empty.
        userName.setText(TextUtils.isEmpty(items.cname) ? items.license : items.cname);
        // Cancels any load still running for this recycled ImageView, so an older car's picture
        // can't land after this one. It then shows the default car icon until the new avatar
        // arrives.
        ImageLoaderHelper.cancelDisplayTask(avatar);
        avatar.setImageResource(R.drawable.car_default_icon_dp_40);
        ImageLoaderHelper.displayAvatar(items.cpic, avatar);
        modelNickname.setText(items.cbrandname);
        memberNickname.setText(items.nickname);
        // Only sex 1 gets the man icon; any other value, 2 included, gets the woman icon.
        gender.setImageResource(items.sex == 1 ? R.drawable.icon_group_car_man : R.drawable.icon_group_car_woman);
        // Passes the last index, for example 4 for five cars, so the final row gets its own
        // divider.
        ViewUtils.showShortOrLongLine(lineShort, lineLong, position, getCount() - 1);
        return convertView;
    }
}
