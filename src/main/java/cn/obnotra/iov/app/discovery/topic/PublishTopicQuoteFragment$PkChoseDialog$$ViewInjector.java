/*
 * Binds the six action rows of the PK choice dialog's layout to the dialog's handler methods.
 * inject looks up each view by id in source and attaches a click listener that calls the matching
 * method on target. The dialog's layout must therefore already be inflated and contain all six ids
 * before inject runs. The string passed with each lookup names the bound method for the error
 * raised when that id is missing.
 */
package cn.obnotra.iov.app.discovery.topic;

import android.view.View;

import butterknife.ButterKnife;

import cn.mitenix.kartor3.R;

public class PublishTopicQuoteFragment$PkChoseDialog$$ViewInjector {
    /**
     * A single local view is reused for every lookup. Each anonymous listener captures the final
     * target, so every later click reaches this same dialog instance.
     */
    public static void inject(ButterKnife.Finder finder, final PublishTopicQuoteFragment.PkChoseDialog target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.pk_oil, "method 'pkOil'");
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(android.view.View p0) {
                        target.pkOil();
                    }
                });
        view = finder.findRequiredView(source, R.id.pk_mile, "method 'pkMile'");
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(android.view.View p0) {
                        target.pkMile();
                    }
                });
        view = finder.findRequiredView(source, R.id.pk_time, "method 'pkTime'");
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(android.view.View p0) {
                        target.pkTime();
                    }
                });
        view = finder.findRequiredView(source, R.id.pk_speed, "method 'pkSpeed'");
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(android.view.View p0) {
                        target.pkSpeed();
                    }
                });
        view = finder.findRequiredView(source, R.id.pk_comfort, "method 'pkComfort'");
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(android.view.View p0) {
                        target.pkComfort();
                    }
                });
        view = finder.findRequiredView(source, R.id.pk_cancel, "method 'pkCancel'");
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(android.view.View p0) {
                        target.pkCancel();
                    }
                });
    }

    /**
     * There is nothing to undo here, because inject only attaches listeners and assigns no fields
     * on target.
     */
    public static void reset(PublishTopicQuoteFragment.PkChoseDialog target) {
    }
}
