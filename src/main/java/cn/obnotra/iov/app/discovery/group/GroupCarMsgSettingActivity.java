/*
 * Lists the cars of one group from a server query and lets the user open a car's permission screen
 * or add a car. The group id read from the intent in init is used for the query, for row clicks
 * and for adding. The list is fetched again on every onResume, so coming back from those screens
 * shows current data. ViewTipModule switches between the list and a fail state, and a retry runs
 * the same fetch.
 */
package cn.obnotra.iov.app.discovery.group;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.navi.ActivityNavDiscovery;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.webapi.GroupWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetUserCarGroupMessageTask;
import cn.mitenix.kartor3.R;

import java.util.ArrayList;

public class GroupCarMsgSettingActivity extends BaseActivity {

    @InjectView(R.id.car_msg_setting_list)
    RecyclerView mRecyclerView;
    @InjectView(R.id.main_layout)
    RelativeLayout mMainLayout;
    private ViewTipModule mViewTipModule;
    /**
     * Replaced as a whole by the server's list on each successful fetch.
     */
    private ArrayList<GetUserCarGroupMessageTask.ResJO.Result.Cars> mCarList = new ArrayList<>();
    private CarMsgSetAdapter adapter;
    private String groupId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_msg_setting_activity);
        ButterKnife.inject(this);
        setHeaderTitle(R.string.car_message_set);
        setHeaderLeftTextBtn();
        setPageInfoStatic();
        setHeaderRightTextBtn(getString(R.string.btn_add));
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        getMyGroupCarList();
    }

    private void init() {
        groupId = IntentExtra.getGroupId(getIntent());
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        adapter = new CarMsgSetAdapter(new CarMsgSetHolder.OnItemClickListener() {
            @Override
            public void OnItemClick(String cid) {
                // cid comes from the clicked row; groupId is read at click time, after init has
                // set it.
                ActivityNav.chat().startCircleCarPermission(mActivity, cid, groupId, null, 0, mPageInfo);
            }
        });
        mRecyclerView.setAdapter(adapter);
        // reloads the car list on retry
        mViewTipModule = new ViewTipModule(mActivity, mMainLayout, mRecyclerView, new ViewTipModule.Callback() {
            @Override
            public void getData() {
                getMyGroupCarList();
            }
        });
    }

    private void getMyGroupCarList() {
        // Success with cars shows the list. A missing or empty car list shows the same fail state
        // as a server failure. onFailure also toasts the response, and onError toasts and uses a
        // different fail code.
        GroupWebService.getInstance().getQueryInfoSetting(true, groupId, new MyAppServerGetTaskCallback<GetUserCarGroupMessageTask.QueryParams, GetUserCarGroupMessageTask.ResJO>() {
            @Override
            public void onSuccess(GetUserCarGroupMessageTask.QueryParams queryParams, Void aVoid, GetUserCarGroupMessageTask.ResJO resJO) {

                // A null result, a null car list and an empty car list all end in the fail state,
                // and the adapter keeps whatever rows it already had.
                if (resJO.result != null && resJO.result.cars != null && !resJO.result.cars.isEmpty()) {
                    if (!resJO.result.cars.isEmpty()) {
                        mViewTipModule.showSuccessState();
                        mCarList = resJO.result.cars;
                        adapter.setCarList(mCarList);
                    } else {
                        mViewTipModule.showFailState("1001");
                    }
                } else {
                    mViewTipModule.showFailState("1001");
                }
            }

            @Override
            public void onFailure(GetUserCarGroupMessageTask.QueryParams queryParams, Void aVoid, GetUserCarGroupMessageTask.ResJO resJO) {
                mViewTipModule.showFailState("1001");
                ToastUtils.showFailure(mActivity, resJO);

            }

            @Override
            public void onError(Throwable error) {
                ToastUtils.showError(mActivity);
                mViewTipModule.showFailState("1002");
            }

            @Override
            public boolean acceptResp() {
                return !isDestroyedCompat();
            }
        });
    }

    /**
     * Opens the add-car screen for this group, passing the page info and the group id.
     */
    @OnClick(R.id.header_right_text)
    void AddCar() {
        ActivityNavDiscovery.getInstance().startGroupAddCar(mActivity, mPageInfo, groupId);
    }

}
