/*
 * Looks up four views in a ContactSearchFragment's layout by id, casts them into the fragment's
 * fields and sends clicks on two of them to the fragment's handlers. inject needs the inflated
 * layout as source, because findRequiredView searches it for each id. reset clears the same four
 * fields so the fragment no longer holds those views.
 */
package cn.obnotra.iov.app.mainmenu;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.mitenix.kartor3.R;

public class ContactSearchFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final cn.obnotra.iov.app.mainmenu.ContactSearchFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.menu_right_search_edit, "field 'mSearchEt'");
    target.mSearchEt = (EditText) view;
    // The same view both fills mCleanBtn and gets the listener, so one lookup serves the field and
    // the click handler.
    view = finder.findRequiredView(source, R.id.menu_right_edit_clean_btn, "field 'mCleanBtn' and method 'onCleanBtn'");
    target.mCleanBtn = (ImageButton) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View v) {
          target.onCleanBtn();
        }
      });
    view = finder.findRequiredView(source, R.id.menu_right_contact_search_list, "field 'mListView'");
    target.mListView = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.cancel, "field 'mCancelTv' and method 'onCancelBtn'");
    target.mCancelTv = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View v) {
          target.onCancelBtn();
        }
      });
  }

  public static void reset(cn.obnotra.iov.app.mainmenu.ContactSearchFragment target) {
    target.mSearchEt = null;
    target.mCleanBtn = null;
    target.mListView = null;
    target.mCancelTv = null;
  }
}
