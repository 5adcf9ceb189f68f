/*
 * Assigns the three view fields of FriendRequestActivity from its layout, and clears them again.
 */
package cn.obnotra.iov.app.mainmenu;

import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.mitenix.kartor3.R;

public class FriendRequestActivity$$ViewInjector {
  /**
   * Each lookup goes through findRequiredView, which fails with the quoted field name if the id is
   * not found in source; the view is then cast to the field's widget type.
   */
  public static void inject(ButterKnife.Finder finder, final cn.obnotra.iov.app.mainmenu.FriendRequestActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.friend_request_list, "field 'mListView'");
    target.mListView = (ListView) view;
    view = finder.findRequiredView(source, R.id.common_list_empty_layout, "field 'mEmptyLayout'");
    target.mEmptyLayout = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.none_data_prompt_tv, "field 'mNoneDataPrompt'");
    target.mNoneDataPrompt = (TextView) view;
  }

  /**
   * Nulls the fields so the target no longer references the views.
   */
  public static void reset(cn.obnotra.iov.app.mainmenu.FriendRequestActivity target) {
    target.mListView = null;
    target.mEmptyLayout = null;
    target.mNoneDataPrompt = null;
  }
}
