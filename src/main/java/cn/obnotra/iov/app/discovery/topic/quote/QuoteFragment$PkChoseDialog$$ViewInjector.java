/*
 * Connects the six buttons in the PK choice dialog's layout to the dialog's matching handlers.
 * inject looks up each view by id in the source and gives it a click listener that casts the
 * clicked view to Button and passes it on. The text passed to findRequiredView names the handler,
 * for the error ButterKnife raises when the id is missing from the layout. reset does nothing
 * because no view fields are stored, only listeners.
 */
package cn.obnotra.iov.app.discovery.topic.quote;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

import cn.mitenix.kartor3.R;

// Finder: automatically created files (do not modify) -->
public class QuoteFragment$PkChoseDialog$$ViewInjector {
  /**
   * The dialog's init calls ButterKnife.inject with its inflated content view as source, so the
   * layout must already be inflated. One local variable is reused for all six lookups because only
   * the listener set on each view matters afterwards.
   */
  public static void inject(final ButterKnife.Finder finder, final QuoteFragment.PkChoseDialog target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pk_oil, "method 'pkOil'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
            android.view.View p0
        ) {
          // The cast holds only while the view at this id is a Button. Any other widget would
          // throw ClassCastException on click, and the same holds for the five listeners below.
          target.pkOil((android.widget.Button) p0
          );
        }
      });
    view = finder.findRequiredView(source, R.id.pk_mile, "method 'pkMile'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
            android.view.View p0
        ) {
          target.pkMile((android.widget.Button) p0
          );
        }
      });
    view = finder.findRequiredView(source, R.id.pk_time, "method 'pkTime'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
            android.view.View p0
        ) {
          target.pkTime((android.widget.Button) p0
          );
        }
      });
    view = finder.findRequiredView(source, R.id.pk_speed, "method 'pkSpeed'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
            android.view.View p0
        ) {
          target.pkSpeed((android.widget.Button) p0
          );
        }
      });
    view = finder.findRequiredView(source, R.id.pk_comfort, "method 'pkComfort'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
            android.view.View p0
        ) {
          target.pkComfort((android.widget.Button) p0
          );
        }
      });
    view = finder.findRequiredView(source, R.id.pk_cancel, "method 'pkCancel'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
            android.view.View p0
        ) {
          target.pkCancel((android.widget.Button) p0
          );
        }
      });
  }
  public static void reset(QuoteFragment.PkChoseDialog target) {
  }
}
