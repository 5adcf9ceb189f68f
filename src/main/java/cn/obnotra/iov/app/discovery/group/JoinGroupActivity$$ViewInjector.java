/*
 * Binds the join-group screen's views to JoinGroupActivity. inject looks up the text input and the
 * length counter by resource id, and wires the header's right text view so that a tap calls
 * SendJoinMsg. reset nulls the two stored view fields.
 */
package cn.obnotra.iov.app.discovery.group;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.mitenix.kartor3.R;

public class JoinGroupActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final cn.obnotra.iov.app.discovery.group.JoinGroupActivity target, Object source) {
        View view;
        // The quoted text names the target member, for the failure raised when the id is not found
        // in source.
        view = finder.findRequiredView(source, R.id.join_group_input, "field 'mEditText'");
        target.mEditText = (EditText) view;
        view = finder.findRequiredView(source, R.id.txt_length, "field 'mTxtLength'");
        target.mTxtLength = (TextView) view;
        view = finder.findRequiredView(source, R.id.header_right_text, "method 'SendJoinMsg'");
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override public void onClick(View p0) {
                        target.SendJoinMsg();
                    }
                });
    }

    /**
     * Only the fields are cleared; the click listener stays on the header view.
     */
    public static void reset(cn.obnotra.iov.app.discovery.group.JoinGroupActivity target) {
        target.mEditText = null;
        target.mTxtLength = null;
    }
}
