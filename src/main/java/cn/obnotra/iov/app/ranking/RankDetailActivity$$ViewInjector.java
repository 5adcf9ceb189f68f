/*
 * Binds RankDetailActivity to its layout. inject looks up the two layout views and stores them in
 * the activity's fields. It then attaches click listeners that pass taps on three views to the
 * activity's handler methods, and reset clears the stored fields again.
 */
package cn.obnotra.iov.app.ranking;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import cn.mitenix.kartor3.R;

public class RankDetailActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final cn.obnotra.iov.app.ranking.RankDetailActivity target, Object source) {
    View view;
    // findRequiredView fails if source has no view with this id, and the quoted description names
    // the member in that failure message.
    view = finder.findRequiredView(source, R.id.rank_mileage_main_layout, "field 'mMainLayout'");
    target.mMainLayout = (FrameLayout) view;
    view = finder.findRequiredView(source, R.id.rank_mileage_data_layout, "field 'mDataLayout'");
    target.mDataLayout = (LinearLayout) view;
    // The click bindings store no field, so nothing for them is cleared later; each listener
    // captures target directly.
    view = finder.findRequiredView(source, R.id.friend_rank, "method 'lookFriendRanking'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.lookFriendRanking();
        }
      });
    view = finder.findRequiredView(source, R.id.kator_rank, "method 'lookKatorRanking'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.lookKatorRanking();
        }
      });
    view = finder.findRequiredView(source, R.id.header_right_btn, "method 'share'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.share();
        }
      });
  }

  /**
   * Only the two view fields are nulled; the click listeners stay attached to their views.
   */
  public static void reset(cn.obnotra.iov.app.ranking.RankDetailActivity target) {
    target.mMainLayout = null;
    target.mDataLayout = null;
  }
}
