/*
 * Lists the message types under one car message switch and sends the whole set of statuses to the
 * server whenever the adapter asks. The switch, car id and group id come from the launching
 * intent. The switch's root text becomes the page title, and its chain of child nodes is flattened
 * in order into list items. When the adapter calls requestUpdateConfig, updateMessageConfig reads
 * the adapter's items and posts one mid and status pair per item.
 */
package cn.obnotra.iov.app.chat;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetCarMessageConfigTask;
import cn.obnotra.iov.app.webapi.task.SetCarMessageConfigTask;
import cn.mitenix.kartor3.R;

import java.util.ArrayList;
import java.util.List;

public class CarMsgSettingActivity extends BaseActivity {

    /**
     * Built in init; updateMessageConfig reads its item list when building the request.
     */
    CarMsgSettingAdapter mCarMsgSettingAdapter;
    @InjectView(R.id.message_config_lv)
    ListView mMessageConfigLv;

    String pCarId;                      //车辆Id
    String pGroupId;                    //群组Id

    /**
     * Received from the intent; onCreate uses its root as the title and its child chain as the
     * list contents.
     */
    GetCarMessageConfigTask.ResJO.Result.Group.Switch mSwitch;
    List<CarMsgSettingAdapter.Item> settingList;    // 消息设置数据源

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_message_config);
        ButterKnife.inject(this);

        setHeaderLeftTextBtn();
        // Has to run before setHeaderTitle and init, since both read mSwitch.
        getParameter();
        setHeaderTitle(mSwitch.root);
        init();
    }

    /**
     * 接收从上一页面传来的参数
     */
    void getParameter() {
        Intent intent = getIntent();

        pCarId = IntentExtra.getCarId(intent);

        pGroupId = IntentExtra.getGroupId(intent);

        mSwitch = IntentExtra.getCarMsgSwitch(intent);
    }

    void init() {
        settingList = new ArrayList<CarMsgSettingAdapter.Item>();
        // settingList is filled before the adapter is built from it.
        processData(mSwitch.child);

        mCarMsgSettingAdapter = new CarMsgSettingAdapter(mActivity, settingList);
        mCarMsgSettingAdapter.addCallBack(new CarMsgSettingAdapter.AdapterCallBack() {
            @Override
            public void requestUpdateConfig() {
                updateMessageConfig();
            }
        });
        mMessageConfigLv.setAdapter(mCarMsgSettingAdapter);
    }

    // 数据集处理
    void processData(GetCarMessageConfigTask.ResJO.Result.Group.Switch.Child child) {
        // Walks the child chain recursively, and a null child ends it, so a switch with no child
        // gives an empty list. Example: a first child A whose child is B yields items [A, B].
        if (child == null) return;

        CarMsgSettingAdapter.Item item = new CarMsgSettingAdapter.Item();
        item.msgId = child.mid;
        item.msgName = child.mna;
        item.msgDesc = child.des;
        item.status = child.status;
        settingList.add(item);

        processData(child.child);
    }

    /**
     * Takes every item from the adapter, not only the row that changed, and sends each one's id
     * and current status.
     */
    void updateMessageConfig() {
        ArrayList<SetCarMessageConfigTask.BodyJO.Set> configList = new ArrayList<>();
        List<CarMsgSettingAdapter.Item> itemList = mCarMsgSettingAdapter.getItemList();
        int Len = itemList.size();

        for (int i = 0; i < Len; i++) {
            CarMsgSettingAdapter.Item item = itemList.get(i);
            SetCarMessageConfigTask.BodyJO.Set set = new SetCarMessageConfigTask.BodyJO.Set();
            set.mid = item.msgId;
            set.status = item.status;
            configList.add(set);
        }

        // The car id and group id from the intent tell the server which configuration these
        // statuses belong to.
        CarWebService.getInstance().setCarMsgConfig(true, pCarId, pGroupId, configList,
                new MyAppServerTaskCallback<SetCarMessageConfigTask.QueryParams, SetCarMessageConfigTask.BodyJO, AppServerResJO>() {
                    @Override
                    public void onSuccess(SetCarMessageConfigTask.QueryParams queryParams, SetCarMessageConfigTask.BodyJO bodyJO, AppServerResJO appServerResJO) {

                    }

                    @Override
                    public void onFailure(SetCarMessageConfigTask.QueryParams queryParams, SetCarMessageConfigTask.BodyJO bodyJO, AppServerResJO appServerResJO) {

                    }

                    @Override
                    public void onError(Throwable error) {

                    }

                    @Override
                    public boolean acceptResp() {
                        // Returning false once the activity is destroyed lets responses that
                        // arrive late be ignored.
                        return !isDestroyedCompat();
                    }
                });
    }
}
