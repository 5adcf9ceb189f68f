/*
 * Shows two driving summaries carried in the launch intent, one per layout section, each with a
 * dated title, distance, fuel, fuel per 100 km and cost. onCreate reads the extra as an Object
 * array whose first element fills the yesterday section with a day pattern and whose second fills
 * the last-month section with a month pattern. show then fills one section's text views from one
 * summary.
 */
package cn.obnotra.iov.app.report;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.mitenix.kartor3.R;
import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.messages.factory.MessageBody;
import cn.obnotra.iov.app.sys.navi.ActivityNavCar;
import cn.obnotra.iov.app.util.TimeUtils;

/**
 * 消息里的驾驶报告快照: yesterday's and last month's driving as the message carried them (the
 * two reports in the detection data extra): distance, fuel, fuel per 100 km and cost.
 */
public class DriveReportSnapshotActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_snapshot);
        setHeaderLeftTextBtn();
        setHeaderTitle(R.string.report);
        // The extra must be an Object array of at least two Summary entries; a missing extra, a
        // shorter array or another element type throws here or in the casts below.
        Object[] reports = (Object[]) getIntent().getSerializableExtra(ActivityNavCar.EXTRA_DETECTION_DATA);
        show(findViewById(R.id.report_snapshot_yesterday), R.string.report_snapshot_yesterday, "yyyy-MM-dd",
                (MessageBody.ReceivedCntDriveReport.Summary) reports[0]);
        show(findViewById(R.id.report_snapshot_lastmonth), R.string.report_snapshot_lastmonth, "yyyy-MM",
                (MessageBody.ReceivedCntDriveReport.Summary) reports[1]);
    }

    private void show(View section, int titleRes, String datePattern,
                      MessageBody.ReceivedCntDriveReport.Summary report) {
        // report.time is in seconds and is scaled to milliseconds for the formatter. A time of 0
        // or less leaves the title's date argument empty instead of formatting the epoch.
        String date = report.time > 0 ? TimeUtils.getDate(report.time * 1000L, datePattern) : "";
        ((TextView) section.findViewById(R.id.report_snapshot_title)).setText(getString(titleRes, date));
        ((TextView) section.findViewById(R.id.report_snapshot_mile)).setText(getString(R.string.report_snapshot_mile, report.mil));
        ((TextView) section.findViewById(R.id.report_snapshot_oil)).setText(getString(R.string.report_snapshot_oil, report.oil));
        ((TextView) section.findViewById(R.id.report_snapshot_hfuel)).setText(getString(R.string.report_snapshot_hfuel, report.hfuel));
        ((TextView) section.findViewById(R.id.report_snapshot_cost)).setText(getString(R.string.report_snapshot_cost, report.cost));
    }
}
