/*
 * Shows one friend-related message passed in the launching intent. It loads the sender's profile
 * from the server, renders the avatar, nickname, a summary line and the message text, and offers
 * two actions while the message status is "1". Message type "98" selects one set of titles, labels
 * and results, and any other type selects the second set. The right button either confirms the
 * request on the server or adds the sender as a friend; on success it updates the view and marks
 * the message agreed in local data. The left button marks the message refused locally, and
 * ViewTipModule switches between failure and data states and reloads on retry.
 */
package cn.obnotra.iov.app.mainmenu;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.messages.factory.MessageBody;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.MyDateUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.UserInfoUtils;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.webapi.UserWebService;
import cn.obnotra.iov.app.webapi.callback.GetFriendInfoTaskCallback;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.AddFriendTask;
import cn.obnotra.iov.app.webapi.task.GetFriendInfoTask;
import cn.obnotra.iov.app.webapi.task.SetFriendRequestVerityTask;
import cn.mitenix.kartor3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;

public class DetailFriendRequestActivity extends BaseActivity {
    @InjectView(R.id.main_layout)
    ViewGroup mMainLayout;
    @InjectView(R.id.data_layout)
    LinearLayout mDataLayout;
    @InjectView(R.id.friend_avatar)
    ImageView mAvatar;
    @InjectView(R.id.friend_nickname)
    TextView mNickName;
    @InjectView(R.id.friend_detail)
    TextView mDetail;
    @InjectView(R.id.request_extra)
    TextView mExtra;
    @InjectView(R.id.button_layout)
    LinearLayout mBtnLayout;
    @InjectView(R.id.btn_left)
    Button mBtnLeft;
    @InjectView(R.id.btn_right)
    Button mBtnRight;
    @InjectView(R.id.deal_result)
    TextView mResult;

