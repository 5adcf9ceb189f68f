/*
 * Lets the user pick one car belonging to a circle and returns its id to the caller as an activity
 * result. onCreate inflates the layout, binds views, reads the circle id from the launching
 * intent, then fills the list. Tapping a car either finishes with RESULT_OK carrying that car's id
 * or, when the car lacks the circle permission, shows an alert and stays open. The header cancel
 * text finishes with no result set.
 */
package cn.obnotra.iov.app.chat;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.data.content.CarInfo;
import cn.obnotra.iov.app.data.content.CircleCarPermission;
import cn.obnotra.iov.app.insure.SelectCarAdapter;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.mitenix.kartor3.R;

import java.util.ArrayList;

public class CircleChooseCarActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    @InjectView(R.id.circle_choose_car_list)
    ListView carListView;
    @InjectView(R.id.common_list_empty_layout)
    RelativeLayout mEmptyLayout;
    @InjectView(R.id.none_data_prompt_tv)
    TextView mNoneDataPrompt;

    private String mCircleId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.circle_choose_car_activity);
        // Injection needs the content view in place, so it must follow setContentView.
        ButterKnife.inject(this);

        // initView reads mCircleId, so the intent must be parsed first.
        getIntentData();
        initView();
    }

    private void getIntentData() {
        Intent intent = getIntent();
        mCircleId = IntentExtra.getGroupId(intent);
    }

    private void initView() {
        setHeaderTitle(getString(R.string.select_request_car));
        setPageInfoStatic();
        setHeaderRightTextBtn(getString(R.string.cancle));
        SelectCarAdapter mCarListAdapter;
        // The final true argument is passed to the group data lookup; a null or empty result leads
        // to the empty-state branch below.
        ArrayList<CarInfo> mCarList = getAppHelper().getGroupData().getCarListInGroup(getAccountUserId(), mCircleId, true);
        // 显示的车辆为该圈子有的车(该圈子可见的)
        if (mCarList != null && mCarList.size() > 0) {
            mCarListAdapter = new SelectCarAdapter(mActivity, mCarList, false);
            carListView.setAdapter(mCarListAdapter);
            ViewUtils.visible(carListView);
            ViewUtils.gone(mEmptyLayout);
        } else {
            ViewUtils.gone(carListView);
            ViewUtils.visible(mEmptyLayout);
            mNoneDataPrompt.setText(getString(R.string.have_no_car));
        }
        // The listener is attached even when the list is hidden, so it is ready if the list is
        // later shown.
        carListView.setOnItemClickListener(this);


    }

    @OnClick(R.id.header_right_text)
    public void setCancelBtn() {
        finish();
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Items come from the adapter, so the cast holds only while the list uses SelectCarAdapter
        // over CarInfo.
        CarInfo carInfo = (CarInfo) parent.getItemAtPosition(position);

        if (CircleCarPermission.isCarPermissionInCricleOn(getAccountUserId(), mCircleId, carInfo.carId)) {
            // The launching intent is reused as the result, so any extras it carried, such as the
            // group id, go back to the caller alongside the car id.
            Intent resultIt = getIntent();
            IntentExtra.setCarId(resultIt, carInfo.carId);
            this.setResult(RESULT_OK, resultIt);
            finish();
        } else {
            // 该车未获得上传该圈子的权限
            // dialog
            DialogUtils.showAlertDialog(mActivity,
                    getString(R.string.tip),
                    getString(R.string.the_not_open_permission),
                    getString(R.string.confirm),
                    null);
        }
    }
}
