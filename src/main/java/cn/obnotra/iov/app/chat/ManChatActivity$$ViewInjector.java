/*
 * Binds ManChatActivity's views from a view source. It finds the resize layout and the
 * pull-to-refresh list by id and casts them into the target's fields, then wires the header right
 * button's click to setDetailBtn. reset nulls the two fields afterwards.
 */
package cn.obnotra.iov.app.chat;

import android.view.View;

import butterknife.ButterKnife;

import cn.obnotra.iov.app.widget.KeyBoardResizeLayout;
import cn.mitenix.kartor3.R;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

public class ManChatActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final cn.obnotra.iov.app.chat.ManChatActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.resize_layout, "field 'resizeLayout'");
    target.resizeLayout = (KeyBoardResizeLayout) view;
    view = finder.findRequiredView(source, R.id.chat_recycle_view, "field 'mRefreshView'");
    target.mRefreshView = (PullToRefreshRecyclerView) view;
    // Only a click listener is attached here, and no field keeps this button, so reset has nothing
    // to clear for it.
    view = finder.findRequiredView(source, R.id.header_right_btn, "method 'setDetailBtn'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.setDetailBtn();
        }
      });
  }

  public static void reset(cn.obnotra.iov.app.chat.ManChatActivity target) {
    target.resizeLayout = null;
    target.mRefreshView = null;
  }
}
