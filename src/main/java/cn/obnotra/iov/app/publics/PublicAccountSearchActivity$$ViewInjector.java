/*
 * Stores the activity's list view in mListView and sends search button clicks to setSearchOnClick.
 * The button itself is not kept in a field, so reset clears only mListView.
 */
package cn.obnotra.iov.app.publics;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import cn.mitenix.kartor3.R;

public class PublicAccountSearchActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final PublicAccountSearchActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.public_account_listview, "field 'mListView'");
    target.mListView = (ListView) view;
    view = finder.findRequiredView(source, R.id.search_btn, "method 'setSearchOnClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.setSearchOnClick();
        }
      });
  }

  public static void reset(PublicAccountSearchActivity target) {
    target.mListView = null;
  }
}
