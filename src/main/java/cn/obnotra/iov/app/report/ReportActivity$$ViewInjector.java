/*
 * Binds the report screen's layout views to the activity's fields and wires its two header buttons
 * to the activity's share and quote methods. inject must run after the content view is set, and
 * reset clears the four view fields but leaves the click listeners in place.
 */
package cn.obnotra.iov.app.report;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import cn.obnotra.iov.app.report.widget.ViewPagerNoScroll;
import cn.obnotra.iov.app.widget.SlidingTabLayout;
import cn.mitenix.kartor3.R;

public class ReportActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final ReportActivity target, Object source) {
        View view;
        // Each lookup is required, so a missing id fails at inject time. The description string
        // names the field or method to report in that error.
        view = finder.findRequiredView(source, R.id.sliding_tab_layout, "field 'mSlidingTabLayout'");
        target.mSlidingTabLayout = (SlidingTabLayout) view;
        view = finder.findRequiredView(source, R.id.report_pager, "field 'mReportPager'");
        target.mReportPager = (ViewPagerNoScroll) view;
        view = finder.findRequiredView(source, R.id.sliding_layout, "field 'mSlidingLayout'");
        target.mSlidingLayout = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.header_title_layout, "field 'mHeaderTitleLayout'");
        target.mHeaderTitleLayout = (LinearLayout) view;
        // The two header buttons are not stored; only their anonymous listeners hold a reference
        // to target.
        view = finder.findRequiredView(source, R.id.header_right_btn, "method 'share'");
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0
                            ) {
                        target.share();
                    }
                });
        view = finder.findRequiredView(source, R.id.header_right_text, "method 'quoteReport'");
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0
                            ) {
                        target.quoteReport();
                    }
                });
    }

    /**
     * Drops the view references held by the activity; the listeners set in inject stay attached to
     * their views.
     */
    public static void reset(ReportActivity target) {
        target.mSlidingTabLayout = null;
        target.mReportPager = null;
        target.mSlidingLayout = null;
        target.mHeaderTitleLayout = null;
    }
}
