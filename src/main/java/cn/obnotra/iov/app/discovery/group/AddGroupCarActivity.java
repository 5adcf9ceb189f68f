/*
 * Lets the user pick one of their cars and add it to the group named by the launching intent. init
 * loads the account's contact list for that group and moves entries with status "1" to the end. It
 * then hands the list and the count of the other entries to AddGroupCarAdapter, which tracks a
 * single selection. The header confirm button reads the selected contact id from the adapter and
 * sends it as a one-member add request. On success the screen refreshes the group data, opens the
 * car permission screen for that car, and closes.
 */
package cn.obnotra.iov.app.discovery.group;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.data.content.KartorContactForAddMember;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.webapi.GroupWebService;
import cn.obnotra.iov.app.webapi.bean.RequestMembers;
import cn.obnotra.iov.app.webapi.callback.GetGroupInfoAndMemberTaskCallback;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.AddCarsGroupTask;
import cn.mitenix.kartor3.R;

import java.util.ArrayList;

/**
 * 车友圈添加车
 */
public class AddGroupCarActivity extends BaseActivity {
    public static final String TAG = AddGroupCarActivity.class.getName();
    @InjectView(R.id.add_car_list)
    RecyclerView mRecyclerView;

    /**
     * Created in init. Both the row-tap callback and startAddSuccess read it.
     */
    private AddGroupCarAdapter addGroupCarAdapter;
    private String mGroupId;

    private ArrayList<KartorContactForAddMember> mMyCarList = new ArrayList<>();
    /**
     * Number of entries ahead of the status "1" block. resortCars sets it, and the adapter uses it
     * to decide which rows can be selected.
     */
    private int index = -1;

    /**
     * Member type sent with the car id in every add request.
     */
    private final int MEMBER_TYPE = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_group_car_activity);
        ButterKnife.inject(this);
        setHeaderLeftTextBtn();
        setHeaderTitle(getString(R.string.add_car));
        setPageInfoStatic();
        setHeaderRightTextBtn(getString(R.string.confirm));
        init();
    }

    private void init() {
        mGroupId = IntentExtra.getGroupId(getIntent());
        mBlockDialog = new BlockDialog(mActivity);
        // This list is built before resortCars, which removes entries from it.
        ArrayList<KartorContactForAddMember> mMyContactList = getAppHelper().getContactData().getKartorContactListForAddMember(getAccountUserId(), mGroupId, true);
        resortCars(mMyContactList);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        // The callback forwards a row tap to the adapter, which updates the selection and redraws.
        // It refers to addGroupCarAdapter, which this statement assigns before any tap can happen.
        addGroupCarAdapter = new AddGroupCarAdapter(new AddGroupCarHolder.OnCheckListener() {
            @Override
            public void OnChecked(String cid, int position) {
                addGroupCarAdapter.clickPosition(position);
            }
        });

        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setAdapter(addGroupCarAdapter);
        mRecyclerView.setHasFixedSize(true);
        addGroupCarAdapter.setData(mMyCarList, index);
    }

    /**
     * 重新排序，把状态不为"1"的车放在列表最上面
     */
    private void resortCars(ArrayList<KartorContactForAddMember> MyDataList) {
        // Walking backwards keeps the indexes of unvisited entries valid while items are removed.
        // Example: [A"1", B"2", C"1"] leaves mMyCarList as [C, A] after the loop, then [B, C, A]
        // with index 1.
        for (int i = MyDataList.size() - 1; i >= 0; i--) {
            if ("1".equals(MyDataList.get(i).contactStatus)) {
                mMyCarList.add(MyDataList.get(i));
                MyDataList.remove(i);
            }
        }
        mMyCarList.addAll(0, MyDataList);
        index = MyDataList.size();
    }


    @OnClick(R.id.header_right_text)
    void startAddSuccess() {
        // Empty or unset when no row is selected or the last tapped row was deselected; in that
        // case only a tip toast is shown.
        final String cid = addGroupCarAdapter.getCid();
        if (MyTextUtils.isNotEmpty(cid)) {
            ArrayList<RequestMembers> requestMemberses = new ArrayList<>();
            RequestMembers members = new RequestMembers();
            members.mid = cid;
            members.mtype = MEMBER_TYPE;
            requestMemberses.add(members);
            addGroupCar(requestMemberses, cid);
        } else {
            ToastUtils.show(mActivity, getString(R.string.group_add_car_tips));
        }
    }

    private void addGroupCar(final ArrayList<RequestMembers> requestMemberses, final String cid) {
        GroupWebService.getInstance().AddCarGroup(true, mGroupId, requestMemberses, new MyAppServerTaskCallback<AddCarsGroupTask.QueryParams, AddCarsGroupTask.Body, AppServerResJO>() {
            @Override
            public boolean acceptResp() {
                // Tied to the activity's lifetime: returns false once the activity has been
                // destroyed.
                return !isDestroyedCompat();
            }

            @Override
            public void onSuccess(AddCarsGroupTask.QueryParams queryParams, AddCarsGroupTask.Body body, AppServerResJO resJo) {
                // The group info request has its own callback and is not awaited. The permission
                // screen opens and this activity finishes straight away.
                GroupWebService.getInstance().getGroupInfoAndMember(true, mGroupId, new GetGroupInfoAndMemberTaskCallback());
                mBlockDialog.dismiss();
                ToastUtils.show(mActivity, resJo.getMsg());
                // Passes the cid captured when the request was sent, not a fresh read from the
                // adapter.
                ActivityNav.chat().startCircleCarPermission(mActivity, cid, mGroupId, TAG, ((BaseActivity) mActivity).getPageInfo());
                finish();
            }

            @Override
            public void onFailure(AddCarsGroupTask.QueryParams queryParams, AddCarsGroupTask.Body body, AppServerResJO resJo) {
                // Every outcome dismisses the block dialog. A failure shows the server response,
                // and an error shows a generic message.
                mBlockDialog.dismiss();
                ToastUtils.showFailure(mActivity, resJo);
            }


            @Override
            public void onError(Throwable t) {
                mBlockDialog.dismiss();
                ToastUtils.showError(mActivity);
            }
        });
    }
}
