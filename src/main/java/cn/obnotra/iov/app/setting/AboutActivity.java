package cn.obnotra.iov.app.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.mitenix.kartor3.R;
import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.appserver.WebViewUrl;
import cn.obnotra.iov.app.service.CheckAppUpdateService;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.task.CheckVersionUpdateTask;

/**
 * 关于: the app's version; the check for a newer one, which offers to download it (the settings'
 * about row shows its dot from the result kept here); and the terms of use page.
 */
public class AboutActivity extends BaseActivity {

    private TextView mUpdateTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_act);
        setHeaderLeftTextBtn();
        setHeaderTitle(R.string.navi_about_title);
        setPageInfoStatic();
        mBlockDialog = new BlockDialog(mActivity, getString(R.string.please_wait));
        ((TextView) findViewById(R.id.about_version_tv)).setText(
                getString(R.string.app_name_inside) + " " + getAppHelper().getVersionName());
        mUpdateTv = (TextView) findViewById(R.id.about_update_tv);
        showUpdateHint(SharedPreferencesUtils.getLatestVersonData(mActivity));
        mUpdateTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkUpdate();
            }
        });
        findViewById(R.id.about_terms_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityNav.common().startCommonWebView(mActivity,
                        WebViewUrl.getAboutClauseUrl(mActivity), mPageInfo);
            }
        });
    }

    private void showUpdateHint(CheckVersionUpdateTask.ResJO.Result latest) {
        if (latest != null && latest.needUpdate()) {
            mUpdateTv.setText(getString(R.string.find_new_version) + " " + latest.ver);
        } else {
            mUpdateTv.setText(R.string.about_check_version);
        }
    }

    private void checkUpdate() {
        mBlockDialog.show();
        CheckAppUpdateService.check(mActivity, true,
                new MyAppServerGetTaskCallback<CheckVersionUpdateTask.QueryParams, CheckVersionUpdateTask.ResJO>() {
                    @Override
                    public void onSuccess(CheckVersionUpdateTask.QueryParams queryParams, Void body,
                                          CheckVersionUpdateTask.ResJO resJO) {
                        mBlockDialog.dismiss();
                        if (resJO.result == null) {
                            ToastUtils.show(mActivity, getString(R.string.can_not_get_version_info));
                            return;
                        }
                        showUpdateHint(resJO.result);
                        if (resJO.result.needUpdate()) {
                            CheckAppUpdateService.showUpdateDialog(mActivity,
                                    getString(R.string.find_new_version) + " " + resJO.result.ver,
                                    resJO.result.des, getString(R.string.update_immediately),
                                    resJO.result);
                        } else {
                            ToastUtils.show(mActivity, getString(R.string.no_new_version_now));
                        }
                    }

                    @Override
                    public void onFailure(CheckVersionUpdateTask.QueryParams queryParams, Void body,
                                          CheckVersionUpdateTask.ResJO resJO) {
                        mBlockDialog.dismiss();
                        ToastUtils.show(mActivity, getString(R.string.can_not_get_version_info));
                    }

                    @Override
                    public void onError(Throwable error) {
                        mBlockDialog.dismiss();
                        ToastUtils.showError(mActivity);
                    }

                    @Override
                    public boolean acceptResp() {
                        return !isDestroyedCompat();
                    }
                });
    }
}
