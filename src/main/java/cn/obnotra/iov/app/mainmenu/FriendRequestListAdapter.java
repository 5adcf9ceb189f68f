/*
 * Binds friend request messages to ListView rows and runs the accept action from each row's status
 * button. Messages of type "98" are accepted with a single setFriendRequestVerity call. Other
 * messages first fetch the sender's info, then either open the friend validation screen or call
 * addFriend directly. Both paths mark the message opened on click and mark it agreed in the stored
 * message data on success. A blocking dialog covers the request and is dismissed on success,
 * failure or error. The list is the caller's own instance, so the caller must notify the adapter
 * after changing it.
 */
package cn.obnotra.iov.app.mainmenu;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.messages.factory.MessageBody;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.ui.ViewHolder;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.UserWebService;
import cn.obnotra.iov.app.webapi.callback.GetFriendInfoTaskCallback;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.AddFriendTask;
import cn.obnotra.iov.app.webapi.task.GetFriendInfoTask;
import cn.obnotra.iov.app.webapi.task.SetFriendRequestVerityTask;
import cn.obnotra.iov.statistics.KartorStatsCommonAgent;
import cn.mitenix.kartor3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;

import java.util.ArrayList;

/**
 * 新朋友的ListView的 Adapter，构造时上下文参数要传 Activity
 */
public class FriendRequestListAdapter extends BaseAdapter {

    /**
     * Must be an Activity that extends BaseActivity, because addFriendRequest casts it to
     * BaseActivity and the blocking dialog is built from it.
     */
    private Context mContext;
    private Resources mResources;
    private AppHelper mAppHelper;
    private LayoutInflater inflater;
    /**
     * Not copied; the caller owns and changes this list.
     */
    private ArrayList<Message> mData;
    private BlockDialog mBlockDialog;

    public FriendRequestListAdapter(Context context, ArrayList<Message> data) {
        mContext = context;
        mResources = mContext.getResources();
        mAppHelper = AppHelper.getInstance();
        mData = data;
        this.inflater = LayoutInflater.from(context);
        mBlockDialog = new BlockDialog(mContext);
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public Message getItem(int position) {
        return mData == null ? null : mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // 优化ListView
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.friend_request_list_item, parent, false);
        }
        // 头像
        final ImageView avatar = ViewHolder.get(convertView, R.id.friend_request_avatar);
        // 昵称
        final TextView nickName = ViewHolder.get(convertView, R.id.friend_request_nickName);
        // 内容
        final TextView account = ViewHolder.get(convertView, R.id.friend_request_content);
        // 添加按钮
        final TextView status = ViewHolder.get(convertView, R.id.friend_request_status);
        // 短下划线
        final View shortLine = ViewHolder.get(convertView, R.id.list_line_short);
        // 长下划线
        final View longLine = ViewHolder.get(convertView, R.id.list_line_long);

        // Rows are reused, so every view below is set again for each position.
        final Message message = getItem(position);

        // 头像
        // 取消正在执行的加载任务
        ImageLoaderHelper.cancelDisplayTask(avatar);
        // 设置默认显示的图片
        avatar.setImageResource(R.drawable.user_default_icon_dp_40);
        // 异步加载并显示图片
        ImageLoaderHelper.displayAvatar(message.senderAvatarPath, avatar);

        // 昵称
        nickName.setText(message.senderNickname);

        // 内容
        if ("98".equals(message.msgType)) {
            // same circle
            account.setText(message.senderNickname + "：" + MessageBody.parseTextMsgBody(message.msgBody).txt);
        } else {
            // Non-98 messages get a fixed prefix before the parsed text instead of the sender's
            // nickname.
            account.setText("手机联系人：" + MessageBody.parseTextMsgBody(message.msgBody).txt);
        }

