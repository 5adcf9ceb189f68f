/*
 * Offers two ways to add a car and a header skip button that goes straight to the home screen. The
 * click bindings are attached by ButterKnife.inject in onCreate.
 */
package cn.obnotra.iov.app.user;

import android.os.Bundle;

import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.mitenix.kartor3.R;

public class RegisterNavAddCarActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register_nav_add_car_activity);
        ButterKnife.inject(this);

        setHeaderTitle(getString(R.string.select));
        setPageInfoStatic();
        // This right header button is the header_right_text view that is bound to pass.
        setHeaderRightTextBtn(getString(R.string.skip));

    }

    @OnClick(R.id.header_right_text)
    void pass() {
        ActivityNav.home().startHomeActivity(mActivity, null);
        // finish runs after starting home so this screen does not stay behind it in the back
        // stack.
        finish();
    }

    @OnClick(R.id.nav_1_btn)
    void nav1() {
        // Opens the device guide with 1 and null; this screen stays open, so pressing back returns
        // here.
        ActivityNav.car().startBindCarDeviceGuide(mActivity, 1, null, mPageInfo);
    }

    @OnClick(R.id.nav_2_btn)
    void nav2() {
        ActivityNav.car().startAddCarByRegist(mActivity, false, null, getPageInfo());
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
