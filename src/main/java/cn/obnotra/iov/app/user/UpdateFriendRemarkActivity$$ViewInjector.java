/*
 * Looks up the remark input and the clear button in the source by id and stores them in the
 * activity's fields. It also routes clicks on the clear button and on the header's right text to
 * the activity's handlers. reset drops the two field references again.
 */
package cn.obnotra.iov.app.user;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import butterknife.ButterKnife;

import cn.mitenix.kartor3.R;

public class UpdateFriendRemarkActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final UpdateFriendRemarkActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.update_remark_input, "field 'contentInput'");
        target.contentInput = (EditText) view;
        view = finder.findRequiredView(source, R.id.edit_clean_btn, "field 'cleanBtn' and method 'onCleanText'");
        target.cleanBtn = (ImageButton) view;
        // The listener captures the target, so each click calls onCleanText on that same activity.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View p0) {
                target.onCleanText();
            }
        });
        view = finder.findRequiredView(source, R.id.header_right_text, "method 'completeClick'");
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View p0) {
                target.completeClick();
            }
        });
    }

    public static void reset(UpdateFriendRemarkActivity target) {
        target.contentInput = null;
        target.cleanBtn = null;
    }
}
