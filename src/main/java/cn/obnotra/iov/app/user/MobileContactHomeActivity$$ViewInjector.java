/*
 * Stores the contact's avatar, nickname and phone views in MobileContactHomeActivity and routes
 * the send button to onSendBtn; reset clears the three view fields but leaves the button's
 * listener in place.
 */
package cn.obnotra.iov.app.user;

import android.view.View;

import butterknife.ButterKnife;

import cn.mitenix.kartor3.R;

/**
 * Binds the views and click handlers MobileContactHomeActivity declares with @InjectView and @OnClick. All lookups
 * are required.
 */
public class MobileContactHomeActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final MobileContactHomeActivity target, Object source) {
        View view;
        // The lookups run in order, so the first id missing from source fails inject before the
        // later fields are set.
        view = finder.findRequiredView(source, R.id.mobile_contact_avatar, "field 'mContactAvatar'");
        target.mContactAvatar = (android.widget.ImageView) view;
        view = finder.findRequiredView(source, R.id.mobile_contact_nickName_tv, "field 'mContactNickName'");
        target.mContactNickName = (android.widget.TextView) view;
        view = finder.findRequiredView(source, R.id.mobile_contact_phone_tv, "field 'mContactPhone'");
        target.mContactPhone = (android.widget.TextView) view;
        // The button is looked up only to attach the listener, so no field holds it.
        view = finder.findRequiredView(source, R.id.mobile_contact_send_msg_btn, "method 'onSendBtn'");
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View p0) {
                target.onSendBtn();
            }
        });
    }

    public static void reset(MobileContactHomeActivity target) {
        target.mContactAvatar = null;
        target.mContactNickName = null;
        target.mContactPhone = null;
    }
}