    /**
     * Message read from the intent in onCreate; its msgType, addFriendsMsgStatus, senderId and
     * msgId drive every branch below.
     */
    private Message mMessage;
    private ViewTipModule mViewTipModule;
    /**
     * Profile from the last successful load; it is null until then, and updateData,
     * getUserInfoString and the add path of rightBtnClick read through it.
     */
    private GetFriendInfoTask.ResJO result;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_friend_request);
        // inject must follow setContentView so the ids resolve in the inflated layout; initView
        // then relies on the bound fields.
        ButterKnife.inject(this);
        // mMessage must be non-null from here on, because initView reads msgType immediately.
        mMessage = IntentExtra.getChatMessage(getIntent());
        initView();
    }

    private void initView() {
        setHeaderLeftTextBtn();
        setPageInfoStatic();
        if ("98".equals(mMessage.msgType)) {
            setHeaderTitle("好友申请");
        } else {
            setHeaderTitle("推荐好友");
        }

        // mBlockDialog is shown during the agree and add requests and is dismissed by
        // setFriendValidationMessageAgreed or onErrorView.
        mBlockDialog = new BlockDialog(mActivity);
        loadFriendsInfo();

        // Retry from the tip module's failure state calls loadFriendsInfo again, so a failed load
        // can be repeated without leaving the screen.
        mViewTipModule = new ViewTipModule(mActivity, mMainLayout, mDataLayout, new ViewTipModule.Callback() {
            @Override
            public void getData() {
                loadFriendsInfo();
            }
        });
    }

    /**
     * Requests the profile for mMessage.senderId. Success stores it in result and fills the views;
     * the failure callback shows fail state "1001", and a thrown error shows "1002".
     */
    private void loadFriendsInfo() {
        UserWebService.getInstance().getFriendInfo(true, mMessage.senderId,
                new GetFriendInfoTaskCallback() {
                    @Override
                    public void onSuccess(GetFriendInfoTask.QueryParams queryParams, Void bodyParams, GetFriendInfoTask.ResJO resp) {
                        super.onSuccess(queryParams, bodyParams, resp);
                        mViewTipModule.showSuccessState();
                        result = resp;
                        updateData();
                    }

                    @Override
                    public void onFailure(GetFriendInfoTask.QueryParams queryParams, Void bodyParams, GetFriendInfoTask.ResJO resp) {
                        super.onFailure(queryParams, bodyParams, resp);
                        mViewTipModule.showFailState("1001");
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        mViewTipModule.showFailState("1002");
                    }

                    // Returns false once the activity is destroyed, so late responses are not
                    // accepted.
                    @Override
                    public boolean acceptResp() {
                        return !isDestroyedCompat();
                    }
                });
    }

    private void updateData() {
        // The default drawable is set before displayAvatar is given the path, so the view starts
        // from the placeholder rather than any earlier image.
        mAvatar.setImageResource(R.drawable.user_default_icon_dp_40);
        ImageLoaderHelper.displayAvatar(result.result.path, mAvatar);
        mNickName.setText(result.result.nickname);
        mDetail.setText(getUserInfoString());
        if ("98".equals(mMessage.msgType)) {
            // The prefix "附加信息：" is five characters, counting the full-width colon, so the span
            // 0..5 colors exactly the prefix. An empty msgBody shows "无" instead of being parsed.
            SpannableString extra = new SpannableString("附加信息：" + (TextUtils.isEmpty(mMessage.msgBody) ? "无" : MessageBody.parseTextMsgBody(mMessage.msgBody).txt));
            extra.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.common_list_content_color)), 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mExtra.setText(extra);
        } else {
            // This prefix "手机联系人：" is six characters, hence the span end of 6.
            SpannableString msg = new SpannableString("手机联系人：" + (TextUtils.isEmpty(mMessage.msgBody) ? "无" : MessageBody.parseTextMsgBody(mMessage.msgBody).txt));
            msg.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.common_list_content_color)), 0, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mExtra.setText(msg);
        }
        // Switching on a String requires addFriendsMsgStatus to be non-null. "1" shows the
        // buttons, "10" and "20" hide them and show a result text, and any other value leaves
        // visibility as the layout set it.
        String state = mMessage.addFriendsMsgStatus;
        switch (state) {
            case "1":
                mBtnLayout.setVisibility(View.VISIBLE);
                mResult.setVisibility(View.GONE);
                if ("98".equals(mMessage.msgType)) {
                    mBtnLeft.setText("拒绝");
                    mBtnRight.setText("同意");
                } else {
                    mBtnLeft.setText("忽略");
                    mBtnRight.setText("添加");
                }
                break;
            case "10":
                mBtnLayout.setVisibility(View.GONE);
                mResult.setVisibility(View.VISIBLE);
                if ("98".equals(mMessage.msgType)) {
                    mResult.setText("已同意申请");
                } else {
                    mResult.setText("已添加好友");
                }
                break;
            case "20":
                mBtnLayout.setVisibility(View.GONE);
                mResult.setVisibility(View.VISIBLE);
                if ("98".equals(mMessage.msgType)) {
                    mResult.setText("已拒绝申请");
                } else {
                    mResult.setText("已忽略好友");
                }
                break;
            default:
                break;
        }
    }

    private String getUserInfoString() {
        StringBuilder sb = new StringBuilder();
        // Parts are joined with full-width spaces; sex 1 or 2 adds a label, and any other value
        // adds nothing. For example, sex 2 with birthday and province set gives the woman label,
        // the age followed by 岁, the constellation and then the province name. Every part except
        // the province is followed by a space.
        switch (result.result.sex) {
            case 1:
                sb.append(getString(R.string.man) + "　");
                break;
            case 2:
                sb.append(getString(R.string.woman) + "　");
                break;
            default:
        }
        if (!TextUtils.isEmpty(result.result.birthday)) {
            sb.append(MyDateUtils.getCurrentAgeByBirthday(result.result.birthday) + "岁　");// 年龄
            sb.append(UserInfoUtils.getConstellation(result.result.birthday) + "　");// 星座
        }

        if (!TextUtils.isEmpty(result.result.province)) {
            // The province value is passed to getProvinceName, and its returned text is what gets
            // shown.
            sb.append(AppHelper.getInstance().getCityData().getProvinceName(result.result.province));
        }
        return sb.toString();
    }

    @OnClick(R.id.btn_left)
    void leftBtnClick() {
        // Refusing makes no server request here; it only updates the view and the local
        // friend-message data.
        setFriendValidationMessageRefused();
    }

    @OnClick(R.id.btn_right)
    void rightBtnClick() {
        // Type "98" confirms the sender's request. Other types add the sender, which needs result
        // to be loaded, because the uid and validate values come from it.
        if ("98".equals(mMessage.msgType)) {
            agreeFriendRequest(mMessage);
        } else {
            addFriendRequest(mMessage, result.result.uid, result.result.validate);
        }
    }

    @OnClick(R.id.user_info_layout)
    void userInfoClick() {
        ActivityNav.user().startFriendHomeFromNewFriend(mActivity, mMessage.senderId, mMessage.senderNickname, mMessage.msgId, mPageInfo);
    }

    /**
     * Shows the block dialog and then sends the verification for senderId. Success marks the
     * message agreed; failure or error dismisses the dialog and shows an error toast.
     */
    private void agreeFriendRequest(final Message message) {
        mBlockDialog.show();
        UserWebService.getInstance().setFriendRequestVerity(true, message.senderId, new MyAppServerTaskCallback<SetFriendRequestVerityTask.QueryParams, SetFriendRequestVerityTask.BodyJO, AppServerResJO>() {
            @Override
            public void onSuccess(SetFriendRequestVerityTask.QueryParams queryParams, SetFriendRequestVerityTask.BodyJO bodyJO, AppServerResJO appServerResJO) {
                setFriendValidationMessageAgreed(message);
            }

            @Override
            public void onFailure(SetFriendRequestVerityTask.QueryParams queryParams, SetFriendRequestVerityTask.BodyJO bodyJO, AppServerResJO appServerResJO) {
                onErrorView();
            }

            @Override
            public void onError(Throwable throwable) {
                onErrorView();
            }

            @Override
            public boolean acceptResp() {
                return !isDestroyedCompat();
            }
        });
    }

    private void addFriendRequest(final Message message, String friendId, int friendValidate) {
        // When validate is 1, the user is sent to the validation screen instead, and this
        // message's status is not changed here. Otherwise addFriend is called with a null third
        // argument, and success marks the message agreed.
        if (friendValidate == 1) {
            ActivityNav.user().startFriendValidation(mActivity, friendId, ((BaseActivity) mActivity).getPageInfo());
        } else {
            mBlockDialog.show();
            UserWebService.getInstance().addFriend(true, friendId, null,
                    new MyAppServerTaskCallback<AddFriendTask.QueryParams, AddFriendTask.BodyJO, AppServerResJO>() {
                        @Override
                        public void onSuccess(AddFriendTask.QueryParams queryParams, AddFriendTask.BodyJO bodyJO, AppServerResJO resp) {
                            setFriendValidationMessageAgreed(message);
                        }

                        @Override
                        public void onFailure(AddFriendTask.QueryParams queryParams, AddFriendTask.BodyJO bodyJO, AppServerResJO resp) {
                            onErrorView();
                        }

                        @Override
                        public void onError(Throwable t) {
                            onErrorView();
                        }

                        @Override
                        public boolean acceptResp() {
                            return !isDestroyedCompat();
                        }
                    });
        }
    }

    private void setFriendValidationMessageRefused() {
        mBtnLayout.setVisibility(View.GONE);
        mResult.setVisibility(View.VISIBLE);
        if ("98".equals(mMessage.msgType)) {
            mResult.setText("已拒绝申请");
        } else {
            mResult.setText("已忽略好友");
        }
        AppHelper.getInstance().addFriendsMsgData().setMessageRefused(AppHelper.getInstance().getUserId(),
                mMessage.msgId);
    }

    private void setFriendValidationMessageAgreed(final Message message) {
        // Dismisses the dialog that agreeFriendRequest or addFriendRequest showed, then mirrors
        // the "10" branch of updateData.
        mBlockDialog.dismiss();
        mBtnLayout.setVisibility(View.GONE);
        mResult.setVisibility(View.VISIBLE);
        // The label comes from mMessage, while the stored id comes from the message argument.
        // rightBtnClick passes mMessage, so both refer to the same message.
        if ("98".equals(mMessage.msgType)) {
            mResult.setText("已同意申请");
        } else {
            mResult.setText("已添加好友");
        }
        AppHelper.getInstance().addFriendsMsgData().setMessageAgreed(AppHelper.getInstance().getUserId(),
                message.msgId);
    }

    /**
     * Shared failure path of both requests: closes the block dialog and shows a generic error
     * toast.
     */
    private void onErrorView() {
        mBlockDialog.dismiss();
        ToastUtils.showError(mActivity);
    }
}
