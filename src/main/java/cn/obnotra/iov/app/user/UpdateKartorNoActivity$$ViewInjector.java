/*
 * Finds the avatar image, the nickname and number labels and the number input in the source by id,
 * and assigns them to the activity's fields. It also routes clicks on the header's right text to
 * onSaveBtn. reset clears the four view fields.
 */
package cn.obnotra.iov.app.user;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.mitenix.kartor3.R;

public class UpdateKartorNoActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final UpdateKartorNoActivity target, Object source) {
        View view;
        // Each lookup is required, so a layout lacking any of these ids makes injection fail
        // instead of leaving a null field.
        view = finder.findRequiredView(source, R.id.update_kartorNo_user_avatar, "field 'mUserAvatar'");
        target.mUserAvatar = (ImageView) view;
        view = finder.findRequiredView(source, R.id.update_kartorNo_user_nickName, "field 'mUserNickName'");
        target.mUserNickName = (TextView) view;
        view = finder.findRequiredView(source, R.id.update_kartorNo_user_kartorNo, "field 'mUserKartorNo'");
        target.mUserKartorNo = (TextView) view;
        view = finder.findRequiredView(source, R.id.update_kartorNo_input, "field 'mUpdateInput'");
        target.mUpdateInput = (EditText) view;
        // Only a click listener is attached for this id; no field keeps the view.
        view = finder.findRequiredView(source, R.id.header_right_text, "method 'onSaveBtn'");
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View p0) {
                target.onSaveBtn();
            }
        });
    }

    public static void reset(UpdateKartorNoActivity target) {
        target.mUserAvatar = null;
        target.mUserNickName = null;
        target.mUserKartorNo = null;
        target.mUpdateInput = null;
    }
}
