/*
 * Binds the public account list screen's views from a source: the list view, the side letter index
 * and the title layout go into the target's fields, and a click on the header right button calls
 * onAddBtn. reset nulls the three view fields; the click listener stays set on the view.
 */
package cn.obnotra.iov.app.publics;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import cn.obnotra.iov.app.widget.AssortView;
import cn.obnotra.iov.app.widget.TitleCommonLayout;
import cn.mitenix.kartor3.R;

public class PublicAccountListActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final cn.obnotra.iov.app.publics.PublicAccountListActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.public_account_listview, "field 'mListView'");
    target.mListView = (ListView) view;
    view = finder.findRequiredView(source, R.id.right_assort, "field 'assortView'");
    target.assortView = (AssortView) view;
    view = finder.findRequiredView(source, R.id.common_title_layout, "field 'titleLayout'");
    target.titleLayout = (TitleCommonLayout) view;
    // The right button is bound only as a click target, so no field holds it and reset has nothing
    // to clear for it.
    view = finder.findRequiredView(source, R.id.header_right_btn, "method 'onAddBtn'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onAddBtn();
        }
      });
  }

  public static void reset(cn.obnotra.iov.app.publics.PublicAccountListActivity target) {
    target.mListView = null;
    target.assortView = null;
    target.titleLayout = null;
  }
}
