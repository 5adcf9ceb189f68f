/*
 * Settings screen for one group, taken from the intent extra "groupInfo"; every handler uses its
 * gid. On each resume it loads the user's cars in the group and the message-remind flag from the
 * server. From here the user can toggle reminders, open group notices, invite members, add a car,
 * clear the local chat history or leave the group. Leaving takes one of two routes. A user with
 * role 3 in a group of more than one member is offered the member manager. Anyone else confirms in
 * a dialog, after which the server request runs, local group data is deleted and the home screen
 * opens. Every server callback is accepted only while the activity is not destroyed.
 */
package cn.obnotra.iov.app.discovery.group;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.appserver.callback.BaseTaskCallback;
import cn.obnotra.iov.app.appserverlib.AppServerResJO;
import cn.obnotra.iov.app.discovery.activity.listener.RecyclerItemClickListener;
import cn.obnotra.iov.app.service.AppServerChatService;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.navi.ActivityNavDiscovery;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.KartorActionDialog;
import cn.obnotra.iov.app.util.StatisticsUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.webapi.GroupWebService;
import cn.obnotra.iov.app.webapi.callback.GetGroupInfoAndMemberTaskCallback;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.task.DeleteUserGroupsTask;
import cn.obnotra.iov.app.webapi.task.GetGroupDetailTask;
import cn.obnotra.iov.app.webapi.task.GetUserCarGroupMessageTask;
import cn.obnotra.iov.app.widget.FullHorizontalButton;
import cn.obnotra.iov.app.widget.ListViewNoVScroll;
import cn.obnotra.iov.statistics.KartorStatsCommonAgent;
import cn.mitenix.kartor3.R;

import java.util.ArrayList;

