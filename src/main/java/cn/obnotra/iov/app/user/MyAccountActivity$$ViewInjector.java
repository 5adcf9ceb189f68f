/*
 * Stores the account screen's two layouts and three row buttons in MyAccountActivity and wires
 * five rows to their handlers: mobile number, login password, pay password, identity info and
 * driving licence. Three rows are both stored and clickable. The identity-info and driving-licence
 * rows are only clickable, so reset clears just the five stored views.
 */
package cn.obnotra.iov.app.user;

import android.view.View;

import butterknife.ButterKnife;

import cn.mitenix.kartor3.R;

/**
 * Binds the views and click handlers MyAccountActivity declares with @InjectView and @OnClick. All lookups
 * are required.
 */
public class MyAccountActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final MyAccountActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.main_layout, "field 'mMainLayout'");
        target.mMainLayout = (android.widget.FrameLayout) view;
        view = finder.findRequiredView(source, R.id.data_layout, "field 'mDataLayout'");
        target.mDataLayout = (android.widget.LinearLayout) view;
        // When a row is both a field and a handler, one lookup serves both: the cast view is
        // stored, and the same view gets the listener.
        view = finder.findRequiredView(source, R.id.my_account_mobileNo, "field 'mMobileNoView' and method 'onSetMobileNO'");
        target.mMobileNoView = (cn.obnotra.iov.app.widget.FullHorizontalButton) view;
        // The listener holds target, so it keeps calling the activity's method even after reset
        // nulls the fields.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View p0) {
                target.onSetMobileNO();
            }
        });
        view = finder.findRequiredView(source, R.id.my_account_login_password, "field 'mLoginPassword' and method 'onSetLoginPassword'");
        target.mLoginPassword = (cn.obnotra.iov.app.widget.FullHorizontalButton) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View p0) {
                target.onSetLoginPassword();
            }
        });
        view = finder.findRequiredView(source, R.id.my_account_pay_password, "field 'mPayPassword' and method 'onSetPayPassword'");
        target.mPayPassword = (cn.obnotra.iov.app.widget.FullHorizontalButton) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View p0) {
                target.onSetPayPassword();
            }
        });
        // From here on the lookups fill no field; a missing id still fails inject, after the
        // earlier fields have already been set.
        view = finder.findRequiredView(source, R.id.my_account_identity_info, "method 'onSetIdentityInfo'");
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View p0) {
                target.onSetIdentityInfo();
            }
        });
        view = finder.findRequiredView(source, R.id.my_account_driving_license, "method 'onSetDrivingLicense'");
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View p0) {
                target.onSetDrivingLicense();
            }
        });
    }

    /**
     * Listeners set in inject are not removed here.
     */
    public static void reset(MyAccountActivity target) {
        target.mMainLayout = null;
        target.mDataLayout = null;
        target.mMobileNoView = null;
        target.mLoginPassword = null;
        target.mPayPassword = null;
    }
}
