/*
 * Lists the groups the intent's car has joined and lets the user take the car out of one. onCreate
 * wires the list and its tap and long-press listeners, then requestGroups loads the groups into
 * mGroups, which the listeners index by row position. A long press goes through confirmExit's
 * dialog to exitGroup, whose success calls requestGroups again, so the list is always rebuilt from
 * the server. Every callback ignores answers that arrive after the activity is destroyed.
 */
package cn.obnotra.iov.app.car;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.mitenix.kartor3.R;
import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.discovery.group.MyGroupsAdapter;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.CarExitGroupsTask;
import cn.obnotra.iov.app.webapi.task.GetCarJoinGroupsTask;
import cn.obnotra.iov.app.webapi.task.GetGroupListTask;

import java.util.ArrayList;
import java.util.Collections;

/**
 * 车辆加入的群: the groups the car of the intent is in, by the user's role there. A tap opens the
 * group's chat; a long press asks, then takes the car out of the group.
 */
public class CarJoinGroupActivity extends BaseActivity {

    /**
     * Read once in onCreate and reused by every load and exit request.
     */
    private String mCarId;
    private MyGroupsAdapter mAdapter;
    /**
     * The listeners turn a row position into a group through this list, so it must hold the groups
     * in the same order that was handed to the adapter.
     */
    private ArrayList<GetGroupListTask.ResJO.Items> mGroups = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_join_group);
        setHeaderLeftTextBtn();
        setHeaderTitle(R.string.navi_car_join_group_title);
        mCarId = IntentExtra.getCarId(getIntent());
        ListView listView = (ListView) findViewById(R.id.car_join_group_lv);
        mAdapter = new MyGroupsAdapter(mActivity);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opens the chat of the tapped row's group by its gid; the other arguments are
                // passed as they stand.
                ActivityNav.chat().startCircleChat(mActivity, mGroups.get(position).gid, "6",
                        getPageInfo());
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                confirmExit(mGroups.get(position));
                // Returning true consumes the long press, so no item click fires after it.
                return true;
            }
        });
        // The list stays empty until this first load answers.
        requestGroups();
    }

    private void requestGroups() {
        CarWebService.getInstance().getCarJoinGroups(true, mCarId,
                new MyAppServerGetTaskCallback<GetCarJoinGroupsTask.QueryParams, GetGroupListTask.ResJO>() {
                    @Override
                    public void onSuccess(GetCarJoinGroupsTask.QueryParams queryParams, Void body,
                                          GetGroupListTask.ResJO resJO) {
                        // Cleared first so that a reload after an exit replaces the rows instead
                        // of appending. A null result or null item list leaves the list empty.
                        mGroups.clear();
                        if (resJO.result != null && resJO.result.items != null) {
                            mGroups.addAll(resJO.result.items);
                        }
                        // The adapter shows the groups in role sections, owner first.
                        Collections.sort(mGroups, new GetGroupListTask.ResJO.Items());
                        mAdapter.setDate(mGroups);
                        // Not before: the empty text would show while loading and after a failure.
                        ((ListView) findViewById(R.id.car_join_group_lv))
                                .setEmptyView(findViewById(R.id.navi_content_tv));
                    }

                    @Override
                    public void onFailure(GetCarJoinGroupsTask.QueryParams queryParams, Void body,
                                          GetGroupListTask.ResJO resJO) {
                        // Shows the server's failure message; mGroups and the rows keep what they
                        // held before.
                        ToastUtils.showFailure(mActivity, resJO);
                    }

                    @Override
                    public void onError(Throwable error) {
                        ToastUtils.showError(mActivity);
                    }

                    @Override
                    public boolean acceptResp() {
                        // Answers that arrive after the activity is destroyed are dropped, so they
                        // never touch its views.
                        return !isDestroyedCompat();
                    }
                });
    }

    /**
     * The dialog uses the group's name as its title. Only the positive button leads to exitGroup;
     * cancelling or dismissing does nothing.
     */
    private void confirmExit(final GetGroupListTask.ResJO.Items group) {
        DialogUtils.showAlertDialogChoose(mActivity, group.gname, getString(R.string.exit_group_car),
                getString(R.string.confirm), getString(R.string.cancel_tv),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            exitGroup(group);
                        }
                    }
                });
    }

    private void exitGroup(GetGroupListTask.ResJO.Items group) {
        // The exit request takes a list of group ids; here it holds exactly one.
        ArrayList<String> groupIds = new ArrayList<>();
        groupIds.add(group.gid);
        CarWebService.getInstance().carExitGroups(true, mCarId, groupIds,
                new MyAppServerTaskCallback<CarExitGroupsTask.QueryParams, CarExitGroupsTask.BodyJO, AppServerResJO>() {
                    @Override
                    public void onSuccess(CarExitGroupsTask.QueryParams queryParams,
                                          CarExitGroupsTask.BodyJO bodyJO, AppServerResJO resJO) {
                        // Reloads from the server instead of removing the row locally, so the list
                        // shows what the server now holds.
                        requestGroups();
                    }

                    @Override
                    public void onFailure(CarExitGroupsTask.QueryParams queryParams,
                                          CarExitGroupsTask.BodyJO bodyJO, AppServerResJO resJO) {
                        // On failure the group stays in the list.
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
