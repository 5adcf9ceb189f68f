/*
 * Binds four views from the contact screen's layout into ContactActivity's fields, and clears them
 * again. inject looks up each id in source through the ButterKnife finder, casts the view to the
 * field's type and stores it. The finder fails with the quoted field description when a required
 * view is missing.
 */
package cn.obnotra.iov.app.mainmenu;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.obnotra.iov.app.widget.QuickAlphabeticBar;
import cn.obnotra.iov.app.widget.TitleCommonLayout;
import cn.mitenix.kartor3.R;

public class ContactActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ContactActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.menu_right_friend_list, "field 'mListView'");
    target.mListView = (ListView) view;
    view = finder.findRequiredView(source, R.id.quick_alphabetic_bar, "field 'mAlphabeticBar'");
    target.mAlphabeticBar = (QuickAlphabeticBar) view;
    view = finder.findRequiredView(source, R.id.quick_alphabetic_tv, "field 'mAlphabeticTv'");
    target.mAlphabeticTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.common_title_layout, "field 'titleLayout'");
    target.titleLayout = (TitleCommonLayout) view;
  }

  /**
   * Nulls the same four fields so the activity no longer holds the views.
   */
  public static void reset(ContactActivity target) {
    target.mListView = null;
    target.mAlphabeticBar = null;
    target.mAlphabeticTv = null;
    target.titleLayout = null;
  }
}
