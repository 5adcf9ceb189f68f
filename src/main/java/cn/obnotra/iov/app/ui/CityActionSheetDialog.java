/*
 * Shows a two-wheel province/city picker in an action sheet and reports the choice through
 * OnDoneListener. initCityView loads the province list from the AppHelper singleton. It fills the
 * province wheel with each entry's province name and the city wheel with the chosen province's
 * city names, and it refills the city wheel whenever the province wheel changes. On submit it
 * copies both wheel positions, plus the matching names and codes, into one UserCityBean.
 * initCityView must run before setNowProvince or setNowCity, because the wheel fields stay null
 * until it does; getProvinceIndex and getCityIndex turn stored names back into wheel positions for
 * those setters.
 */
package cn.obnotra.iov.app.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import antistatic.spinnerwheel.AbstractWheel;
import antistatic.spinnerwheel.OnWheelChangedListener;
import antistatic.spinnerwheel.OnWheelClickedListener;
import antistatic.spinnerwheel.adapters.ArrayWheelAdapter;

import cn.obnotra.iov.app.bean.CityBean;
import cn.obnotra.iov.app.bean.ProvinceBean;
import cn.obnotra.iov.app.bean.UserCityBean;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.ActionSheetDialog;
import cn.mitenix.kartor3.R;

import java.util.ArrayList;

public class CityActionSheetDialog extends ActionSheetDialog {
    private Context mContext;
    private OnDoneListener onDoneListener;
    private AbstractWheel provinceAW;
    private AbstractWheel cityAW;
    /**
     * Created once in the constructor and refilled on each submit, so every onDone call receives
     * the same object.
     */
    private UserCityBean userCityBean;

    public CityActionSheetDialog(Context context) {
        super(context);
        mContext = context;
        userCityBean = new UserCityBean();
    }

    public void setOnDoneListener(OnDoneListener l) {
        onDoneListener = l;
    }

