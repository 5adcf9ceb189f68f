/*
 * Binds InsuranceActivity's two header-right views to click handlers: the image button calls
 * onHeaderRightBtnClick and the text button calls onHeaderRightTxvClick. This runs after the
 * CommonWebViewActivity injector has bound the inherited views.
 */
package cn.obnotra.iov.app.insure;

import android.view.View;

import butterknife.ButterKnife;

import cn.obnotra.iov.app.webview.CommonWebViewActivity$$ViewInjector;
import cn.mitenix.kartor3.R;

public class InsuranceActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final InsuranceActivity target, Object source) {
        // The parent binding runs first, so the inherited fields and listeners are set before
        // these two listeners are added.
        CommonWebViewActivity$$ViewInjector.inject(finder,target,source);
        View view;
        view = finder.findRequiredView(source, R.id.header_right_btn, "method 'onHeaderRightBtnClick'");
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            View p0
                    ) {
                        target.onHeaderRightBtnClick(                        );
                    }
                }
        );
        view = finder.findRequiredView(source, R.id.header_right_text, "method 'onHeaderRightTxvClick'");
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            View p0
                    ) {
                        target.onHeaderRightTxvClick(                        );
                    }
                }
        );
    }

    /**
     * Only the parent reset is needed, because this injector assigns no fields of its own.
     */
    public static void reset(InsuranceActivity target) {
        CommonWebViewActivity$$ViewInjector.reset(target);
    }
}
