/*
 * Binds the views of a VHForPopularize row onto its fields, and clears them again. inject looks up
 * six ids in source through the finder: it casts the icon and the two text views and stores the
 * three line views as plain View. reset sets the same six fields to null so the holder no longer
 * holds its views.
 */
package cn.obnotra.iov.app.discovery.carloopers;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.mitenix.kartor3.R;

import com.makeramen.rounded.RoundedImageView;

public class VHForPopularize$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, VHForPopularize target, Object source) {
    View view;
    // The quoted text names the target field, and the finder puts it in its error if the id is not
    // found in source.
    view = finder.findRequiredView(source, R.id.icon_popularize, "field 'iconView'");
    target.iconView = (RoundedImageView) view;
    view = finder.findRequiredView(source, R.id.id_title, "field 'titleTV'");
    target.titleTV = (TextView) view;
    view = finder.findRequiredView(source, R.id.id_subtitle, "field 'subTitle'");
    target.subTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.sort_line, "field 'sortLine'");
    target.sortLine = view;
    view = finder.findRequiredView(source, R.id.long_line, "field 'longLine'");
    target.longLine = view;
    view = finder.findRequiredView(source, R.id.long_broad_line, "field 'longBroadLine'");
    target.longBroadLine = view;
  }

  public static void reset(VHForPopularize target) {
    target.iconView = null;
    target.titleTV = null;
    target.subTitle = null;
    target.sortLine = null;
    target.longLine = null;
    target.longBroadLine = null;
  }
}
