/*
 * Settings screen for a chat with a friend. onCreate reads the group id and fetches the group's
 * details and members. The response fills mCircleDetail, picks the first member who is not the
 * current user as friend, and shows that friend's avatar, name and the group's remind flag. The
 * remind check box sends the new setting to the server and flips back if the call fails; the other
 * buttons clear the group's messages after confirmation, open the add-friend screen or open the
 * friend's profile. ViewTipModule switches between the data and tip views and retries the fetch
 * through its callback.
 */
package cn.obnotra.iov.app.chat;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.appserver.callback.BaseTaskCallback;
import cn.obnotra.iov.app.appserverlib.AppServerResJO;
import cn.obnotra.iov.app.service.AppServerChatService;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.webapi.GroupWebService;
import cn.obnotra.iov.app.webapi.callback.GetGroupInfoAndMemberTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetGroupInfoAndMemberTask;
import cn.obnotra.iov.app.webapi.task.GetGroupInfoAndMemberTask.ResJO;
import cn.obnotra.iov.app.webapi.task.GetGroupInfoAndMemberTask.ResJO.Member;
import cn.obnotra.iov.app.webapi.task.GetGroupInfoAndMemberTask.ResJO.Result;
import cn.obnotra.iov.app.widget.CircularImage;
import cn.mitenix.kartor3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;

import java.util.ArrayList;

public class FriendChatSettingActivity extends BaseActivity {
    @InjectView(R.id.edit_car_main_layout)
    RelativeLayout mMainLayout;
    @InjectView(R.id.edit_car_data_layout)
    ScrollView mDataLayout;

    @InjectView(R.id.check_btn)
    CheckBox mCheckBox;

    @InjectView(R.id.user_head_icon)
    CircularImage mFriendHeadIcon;
    @InjectView(R.id.friend_name)
    TextView mFriendName;

    /**
     * Switches between the data view and a failure tip, and refetches through its getData
     * callback.
     */
    private ViewTipModule mViewTipModule;
    private String mGroupId;


