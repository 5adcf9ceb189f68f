/*
 * Routes taps on the recommend screen's four share entries to RecommendActivity's share methods,
 * one method per view, keeping no view in a field.
 */
package cn.obnotra.iov.app.setting;

import android.view.View;

import butterknife.ButterKnife;

import cn.mitenix.kartor3.R;

public class RecommendActivity$$ViewInjector {
  /**
   * Every view is required, so a layout missing any of the four ids makes inject throw an error
   * naming the method the view was for.
   */
  public static void inject(ButterKnife.Finder finder, final RecommendActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recommend_share_by_weixin, "method 'shareByWeixin'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View p0) {
          target.shareByWeixin();
        }
      });
    view = finder.findRequiredView(source, R.id.recommend_share_by_firendes, "method 'shareByFriends'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View p0) {
          target.shareByFriends();
        }
      });
    view = finder.findRequiredView(source, R.id.recommend_share_by_qq, "method 'shareByQQ'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View p0) {
          target.shareByQQ();
        }
      });
    view = finder.findRequiredView(source, R.id.recommend_share_by_more, "method 'moreByShare'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View p0) {
          target.moreByShare();
        }
      });
  }

  /**
   * Left empty because inject stores no view in a field; the click listeners are not removed.
   */
  public static void reset(RecommendActivity target) {
  }
}
