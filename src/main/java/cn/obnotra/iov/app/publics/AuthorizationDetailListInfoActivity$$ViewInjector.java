// Generated code from Butter Knife. Do not modify!
package cn.obnotra.iov.app.publics;

import android.view.View;
import butterknife.ButterKnife.Finder;

import cn.mitenix.kartor3.R;

public class AuthorizationDetailListInfoActivity$$ViewInjector {
  /**
   * Stores the view at public_authorization_list in target.mListView. The lookup fails if the id
   * is missing, and the cast fails if that view is not a ListView.
   */
  public static void inject(Finder finder, final cn.obnotra.iov.app.publics.AuthorizationDetailListInfoActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.public_authorization_list, "field 'mListView'");
    target.mListView = (android.widget.ListView) view;
  }

  /**
   * Only the field is cleared; the ListView itself is left untouched.
   */
  public static void reset(cn.obnotra.iov.app.publics.AuthorizationDetailListInfoActivity target) {
    target.mListView = null;
  }
}
