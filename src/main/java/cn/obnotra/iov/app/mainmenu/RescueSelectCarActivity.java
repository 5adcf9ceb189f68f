/*
 * Emergency screen: onCreate lists the user's cars by display name, and tapping a car dials its
 * rescue number through call. call is static and needs only an activity, so it works without this
 * screen. An empty number falls back to the rescue_tel string resource.
 */
package cn.obnotra.iov.app.mainmenu;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import cn.mitenix.kartor3.R;
import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.data.content.CarInfo;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.Tools;

/**
 * 紧急救援：有几辆车时先选车，再拨这辆车的救援电话
 */
public class RescueSelectCarActivity extends BaseActivity {

    private List<CarInfo> mCars;

    /**
     * 拨一辆车的救援电话；车没有设救援电话时拨默认的救援电话
     */
    public static void call(Activity activity, String carId, String sosTelNum) {
        // A car whose sosTelNum is empty by MyTextUtils.isEmpty dials the default rescue_tel
        // string instead.
        Tools.dail(activity, MyTextUtils.isEmpty(sosTelNum)
                ? activity.getString(R.string.rescue_tel) : sosTelNum);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_car_list);
        setHeaderLeftTextBtn();
        setHeaderTitle(R.string.select_car);
        mCars = getAppHelper().getCarData().getMyCarList(getAppHelper().getUserId());
        List<String> names = new ArrayList<String>();
        // Names are built in mCars order, so a clicked position picks the matching car.
        for (CarInfo car : mCars) {
            names.add(car.getDisplayName());
        }
        ListView listView = (ListView) findViewById(R.id.select_car_list);
        listView.setAdapter(new ArrayAdapter<String>(mActivity,
                android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Uses mCars as loaded in onCreate; cars added later show only after the screen is
                // recreated.
                CarInfo car = mCars.get(position);
                call(mActivity, car.carId, car.sosTelNum);
            }
        });
    }
}
