/*
 * Stores the nickname input in MobileRegisterCompleteInfoActivity and sends taps on the commit
 * button to its commit method; reset clears only the input field.
 */
package cn.obnotra.iov.app.user;

import android.view.View;

import butterknife.ButterKnife;

import cn.mitenix.kartor3.R;

/**
 * Binds the views and click handlers MobileRegisterCompleteInfoActivity declares with @InjectView and @OnClick. All lookups
 * are required.
 */
public class MobileRegisterCompleteInfoActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final MobileRegisterCompleteInfoActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.nick_name_edit, "field 'mNickNameEidt'");
        // The cast throws ClassCastException if the layout holds another view type at this id.
        target.mNickNameEidt = (android.widget.EditText) view;
        // commit takes no arguments, so the tapped view is not passed on.
        view = finder.findRequiredView(source, R.id.commit_btn, "method 'commit'");
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View p0) {
                target.commit();
            }
        });
    }

    public static void reset(MobileRegisterCompleteInfoActivity target) {
        target.mNickNameEidt = null;
    }
}
