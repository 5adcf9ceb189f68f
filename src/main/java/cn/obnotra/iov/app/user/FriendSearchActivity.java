/*
 * Serves as the add-friend entry screen, where the user can type a search term, open pending
 * friend requests, or match phone contacts. Each choice logs a statistics event before it
 * navigates through ActivityNav. ButterKnife binds the views in onCreate before initView runs.
 * onStart asks the web service to refresh the friends list each time the screen becomes visible.
 * Contact matching shows a confirmation dialog until the user accepts it, and the acceptance is
 * remembered in shared preferences.
 */
package cn.obnotra.iov.app.user;

import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.util.StatisticsUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.webapi.UserWebService;
import cn.obnotra.iov.app.webapi.callback.GetFriendsListTaskCallback;
import cn.obnotra.iov.statistics.KartorStatsCommonAgent;
import cn.mitenix.kartor3.R;

public class FriendSearchActivity extends BaseActivity {
    @InjectView(R.id.friend_search_input_edit)
    EditText mEditInput;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.friend_search_activity);
        // Binding must happen before initView or any click handler touches mEditInput, otherwise
        // the field is still null.
        ButterKnife.inject(mActivity);
        initView();
    }

    private void initView() {
        setHeaderLeftTextBtn();
        setHeaderTitle(getString(R.string.add_friend));
        setPageInfoStatic();
    }

    @Override
    protected void onStart() {
        super.onStart();
        //更新好友列表数据
        UserWebService.getInstance().getFriendsList(true, new GetFriendsListTaskCallback());
    }

    @OnClick(R.id.friend_search_btn)
    void onSearchBtn() {
        StatisticsUtils.onEvent(mActivity, "friend_input");
        // The text is trimmed first, so input made only of spaces counts as empty and shows a
        // prompt instead of starting a search.
        String searchStr = mEditInput.getText().toString().trim();
        if (MyTextUtils.isEmpty(searchStr)) {
            ToastUtils.show(mActivity, getString(R.string.input_search_content));
        } else {
            ActivityNav.user().startFriendSearch(mActivity, searchStr, mPageInfo);
        }
    }

    @OnClick(R.id.new_friends_btn)
    void onNewFriendsBtn() {
        KartorStatsCommonAgent.onEvent(mActivity, "210101");
        ActivityNav.user().startFriendRequest(mActivity, mPageInfo);
    }

    @OnClick(R.id.mobile_contact_add_btn)
    void onContactAddBtn() {
        KartorStatsCommonAgent.onEvent(mActivity, "210102");
        boolean isAuthority = SharedPreferencesUtils.isAuthoritySyncContact(mActivity);
        // The flag is set only from the dialog below, so once it is stored, later taps skip the
        // dialog and go straight to the contact screen.
        if (!isAuthority) {
            //尚未授权通信录匹配，跳出dialog选择提示，同步通信录
            DialogUtils.showAlertDialogChoose(
                    mActivity,
                    getString(R.string.start_phone_list_match),
                    String.format(getString(R.string.check_who_use_kartor), getString(R.string.app_name_inside)),
                    "否",
                    "是",
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // Only the negative button stores the authorization and opens the
                            // contact screen; any other button just closes the dialog.
                            if (which == DialogInterface.BUTTON_NEGATIVE) {
                                SharedPreferencesUtils.setAuthoritySyncContact(mActivity);
                                ActivityNav.user().startMobileContact(mActivity, true, getPageInfo());
                            }
                        }
                    }
            );
        } else {
            //已授权通信录匹配，不跳出dialog选择提示，同步通信录
            ActivityNav.user().startMobileContact(mActivity, true, getPageInfo());
        }
    }

}
