/*
 * Binds the add-car activity's views by id: add_car_list goes into mRecyclerView, and a click on
 * the header right text calls startAddSuccess. reset clears only the recycler view field.
 */
package cn.obnotra.iov.app.discovery.group;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import cn.mitenix.kartor3.R;

public class AddGroupCarActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final AddGroupCarActivity target, Object source) {
    View view;
    // The quoted text names the target in the error ButterKnife raises when the id is missing from
    // the layout.
    view = finder.findRequiredView(source, R.id.add_car_list, "field 'mRecyclerView'");
    target.mRecyclerView = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.header_right_text, "method 'startAddSuccess'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.startAddSuccess();
        }
      });
  }

  public static void reset(AddGroupCarActivity target) {
    target.mRecyclerView = null;
  }
}
