/*
 * Binds the two ranking list views of RankDetailFragment from a source view by resource id, with
 * findRequiredView failing if either view is missing. reset then clears both fields.
 */
package cn.obnotra.iov.app.ranking;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import cn.mitenix.kartor3.R;

public class RankDetailFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final cn.obnotra.iov.app.ranking.RankDetailFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rank_friend_mileage_list, "field 'friendRankListView'");
    target.friendRankListView = (ListView) view;
    view = finder.findRequiredView(source, R.id.rank_kator_mileage_list, "field 'katorRankListView'");
    target.katorRankListView = (ListView) view;
  }

  /**
   * Nulls both list fields so they no longer refer to the bound views.
   */
  public static void reset(cn.obnotra.iov.app.ranking.RankDetailFragment target) {
    target.friendRankListView = null;
    target.katorRankListView = null;
  }
}
