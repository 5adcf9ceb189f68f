/*
 * Binds LatestNewsActivity's views to its fields. The main layout and the pull-to-refresh list are
 * found by id and cast. The header's right text view gets a click handler that calls publishImage
 * and a long-click handler that returns publishText's result. Each lookup is required, so a
 * missing id fails during inject. reset clears only the two view fields, and the listeners on the
 * header view stay attached.
 */
package cn.obnotra.iov.app.user.news;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import cn.mitenix.kartor3.R;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

public class LatestNewsActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final LatestNewsActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.main_layout, "field 'mMainLayout'");
    target.mMainLayout = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.id_news_recycler, "field 'mPullRecyclerView'");
    target.mPullRecyclerView = (PullToRefreshRecyclerView) view;
    view = finder.findRequiredView(source, R.id.header_right_text, "method 'publishImage' and method 'publishText'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.publishImage();
        }
      });
    view.setOnLongClickListener(
      new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(
          android.view.View p0
        ) {
          // Returning true consumes the long press, so Android does not also deliver a click to
          // publishImage.
          return target.publishText();
        }
      });
  }

  public static void reset(LatestNewsActivity target) {
    target.mMainLayout = null;
    target.mPullRecyclerView = null;
  }
}
