/*
 * Binds GroupDescActivity's text input and its length counter by resource id, and makes the
 * header's right text call onSavebtn; reset clears only the two view fields.
 */
package cn.obnotra.iov.app.discovery.group;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.mitenix.kartor3.R;

public class GroupDescActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final GroupDescActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.update_mood_input, "field 'mMoodInput'");
    target.mMoodInput = (EditText) view;
    view = finder.findRequiredView(source, R.id.update_mood_input_length, "field 'mInputLength'");
    target.mInputLength = (TextView) view;
    // onSavebtn is package-private, so this call works only because this class is in the same
    // package as the activity.
    view = finder.findRequiredView(source, R.id.header_right_text, "method 'onSavebtn'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onSavebtn();
        }
      });
  }

  public static void reset(GroupDescActivity target) {
    target.mMoodInput = null;
    target.mInputLength = null;
  }
}
