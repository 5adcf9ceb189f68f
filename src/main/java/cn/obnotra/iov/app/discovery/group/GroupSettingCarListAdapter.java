/*
 * Feeds a ListView with the user's cars in a group. setDate copies the list (null leaves it empty)
 * and redraws. getView reuses the row view and finds its children through ViewHolder. It then
 * resets and reloads the avatar, and sets the name, the enterprise mark and the bottom line for
 * that row.
 */
package cn.obnotra.iov.app.discovery.group;

import android.content.Context;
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
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.task.GetUserCarGroupMessageTask;

/**
 * The user's cars in the group on the group settings: avatar, nickname (or else plate) and the
 * enterprise-device mark.
 */
public class GroupSettingCarListAdapter extends BaseAdapter {

    private final Context mContext;
    private final ArrayList<GetUserCarGroupMessageTask.ResJO.Result.Cars> mList = new ArrayList<>();

    public GroupSettingCarListAdapter(Context context) {
        mContext = context;
    }

    public void setDate(ArrayList<GetUserCarGroupMessageTask.ResJO.Result.Cars> list) {
        mList.clear();
        if (list != null) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public GetUserCarGroupMessageTask.ResJO.Result.Cars getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they change whenever the list does.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is used as is. Every child is set again below, so nothing of the earlier
        // car remains.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.car_msg_set_item, parent, false);
        }
        ImageView avatar = ViewHolder.get(convertView, R.id.common_car_avatar);
        ImageView enterprise = ViewHolder.get(convertView, R.id.common_car_device_type_enterprise);
        TextView name = ViewHolder.get(convertView, R.id.car_plate_num);
        View shortLine = ViewHolder.get(convertView, R.id.list_line_short);
        View longLine = ViewHolder.get(convertView, R.id.list_line_long);
        GetUserCarGroupMessageTask.ResJO.Result.Cars car = getItem(position);
        // Cancelling the pending load stops a slow avatar of the car that used this row before
        // from landing here. The default icon shows until the new avatar arrives.
        ImageLoaderHelper.cancelDisplayTask(avatar);
        avatar.setImageResource(R.drawable.car_default_icon_dp_40);
        ImageLoaderHelper.displayAvatar(car.cpic, avatar);
        // The nickname wins when not empty. For example, an empty nickname with a plate set shows
        // the plate.
        name.setText(MyTextUtils.isNotEmpty(car.nickname) ? car.nickname : car.plate);
        // Only dtype "2" shows the enterprise mark. Any other value, null included, hides it.
        if ("2".equals(car.dtype)) {
            ViewUtils.visible(enterprise);
        } else {
            ViewUtils.gone(enterprise);
        }
        // The last index decides the line. For example, with four cars, 3 is passed and only that
        // row gets the other line.
        ViewUtils.showShortOrLongLine(shortLine, longLine, position, getCount() - 1);
        return convertView;
    }
}
