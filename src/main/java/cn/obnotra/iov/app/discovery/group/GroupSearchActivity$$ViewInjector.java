/*
 * Binds the eight annotated views of GroupSearchActivity by resource id and clears them again.
 * inject looks up each required view in the source and casts it to its field type. reset nulls
 * every field.
 */
package cn.obnotra.iov.app.discovery.group;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.mitenix.kartor3.R;

public class GroupSearchActivity$$ViewInjector {
  /**
   * findRequiredView throws when an id is absent from the layout, using the quoted field
   * description in the message, so each field is set only to a real view.
   */
  public static void inject(ButterKnife.Finder finder, final GroupSearchActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.search_result_list, "field 'mListView'");
    target.mListView = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.search_input, "field 'mSearchInput'");
    target.mSearchInput = (EditText) view;
    view = finder.findRequiredView(source, R.id.group_search_main_layout, "field 'mMainLayout'");
    target.mMainLayout = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.group_search_date_layout, "field 'mDataLayout'");
    target.mDataLayout = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.common_list_empty_layout, "field 'mEmptyLayout'");
    target.mEmptyLayout = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.edit_view, "field 'editView'");
    target.editView = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.none_data_prompt_logo, "field 'mNoneBreakRuleLogo'");
    target.mNoneBreakRuleLogo = (ImageView) view;
    view = finder.findRequiredView(source, R.id.none_data_prompt_tv, "field 'mNoneDataPrompt'");
    target.mNoneDataPrompt = (TextView) view;
  }

  /**
   * Nulls the same eight fields set by inject.
   */
  public static void reset(GroupSearchActivity target) {
    target.mListView = null;
    target.mSearchInput = null;
    target.mMainLayout = null;
    target.mDataLayout = null;
    target.mEmptyLayout = null;
    target.editView = null;
    target.mNoneBreakRuleLogo = null;
    target.mNoneDataPrompt = null;
  }
}
