/*
 * Completes a mobile sign-up: the user enters a nickname, and commit registers it with the mobile
 * number and verification code taken from the intent. A successful registration saves the login,
 * remembers the number as the last username and posts customized data. Whatever that post returns,
 * doActed closes the blocking dialog, opens the add-car screen and finishes. A registration
 * failure, an error or a null result only dismisses the dialog and shows an alert, leaving the
 * user on this screen to try again.
 */
package cn.obnotra.iov.app.user;

import android.os.Bundle;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.LoginActivity;
import cn.obnotra.iov.app.appserver.callback.BaseTaskCallback;
import cn.obnotra.iov.app.appserver.task.RegisterByValidationTask;
import cn.obnotra.iov.app.customized.CustomizedUtil;
import cn.obnotra.iov.app.service.AppServerAccountService;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.webapi.CommonDataWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.PostCustomizedTask;
import cn.mitenix.kartor3.R;

public class MobileRegisterCompleteInfoActivity extends BaseActivity{

    @InjectView(R.id.nick_name_edit)
    EditText mNickNameEidt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mobile_register_complete_info);
        ButterKnife.inject(this);
        setHeaderTitle(getString(R.string.complete_info));
        setPageInfoStatic();
        // The dialog is created once here, before the commit button can be pressed; commit shows
        // it and the callbacks dismiss it.
        mBlockDialog = new BlockDialog(mActivity);
        mBlockDialog.setText(getString(R.string.please_wait));
    }
    
    @OnClick(R.id.commit_btn)
    void commit(){
        // Final so the success callback can store it as the last login username.
        final String mobileNo = IntentExtra.getMobileNo(getIntent());
        String valifitationCode = IntentExtra.getVerify(getIntent());
        String nickName = mNickNameEidt.getText().toString().trim();
        // An empty or whitespace-only nickname shows an alert and sends nothing.
        if(MyTextUtils.isEmpty(nickName)){
            DialogUtils.showOkAlertDialog(mActivity, getString(R.string.name_unable_empty));
        }else{
            // Shown before the request to block input while it runs; the outcome callbacks below
            // dismiss it, either directly or through doActed.
            mBlockDialog.show();
            AppServerAccountService.getInstance().registerByValidation(true, mobileNo, valifitationCode, nickName, new BaseTaskCallback<RegisterByValidationTask.ResJO.Result, RegisterByValidationTask.ResJO>(){
                
                @Override
                public void onSuccess(RegisterByValidationTask.ResJO.Result result) {
                    // A null result dismisses the dialog and shows an alert instead of saving
                    // login info.
                    if (result == null) {
                        mBlockDialog.dismiss();
                        DialogUtils.showOkAlertDialog(mActivity, 
                                MobileRegisterCompleteInfoActivity.this.getString(R.string.net_error_retry));
                        return;
                    }
                    //===========保存登录信息===================
                    LoginActivity.saveUserInfoAndStartUploadWhenLoginSuc(
                            mActivity, result.uid, result.sid, result.kartor, result.mobile);
                    SharedPreferencesUtils.setLastLoginUsername(mActivity, mobileNo);
                    Log.e("BMA", "【MobileRegisterCompleteInfoActivity】注册完善数据成功，获取定制数据！");
                    
                    // The customized-data upload only decides when navigation happens, not whether
                    // it happens: all four of its outcomes end in doActed.
                    CommonDataWebService.getInstance().postCustomizedData(true, CustomizedUtil.getInstance().getRequestBody(), new MyAppServerTaskCallback<PostCustomizedTask.QueryParams, String, PostCustomizedTask.ResJO>(){

                        @Override
                        public void onSuccess(PostCustomizedTask.QueryParams queryParams, String body,
                                PostCustomizedTask.ResJO resJO) {
                            
                            doActed();
                        }

                        @Override
                        public void onFailure(PostCustomizedTask.QueryParams queryParams, String body,
                                PostCustomizedTask.ResJO resJO) {
                            Log.d("BMA", "【onFailure】postCustomizedData返回失败！！！");
                            doActed();
                        }

                        @Override
                        public void onError(Throwable error) {
                            Log.d("BMA", "【onError】postCustomizedData返回失败！！！");
                            doActed();
                        }

                        @Override
                        public void onCancelled() {
                            doActed();
                        }

                        @Override
                        public boolean acceptResp() {
                            // Responses are refused once the activity is destroyed.
                            return !isDestroyedCompat();
                        }
                    });
                }

                @Override
                public void onFailure(RegisterByValidationTask.ResJO resJO) {
                    mBlockDialog.dismiss();
                    // The server's own message from resJO is shown to the user.
                    DialogUtils.showOkAlertDialog(MobileRegisterCompleteInfoActivity.this.mActivity, resJO.getMsg());
                    Log.e("BMA", "【MobileRegisterCompleteInfoActivity】 ======onFailure！======");
                }

                @Override
                public void onError(Throwable error) {
                    mBlockDialog.dismiss();
                    DialogUtils.showOkAlertDialog(mActivity, 
                            MobileRegisterCompleteInfoActivity.this.getString(R.string.net_error_retry));
                }

                @Override
                public boolean acceptResp() {
                    return !isDestroyedCompat();
                }
            });
        }
    }
    
    /**
     * Dismisses the dialog before finishing so it is not left attached to a finishing activity;
     * any of the four customized-data outcomes can call this.
     */
    private void doActed(){
        mBlockDialog.dismiss();
        ActivityNav.user().startRegisterNavAddCarActivity(mActivity);
        finish();
    }
}
