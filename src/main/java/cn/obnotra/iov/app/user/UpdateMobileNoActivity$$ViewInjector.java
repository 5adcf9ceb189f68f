/*
 * Attaches a listener that calls UpdateMobileNoActivity's onConfirmBtn when the next button is
 * tapped; no view is stored on the activity.
 */
package cn.obnotra.iov.app.user;

import android.view.View;

import butterknife.ButterKnife;

import cn.mitenix.kartor3.R;

/**
 * Binds the views and click handlers UpdateMobileNoActivity declares with @InjectView and @OnClick. All lookups
 * are required.
 */
public class UpdateMobileNoActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final UpdateMobileNoActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.next_btn, "method 'onConfirmBtn'");
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View p0) {
                target.onConfirmBtn();
            }
        });
    }

    /**
     * Empty because inject assigns no fields; the click listener stays attached.
     */
    public static void reset(UpdateMobileNoActivity target) {
    }
}
