// Generated code from Butter Knife. Do not modify!
package cn.obnotra.iov.app.discovery.carloopers.search;

import android.view.View;
import butterknife.ButterKnife.Finder;

import cn.mitenix.kartor3.R;

/**
 * Generated binder for VHForSearchActive: inject finds the section title, the list container, the
 * more row and its label, and reset drops them.
 */
public class VHForSearchActive$$ViewInjector {
  /**
   * All four ids are required and each view is cast to its field's class, so the source layout
   * must provide them with those types.
   */
  public static void inject(Finder finder, final cn.obnotra.iov.app.discovery.carloopers.search.VHForSearchActive target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.id_typename, "field 'typeName'");
    target.typeName = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.id_list_layout, "field 'listLayout'");
    target.listLayout = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.search_more_item, "field 'moreLayout'");
    target.moreLayout = (android.widget.RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.id_more_tv, "field 'moreName'");
    target.moreName = (android.widget.TextView) view;
  }

  /**
   * After reset the four fields are null, and inject must run again before the holder uses them.
   */
  public static void reset(cn.obnotra.iov.app.discovery.carloopers.search.VHForSearchActive target) {
    target.typeName = null;
    target.listLayout = null;
    target.moreLayout = null;
    target.moreName = null;
  }
}
