/*
 * List adapter for picking one car to sign up with. Each row shows a car's avatar and name, plus a
 * check box whose state comes from mCheckable, the caller's list with one flag per car at the same
 * position. Tapping a row whose car the activity accepts rewrites that shared list so only its
 * position is true, then redraws; whoever holds the list sees the pick.
 */
package cn.obnotra.iov.app.discovery.activity.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import cn.obnotra.iov.app.data.content.CarInfo;
import cn.mitenix.kartor3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;

import java.util.List;

/**
 * The user's cars to sign up with (list_item_choose_car): one car at most is checked; cars not in
 * supportCarIds may not sign up and cannot be checked. The check flags are the caller's list.
 */
public class ChooseCarAdapter extends BaseAdapter {

    private final LayoutInflater mInflater;
    private final List<CarInfo> mCars;
    /**
     * Must be at least as long as mCars, since getView reads the flag at each row's position.
     */
    private final List<Boolean> mCheckable;
    private final List<String> mSupportCarIds;

    public ChooseCarAdapter(Activity context, List<CarInfo> cars, List<Boolean> checkable, List<String> supportCarIds) {
        mInflater = LayoutInflater.from(context);
        mCars = cars;
        mCheckable = checkable;
        mSupportCarIds = supportCarIds;
    }

    @Override
    public int getCount() {
        return mCars.size();
    }

    @Override
    public CarInfo getItem(int position) {
        return mCars.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private boolean isSupported(CarInfo car) {
        // A null id list accepts no car, so every row is disabled.
        return mSupportCarIds != null && mSupportCarIds.contains(car.carId);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.list_item_choose_car, parent, false);
        }
        CarInfo car = getItem(position);
        ImageView avatarIv = (ImageView) convertView.findViewById(R.id.car_avatar);
        TextView nameTv = (TextView) convertView.findViewById(R.id.car_name);
        CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.select_car_check);
        ImageLoaderHelper.displayImage(car.avatarPath, avatarIv, ImageLoaderHelper.OPTIONS_SERVER_IMAGE);
        nameTv.setText(car.getDisplayName());
        boolean supported = isSupported(car);
        convertView.setEnabled(supported);
        checkBox.setEnabled(supported);
        // A row whose car is not accepted still shows its stored flag; it just cannot be changed
        // by tapping.
        checkBox.setChecked(mCheckable.get(position));
        // Unaccepted rows get a null listener, which also removes a listener left on a recycled
        // view.
        convertView.setOnClickListener(supported ? new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (int i = 0; i < mCheckable.size(); i++) {
                    mCheckable.set(i, i == position);
                }
                notifyDataSetChanged();
            }
        } : null);
        // The box itself ignores taps, so the row's listener is the only way to change the pick.
        checkBox.setClickable(false);
        return convertView;
    }
}
