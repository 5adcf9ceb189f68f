/*
 * Binds the chat screen's views from a source by resource id: the resize layout and the
 * pull-to-refresh list go into the target's fields, and a click on the header right button calls
 * the target's setHeaderRightBtn. reset nulls the two view fields but leaves the click listener
 * set on the view.
 */
package cn.obnotra.iov.app.publics;

import android.view.View;

import butterknife.ButterKnife;

import cn.obnotra.iov.app.widget.KeyBoardResizeLayout;
import cn.mitenix.kartor3.R;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

public class PublicAccountChatActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final cn.obnotra.iov.app.publics.PublicAccountChatActivity target, Object source) {
    View view;
    // Each lookup passes a description of the field or method so that a missing view can be
    // reported by name.
    view = finder.findRequiredView(source, R.id.resize_layout, "field 'resizeLayout'");
    target.resizeLayout = (KeyBoardResizeLayout) view;
    view = finder.findRequiredView(source, R.id.chat_lv, "field 'mRefreshView'");
    target.mRefreshView = (PullToRefreshRecyclerView) view;
    view = finder.findRequiredView(source, R.id.header_right_btn, "method 'setHeaderRightBtn'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.setHeaderRightBtn();
        }
      });
  }

  public static void reset(cn.obnotra.iov.app.publics.PublicAccountChatActivity target) {
    target.resizeLayout = null;
    target.mRefreshView = null;
  }
}
