/*
 * Wires an EditCarInsuranceInfoActivity to its layout. inject looks up each required view by id
 * through the ButterKnife Finder. It stores three of those views in the target's text fields and
 * gives four others click listeners that call the target's matching methods. reset nulls the
 * stored text views again, so inject must run before the target reads those fields.
 */
package cn.obnotra.iov.app.car;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.mitenix.kartor3.R;

public class EditCarInsuranceInfoActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final EditCarInsuranceInfoActivity target, Object source) {
    View view;
    // Each description string names the field or method the view serves, and findRequiredView puts
    // it in the error it raises when the id is absent, so a missing view fails here at binding
    // time.
    view = finder.findRequiredView(source, R.id.edit_car_insurance_company_text, "field 'mEditCarInsuranceCompanyText'");
    target.mEditCarInsuranceCompanyText = (TextView) view;
    view = finder.findRequiredView(source, R.id.edit_car_end_insure_time_text, "field 'mEditCarEndInsureTimeText'");
    target.mEditCarEndInsureTimeText = (TextView) view;
    view = finder.findRequiredView(source, R.id.edit_car_insure_city, "field 'mEditCarInsureCity'");
    target.mEditCarInsureCity = (TextView) view;
    view = finder.findRequiredView(source, R.id.edit_car_insurance_company_layout, "method 'toInsuranceCompany'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.toInsuranceCompany();
        }
      });
    view = finder.findRequiredView(source, R.id.edit_car_insurance_city_layout, "method 'toSelectCity'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.toSelectCity();
        }
      });
    view = finder.findRequiredView(source, R.id.edit_car_end_insure_layout, "method 'toInsureEndTime'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.toInsureEndTime();
        }
      });
    // The header's right text button is bound to save, so tapping it starts the submit of the
    // insurance data.
    view = finder.findRequiredView(source, R.id.header_right_text, "method 'save'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.save();
        }
      });
  }

  /**
   * Only the three view fields are cleared; the click listeners stay attached to their views.
   */
  public static void reset(EditCarInsuranceInfoActivity target) {
    target.mEditCarInsuranceCompanyText = null;
    target.mEditCarEndInsureTimeText = null;
    target.mEditCarInsureCity = null;
  }
}
