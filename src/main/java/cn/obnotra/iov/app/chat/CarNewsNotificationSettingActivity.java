/*
 * Lists a car's message switches in a group. The car id, group id and title arrive through the
 * Intent. Each resume fetches the car's message settings from CarWebService. The fetch flattens
 * every switch of every group into one list and shows each switch's root as a row. Tapping row i
 * opens the chain page for switch i, passing the group and car ids along.
 */
package cn.obnotra.iov.app.chat;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetCarMessageConfigTask;
import cn.mitenix.kartor3.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 车辆消息通知设置: loads the car's message switches in the group and lists each switch by its
 * title; tapping one opens its chain of message kinds (CarMsgSettingActivity).
 */
public class CarNewsNotificationSettingActivity extends BaseActivity {

    private String mCarId;
    private String mGroupId;
    /**
     * Kept in step with mAdapter: index i of this list is the switch shown in row i, which is how
     * a click finds its switch.
     */
    private final List<GetCarMessageConfigTask.ResJO.Result.Group.Switch> mSwitches = new ArrayList<>();
    private ArrayAdapter<String> mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_news_notification_setting);
        setHeaderLeftTextBtn();
        setHeaderTitle(IntentExtra.getTitle(getIntent()));
        mCarId = IntentExtra.getCarId(getIntent());
        mGroupId = IntentExtra.getGroupId(getIntent());

        ListView listView = (ListView) findViewById(R.id.message_config_lv);
        mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The switch object itself is handed on, along with the group and car ids, so the
                // next page starts from the loaded data.
                ActivityNav.chat().startCarMsgSetting(mActivity, mGroupId, mCarId,
                        mSwitches.get(position), getPageInfo());
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, so a switch page shows the statuses changed in it.
        loadConfig();
    }

    private void loadConfig() {
        CarWebService.getInstance().getCarMsgConfig(true, mCarId, mGroupId,
                new MyAppServerGetTaskCallback<GetCarMessageConfigTask.QueryParams, GetCarMessageConfigTask.ResJO>() {
                    @Override
                    public void onSuccess(GetCarMessageConfigTask.QueryParams queryParams, Void aVoid, GetCarMessageConfigTask.ResJO resJO) {
                        // Both lists are cleared together before refilling, so they stay aligned
                        // and repeated resumes do not pile up duplicate rows.
                        mSwitches.clear();
                        mAdapter.clear();
                        // A reply without a result or groups leaves the list empty rather than
                        // failing.
                        if (resJO.result != null && resJO.result.group != null) {
                            for (GetCarMessageConfigTask.ResJO.Result.Group group : resJO.result.group) {
                                for (GetCarMessageConfigTask.ResJO.Result.Group.Switch msgSwitch : group.switches) {
                                    mSwitches.add(msgSwitch);
                                    // The row text is the switch's root field. Rows of different
                                    // groups follow one another in reply order.
                                    mAdapter.add(msgSwitch.root);
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(GetCarMessageConfigTask.QueryParams queryParams, Void aVoid, GetCarMessageConfigTask.ResJO resJO) {
                        ToastUtils.showFailure(mActivity, resJO);
                    }

                    @Override
                    public void onError(Throwable error) {
                        ToastUtils.showError(mActivity);
                    }

                    @Override
                    public boolean acceptResp() {
                        return !isDestroyedCompat();
                    }
                });
    }
}
