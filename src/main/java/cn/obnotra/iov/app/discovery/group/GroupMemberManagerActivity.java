/*
 * Lists a group's members for one management task and sends the chosen change to the server.
 * onCreate maps the view-status extra to an Operation and a title. It builds a GroupMemberAdapter
 * with the user's role, the operation and this activity as listener, then loads the members. The
 * adapter's delete and admin callbacks, and row taps in APPOINT mode only, end in operate.
 * Deletion and handover go through a confirm dialog first. After a successful change the list is
 * reloaded, or in APPOINT mode the screen closes.
 */
package cn.obnotra.iov.app.discovery.group;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import cn.mitenix.kartor3.R;
import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.appserver.GroupAppServerUrl;
import cn.obnotra.iov.app.discovery.group.adapter.GroupMemberAdapter;
import cn.obnotra.iov.app.discovery.group.bean.Member;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.webapi.GroupWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetGroupMemberTask;
import cn.obnotra.iov.app.webapi.task.GroupMemberOperationTask;

/**
 * 群成员管理: the group's members, the owner first, then the admins, then the others. The view
 * status says what the list is for: 2 removing members, 3 appointing and dismissing admins, 4
 * handing the group over (a tapped member becomes the owner); the message status is the user's
 * role in the group.
 */
public class GroupMemberManagerActivity extends BaseActivity
        implements GroupMemberAdapter.onOperaListener, AdapterView.OnItemClickListener {

    /**
     * 成员列表上的操作
     */
    public enum Operation {
        /**
         * NORMAL covers any view status other than 2, 3 or 4, for example a missing or unknown
         * one.
         */
        DELETE, MANAGE, APPOINT, NORMAL
    }

    private GroupMemberAdapter mAdapter;
    private String mGroupId;
    /**
     * Fixed in onCreate. It decides the title, what the adapter offers, whether rows are tappable,
     * and what operate does after success.
     */
    private Operation mOperation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_member_manager);
        setHeaderLeftTextBtn();
        setPageInfoStatic();
        mGroupId = IntentExtra.getGroupId(getIntent());
        switch (IntentExtra.getViewStatus(getIntent())) {
            case 2:
                mOperation = Operation.DELETE;
                setHeaderTitle(R.string.title_member_group_delete);
                break;
            case 3:
                mOperation = Operation.MANAGE;
                setHeaderTitle(R.string.title_member_group_manager);
                break;
            case 4:
                mOperation = Operation.APPOINT;
                setHeaderTitle(R.string.title_member_group_appoint);
                break;
            default:
                mOperation = Operation.NORMAL;
                setHeaderTitle(R.string.title_member_group_normal);
                break;
        }
        mAdapter = new GroupMemberAdapter(mActivity, R.layout.item_group_member, null, getAccountUserId());
        // The message-status extra is handed over as the user's role. The adapter gets it together
        // with the operation.
        mAdapter.setOperaType(IntentExtra.getMessageStatus(getIntent()), mOperation);
        mAdapter.setOnOperaListener(this);
        ListView listView = (ListView) findViewById(R.id.navi_list_lv);
        listView.setAdapter(mAdapter);
        // Only handover mode listens to row taps; in the other modes the adapter's own callbacks
        // act.
        if (mOperation == Operation.APPOINT) {
            listView.setOnItemClickListener(this);
        }
        loadMembers();
    }

    private void loadMembers() {
        GroupWebService.getInstance().getGroupMember(mGroupId,
                new MyAppServerGetTaskCallback<GetGroupMemberTask.QueryParams, GetGroupMemberTask.ResJO>() {
                    @Override
                    public void onSuccess(GetGroupMemberTask.QueryParams queryParams, Void aVoid,
                                          GetGroupMemberTask.ResJO resJO) {
                        // The items are copied into a new list, so the sort does not reorder the
                        // reply's own list.
                        List<Member> members = new ArrayList<Member>(resJO.result.items);
                        // Highest role first; the sort keeps the server's order within a role.
                        Collections.sort(members, new Comparator<Member>() {
                            @Override
                            public int compare(Member lhs, Member rhs) {
                                // Returns the role difference. Owner (3) against member (1) gives
                                // 1 - 3 = -2, so the owner comes first.
                                return rhs.role - lhs.role;
                            }
                        });
                        // For example, sorted roles 3, 2, 2, 1, 1 give owners 1 and managers 2,
                        // and both are passed to setManagerSize after the members.
                        int owners = 0;
                        int managers = 0;
                        for (Member member : members) {
                            if (member.role == 3) {
                                owners++;
                            } else if (member.role == 2) {
                                managers++;
                            }
                        }
                        mAdapter.addAll(members);
                        mAdapter.setManagerSize(owners, managers);
                    }

                    @Override
                    public void onFailure(GetGroupMemberTask.QueryParams queryParams, Void aVoid,
                                          GetGroupMemberTask.ResJO resJO) {
                        ToastUtils.showFailure(mActivity, resJO);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        ToastUtils.showError(mActivity);
                    }

                    @Override
                    public boolean acceptResp() {
                        return !isDestroyedCompat();
                    }
                });
    }

    @Override
    public void deleteMember(String uid, String name) {
        // Removal asks first, with the member's name in the question.
        confirm(getString(R.string.ensure_delete_circle_member, name), GroupAppServerUrl.DELETE_GROUP_MEMBERS, uid);
    }

    @Override
    public void addManager(String uid, String name) {
        // Appointing and dismissing admins are sent at once, with no confirmation.
        operate(GroupAppServerUrl.SET_GROUP_MANAGER, uid);
    }

    @Override
    public void deleteManager(String uid, String name) {
        operate(GroupAppServerUrl.DELETE_GROUP_MANAGER, uid);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tapped member becomes the owner once the user confirms.
        Member member = mAdapter.getItem(position);
        confirm(getString(R.string.group_transfer_confirm, member.getNickname()), GroupAppServerUrl.CHANGE_GROUP_OWNER, member.uid);
    }

    private void confirm(String message, final String url, final String uid) {
        DialogUtils.showAlertDialogChoose(mActivity, null, message, getString(R.string.confirm),
                getString(R.string.cancle), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only the positive button sends the change. Any other button just closes
                        // the dialog.
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            operate(url, uid);
                        }
                        dialog.dismiss();
                    }
                });
    }

    /**
     * Sends the change; the list is loaded again after it, and a handed-over group closes the
     * screen (the user is no longer its owner).
     */
    private void operate(String url, String uid) {
        GroupWebService.getInstance().operateGroupMember(url, mGroupId, uid,
                new MyAppServerTaskCallback<GroupMemberOperationTask.QueryParams, GroupMemberOperationTask.Body, AppServerResJO>() {
                    @Override
                    public void onSuccess(GroupMemberOperationTask.QueryParams queryParams,
                                          GroupMemberOperationTask.Body body, AppServerResJO resJO) {
                        if (mOperation == Operation.APPOINT) {
                            finish();
                        } else {
                            loadMembers();
                        }
                    }

                    @Override
                    public void onFailure(GroupMemberOperationTask.QueryParams queryParams,
                                          GroupMemberOperationTask.Body body, AppServerResJO resJO) {
                        ToastUtils.showFailure(mActivity, resJO);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        ToastUtils.showError(mActivity);
                    }

                    @Override
                    public boolean acceptResp() {
                        // Replies after the activity is destroyed are dropped, so neither finish
                        // nor a reload runs then.
                        return !isDestroyedCompat();
                    }
                });
    }
}
