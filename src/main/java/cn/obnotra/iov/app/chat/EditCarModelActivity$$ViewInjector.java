/*
 * Wires EditCarModelActivity's views through ButterKnife's Finder. inject stores the required
 * template ListView in modelListView and makes clicks on the header's right text call
 * onCreateModel; reset clears that field.
 */
package cn.obnotra.iov.app.chat;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import cn.mitenix.kartor3.R;

public class EditCarModelActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final cn.obnotra.iov.app.chat.EditCarModelActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.car_permission_model_list, "field 'modelListView'");
    target.modelListView = (ListView) view;
    view = finder.findRequiredView(source, R.id.header_right_text, "method 'onCreateModel'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onCreateModel();
        }
      });
  }

  /**
   * Only the field is cleared here; the click listener stays attached to the header view.
   */
  public static void reset(cn.obnotra.iov.app.chat.EditCarModelActivity target) {
    target.modelListView = null;
  }
}
