/*
 * Builds the snapshot screen from its intent alone, with no network call. The time view is filled
 * only when the title extra is all digits. The data extra's items feed both the summary text and
 * the check list through CarDetectionItemAdapter. The out-of-range OBD readings go to a
 * CarBreakdownAdapter list.
 */
package cn.obnotra.iov.app.car.condition;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import cn.mitenix.kartor3.R;
import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.navi.ActivityNavCar;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.TimeUtils;
import cn.obnotra.iov.app.webapi.task.GetCarConditionTask;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息里的车况快照: the car's check as a message carried it (its send time in the title extra):
 * the abnormal items found and the readings out of their range.
 */
public class CarDetectionSnapshotActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_condition_snapshot_act);
        setHeaderLeftTextBtn();
        setHeaderTitle(R.string.snapshot_title);
        String time = IntentExtra.getTitle(getIntent());
        // Empty or non-numeric text leaves the time view unchanged. The digits are passed to
        // TimeUtils as milliseconds as they stand, with no seconds conversion.
        if (MyTextUtils.isNotEmpty(time) && time.matches("[0-9]+")) {
            ((TextView) findViewById(R.id.car_condition_snapshot_time))
                    .setText(TimeUtils.getDate(Long.parseLong(time), "yyyy-MM-dd HH:mm"));
        }
        // The extra is cast straight to CommonItem, so it must hold that type. One item list feeds
        // both the summary and the list adapter, so the two always agree.
        List<GetCarConditionTask.CommonItem.Item> items = CarDetectionItemAdapter.items(
                (GetCarConditionTask.CommonItem) getIntent().getSerializableExtra(ActivityNavCar.EXTRA_DETECTION_DATA));
        ((TextView) findViewById(R.id.car_condition_snapshot_summary))
                .setText(CarDetectionItemAdapter.summary(this, items));
        ((ListView) findViewById(R.id.car_condition_snapshot_check)).setAdapter(new CarDetectionItemAdapter(this, items));
        GetCarConditionTask.NoticeObd obd = IntentExtra.getNoticeObd(getIntent());
        // A missing notice, or one with no abnormal list, gives an empty list, so the adapter
        // always receives a non-null list.
        List<GetCarConditionTask.NoticeObd.Item> readings = obd == null || obd.abnormals == null
                ? new ArrayList<GetCarConditionTask.NoticeObd.Item>() : obd.abnormals;
        ((ListView) findViewById(R.id.car_condition_snapshot_obd)).setAdapter(new CarBreakdownAdapter(this, readings));
    }
}
