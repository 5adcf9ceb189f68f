/*
 * Shows the stored real name and ID number, then refreshes them from the server with getMyInfo_V32
 * and shows them again on success. Tapping either row opens the common text editor with the row's
 * current value and a request code. onActivityResult uses that code to pick the field sent through
 * updateMyInfo, checking a real name against REAL_NAME_PATTERN first. After a successful save the
 * rows are redrawn from the stored user info, and each callback's acceptResp answers false once
 * the activity is destroyed.
 */
package cn.obnotra.iov.app.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import java.util.Map;

import cn.mitenix.kartor3.R;
import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.data.content.UserInfo;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.webapi.UserWebService;
import cn.obnotra.iov.app.webapi.callback.GetMyInfoTaskCallback_V32;
import cn.obnotra.iov.app.webapi.callback.UpdateMyInfoDynamicFieldTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetMyInfoTask_V32;
import cn.obnotra.iov.app.webapi.task.UpdateMyInfoDynamicFieldTask;

/**
 * 身份信息: the user's real name and identity card number (also his driving licence number), as
 * the server has them; each row opens the text edit, and the edited value is saved on the server.
 */
public class IdentityInfoActivity extends BaseActivity {

    /**
     * The request codes tell onActivityResult which row the editor was opened from; any other code
     * is ignored there.
     */
    private static final int REQUEST_REAL_NAME = 1;
    private static final int REQUEST_ID_NUMBER = 2;
    /** A name as on an identity card: 2 to 15 Chinese characters, "·" between the parts. */
    private static final String REAL_NAME_PATTERN = "[\\u4e00-\\u9fa5·]{2,15}";

    private TextView mRealNameTv;
    private TextView mIdNumberTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.identity_info_activity);
        setHeaderLeftTextBtn();
        setHeaderTitle(R.string.setting_identity_info);
        setPageInfoStatic();
        mRealNameTv = (TextView) findViewById(R.id.user_info_real_name_tv);
        mIdNumberTv = (TextView) findViewById(R.id.user_info_ID_number_tv);
        // Runs before the server request so stored values appear at once; if no info is stored,
        // the rows keep their layout text.
        showInfo();
        findViewById(R.id.user_info_real_name).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row's current text becomes the editor's starting value.
                ActivityNav.user().starCommonUserItemEditActivity(mActivity, REQUEST_REAL_NAME,
                        mRealNameTv.getText().toString(), true, mPageInfo);
            }
        });
        findViewById(R.id.user_info_ID_number).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityNav.user().starCommonUserItemEditActivity(mActivity, REQUEST_ID_NUMBER,
                        mIdNumberTv.getText().toString(), true, mPageInfo);
            }
        });
        UserWebService.getInstance().getMyInfo_V32(true, new GetMyInfoTaskCallback_V32() {
            @Override
            public void onSuccess(GetMyInfoTask_V32.QueryParams queryParams, Void bodyParams,
                                  GetMyInfoTask_V32.ResJO resJO) {
                // showInfo runs only after the base callback has handled resJO.
                super.onSuccess(queryParams, bodyParams, resJO);
                showInfo();
            }

            @Override
            public void onFailure(GetMyInfoTask_V32.QueryParams queryParams, Void bodyParams,
                                  GetMyInfoTask_V32.ResJO resJO) {
                // A failure shows the server's message from resJO, while a network error shows
                // only a generic toast.
                ToastUtils.showFailure(mActivity, resJO);
            }

            @Override
            public void onError(Throwable error) {
                ToastUtils.showError(mActivity);
            }

            @Override
            public boolean acceptResp() {
                return !isDestroyedCompat();
            }
        });
    }

    /** The identity as stored for the user. */
    private void showInfo() {
        UserInfo info = getAppHelper().getUserInfoData().getMyInfo(getAccountUserId());
        if (info != null) {
            mRealNameTv.setText(info.realName);
            // The ID number row shows driverID, while saves from that row are sent as
            // licenseNumber.
            mIdNumberTv.setText(info.driverID);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled edit returns here and nothing is sent.
        if (resultCode != RESULT_OK) {
            return;
        }
        String text = IntentExtra.getContent(data);
        UpdateMyInfoDynamicFieldTask.BodyJOBuilder builder = UpdateMyInfoDynamicFieldTask.BodyJOBuilder.create();
        if (requestCode == REQUEST_REAL_NAME) {
            // The whole string must match: two Chinese characters pass, but a single one or any
            // Latin letter fails. A failure shows a tip and sends nothing.
            if (!text.matches(REAL_NAME_PATTERN)) {
                ToastUtils.show(mActivity, getString(R.string.user_info_real_name_error_tip));
                return;
            }
            builder.realName(text);
        } else if (requestCode == REQUEST_ID_NUMBER) {
            // The ID number is sent as entered, without a format check.
            builder.licenseNumber(text);
        } else {
            return;
        }
        UserWebService.getInstance().updateMyInfo(true, builder, new UpdateMyInfoDynamicFieldTaskCallback() {
            @Override
            public void onSuccess(UpdateMyInfoDynamicFieldTask.QueryParams queryParams,
                                  Map<String, Object> bodyJO, AppServerResJO resJO) {
                super.onSuccess(queryParams, bodyJO, resJO);
                // Redraws from the stored user info after the base callback has handled the
                // response.
                showInfo();
                ToastUtils.show(mActivity, getString(R.string.save_success));
            }

            @Override
            public void onFailure(UpdateMyInfoDynamicFieldTask.QueryParams queryParams,
                                  Map<String, Object> bodyJO, AppServerResJO resJO) {
                ToastUtils.showFailure(mActivity, resJO);
            }

            @Override
            public void onError(Throwable error) {
                ToastUtils.showError(mActivity);
            }

            @Override
            public boolean acceptResp() {
                return !isDestroyedCompat();
            }
        });
    }
}
