/*
 * Binds the four views of a CarMileHeader by resource id and wires a click on the edit row to
 * CarMileHeader.edit. reset later clears the view fields.
 */
package cn.obnotra.iov.app.car.events;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import cn.mitenix.kartor3.R;

public class CarMileHeader$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final CarMileHeader target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.edit_event_mile, "field 'editMile'");
    target.editMile = (EditText) view;
    view = finder.findRequiredView(source, R.id.icon_image_event_car, "field 'editHead'");
    target.editHead = (ImageView) view;
    // This row is both stored in a field and given a click listener, so it doubles as the
    // edit/confirm button.
    view = finder.findRequiredView(source, R.id.lin_event_edit, "field 'linEdit' and method 'edit'");
    target.linEdit = (LinearLayout) view;
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View p0) {
        // Each click toggles the mileage field between editing and saving, through the target's
        // own edit logic.
        target.edit();
      }
    });
    view = finder.findRequiredView(source, R.id.image_event_edit, "field 'imageEdit'");
    target.imageEdit = (ImageView) view;
  }

  /**
   * Only the fields are cleared; the click listener set in inject stays on the view.
   */
  public static void reset(CarMileHeader target) {
    target.editMile = null;
    target.editHead = null;
    target.linEdit = null;
    target.imageEdit = null;
  }
}
