// Generated code from Butter Knife. Do not modify!
package cn.obnotra.iov.app.discovery.topic;

import android.view.View;
import butterknife.ButterKnife.Finder;

import cn.mitenix.kartor3.R;

public class MyPublishTopicFragment$$ViewInjector {
  /**
   * Finds the recycler and the main layout in source and stores them on the fragment. A missing id
   * fails at once, with the field name in the message.
   */
  public static void inject(Finder finder, final cn.obnotra.iov.app.discovery.topic.MyPublishTopicFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.my_topic_recycler, "field 'mPullRecyclerView'");
    target.mPullRecyclerView = (com.handmark.pulltorefresh.library.PullToRefreshRecyclerView) view;
    view = finder.findRequiredView(source, R.id.main_layout, "field 'mMainLayout'");
    target.mMainLayout = (android.widget.RelativeLayout) view;
  }

  /**
   * Sets both view fields back to null, so no views outlive the fragment's layout.
   */
  public static void reset(cn.obnotra.iov.app.discovery.topic.MyPublishTopicFragment target) {
    target.mPullRecyclerView = null;
    target.mMainLayout = null;
  }
}
