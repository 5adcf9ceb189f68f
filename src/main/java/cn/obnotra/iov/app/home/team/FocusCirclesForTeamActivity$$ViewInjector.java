/*
 * Binds the four views of FocusCirclesForTeamActivity by id from the given source and casts each
 * one to its field's type, so the layout must hold a ListView, RelativeLayout, LinearLayout and
 * EditText under those ids. The quoted field name is the description that findRequiredView
 * receives for each view.
 */
package cn.obnotra.iov.app.home.team;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import cn.mitenix.kartor3.R;

public class FocusCirclesForTeamActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final cn.obnotra.iov.app.home.team.FocusCirclesForTeamActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list_circles, "field 'listCircle'");
    target.listCircle = (ListView) view;
    view = finder.findRequiredView(source, R.id.circle_main_layout, "field 'mMainLayout'");
    target.mMainLayout = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.circle_data_layout, "field 'mDataLayout'");
    target.mDataLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.search_input, "field 'mEditText'");
    target.mEditText = (EditText) view;
  }

  /**
   * Clears every field set by inject, so the activity no longer holds the bound views after a
   * reset.
   */
  public static void reset(cn.obnotra.iov.app.home.team.FocusCirclesForTeamActivity target) {
    target.listCircle = null;
    target.mMainLayout = null;
    target.mDataLayout = null;
    target.mEditText = null;
  }
}
