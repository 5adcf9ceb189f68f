// Generated code from Butter Knife. Do not modify!
package cn.obnotra.iov.app.setting;

import android.view.View;
import butterknife.ButterKnife.Finder;

import cn.mitenix.kartor3.R;

/**
 * Binds the update download dialog's title, the two progress texts, the progress bar and both
 * buttons into UpdateDownloadProgressDialog fields. No click listeners are set here, so the dialog
 * attaches its own.
 */
public class UpdateDownloadProgressDialog$$ViewInjector {
  /**
   * A missing id throws an error quoting the field name, and each cast requires that exact widget
   * type in the layout.
   */
  public static void inject(Finder finder, final cn.obnotra.iov.app.setting.UpdateDownloadProgressDialog target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.alert_dialog_title_tv, "field 'mTitleTv'");
    target.mTitleTv = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.progress_tv, "field 'mProgressTv'");
    target.mProgressTv = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.progress_tv_percent, "field 'mProgressTvPercent'");
    target.mProgressTvPercent = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.pb_progressbar, "field 'mProgressBar'");
    target.mProgressBar = (android.widget.ProgressBar) view;
    // The left button feeds mCancelTv and the right one feeds mBackgroundDownloadTv.
    view = finder.findRequiredView(source, R.id.alert_dialog_left_btn, "field 'mCancelTv'");
    target.mCancelTv = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.alert_dialog_right_btn, "field 'mBackgroundDownloadTv'");
    target.mBackgroundDownloadTv = (android.widget.TextView) view;
  }

  /**
   * Nulls all six fields; after this the dialog must not touch them until inject runs again.
   */
  public static void reset(cn.obnotra.iov.app.setting.UpdateDownloadProgressDialog target) {
    target.mTitleTv = null;
    target.mProgressTv = null;
    target.mProgressTvPercent = null;
    target.mProgressBar = null;
    target.mCancelTv = null;
    target.mBackgroundDownloadTv = null;
  }
}
