/*
 * Binds SnapshootRankDetailActivity to its layout. inject looks up the share button, the main
 * frame layout and two ranking tabs by ID from source. It stores the first two in the activity's
 * fields and routes each view's clicks to the matching activity method. reset clears the two
 * stored fields.
 */
package cn.obnotra.iov.app.ranking;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import butterknife.ButterKnife;

import cn.mitenix.kartor3.R;

public class SnapshootRankDetailActivity$$ViewInjector {
  /**
   * The view variable is reused for each lookup. Only views kept as fields are cast; the two tab
   * views just receive click listeners.
   */
  public static void inject(ButterKnife.Finder finder, final SnapshootRankDetailActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.header_right_btn, "field 'mButton' and method 'share'");
    target.mButton = (ImageButton) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.share();
        }
      });
    target.mMainlayout = (FrameLayout) finder.findRequiredView(source, R.id.rank_mileage_main_layout, "field 'mMainlayout'");
    view = finder.findRequiredView(source, R.id.friend_rank, "method 'lookFriendRanking'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.lookFriendRanking();
        }
      });
    view = finder.findRequiredView(source, R.id.kator_rank, "method 'lookKatorRanking'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.lookKatorRanking();
        }
      });
  }

  /**
   * Only the stored fields are nulled here; the click listeners set in inject are not touched.
   */
  public static void reset(SnapshootRankDetailActivity target) {
    target.mButton = null;
    target.mMainlayout = null;
  }
}
