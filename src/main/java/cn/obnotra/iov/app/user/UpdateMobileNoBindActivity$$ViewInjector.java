/*
 * Stores the mobile-number text view in UpdateMobileNoBindActivity and sends taps on the bind
 * button to its onBindBtn; reset clears only that text view.
 */
package cn.obnotra.iov.app.user;

import android.view.View;

import butterknife.ButterKnife;

import cn.mitenix.kartor3.R;

/**
 * Binds the views and click handlers UpdateMobileNoBindActivity declares with @InjectView and @OnClick. All lookups
 * are required.
 */
public class UpdateMobileNoBindActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final UpdateMobileNoBindActivity target, Object source) {
        View view;
        // inject fails at the first missing id, so if this lookup fails, the button listener is
        // never attached.
        view = finder.findRequiredView(source, R.id.update_mobileNo_bind_mobileNo_tv, "field 'mobileNoTv'");
        target.mobileNoTv = (android.widget.TextView) view;
        view = finder.findRequiredView(source, R.id.update_mobileNo_bind_mobileNo_btn, "method 'onBindBtn'");
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View p0) {
                target.onBindBtn();
            }
        });
    }

    public static void reset(UpdateMobileNoBindActivity target) {
        target.mobileNoTv = null;
    }
}