    /**
     * The first member who isn't the current user; null until a fetch succeeds, or if every member
     * is the current user.
     */
    private Member friend;
    /**
     * Null until a fetch succeeds; setRemindBtn refuses to change the setting while it is null.
     */
    private Result mCircleDetail;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.friend_chat_setting_activity);
        ButterKnife.inject(this);

        setHeaderLeftTextBtn();
        setHeaderTitle(getString(R.string.chat_set));
        setPageInfoStatic();

        // mBlockDialog is an inherited field, set here and dismissed when the remind update
        // succeeds.
        mBlockDialog = new BlockDialog(mActivity);

        mGroupId = IntentExtra.getGroupId(getIntent());

        // 获取互动组成员信息
        getMemberList();
        // Built after the first request is sent; its getData callback repeats the same fetch.
        mViewTipModule = new ViewTipModule(mActivity, mMainLayout, mDataLayout, new ViewTipModule.Callback() {
            @Override
            public void getData() {
                getMemberList();
            }
        });
    }


    private void getMemberList() {
        // 获取互动组成员
        GroupWebService.getInstance().getGroupInfoAndMember(true, mGroupId,
                new GetGroupInfoAndMemberTaskCallback() {

                    @Override
                    public void onSuccess(GetGroupInfoAndMemberTask.QueryParams queryParams, Void bodyParams,
                            ResJO resJO) {
                        super.onSuccess(queryParams, bodyParams, resJO);
                        // A null body is handled like a failure and shows the "1001" tip.
                        if (resJO != null) {
                            mCircleDetail = resJO.result;
                            mViewTipModule.showSuccessState();
                            ArrayList<Member> members = mCircleDetail.members;
                            // Stops at the first member who isn't the current user, so when there
                            // are several such members only the first is shown.
                            for (Member member : members) {
                                if (!getAppHelper().isMyself(member.mid)) {
                                    friend = member;
                                    break;
                                }
                            }
                            // Any pending image load on the view is cancelled and the default icon
                            // set first, so the view starts from the default before the friend's
                            // avatar loads.
                            ImageLoaderHelper.cancelDisplayTask(mFriendHeadIcon);
                            mFriendHeadIcon.setImageResource(R.drawable.user_default_icon_dp_45);
                            if (friend != null) {
                                ImageLoaderHelper.displayAvatar(friend.path, mFriendHeadIcon);
                            }
                            if (friend != null) {
                                String name;
                                // A non-empty remark is shown in place of the nickname.
                                if (TextUtils.isEmpty(friend.remark)) {
                                    name = friend.nickname;
                                } else {
                                    name = friend.remark;
                                }
                                mFriendName.setText(name);
                            }
                            // The box is checked only when remind equals "1".
                            mCheckBox.setChecked(mCircleDetail.remind.equals("1"));
                        } else {
                            mViewTipModule.showFailState("1001");
                        }
                    }

                    @Override
                    public void onFailure(GetGroupInfoAndMemberTask.QueryParams queryParams, Void bodyParams, ResJO resJO) {
                        super.onFailure(queryParams, bodyParams, resJO);
                        mViewTipModule.showFailState("1001");
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        // Errors show the "1002" tip, while failed responses show "1001".
                        mViewTipModule.showFailState("1002");
                    }

                    @Override
                    public boolean acceptResp() {
                        return !isDestroyedCompat();
                    }
                }
        );
    }


    @OnClick(R.id.check_btn)
    public void setRemindBtn() {
        // The check box has already toggled by the time this click handler runs, so without group
        // details the toggle is undone and nothing is sent.
        if (mCircleDetail == null) {
            ToastUtils.show(mActivity, getString(R.string.get_inform_from_friend_fail_retry));
            mCheckBox.setChecked(!mCheckBox.isChecked());
            return;
        }
        // The new check state maps to 1 for on and 0 for off.
        int remind = mCheckBox.isChecked() ? 1 : 0;

        AppServerChatService.getInstance().setCircleMsgRemind(true, mGroupId,
                remind, new BaseTaskCallback<Void, AppServerResJO>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        mBlockDialog.dismiss();
                    }

                    @Override
                    public void onFailure(AppServerResJO appServerResJO) {
                        // On failure or error the box is flipped back to its state before the
                        // click.
                        mCheckBox.setChecked(!mCheckBox.isChecked());
                        ToastUtils.showFailure(mActivity, appServerResJO);
                    }

                    @Override
                    public void onError(Throwable t) {
                        mCheckBox.setChecked(!mCheckBox.isChecked());
                        ToastUtils.showError(mActivity);
                    }

                    @Override
                    public boolean acceptResp() {
                        // mActivity is tested as a BaseActivity before asking whether it is
                        // destroyed; otherwise responses are always accepted.
                        return mActivity instanceof BaseActivity ?
                                !((BaseActivity) mActivity).isDestroyedCompat() : true;
                    }
                });
    }

    @OnClick(R.id.clear_message)
    public void setClearBtn() {
        DialogUtils.showAlertDialogChoose(mActivity, getString(R.string.tip),
                getString(R.string.if_delete_conversation_not_recover),
                getString(R.string.confirm), getString(R.string.cancle), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                // Any exception from the delete is caught, and in that case no
                                // toast is shown.
                                try {
                                    if (getAppHelper().getMessageController()
                                            .deleteGroupAllMessage(getAccountUserId(), mGroupId)) {
                                        ToastUtils.show(mActivity, getString(R.string.delete_success));
                                    } else {
                                        ToastUtils.show(mActivity, getString(R.string.delete_fail));
                                    }
                                } catch (Exception e) {}
                                break;
                            case DialogInterface.BUTTON_NEGATIVE:
                                break;
                        }
                        // The dialog is closed after any button, whether or not the delete worked.
                        dialog.dismiss();
                    }
                });
    }

    @OnClick(R.id.add_friend_layout)
    public void setAddFriendBtn() {
        ActivityNav.chat().startCircleAddFriendActivity(mActivity, mGroupId, "1", mPageInfo);
    }

    @OnClick(R.id.edit_friend_detail_main_layout)
    public void setFriendDetailBtn() {
        // Until the member list loads, friend is null and the profile can't be opened.
        if (friend == null) {
            ToastUtils.show(mActivity, getString(R.string.get_friend_inform_wait));
            return;
        }
        ActivityNav.user().startUserInfo(
                mActivity, friend.mid, friend.nickname, true, mPageInfo);
    }
}
