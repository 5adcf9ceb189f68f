/*
 * Lets the user pick one of the account's cars and returns it to the caller. onCreate reads the
 * supported car ids and the default car id from the intent built by newIntent. It loads the cars
 * sorted by add time and builds a list of checked flags, one per car, where a car starts checked
 * only if it matches the default id. The cars, the flags and the supported ids are handed to the
 * adapter. The header confirm button runs saveChoice, which returns the first checked car under
 * the "cars" extra and finishes.
 */
package cn.obnotra.iov.app.discovery.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.data.content.CarInfo;
import cn.obnotra.iov.app.data.database.DbHelperCarInfo;
import cn.obnotra.iov.app.discovery.activity.adapter.ChooseCarAdapter;
import cn.obnotra.iov.app.sys.PageInfo;
import cn.obnotra.iov.app.util.ListSortUtils;
import cn.mitenix.kartor3.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择车辆
 */
public class ChooseCarActivity extends BaseActivity {

    private static final String INTENT_KEY_DEF_CAR_ID = "intent_key_def_car_id";
    private static final String INTENT_KEY_CARS_ID = "intent_key_cars_id";
    @InjectView(R.id.cars_list)
    ListView mCarsList;

    private List<CarInfo> mCars = null;
    /**
     * Holds one flag per entry of mCars at the same index, and saveChoice reads it to find the
     * chosen car, so the two lists must stay index-aligned.
     */
    private List<Boolean> mCarCheckable = new ArrayList<>();

    private ArrayList<String> mSupportCarId;

    public static Intent newIntent(Context packageContext, ArrayList<String> CarsId, String defCarid, PageInfo preActivityPageInfo) {
        Intent intent = new Intent(packageContext, ChooseCarActivity.class);
        intent.putStringArrayListExtra(INTENT_KEY_CARS_ID, CarsId);
        intent.putExtra(INTENT_KEY_DEF_CAR_ID, defCarid);
        intent.putExtra("pageInfo", preActivityPageInfo);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSupportCarId = getIntent().getStringArrayListExtra(INTENT_KEY_CARS_ID);
        String defCarId = getIntent().getStringExtra(INTENT_KEY_DEF_CAR_ID);
        setContentView(R.layout.activity_choose_car);
        // Must follow setContentView, because the injection looks up views in the inflated layout.
        ButterKnife.inject(mActivity);
        setHeaderLeftTextBtn();
        setHeaderTitle(getString(R.string.choose_car));
        setHeaderRightTextBtn(getString(R.string.confirm));
        // Must run before the adapter is built, since it fills mCars and mCarCheckable, which are
        // passed to the adapter.
        initCarsCheckable(defCarId);
        mCarsList.setAdapter(new ChooseCarAdapter(mActivity, mCars, mCarCheckable,mSupportCarId));
    }

    private void initCarsCheckable(String defCarId) {
        mCars = DbHelperCarInfo.getMyCarList(getAccountUserId());
        ListSortUtils.sort(mCars, new CarInfo.CarAddTimeComparator());
        for (int i = 0; i < mCars.size(); i++) {
            // equals is called on carId, so a null defCarId leaves every flag false. If two cars
            // share the default id, both are flagged and saveChoice takes the earlier one.
            if (mCars.get(i).carId.equals(defCarId)) {
                mCarCheckable.add(true);
            } else {
                mCarCheckable.add(false);
            }
        }
    }

    @OnClick(R.id.header_right_text)
    public void saveChoice() {
        CarInfo carInfo = null;
        for (int i = 0; i < mCarCheckable.size(); i++) {
            if (mCarCheckable.get(i)) {
                carInfo = mCars.get(i);
                break;
            }
        }
        // If no flag is true, carInfo stays null and the result is still RESULT_OK, with a null
        // "cars" extra.
        setResult(RESULT_OK, new Intent().putExtra("cars", carInfo));
        finish();
    }
}