public class GroupSettingActivity extends BaseActivity {
    /**
     * Passed to the group notice screen as the string "4".
     */
    private static final int POINT = 4;
    /**
     * The class name, passed to the car permission screen.
     */
    public static final String TAG=GroupSettingActivity.class.getName();
    private GroupSettingCarListAdapter mAdapter;
    /**
     * Replaced by the server's car list on each successful load; list positions in mListView index
     * into it.
     */
    private ArrayList<GetUserCarGroupMessageTask.ResJO.Result.Cars> mCarList=new ArrayList<>();
    @InjectView(R.id.setting_news_notification)
    CheckBox mSettingNews;
    @InjectView(R.id.groups_setting_inform)
    FullHorizontalButton mBtnSettingInform;
    @InjectView(R.id.groups_setting_invitation)
    FullHorizontalButton mBtnSettingInvitation;
    @InjectView(R.id.setting_add_car)
    LinearLayout mBtnAddCar;
    @InjectView(R.id.setting_empty_talk)
    LinearLayout mBtnEmptyTalk;
    @InjectView(R.id.my_car_list_view)
    ListViewNoVScroll mListView;
    @InjectView(R.id.setting_quitGroups)
    LinearLayout mBtnQuitGroups;
    private GetGroupDetailTask.GroupInfo mGroupInfo;
    private KartorActionDialog mExitDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.groups_setting_activity);
        ButterKnife.inject(this);
        setHeaderLeftTextBtn();
        setPageInfoStatic();
        setHeaderTitle(getString(R.string.group_setting));
        mPageInfo.setTitle(getString(R.string.group_setting));
        // mBlockDialog must exist before any server call, because the callbacks of getMyCarList
        // and getExitGroups dismiss it and getExitGroups shows it.
        mBlockDialog=new BlockDialog(mActivity);
        // The intent must carry a GroupInfo under "groupInfo"; later handlers read mGroupInfo.gid
        // with no null check.
        mGroupInfo = (GetGroupDetailTask.GroupInfo) getIntent().getSerializableExtra("groupInfo");

        mAdapter=new GroupSettingCarListAdapter(mActivity);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes mCarList directly; this matches the rows because the adapter
                // receives the same list in setDate.
                ActivityNav.chat().startCircleCarPermission(mActivity,mCarList.get(position).cid,
                        mGroupInfo.gid,TAG,mPageInfo);
            }
        });
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume refreshes the cars and the remind flag after returning from
        // screens this one opens.
        getMyCarList();
    }
    private void getMyCarList() {
        GroupWebService.getInstance().getQueryInfoSetting(true, mGroupInfo.gid, new
                MyAppServerGetTaskCallback<GetUserCarGroupMessageTask.QueryParams,
                        GetUserCarGroupMessageTask.ResJO>() {

                    @Override
                    public void onSuccess(GetUserCarGroupMessageTask.QueryParams queryParams,
                            Void aVoid, GetUserCarGroupMessageTask.ResJO resJO) {
                        mBlockDialog.dismiss();
                        // Only resJO is null-checked; resJO.result, its cars and its remind field
                        // are read directly.
                        if (resJO != null) {
                            mCarList=resJO.result.cars;
                            mListView.setVisibility(View.VISIBLE);
                            mAdapter.setDate(mCarList);
                            // A remind value of exactly "1" checks the box, and any other value
                            // unchecks it.
                            mSettingNews.setChecked(resJO.result.remind.equals("1") ? true : false);
                        }
                    }
                    @Override
                    public void onFailure(GetUserCarGroupMessageTask.QueryParams queryParams, Void
                            aVoid, GetUserCarGroupMessageTask.ResJO resJO) {
                        mBlockDialog.dismiss();
                        ToastUtils.showFailure(mActivity,resJO);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        mBlockDialog.dismiss();
                        ToastUtils.showError(mActivity);
                    }

                    @Override
                    public boolean acceptResp() {
                        return !isDestroyedCompat();
                    }
                });
    }

    //新群通告 的点击事件
    @OnClick(R.id.groups_setting_inform)
    void startInform() {
        KartorStatsCommonAgent.onEvent(mActivity, "2502");
        // POINT + "" turns the constant 4 into "4".
        ActivityNav.discovery().startGroupsInformActivity(mActivity,
                POINT + "", mGroupInfo.gid,mPageInfo);
    }
    //邀请车友
    @OnClick(R.id.groups_setting_invitation)
    void startInvitation() {
        StatisticsUtils.onEvent(mActivity, "groupdata_invite");
        ActivityNavDiscovery.getInstance().
                startInvitedMemberActivity(mActivity, "1",mGroupInfo,mPageInfo);
    }
    //添加车辆
    @OnClick(R.id.setting_add_car)
    void startSelectCar() {
        ActivityNav.chat().startCircleAddFriendActivity(mActivity, mGroupInfo.gid,
                "6", mPageInfo);
    }
    //通知设置
    @OnClick(R.id.setting_news_notification)
    void setRemindNews() {
        // mCarList is null only when a successful load returned null cars. The click has already
        // toggled the box, so flipping it again restores the shown state: unchecked, clicked to
        // checked, set back to unchecked.
        if (mCarList == null) {
            ToastUtils.show(mActivity, getString(R.string.get_circle_inform_fail_try_later));
            mSettingNews.setChecked(mSettingNews.isChecked() ? false : true);
        } else {
            // Read after the click's own toggle, so 1 means reminders were just switched on and 0
            // means they were switched off.
            int remindFlag = mSettingNews.isChecked() ? 1 : 0;
            AppServerChatService.getInstance().setCircleMsgRemind(true,mGroupInfo.gid,
                    remindFlag,new BaseTaskCallback<Void, AppServerResJO>() {
                        @Override
                        public void onSuccess(Void aVoid) {
                            // On success the group info and members are fetched again through
                            // GetGroupInfoAndMemberTaskCallback.
                            GroupWebService.getInstance().
                                    getGroupInfoAndMember(true,mGroupInfo.gid,
                                            new GetGroupInfoAndMemberTaskCallback());
                        }
                        @Override
                        public void onFailure(AppServerResJO appServerResJO) {
                            // Failure and error both flip the box back, undoing the toggle the
                            // click made.
                            mSettingNews.setChecked(!mSettingNews.isChecked());
                            ToastUtils.showFailure(mActivity,appServerResJO);
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            mSettingNews.setChecked(!mSettingNews.isChecked());
                            ToastUtils.showError(mActivity);
                        }

                        @Override
                        public boolean acceptResp() {
                            return !isDestroyedCompat();
                        }
                    });
        }
    }
    //清空聊天记录
    @OnClick(R.id.setting_empty_talk)
    public void setClearBtn() {
        // A new dialog is built on each tap; any item click in it triggers the deletion.
        final KartorActionDialog clearDialog = new KartorActionDialog(mActivity);
        clearDialog.addOnClickListener(new RecyclerItemClickListener() {
            @Override
            public void onRecyclerItemClick(int position) {
                if (clearDialog.isShowing()) {
                    clearDialog.dismiss();
                }
                // Any exception thrown by the deletion is caught and ignored, so then no toast
                // appears.
                try {
                    if (getAppHelper().getMessageController().
                            deleteGroupAllMessage(getAccountUserId(), mGroupInfo.gid)) {
                        ToastUtils.show(mActivity, getString(R.string.delete_success));
                    } else {
                        ToastUtils.show(mActivity, getString(R.string.delete_fail));
                    }
                } catch (Exception e) {
                }
            }
        });
        clearDialog.addDialogContent(getString(R.string.setting_clean_chat_record));
        clearDialog.setTopPrompt(getString(R.string.clear_chat_records));
        clearDialog.show();
    }
    //退出群组
    @OnClick(R.id.setting_quitGroups)
    void exitUserGroup() {
        // With no gid the tap does nothing.
        if (mGroupInfo.gid == null) return;
        // Role 3 with more than one member opens the choice alert; role 3 with one member, or any
        // other role, gets the exit confirmation instead.
        if (mGroupInfo.role == 3 && mGroupInfo.gmember.size() > 1) {
            DialogUtils.showAlertDialogChoose(mActivity,
                    getString(R.string.group_exit),
                    getString(R.string.group_appoint),
                    getString(R.string.cancle),
                    getString(R.string.confirm), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    switch (which) {
                        // BUTTON_POSITIVE only dismisses the alert, while BUTTON_NEGATIVE opens
                        // the member manager with gid, 4 and the user's role; both then dismiss.
                        case DialogInterface.BUTTON_POSITIVE:
                            break;
                        case DialogInterface.BUTTON_NEGATIVE:
                            ActivityNavDiscovery.getInstance().
                                    startGroupMemberManagerActivity(mActivity, mGroupInfo.gid, 4,
                                            mGroupInfo.role,mPageInfo);
                            break;
                    }
                    dialog.dismiss();
                }
            });
        } else {
            // The exit dialog is built on the first tap and reused on later ones.
            if (mExitDialog == null) {
                mExitDialog = new KartorActionDialog(mActivity);
                mExitDialog.addOnClickListener(new RecyclerItemClickListener() {
                    @Override
                    public void onRecyclerItemClick(int position) {
                        if (mExitDialog.isShowing()) {
                            mExitDialog.dismiss();
                        }
                        // The dialog is dismissed before the exit request starts.
                        getExitGroups();
                    }
                });
                String exitString = getString(R.string.exit_group);
                mExitDialog.addDialogContent(new String[]{exitString});
                mExitDialog.setTopPrompt(getString(R.string.real_exit_group));
            }
            // The isShowing guard keeps a repeated tap from showing the dialog a second time.
            if (!mExitDialog.isShowing()) mExitDialog.show();
        }
    }

    private void getExitGroups() {
        // The blocking dialog is dismissed in onFailure and onError; onSuccess instead navigates
        // to the home screen.
        mBlockDialog.show();
        GroupWebService.getInstance().exitUserGroup(true, mGroupInfo.gid, new MyAppServerGetTaskCallback<DeleteUserGroupsTask.QueryParams, cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO>() {
            @Override
            public void onSuccess(DeleteUserGroupsTask.QueryParams queryParams, Void aVoid, cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO appServerResJO) {
                ToastUtils.show(mActivity, getString(R.string.exit_success));
                // After the server confirms the exit, this user's local group chat, group info and
                // group messages for this gid are deleted, and then home opens.
                getAppHelper().getMessageController().deleteGroupChat(getAccountUserId(), mGroupInfo.gid);
                getAppHelper().getGroupData().deleteGroupInfo(getAccountUserId(), mGroupInfo.gid);
                getAppHelper().getMessageController().deleteGroupAllMessage(getAccountUserId(), mGroupInfo.gid);
                ActivityNav.home().startHomeFlagIsClearTop(mActivity,mPageInfo);
            }

            @Override
            public void onFailure(DeleteUserGroupsTask.QueryParams queryParams, Void aVoid, cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO appServerResJO) {
                mBlockDialog.dismiss();
                ToastUtils.showFailure(mActivity,appServerResJO);
            }

            @Override
            public void onError(Throwable throwable) {
                mBlockDialog.dismiss();
                ToastUtils.showError(mActivity);
            }

            @Override
            public boolean acceptResp() {
                return !isDestroyedCompat();
            }
        });
    }

}
