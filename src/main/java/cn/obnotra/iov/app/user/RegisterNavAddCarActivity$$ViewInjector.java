/*
 * Wires three clickable views of RegisterNavAddCarActivity to its methods. Each view is looked up
 * in source with findRequiredView, whose string names the method for the error raised when the
 * view is missing. Each view then gets a listener that calls pass, nav1 or nav2 on target, and one
 * view variable is reused for every lookup.
 */
package cn.obnotra.iov.app.user;

import android.view.View;

import butterknife.ButterKnife;

import cn.mitenix.kartor3.R;

public class RegisterNavAddCarActivity$$ViewInjector {
    /**
     * target is final because the anonymous listeners capture it.
     */
    public static void inject(ButterKnife.Finder finder, final cn.obnotra.iov.app.user.RegisterNavAddCarActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.header_right_text, "method 'pass'");
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0) {
                        target.pass();
                    }
                });
        view = finder.findRequiredView(source, R.id.nav_1_btn, "method 'nav1'");
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0) {
                        target.nav1();
                    }
                });
        view = finder.findRequiredView(source, R.id.nav_2_btn, "method 'nav2'");
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0) {
                        target.nav2();
                    }
                });
    }

    /**
     * Empty because inject assigns no fields on target, only listeners, so there is nothing to
     * clear.
     */
    public static void reset(cn.obnotra.iov.app.user.RegisterNavAddCarActivity target) {
    }
}
