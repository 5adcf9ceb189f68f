/*
 * Stores the validation input in FriendValidationActivity and routes taps on the send button to
 * its onSendBtn; reset clears only the input field, because the button is never stored.
 */
package cn.obnotra.iov.app.user;

import android.view.View;

import butterknife.ButterKnife;

import cn.mitenix.kartor3.R;

/**
 * Binds the views and click handlers FriendValidationActivity declares with @InjectView and @OnClick. All lookups
 * are required.
 */
public class FriendValidationActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final FriendValidationActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.friend_validation_input, "field 'mValidationInput'");
        // The cast throws ClassCastException if the layout holds another view type at this id.
        target.mValidationInput = (android.widget.EditText) view;
        view = finder.findRequiredView(source, R.id.friend_validation_send_btn, "method 'onSendBtn'");
        // The listener captures target, so the button keeps calling onSendBtn even after reset.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View p0) {
                target.onSendBtn();
            }
        });
    }

    public static void reset(FriendValidationActivity target) {
        target.mValidationInput = null;
    }
}
