/*
 * Adapts a list of CarInfo to rows of the car selection list. Each row shows the car's avatar (the
 * default icon first, then one loaded by ImageLoaderHelper), an enterprise icon for enterprise
 * cars, and the nickname and plate number. It also shows an arrow when isShowArrow is set, a top
 * divider only on the first row, and a short or long bottom line chosen by ViewUtils from the
 * row's position.
 */
package cn.obnotra.iov.app.insure;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.obnotra.iov.app.data.content.CarInfo;
import cn.obnotra.iov.app.ui.ViewHolder;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.mitenix.kartor3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;

import java.util.ArrayList;

public class SelectCarAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<CarInfo> mCarList;
    private LayoutInflater inflater;
    private boolean isShowArrow;

    public SelectCarAdapter(Context context, ArrayList<CarInfo> carList, boolean isShowArrow) {
        mContext = context;
        mCarList = carList;
        inflater = LayoutInflater.from(context);
        this.isShowArrow = isShowArrow;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no row is requested and getItem's null branch is not
        // reached through getView.
        return mCarList == null ? 0 : mCarList.size();
    }

    @Override
    public CarInfo getItem(int position) {
        return mCarList == null ? null : mCarList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow row order rather than the car.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Rows are recycled, so every branch below sets visibility both ways instead of relying on
        // the layout's defaults.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.select_car_list_item, null);
        }

        TextView carNickName = ViewHolder.get(convertView, R.id.select_car_list_nickName);
        TextView carNum = ViewHolder.get(convertView, R.id.select_car_list_carNum);
        ImageView carAvatar = ViewHolder.get(convertView, R.id.select_car_list_avatar);
        View arrow = ViewHolder.get(convertView, R.id.select_car_arrow);
        ImageView mEnterpriseIcon = ViewHolder.get(convertView, R.id.common_car_device_type_enterprise);
        View divideLine = ViewHolder.get(convertView, R.id.car_list_divide_line);
        View shortLine = ViewHolder.get(convertView, R.id.list_line_short);
        View longLine = ViewHolder.get(convertView, R.id.list_line_long);
        if (position == 0) {
            ViewUtils.visible(divideLine);
        } else {
            ViewUtils.gone(divideLine);
        }

        CarInfo carInfo = getItem(position);
        // Any pending load on the recycled ImageView is cancelled and the default icon is set
        // before this row's load starts, so an earlier row's avatar is not left showing.
        ImageLoaderHelper.cancelDisplayTask(carAvatar);
        carAvatar.setImageResource(R.drawable.car_default_icon_dp_45);
        if (carInfo.isCarDeviceTypeEnterprise()) {   //企业车辆
            ViewUtils.visible(mEnterpriseIcon);
        } else {
            ViewUtils.gone(mEnterpriseIcon);
        }
        ImageLoaderHelper.displayAvatar(carInfo.avatarPath, carAvatar);

        // The branch depends on which of nickname and plate are empty. For example, nickname "Dad"
        // with no plate shows only "(Dad)", both present show the plate and "(Dad)", and neither
        // shows the placeholder string in parentheses.
        if (TextUtils.isEmpty(carInfo.nickname) && TextUtils.isEmpty(carInfo.plateNum)) {
            ViewUtils.gone(carNum);
            ViewUtils.visible(carNickName);
            carNickName.setText("(" + mContext.getString(R.string.user_car_no_display_name_string) + ")");
        } else if (!TextUtils.isEmpty(carInfo.nickname) && TextUtils.isEmpty(carInfo.plateNum)) {
            ViewUtils.gone(carNum);
            ViewUtils.visible(carNickName);
            carNickName.setText("(" + carInfo.nickname + ")");
        } else if (TextUtils.isEmpty(carInfo.nickname) && !TextUtils.isEmpty(carInfo.plateNum)) {
            ViewUtils.gone(carNickName);
            ViewUtils.visible(carNum);
            carNum.setText(carInfo.plateNum);
        } else {
            ViewUtils.visible(carNum, carNickName);
            carNum.setText(carInfo.plateNum);
            carNickName.setText("(" + carInfo.nickname + ")");
        }

        if(isShowArrow){
            ViewUtils.visible(arrow);
        }else{
            ViewUtils.gone(arrow);
        }

        // Passes the last index, getCount() - 1, so ViewUtils can tell the final row from the
        // others.
        ViewUtils.showShortOrLongLine(shortLine, longLine, position, getCount() - 1);

        return convertView;
    }
}
