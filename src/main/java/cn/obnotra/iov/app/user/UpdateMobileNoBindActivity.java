/*
 * Shows the account's current phone number in masked form, with a button that starts the identity
 * check for binding a new number. The number is read from the temporary user info on every resume.
 * A change made in a screen opened from here therefore shows once the user comes back.
 */
package cn.obnotra.iov.app.user;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.data.content.UserInfo;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.UserInfoData;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.mitenix.kartor3.R;

public class UpdateMobileNoBindActivity extends BaseActivity {
    @InjectView(R.id.update_mobileNo_bind_mobileNo_tv)
    TextView mobileNoTv;

    private String mMobile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_mobile_no_bind_activity);
        ButterKnife.inject(mActivity);

        setHeaderLeftTextBtn();
        setHeaderTitle(getString(R.string.bind_phone));
        setPageInfoStatic();
    }

    @Override
    protected void onResume() {
        super.onResume();
        getUserMobile();
        updateView();
    }

    private void getUserMobile() {
        UserInfo info = UserInfoData.getInstance(mActivity).getTempUserInfo();
        // Without temporary user info, the masked text is built from an empty string.
        if (info == null) {
            mMobile = "";
        } else {
            mMobile = info.getMobileNum();
        }
    }

    private void updateView() {
        // The title string and the masked number are joined into one label.
        mobileNoTv.setText(getString(R.string.update_mobileNo_bind_mobile_title) +
                MyTextUtils.getHideMobileNo(mMobile));
    }

    @OnClick(R.id.update_mobileNo_bind_mobileNo_btn)
    void onBindBtn() {
        ActivityNav.user().startBindMobileVerifyIdentity(mActivity, mPageInfo);
    }
}
