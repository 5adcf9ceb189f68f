// Generated code from Butter Knife. Do not modify!
package cn.obnotra.iov.app.discovery.group;

import android.view.View;
import butterknife.ButterKnife.Finder;

import cn.mitenix.kartor3.R;

/**
 * Binds two lists, the search box and the clear button of GroupInvitedMemberActivity, and wires
 * the button to onCleanText. Every id is required, so a layout lacking any of them fails at
 * inject.
 */
public class GroupInvitedMemberActivity$$ViewInjector {
  public static void inject(Finder finder, final cn.obnotra.iov.app.discovery.group.GroupInvitedMemberActivity target, Object source) {
    View view;
    // Two separate ListViews are bound: one for recent chat people and one for search results.
    view = finder.findRequiredView(source, R.id.recent_chat_person_list, "field 'recentChatPersonListView'");
    target.recentChatPersonListView = (android.widget.ListView) view;
    view = finder.findRequiredView(source, R.id.recent_chat_person_search_list, "field 'recentChatPersonSearchListView'");
    target.recentChatPersonSearchListView = (android.widget.ListView) view;
    // search_input must be an EditText in this layout. The field name is written as the activity
    // declares it, and the quoted string only labels the error.
    view = finder.findRequiredView(source, R.id.search_input, "field 'serachContentText'");
    target.serachContentText = (android.widget.EditText) view;
    // edit_clear_btn must be an ImageButton. Its debounced listener runs onCleanText once for taps
    // in quick succession.
    view = finder.findRequiredView(source, R.id.edit_clear_btn, "field 'mCleanBtn' and method 'onCleanText'");
    target.mCleanBtn = (android.widget.ImageButton) view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onCleanText();
        }
      });
  }

  /**
   * All four fields are nulled, but the button keeps its listener.
   */
  public static void reset(cn.obnotra.iov.app.discovery.group.GroupInvitedMemberActivity target) {
    target.recentChatPersonListView = null;
    target.recentChatPersonSearchListView = null;
    target.serachContentText = null;
    target.mCleanBtn = null;
  }
}
