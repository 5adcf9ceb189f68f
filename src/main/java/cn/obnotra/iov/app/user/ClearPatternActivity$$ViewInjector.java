/*
 * inject finds each view in source through the finder and fails if it is missing, then sets the
 * field or click handler. reset clears only the field it set.
 */
package cn.obnotra.iov.app.user;

import android.view.View;

import butterknife.ButterKnife;

import cn.mitenix.kartor3.R;

/**
 * Binds the views and click handlers ClearPatternActivity declares with @InjectView and @OnClick. All lookups
 * are required.
 */
public class ClearPatternActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final ClearPatternActivity target, Object source) {
        View view;
        // The third argument only names the member in the error raised when the view is absent.
        view = finder.findRequiredView(source, R.id.clear_pattern_login_password_input, "field 'mClearPatternLoginPasswordInput'");
        target.mClearPatternLoginPasswordInput = (android.widget.EditText) view;
        view = finder.findRequiredView(source, R.id.clear_pattern_save_btn, "method 'onSaveBtn'");
        // The listener holds target, and reset does not remove it; it clears only the field.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View p0) {
                target.onSaveBtn();
            }
        });
    }

    public static void reset(ClearPatternActivity target) {
        target.mClearPatternLoginPasswordInput = null;
    }
}