        // 添加好友状态
        status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("98".equals(message.msgType)) {
                    // 98 :请求加为好友-来自同圈子
                    setMessageOpended(message);
                    agreeFriendRequest(message);
                } else {
                    // 请求加为好友
                    setMessageOpended(message);
                    loadFriendsInfo(message);
                }

            }
        });
        // setOnClickListener above makes the view clickable again, so the switch below must run
        // after it for setClickable(false) to take effect.
        String state = message.addFriendsMsgStatus;
        // Color and size are reset before the switch because a reused row may still carry the
        // larger text or white color of a pending row; case "1" overrides both.
        status.setTextColor(mResources.getColor(R.color.common_list_prompt_color));
        status.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        // A null addFriendsMsgStatus throws NullPointerException in this String switch. Values
        // other than "1", "10" and "20" leave the text and background as the reused view last had
        // them.
        switch (state) {
            // Status "1" is a pending request: the button is shown, labelled agree for type 98 and
            // add otherwise.
            case "1":
                status.setClickable(true);
                status.requestFocus();
                if ("98".equals(message.msgType)) {
                    status.setText(R.string.friend_request_agree);
                    status.setBackgroundResource(R.drawable.friend_request_list_agree_btn);
                    status.setTextColor(mResources.getColor(R.color.white));
                } else {
                    status.setText(R.string.friend_request_add);
                    status.setBackgroundResource(R.drawable.friend_request_list_add_btn);
                    status.setTextColor(mResources.getColor(R.color.common_list_title_color));
                }
                status.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                break;
            // "10" and "20" are finished states: the background is removed, clicks are off, and
            // the text reads agreed/added or rejected/ignored depending on message type.
            case "10":
                status.setBackgroundResource(0);
                status.setClickable(false);
                status.clearFocus();
                if ("98".equals(message.msgType)) {
                    status.setText("已同意");
                } else {
                    status.setText("已添加");
                }
                break;
            case "20":
                status.setBackgroundResource(0);
                status.setClickable(false);
                status.clearFocus();
                if ("98".equals(message.msgType)) {
                    status.setText("已拒绝");
                } else {
                    status.setText("已忽略");
                }
                break;
            default:
                break;
        }

        // 长下划线或短下划线
        ViewUtils.showShortOrLongLine(shortLine, longLine, position, getCount() - 1);

        return convertView;
    }

    private void loadFriendsInfo(final Message message) {
        // The dialog opened here stays up through the follow-up addFriend call and is closed by
        // its callbacks or by the validation branch.
        mBlockDialog.show();
        UserWebService.getInstance().getFriendInfo(true, message.senderId, new GetFriendInfoTaskCallback() {
            @Override
            public void onSuccess(GetFriendInfoTask.QueryParams queryParams, Void bodyParams, GetFriendInfoTask.ResJO result) {
                super.onSuccess(queryParams, bodyParams, result);
                // The server's uid and validate values decide the next step in addFriendRequest.
                addFriendRequest(message, result.result.uid, result.result.validate);
            }

            @Override
            public void onFailure(GetFriendInfoTask.QueryParams queryParams, Void bodyParams, GetFriendInfoTask.ResJO result) {
                super.onFailure(queryParams, bodyParams, result);
                onErrorView();
            }

            @Override
            public void onError(Throwable error) {
                super.onError(error);
                onErrorView();
            }

            @Override
            public boolean acceptResp() {
                // Returns false once the hosting BaseActivity reports it is destroyed; for any
                // other context it is always true.
                return mContext instanceof BaseActivity ? !((BaseActivity) mContext)
                        .isDestroyedCompat() : true;
            }
        });
    }

    private void addFriendRequest(final Message message, String friendId, int mFriendValidate) {
        // Only validate 1 takes the validation screen path. The dialog is dismissed first because
        // no request is made here, and the message is not marked agreed. Any other value sends
        // addFriend with a null third argument.
        if (mFriendValidate == 1) {
            //跳转到朋友验证界面
            mBlockDialog.dismiss();
            ActivityNav.user().startFriendValidation(mContext, friendId, ((BaseActivity) mContext).getPageInfo());
        } else {
            UserWebService.getInstance()
                    .addFriend(true, friendId, null,
                            new MyAppServerTaskCallback<AddFriendTask.QueryParams, AddFriendTask.BodyJO, AppServerResJO>() {

                                @Override
                                public void onSuccess(final AddFriendTask.QueryParams queryParams, final AddFriendTask.BodyJO bodyJO, final AppServerResJO appServerResJO) {
                                    // Success of addFriend is handled the same as accepting a type
                                    // 98 request: the message is stored as agreed.
                                    setFriendValidationMessageAgreed(message);
                                }

                                @Override
                                public void onFailure(AddFriendTask.QueryParams queryParams, AddFriendTask.BodyJO bodyJO, AppServerResJO appServerResJO) {
                                    onErrorView();
                                }

                                @Override
                                public void onError(final Throwable error) {
                                    onErrorView();
                                }

                                @Override
                                public boolean acceptResp() {
                                    return mContext instanceof BaseActivity ? !((BaseActivity) mContext)
                                            .isDestroyedCompat() : true;
                                }
                            });
        }
    }

    private void agreeFriendRequest(final Message message) {
        KartorStatsCommonAgent.onEvent(mContext, "2211");
        // Only the callbacks below close the dialog.
        mBlockDialog.show();
        UserWebService.getInstance()
                .setFriendRequestVerity(true, message.senderId,
                        new MyAppServerTaskCallback<SetFriendRequestVerityTask.QueryParams, SetFriendRequestVerityTask.BodyJO, AppServerResJO>() {

                            @Override
                            public void onSuccess(final SetFriendRequestVerityTask.QueryParams queryParams, final SetFriendRequestVerityTask.BodyJO bodyJO, final AppServerResJO appServerResJO) {
                                setFriendValidationMessageAgreed(message);
                            }

                            @Override
                            public void onFailure(SetFriendRequestVerityTask.QueryParams queryParams, SetFriendRequestVerityTask.BodyJO bodyJO, AppServerResJO appServerResJO) {
                                onErrorView();
                            }

                            @Override
                            public void onError(final Throwable error) {
                                onErrorView();
                            }

                            @Override
                            public boolean acceptResp() {
                                return mContext instanceof BaseActivity ? !((BaseActivity) mContext)
                                        .isDestroyedCompat() : true;
                            }
                        });
    }

    private void setMessageOpended(Message message) {
        // Uses AppHelper's user id. This runs before the network call, so the message counts as
        // opened even if the request then fails.
        mAppHelper.addFriendsMsgData().setMessageOpened(mAppHelper.getUserId(), message.msgId);
    }

    private void setFriendValidationMessageAgreed(Message message) {
        // Shared success step of both paths: it closes the blocking dialog, then stores the
        // message as agreed for the current user.
        mBlockDialog.dismiss();
        mAppHelper.addFriendsMsgData().setMessageAgreed(mAppHelper.getUserId(), message.msgId);
    }

    private void onErrorView() {
        // Shared failure path of all three requests: it closes the blocking dialog and shows a
        // generic error toast, and nothing is marked agreed.
        mBlockDialog.dismiss();
        ToastUtils.showError(mContext);
    }
}
