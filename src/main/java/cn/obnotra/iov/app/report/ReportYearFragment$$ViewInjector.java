// Generated code from Butter Knife. Do not modify!
package cn.obnotra.iov.app.report;

import android.view.View;
import butterknife.ButterKnife.Finder;

import cn.mitenix.kartor3.R;

/**
 * Binds the year fragment's list: inject looks up the required view with id list_year in the
 * source and stores it in mListView, and reset clears that field again.
 */
public class ReportYearFragment$$ViewInjector {
  public static void inject(Finder finder, final cn.obnotra.iov.app.report.ReportYearFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list_year, "field 'mListView'");
    target.mListView = (android.widget.ListView) view;
  }

  public static void reset(cn.obnotra.iov.app.report.ReportYearFragment target) {
    target.mListView = null;
  }
}
