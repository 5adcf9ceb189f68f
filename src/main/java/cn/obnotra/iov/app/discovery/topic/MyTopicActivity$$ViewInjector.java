/*
 * Binds MyTopicActivity's two title views and its pager to their fields by resource id, casting
 * each view to the field's type; findRequiredView reports the given field description when a view
 * is missing. reset sets the same three fields back to null.
 */
package cn.obnotra.iov.app.discovery.topic;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.mitenix.kartor3.R;

public class MyTopicActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final cn.obnotra.iov.app.discovery.topic.MyTopicActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.my_publish_topic, "field 'mPublish'");
    target.mPublish = (TextView) view;
    view = finder.findRequiredView(source, R.id.my_comment_topic, "field 'mMcomment'");
    target.mMcomment = (TextView) view;
    view = finder.findRequiredView(source, R.id.my_topic_viewpager, "field 'mViewPager'");
    target.mViewPager = (ViewPager) view;
  }

  public static void reset(cn.obnotra.iov.app.discovery.topic.MyTopicActivity target) {
    target.mPublish = null;
    target.mMcomment = null;
    target.mViewPager = null;
  }
}
