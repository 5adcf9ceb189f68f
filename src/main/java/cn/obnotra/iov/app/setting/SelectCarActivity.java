/*
 * Lists the user's cars and, for the tapped car, decides whether to open the invisibility time
 * screen or show a prompt. onCreate injects the list view and sets up the header. onResume reloads
 * the car list from local car data and rebuilds the adapter each time, so cars changed on another
 * screen appear when the user comes back.
 */
package cn.obnotra.iov.app.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.data.content.CarInfo;
import cn.obnotra.iov.app.insure.SelectCarAdapter;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.util.CarPromptUtils;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.mitenix.kartor3.R;

import java.util.ArrayList;

public class SelectCarActivity extends BaseActivity {

    /**
     * Replaced on every resume and handed to the new adapter, so clicks always map to the latest
     * list.
     */
    ArrayList<CarInfo> carList;

    @InjectView(R.id.select_car_list)
    ListView mListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.select_car_list);

        ButterKnife.inject(this);

        init();
    }

    void init() {
        setHeaderLeftTextBtn();
        setHeaderTitle(getString(R.string.select_car));
        setPageInfoStatic();
    }

    @Override
    protected void onResume() {
        super.onResume();

        carList = getAppHelper().getCarData().getMyCarList(
                getAccountUserId());

        SelectCarAdapter mCarListAdapter = new SelectCarAdapter(mActivity,
                carList, true);
        mListView.setAdapter(mCarListAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Each row's item is a CarInfo from carList. An enterprise device gets an
                // unsupported alert, a bound device opens the invisibility time screen, and
                // anything else shows the no-device prompt with the car id.
                CarInfo carInfo = (CarInfo) parent.getItemAtPosition(position);
                if (carInfo.isCarDeviceTypeEnterprise()) {
                    DialogUtils.showOkAlertDialog(mActivity, "企业365不支持该功能");
                } else if (carInfo.isCarDeviceBound()) {
                    ActivityNav.car().starInvisibilitySelectTimeActivity(mActivity,
                            carInfo.carId, mPageInfo);
                } else {
                    CarPromptUtils.showNoCarDeviceDialog(mActivity, carInfo.carId);
                }
            }
        });
    }
}
