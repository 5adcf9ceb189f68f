/*
 * Shows the result of one car-condition check item, taking everything from its intent: the header
 * title, an optional description and a serializable data extra. The data's runtime type picks the
 * list. A CommonItem is shown by CarDetectionItemAdapter, and a tap hands the tapped item, the car
 * id and the title back to CarDetectionItemAdapter.open. Any other data goes through rows(), which
 * flattens it into name/value string pairs for a plain CommonAdapter. rows() relies on limitName()
 * for the label of a limit and on time() for event times.
 */
package cn.obnotra.iov.app.car.condition;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.mitenix.kartor3.R;
import cn.obnotra.iov.app.BaseDetectActivity;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.navi.ActivityNavCar;
import cn.obnotra.iov.app.util.CommonAdapter;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.TimeUtils;
import cn.obnotra.iov.app.webapi.task.GetCarConditionTask;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 车况检测项的结果: under the item's title and description, what its data holds. A fault report
 * (a check, from a fault message) lists its items, each opening its own screen; the other items
 * show their values (now and limit, faults, events with their times).
 */
public class CarDetectionResultActivity extends BaseDetectActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_detection_result);
        setHeaderLeftTextBtn();
        // An empty or missing title extra falls back to the generic fault title. The extra is read
        // twice, once to test it and once to use it. The result is final so the click listener
        // below can reuse it.
        final String title = MyTextUtils.isNotEmpty(IntentExtra.getDetectionTitle(getIntent()))
                ? IntentExtra.getDetectionTitle(getIntent()) : getString(R.string.detect_type_fault);
        setHeaderTitle(title);
        // The description is set only when present; otherwise setDetectTitle is never called and
        // the base screen's own text stays.
        if (MyTextUtils.isNotEmpty(IntentExtra.getDetectionDes(getIntent()))) {
            setDetectTitle(IntentExtra.getDetectionDes(getIntent()));
        }
        // The data extra may be null. instanceof is false for null, so null data takes the else
        // branch and rows() gives an empty list.
        Object data = getIntent().getSerializableExtra(ActivityNavCar.EXTRA_DETECTION_DATA);
        ListView list = (ListView) findViewById(R.id.car_detection_result_list);
        if (data instanceof GetCarConditionTask.CommonItem) {
            final CarDetectionItemAdapter adapter = new CarDetectionItemAdapter(this,
                    CarDetectionItemAdapter.items((GetCarConditionTask.CommonItem) data));
            list.setAdapter(adapter);
            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The same title shown in the header is passed on, so the opened item screen
                    // gets the fallback title too.
                    CarDetectionItemAdapter.open(mActivity, IntentExtra.getCarId(getIntent()), title,
                            adapter.getItem(position));
                }
            });
        } else {
            // Each row is a two-element array: index 0 fills the name view and index 1 the value
            // view, as built by rows().
            list.setAdapter(new CommonAdapter<String[]>(this, R.layout.car_detection_result_list_item,
                    rows(IntentExtra.getDetectionType(getIntent()), data)) {
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    View view = super.getView(position, convertView, parent);
                    ((TextView) view.findViewById(R.id.car_detection_result_name)).setText(getItem(position)[0]);
                    ((TextView) view.findViewById(R.id.car_detection_result_value)).setText(getItem(position)[1]);
                    return view;
                }
            });
        }
    }

    /**
     * The name and value rows of an item's data (none for no data or data of no known shape).
     */
    private List<String[]> rows(String type, Object data) {
        List<String[]> rows = new ArrayList<>();
        if (data instanceof GetCarConditionTask.NowAndLimitData) {
            GetCarConditionTask.NowAndLimitData limit = (GetCarConditionTask.NowAndLimitData) data;
            // A type containing "maint" is a mileage item. For example, "maintenance" labels the
            // rows current_mil and upkeep_mil; any other type labels the first row current_time.
            boolean mile = type != null && type.contains("maint");
            rows.add(new String[]{getString(mile ? R.string.current_mil : R.string.current_time), limit.now});
            rows.add(new String[]{getString(limitName(type)), limit.limit});
        } else if (data instanceof GetCarConditionTask.DealAndNoticeFault
                && ((GetCarConditionTask.DealAndNoticeFault) data).faults != null) {
            // A null fault list is caught by the condition above, so no rows are added. Each fault
            // gives its code as the name and its description as the value.
            for (GetCarConditionTask.DealAndNoticeFault.Fault fault : ((GetCarConditionTask.DealAndNoticeFault) data).faults) {
                rows.add(new String[]{fault.code, fault.des});
            }
        } else if (data instanceof GetCarConditionTask.DealSecurityData) {
            GetCarConditionTask.DealSecurityData security = (GetCarConditionTask.DealSecurityData) data;
            // A single security event gives exactly one row: its formatted time and its
            // description.
            rows.add(new String[]{time(security.time), security.des});
        } else if (data instanceof GetCarConditionTask.NoticeSecurity
                && ((GetCarConditionTask.NoticeSecurity) data).items != null) {
            for (GetCarConditionTask.DealSecurityData security : ((GetCarConditionTask.NoticeSecurity) data).items) {
                rows.add(new String[]{time(security.time), security.des});
            }
        } else if (data instanceof GetCarConditionTask.NoticeSafeAndCareDrivingData
                || data instanceof GetCarConditionTask.NoticeIllegalFireTowData) {
            List<GetCarConditionTask.IllegalFireTowCrashOpenDoorData> places =
                    data instanceof GetCarConditionTask.NoticeSafeAndCareDrivingData
                            ? ((GetCarConditionTask.NoticeSafeAndCareDrivingData) data).items
                            : ((GetCarConditionTask.NoticeIllegalFireTowData) data).items;
            // The null check sits in the loop condition, so a null item list gives no rows instead
            // of throwing.
            for (int i = 0; places != null && i < places.size(); i++) {
                // Locale.US keeps the decimal point a dot whatever the device locale. For example,
                // lat 31.2 and lng 121.5 show as "31.20000, 121.50000".
                rows.add(new String[]{time(places.get(i).time),
                        String.format(Locale.US, "%.5f, %.5f", places.get(i).lat, places.get(i).lng)});
            }
        }
        // Data of any other type, or null, falls through every branch and yields an empty list.
        return rows;
    }

    /** The name of the limit of a maintenance, inspection, insurance or licence item. */
    private static int limitName(String type) {
        // The tests run in this order and the first match wins. A null type, or one matching none
        // of them, gets valid_until.
        if (type != null && type.contains("maint")) {
            return R.string.upkeep_mil;
        } else if (type != null && type.contains("inspection")) {
            return R.string.examimnation_time;
        } else if (type != null && type.contains("insurance")) {
            return R.string.insurance_time;
        }
        return R.string.valid_until;
    }

    private static String time(long seconds) {
        // Server times are in seconds and TimeUtils takes milliseconds, so 1 second becomes 1000
        // ms before formatting.
        return TimeUtils.getDate(seconds * 1000L, "yyyy-MM-dd HH:mm");
    }
}
