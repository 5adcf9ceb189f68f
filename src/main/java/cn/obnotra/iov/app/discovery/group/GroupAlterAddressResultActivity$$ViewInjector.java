// Generated code from Butter Knife. Do not modify!
package cn.obnotra.iov.app.discovery.group;

import android.view.View;
import butterknife.ButterKnife.Finder;

import cn.mitenix.kartor3.R;

/**
 * Binds the search box and list of GroupAlterAddressResultActivity, and sends taps on the search
 * box to clickEdit.
 */
public class GroupAlterAddressResultActivity$$ViewInjector {
  public static void inject(Finder finder, final cn.obnotra.iov.app.discovery.group.GroupAlterAddressResultActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.search_input, "field 'mEditText' and method 'clickEdit'");
    target.mEditText = (android.widget.TextView) view;
    // The debouncing listener ignores a tap that arrives before the previous one has settled, so a
    // quick double tap runs clickEdit only once.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.clickEdit();
        }
      });
    view = finder.findRequiredView(source, R.id.list_group_position, "field 'mListView'");
    target.mListView = (android.widget.ListView) view;
  }

  /**
   * Only the fields are cleared; the click listener stays on the view.
   */
  public static void reset(cn.obnotra.iov.app.discovery.group.GroupAlterAddressResultActivity target) {
    target.mEditText = null;
    target.mListView = null;
  }
}
