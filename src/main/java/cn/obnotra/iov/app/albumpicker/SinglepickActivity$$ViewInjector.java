/*
 * Binds SinglepickActivity's recycler view and header left text from its layout. It wires the left
 * text to clickLeftBtn and the header's right text to clickCancel. inject needs the layout set
 * first, and findRequiredView fails if an id is missing.
 */
package cn.obnotra.iov.app.albumpicker;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.mitenix.kartor3.R;

public class SinglepickActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final cn.obnotra.iov.app.albumpicker.SinglepickActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.id_singlepic_recyclerview, "field 'mRecyclerView'");
    target.mRecyclerView = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.header_left_text, "field 'mHeadLeftView' and method 'clickLeftBtn'");
    target.mHeadLeftView = (TextView) view;
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(
        android.view.View p0
      ) {
        target.clickLeftBtn();
      }
    });
    view = finder.findRequiredView(source, R.id.header_right_text, "method 'clickCancel'");
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(
        android.view.View p0
      ) {
        target.clickCancel();
      }
    });
  }
  /**
   * Clears the two stored views; the right text view was never stored.
   */
  public static void reset(cn.obnotra.iov.app.albumpicker.SinglepickActivity target) {
    target.mRecyclerView = null;
    target.mHeadLeftView = null;
  }
}
