/*
 * Shows the signed-in user's avatar, nickname and current number, and lets the user enter a new
 * number to save. onCreate binds the views and loads the user's info from the app helper by
 * account id; initView then reads that info to fill the header and labels. onSaveBtn validates the
 * trimmed input locally and sends it through UserWebService only when it passes. On success the
 * new number is returned as the activity result.
 */
package cn.obnotra.iov.app.user;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.data.content.UserInfo;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.MyRegExUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.webapi.UserWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.UpdateKartorNumTask;
import cn.mitenix.kartor3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;

public class UpdateKartorNoActivity extends BaseActivity {

    @InjectView(R.id.update_kartorNo_user_avatar)
    ImageView mUserAvatar;

    @InjectView(R.id.update_kartorNo_user_nickName)
    TextView mUserNickName;

    @InjectView(R.id.update_kartorNo_user_kartorNo)
    TextView mUserKartorNo;

    @InjectView(R.id.update_kartorNo_input)
    EditText mUpdateInput;

    /**
     * Info of the signed-in account, loaded once in onCreate and read in initView.
     */
    private UserInfo mUserInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_kartor_no_activity);
        ButterKnife.inject(mActivity);
        mUserInfo = getAppHelper().getUserInfoData().getMyInfo(getAccountUserId());
        initView();
    }

    private void initView() {
        setHeaderLeftTextBtn();
        setHeaderTitle(getString(R.string.kator_no));
        setPageInfoStatic();

        setHeaderRightTextBtn(getString(R.string.save));

        mBlockDialog = new BlockDialog(mActivity);


        ImageLoaderHelper.displayAvatar(mUserInfo.getAvatarPath(), mUserAvatar);

        mUserNickName.setText(mUserInfo.getNickname());

        String kartorNoText;
        // With no number set, the label shows the hint string instead, after the same prefix.
        if (MyTextUtils.isEmpty(mUserInfo.getKartorNum())) {
            kartorNoText = getString(R.string.friend_home_text_hint);
        } else {
            kartorNoText = mUserInfo.getKartorNum();
        }
        mUserKartorNo.setText("驾图号：" + kartorNoText);
    }

    @OnClick(R.id.header_right_text)
    void onSaveBtn() {
        final String kartorNo = mUpdateInput.getText().toString().trim();
        // The checks run in order and stop at the first failure: empty, then fewer than six
        // characters, then the pattern check. For example, "ab12" has 4 characters and gets the
        // length message before the pattern is tried.
        if (MyTextUtils.isEmpty(kartorNo)) {
            ToastUtils.show(mActivity, getString(R.string.kator_no_unable_empty));
        } else if (kartorNo.length() < 6) {
            ToastUtils.show(mActivity, getString(R.string.kator_no_check_length));
        } else if (!MyRegExUtils.checkKartorNo(kartorNo)) {
            //检查是否有非法字符
            ToastUtils.show(mActivity, getString(R.string.input_right_kator_no));
        } else {
            // The label is changed before the request is sent, so it shows the typed number while
            // the save is in progress.
            mUserKartorNo.setText("驾图号：" + kartorNo);

            UserWebService.getInstance().updateKartorNum(true, kartorNo,
                    new MyAppServerTaskCallback<UpdateKartorNumTask.QueryParams,
                            UpdateKartorNumTask.BodyJO,
                            AppServerResJO>() {
                        @Override
                        public void onSuccess(UpdateKartorNumTask.QueryParams queryParams,
                                              UpdateKartorNumTask.BodyJO bodyParams,
                                              AppServerResJO resJO) {
                            // Each callback dismisses the block dialog before reporting its
                            // outcome.
                            mBlockDialog.dismiss();

                            // Success is announced with a toast; then the trimmed number is
                            // returned in the content extra with RESULT_OK and the screen closes.
                            ToastUtils.show(mActivity, mActivity.getString(R.string.save_success));

                            Intent intent = new Intent();
                            IntentExtra.setContent(intent, kartorNo);
                            setResult(RESULT_OK, intent);
                            finish();
                        }

                        @Override
                        public void onFailure(UpdateKartorNumTask.QueryParams queryParams,
                                              UpdateKartorNumTask.BodyJO bodyParams,
                                              AppServerResJO resJO) {
                            mBlockDialog.dismiss();
                            // Failure shows a message built from the server response, while
                            // onError shows a generic error toast.
                            ToastUtils.showFailure(mActivity, resJO);
                        }

                        @Override
                        public void onError(Throwable ex) {
                            mBlockDialog.dismiss();
                            ToastUtils.showError(mActivity);
                        }
                    });
        }
    }
}