    /**
     * Builds the content view and installs it with setContentView; calling it again inflates a
     * fresh layout and replaces both wheels and their listeners.
     */
    public void initCityView() {
        final ArrayList<ProvinceBean> cityList = AppHelper.getInstance()
                .getCityData().getCityList();
        View content = LayoutInflater.from(mContext).inflate(
                R.layout.user_city_choose, null);
        // 地址选择器
        provinceAW = (AbstractWheel) content
                .findViewById(R.id.city_choose_province_cwv);
        int provinceLen = cityList.size();
        String[] provinceArr = new String[provinceLen];
        for (int i = 0; i < provinceLen; i++) {
            provinceArr[i] = cityList.get(i).province;
        }

        ArrayWheelAdapter<String> ampmAdapter = new ArrayWheelAdapter<String>(
                mContext, provinceArr);
        ampmAdapter.setItemResource(R.layout.common_wheel_item);
        ampmAdapter.setItemTextResource(R.id.common_wheel_item_text);
        provinceAW.setViewAdapter(ampmAdapter);
        // Set before the changing listener is added, so the city wheel is not rebuilt here; it is
        // filled for this same index further down, which needs the list to hold more than 3
        // provinces.
        int provinceDefaultIndex = 3;
        provinceAW.setCurrentItem(provinceDefaultIndex);

        // Tapping an item scrolls the wheel to it with animation.
        provinceAW.addClickingListener(new OnWheelClickedListener() {
            @Override
            public void onItemClicked(AbstractWheel wheel, int itemIndex) {
                wheel.setCurrentItem(itemIndex, true);
            }
        });

        // Each province change gives the city wheel a new adapter built from that province's city
        // names and resets it to 0, so the city index never points past the new list. cityAW is
        // assigned later in this method, before any change can reach this listener.
        provinceAW.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(AbstractWheel wheel, int oldValue,
                                  int newValue) {
                ArrayList<CityBean> cList = cityList.get(newValue).citys;
                int cityLen = cList.size();
                String[] cityArr = new String[cityLen];

                for (int i = 0; i < cityLen; i++) {
                    cityArr[i] = cList.get(i).city_name;
                }

                ArrayWheelAdapter<String> districtAdapter = new ArrayWheelAdapter<String>(
                        mContext, cityArr);
                districtAdapter.setItemResource(R.layout.common_wheel_item);
                districtAdapter
                        .setItemTextResource(R.id.common_wheel_item_text);
                cityAW.setViewAdapter(districtAdapter);
                cityAW.setCurrentItem(0);
            }
        });

        cityAW = (AbstractWheel) content.findViewById(R.id.city_choose_city_cwv);
        // Repeats the changing listener's work for the default province, since setting that
        // province above did not fire the listener.
        ArrayList<CityBean> districtList = cityList.get(
                provinceDefaultIndex).citys;
        int districtLen = districtList.size();
        String[] districtArr = new String[districtLen];
        for (int i = 0; i < districtLen; i++) {
            districtArr[i] = districtList.get(i).city_name;
        }
        ArrayWheelAdapter<String> districtAdapter = new ArrayWheelAdapter<String>(
                mContext, districtArr);
        districtAdapter.setItemResource(R.layout.common_wheel_item);
        districtAdapter.setItemTextResource(R.id.common_wheel_item_text);
        cityAW.setViewAdapter(districtAdapter);
        cityAW.setCurrentItem(0);

        cityAW.addClickingListener(new OnWheelClickedListener() {
            @Override
            public void onItemClicked(AbstractWheel wheel, int itemIndex) {
                wheel.setCurrentItem(itemIndex, true);
            }
        });

        Button submitBtn = (Button) content
                .findViewById(R.id.city_choose_submit_btn);
        submitBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The dialog closes first; the result is built only when a listener is set, so
                // without one userCityBean is not updated.
                dismiss();
                if (onDoneListener != null) {
                    userCityBean.userProvinceIndex = provinceAW.getCurrentItem();
                    userCityBean.userCityIndex = cityAW.getCurrentItem();

                    // Names and codes come from the same two indices: for example, province
                    // position 1 and city position 2 read cityList.get(1).citys.get(2) for both
                    // city_name and city_code.
                    userCityBean.userProvinceName = cityList.get(
                            userCityBean.userProvinceIndex).province;
                    userCityBean.userProvinceCode = cityList.get(
                            userCityBean.userProvinceIndex).province_code;
                    userCityBean.userCityName = cityList
                            .get(userCityBean.userProvinceIndex).citys
                            .get(userCityBean.userCityIndex).city_name;
                    userCityBean.userCityCode = cityList
                            .get(userCityBean.userProvinceIndex).citys
                            .get(userCityBean.userCityIndex).city_code;
                    onDoneListener.onDone(userCityBean);
                }

            }
        });

        setContentView(content);
    }

    /**
     * If this moves the wheel, the changing listener from initCityView resets the city wheel to 0,
     * so call setNowCity after this.
     */
    public void setNowProvince(int no) {
        provinceAW.setCurrentItem(no);
    }

    /**
     * Linear search by exact province name that returns the first match, or 2 when the list is
     * null or no name matches; value must be non-null because equals is called on it.
     */
    public int getProvinceIndex(String value) {
        int tmpNo = 2;
        final ArrayList<ProvinceBean> cityList = AppHelper.getInstance()
                .getCityData().getCityList();
        if (cityList != null) {
            for (int i = 0; i < cityList.size(); i++) {
                if (value.equals(cityList.get(i).province)) {
                    tmpNo = i;
                    break;
                }
            }
        }
        return tmpNo;
    }

    public void setNowCity(int no) {
        cityAW.setCurrentItem(no);
    }

    /**
     * proNo must be a valid index into the province list; returns the first city whose city_name
     * equals value, or 0 when nothing matches or the list is null.
     */
    public int getCityIndex(int proNo, String value) {
        int tmpNo = 0;
        final ArrayList<ProvinceBean> cityList = AppHelper.getInstance()
                .getCityData().getCityList();
        if (cityList != null) {
            ArrayList<CityBean> shiList = cityList.get(proNo).citys;
            for (int i = 0; i < shiList.size(); i++) {
                if (value.equals(shiList.get(i).city_name)) {
                    tmpNo = i;
                    break;
                }
            }
        }
        return tmpNo;
    }

    /**
     * Called once per submit, after the dialog is dismissed, with the shared userCityBean.
     */
    public interface OnDoneListener {
        public void onDone(UserCityBean userCityBean);
    }

}
