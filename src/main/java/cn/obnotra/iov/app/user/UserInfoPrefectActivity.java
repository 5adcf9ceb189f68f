/*
 * Takes a trimmed nickname, rejects an empty one with a prompt, and sends it through updateMyInfo
 * with a body builder that has only the nickname set. On success it opens the home screen with its
 * clear-top start and closes itself. Failure and error show the same save-failure toast and leave
 * the screen open.
 */
package cn.obnotra.iov.app.user;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import java.util.Map;

import cn.mitenix.kartor3.R;
import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.webapi.UserWebService;
import cn.obnotra.iov.app.webapi.callback.UpdateMyInfoDynamicFieldTaskCallback;
import cn.obnotra.iov.app.webapi.task.UpdateMyInfoDynamicFieldTask;

/**
 * 完善资料：登录绑定手机后，还没有昵称的账号在这里填昵称，保存后进入首页
 */
public class UserInfoPrefectActivity extends BaseActivity {

    private EditText mNicknameEt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_info_prefect_act);
        setHeaderLeftTextBtn();
        setHeaderTitle(R.string.complete_info);
        mNicknameEt = (EditText) findViewById(R.id.navi_nickname_et);
        findViewById(R.id.navi_confirm_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Trimming makes an entry of only spaces count as empty in save.
                save(mNicknameEt.getText().toString().trim());
            }
        });
    }

    private void save(String nickname) {
        if (MyTextUtils.isEmpty(nickname)) {
            ToastUtils.show(mActivity, getString(R.string.name_unable_empty));
            return;
        }
        UserWebService.getInstance().updateMyInfo(true,
                UpdateMyInfoDynamicFieldTask.BodyJOBuilder.create().nickname(nickname),
                new UpdateMyInfoDynamicFieldTaskCallback() {
                    @Override
                    public void onSuccess(UpdateMyInfoDynamicFieldTask.QueryParams queryParams,
                                          Map<String, Object> bodyJO, AppServerResJO resJO) {
                        // The base callback handles the response before navigation.
                        super.onSuccess(queryParams, bodyJO, resJO);
                        // Home is started before finish, while this activity is still valid as the
                        // launching context.
                        ActivityNav.home().startHomeFlagIsClearTop(mActivity, getPageInfo());
                        finish();
                    }

                    @Override
                    public void onFailure(UpdateMyInfoDynamicFieldTask.QueryParams queryParams,
                                          Map<String, Object> bodyJO, AppServerResJO resJO) {
                        // The server message in resJO is not shown; both failure paths use one
                        // fixed text.
                        ToastUtils.show(mActivity, getString(R.string.save_failure));
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        ToastUtils.show(mActivity, getString(R.string.save_failure));
                    }

                    @Override
                    public boolean acceptResp() {
                        return !isDestroyedCompat();
                    }
                });
    }
}
