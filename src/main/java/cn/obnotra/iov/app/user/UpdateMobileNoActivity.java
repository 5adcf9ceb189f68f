/*
 * Binds a phone number to the account, using the phone and verification code entered in an
 * embedded GetVerifyCodeFragment. The launching intent supplies the title and a bind type.
 * initView uses the type to decide whether the header back text and the new-user notice show, and
 * success uses it again to pick the next screen. Confirming checks both inputs and sends them
 * through UserWebService behind a block dialog. On success the number is written into the
 * temporary user info before navigating.
 */
package cn.obnotra.iov.app.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.data.content.UserInfo;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.UserInfoData;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.UserWebService;
import cn.obnotra.iov.app.webapi.callback.UpdateMobileNumTaskCallback;
import cn.obnotra.iov.app.webapi.task.UpdateMobileNumTask;
import cn.mitenix.kartor3.R;

public class UpdateMobileNoActivity extends BaseActivity {


    //设置页面手机绑定的方式
    public static final int TYPE_SETTING_BIND = 0;
    /**
     * These constants are compared with the type read from the intent. On success, any value other
     * than 1, 2 or 3, including the initial -1, takes the same path as TYPE_SETTING_BIND.
     */
    public static final int TYPE_LOGIN_BIND = 1;
    public static final int TYPE_FIRST_LOGIN_BIND = 2;
    //绑定手机号码放在‘完善个人信息’页面里
    public static final int NICKNAME_NULL = 3;

    private int type_bind = -1;

    private String mTitle;

    /**
     * Embedded fragment holding the phone and code inputs; it is looked up from the layout by id
     * in initView.
     */
    private GetVerifyCodeFragment mFragment;

    /**
     * Temporary user info read in initView; when it is null, success skips storing the new number.
     */
    private UserInfo mTempInfo;

    private TextView mPhoneDescribe;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_mobile_no_activity);
        ButterKnife.inject(mActivity);

        getIntentParam();

        initView();

        // Keeps the soft keyboard hidden when the screen opens and lets the window resize around
        // it once it is shown.
        getWindow().setSoftInputMode(WindowManager.LayoutParams
                .SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams
                .SOFT_INPUT_ADJUST_RESIZE);

    }

    private void getIntentParam() {
        Intent intent = getIntent();
        mTitle = IntentExtra.getTitle(intent);
        type_bind = IntentExtra.getMobileBindType(intent);
    }

    private void initView() {
        if (type_bind == TYPE_SETTING_BIND) {
            //设置页面手机绑定
            setHeaderLeftTextBtn();
        } else {
            // Every type except TYPE_SETTING_BIND hides the header's back text. Since onKeyDown
            // also swallows the back key, those flows offer no way back from this screen.
            ViewUtils.gone(findViewById(R.id.header_left_text));
        }

        if (type_bind == TYPE_FIRST_LOGIN_BIND ||
                type_bind == NICKNAME_NULL) {
            //新用户和没有昵称用户首次绑定手机，进行提示
            mPhoneDescribe = (TextView) findViewById(R.id.binding_phone_text_describe);
            ViewUtils.visible(mPhoneDescribe);
        }

        setHeaderTitle(mTitle);

        mTempInfo = UserInfoData.getInstance(mActivity).getTempUserInfo();

        mBlockDialog = new BlockDialog(mActivity, getString(R.string.please_wait));

        // The fragment must be declared in this layout for the cast and the setReqType call to
        // succeed.
        mFragment = (GetVerifyCodeFragment) getFragmentManager().findFragmentById(R.id.verify_code_fragment);
        mFragment.setReqType(2);
    }

    @OnClick(R.id.next_btn)
    void onConfirmBtn() {
        final String mPhone = mFragment.getPhone();
        String mCode = mFragment.getCode();
        // The phone is checked before the code, so with both empty only the phone prompt shows.
        if (MyTextUtils.isEmpty(mPhone)) {
            ToastUtils.show(mActivity, getString(R.string.input_phone_num));
        } else if (MyTextUtils.isEmpty(mCode)) {
            ToastUtils.show(mActivity, getString(R.string.input_confirm_num));
        } else {
            mBlockDialog.show();
            UserWebService.getInstance().updateMobileNum(true, mPhone, mCode, new UpdateMobileNumTaskCallback() {
                @Override
                public void onSuccess(UpdateMobileNumTask.QueryParams queryParams,
                                      UpdateMobileNumTask.BodyJO bodyParams,
                                      AppServerResJO resJO) {
                    super.onSuccess(queryParams, bodyParams, resJO);
                    mBlockDialog.dismiss();
                    success(mPhone);
                }

                @Override
                public void onFailure(UpdateMobileNumTask.QueryParams queryParams,
                                      UpdateMobileNumTask.BodyJO bodyParams,
                                      AppServerResJO resJO) {
                    super.onFailure(queryParams, bodyParams, resJO);
                    mBlockDialog.dismiss();
                    ToastUtils.showFailure(mActivity, resJO);
                }

                @Override
                public void onError(Throwable ex) {
                    super.onError(ex);
                    mBlockDialog.dismiss();
                    ToastUtils.showError(mActivity);
                }

                @Override
                public boolean acceptResp() {
                    // Answers whether the response should still be taken; it is false once this
                    // activity is destroyed.
                    return !isDestroyedCompat();
                }
            });
        }
    }

    private void success(String phone) {
        if (mTempInfo != null) {
            mTempInfo.setMobileNum(phone);
            UserInfoData.getInstance(mActivity).updateTempUserInfo(mTempInfo);
        }

        // Types 1 to 3 show the bind success toast and move on, passing the intent's page info for
        // types 2 and 3. Every other value shows the save success toast and passes the page info
        // field instead.
        if (type_bind == TYPE_LOGIN_BIND) {
            ToastUtils.show(mActivity, getString(R.string.bind_success));
            ActivityNav.home().startHomeActivity(mActivity, null);
        } else if (type_bind == TYPE_FIRST_LOGIN_BIND) {
            ToastUtils.show(mActivity, getString(R.string.bind_success));
            ActivityNav.home().startHomeFlagIsClearTop(mActivity, IntentExtra.getPageInfo(getIntent()));
        } else if (type_bind == NICKNAME_NULL) {
            //进行完善个人信息页面,需要先绑定手机
            ToastUtils.show(mActivity, getString(R.string.bind_success));
            ActivityNav.user()
                    .startUserInfoPrefect(mActivity, 3,
                            IntentExtra.getPageInfo(getIntent()));
        } else {
            ToastUtils.show(mActivity, getString(R.string.save_success));
            ActivityNav.user().startBindMobileNoUpdateCleanTop(mActivity, mPageInfo);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning true consumes the back key for every bind type, so a system back press
            // never closes this screen.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
