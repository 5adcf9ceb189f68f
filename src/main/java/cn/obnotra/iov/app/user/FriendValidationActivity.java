/*
 * Sends a friend request with an editable verification message to the user whose id arrives in the
 * launching intent. initView prefills the message from the signed-in user's nickname and creates
 * the blocking dialog. onSendBtn shows that dialog while the addFriend call runs. Success, server
 * failure and error each dismiss the dialog, show a toast and close the screen, so the page never
 * stays open after a send attempt ends.
 */
package cn.obnotra.iov.app.user;

import android.os.Bundle;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.data.content.UserInfo;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.webapi.UserWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.AddFriendTask;
import cn.mitenix.kartor3.R;

public class FriendValidationActivity extends BaseActivity {
    @InjectView(R.id.friend_validation_input)
    EditText mValidationInput;

    private String mFriendId;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.friend_validation_activity);
        ButterKnife.inject(mActivity);
        mFriendId = IntentExtra.getUserId(getIntent());
        initView();
    }

    private void initView() {
        setHeaderLeftTextBtn();
        setHeaderTitle(getString(R.string.friend_confirm));
        setPageInfoStatic();


        // mBlockDialog must exist before the send button can be tapped, since onSendBtn shows it
        // without checking.
        mBlockDialog = new BlockDialog(mActivity, getString(R.string.please_wait));

        UserInfo mUserInfo = getAppHelper().getUserInfoData().getMyInfo(getAccountUserId());
        mValidationInput.setText("我是" + mUserInfo.getNickname());
        // Moves the cursor to the end of the prefilled text so the user can append to it.
        mValidationInput.setSelection(mValidationInput.length());
    }

    @OnClick(R.id.friend_validation_send_btn)
    void onSendBtn() {

        // The message is trimmed but not checked for length, so an empty message is still sent.
        String validationStr = mValidationInput.getText().toString().trim();

        mBlockDialog.show();
        UserWebService.getInstance().addFriend(true, mFriendId, validationStr,
                new MyAppServerTaskCallback<AddFriendTask.QueryParams, AddFriendTask.BodyJO, AppServerResJO>() {
                    @Override
                    public void onSuccess(AddFriendTask.QueryParams params, AddFriendTask.BodyJO body, AppServerResJO resJO) {
                        mBlockDialog.dismiss();
                        ToastUtils.show(mActivity, getString(R.string.already_send));
                        finish();
                    }

                    @Override
                    public void onFailure(AddFriendTask.QueryParams params, AddFriendTask.BodyJO body, AppServerResJO resJO) {
                        mBlockDialog.dismiss();
                        ToastUtils.show(mActivity, getString(R.string.sending_failure));
                        finish();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        mBlockDialog.dismiss();
                        ToastUtils.show(mActivity, getString(R.string.sending_failure));
                        finish();
                    }

                    @Override
                    public boolean acceptResp() {
                        // Reports whether the activity is still alive at the time the addFriend
                        // response comes back.
                        return !isDestroyedCompat();
                    }
                });
    }

}
