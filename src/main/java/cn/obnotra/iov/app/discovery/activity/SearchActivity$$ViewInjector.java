// Generated code from Butter Knife. Do not modify!
package cn.obnotra.iov.app.discovery.activity;

import android.view.View;
import butterknife.ButterKnife.Finder;

import cn.mitenix.kartor3.R;

/**
 * Binds SearchActivity's search field, tag list and search button; inject must run before the
 * activity touches mSearchEt or mTagList.
 */
public class SearchActivity$$ViewInjector {
  public static void inject(Finder finder, final cn.obnotra.iov.app.discovery.activity.SearchActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_search, "field 'mSearchEt'");
    target.mSearchEt = (android.widget.EditText) view;
    view = finder.findRequiredView(source, R.id.activity_tag_list, "field 'mTagList'");
    target.mTagList = (android.support.v7.widget.RecyclerView) view;
    view = finder.findRequiredView(source, R.id.btn_search, "method 'search'");
    // DebouncingOnClickListener ignores quick repeat taps, so a double tap calls target.search()
    // once.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.search();
        }
      });
  }

  /**
   * Clears the bound view fields so the activity stops referencing the views; the click listener
   * stays on the button.
   */
  public static void reset(cn.obnotra.iov.app.discovery.activity.SearchActivity target) {
    target.mSearchEt = null;
    target.mTagList = null;
  }
}
