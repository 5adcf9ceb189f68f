/*
 * Binds the music-list activity's views by resource id into its fields and wires two click
 * handlers to its methods; `reset` nulls the bound fields again. The activity calls
 * `ButterKnife.inject(this)`, which reaches `inject`, so the fields hold views only after that
 * call.
 */
package cn.obnotra.iov.app.kplay.normal;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.obnotra.iov.app.widget.KplayBarLayout;
import cn.mitenix.kartor3.R;

public class KplayMusicActivity$$ViewInjector {
  /**
   * Each lookup uses `findRequiredView`, whose description string names the field or method in the
   * failure ButterKnife reports when the id is missing from the layout.
   */
  public static void inject(final ButterKnife.Finder finder, final cn.obnotra.iov.app.kplay.normal.KplayMusicActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.music_bar_layout, "field 'mKplayBar'");
    target.mKplayBar = (KplayBarLayout) view;
    view = finder.findRequiredView(source, R.id.frequencyset_list, "field 'mRecyclerView'");
    target.mRecyclerView = (RecyclerView) view;
    // One view fills a field and also triggers a method, so this lookup's description names both.
    view = finder.findRequiredView(source, R.id.create_download_layout, "field 'mCreateDownloadLayout' and method 'startDownloadActivty'");
    target.mCreateDownloadLayout = (RelativeLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.startDownloadActivty();
        }
      });
    view = finder.findRequiredView(source, R.id.create_download_tip_text, "field 'mCreateDownloadText'");
    target.mCreateDownloadText = (TextView) view;
    // The share button is only used for its click, so it gets no field and `reset` leaves nothing
    // to clear for it.
    view = finder.findRequiredView(source, R.id.header_right_btn, "method 'share'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.share();
        }
      });
  }

  /**
   * Clears exactly the four fields `inject` assigned. Click listeners stay on the views.
   */
  public static void reset(cn.obnotra.iov.app.kplay.normal.KplayMusicActivity target) {
    target.mKplayBar = null;
    target.mRecyclerView = null;
    target.mCreateDownloadLayout = null;
    target.mCreateDownloadText = null;
  }
}
