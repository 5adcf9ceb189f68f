/*
 * Binds the parking list screen's list, empty-state layout and empty prompt to the fragment's
 * fields by id, casting each found view to its field type; reset sets all three fields to null so
 * the fragment keeps no view references once its view is gone.
 */
package cn.obnotra.iov.app.home.parking;

import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.mitenix.kartor3.R;

public class ParkingListFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final cn.obnotra.iov.app.home.parking.ParkingListFragment target, Object source) {
    View view;
    // The description string names the field in the error raised when the id is not found in the
    // source view.
    view = finder.findRequiredView(source, R.id.parking_list, "field 'mListView'");
    target.mListView = (ListView) view;
    view = finder.findRequiredView(source, R.id.common_list_empty_layout, "field 'mEmptyLayout'");
    target.mEmptyLayout = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.none_data_prompt_tv, "field 'mEmptyPrompt'");
    target.mEmptyPrompt = (TextView) view;
  }

  public static void reset(cn.obnotra.iov.app.home.parking.ParkingListFragment target) {
    target.mListView = null;
    target.mEmptyLayout = null;
    target.mEmptyPrompt = null;
  }
}
