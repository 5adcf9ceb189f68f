/*
 * Shows an empty list, then asks CarWebService for the condition of the intent's car. On success
 * it gathers the check's items to deal with and to notice, shows their count or a no-fault line,
 * and adds them to the list. A tap opens the item's own screen under the abnormal category's
 * title. A failure or error shows a toast and leaves the list empty. Answers that arrive after the
 * activity is destroyed are dropped through acceptResp.
 */
package cn.obnotra.iov.app.car.condition;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.mitenix.kartor3.R;
import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetCarConditionTask;

import java.util.List;

/**
 * 车况检测: checks the car (its carId extra) on the app server and lists the abnormal items found,
 * each opening its own screen.
 */
public class CarDetectionActivity extends BaseActivity {

    private String mCarId;
    private TextView mSummaryTv;
    private CarDetectionItemAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_detection);
        setHeaderLeftTextBtn();
        setHeaderTitle(R.string.navi_car_detection_title);
        mCarId = IntentExtra.getCarId(getIntent());
        mSummaryTv = (TextView) findViewById(R.id.car_detection_summary);
        // Built with no data, so the list has an adapter before the answer arrives; the items come
        // in through addAll.
        mAdapter = new CarDetectionItemAdapter(this, null);
        ListView list = (ListView) findViewById(R.id.car_detection_list);
        list.setAdapter(mAdapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Every item opens under the title for "abnormal", 异常项, whatever its own type.
                CarDetectionItemAdapter.open(mActivity, mCarId, CarDetectionEntity.getTitle("abnormal"),
                        mAdapter.getItem(position));
            }
        });
        // Runs once per creation, so a recreated activity asks the server again.
        detect();
    }

    private void detect() {
        CarWebService.getInstance().getCarCondition(true, mCarId,
                new MyAppServerGetTaskCallback<GetCarConditionTask.QueryParams, GetCarConditionTask.ResJO>() {
                    @Override
                    public void onSuccess(GetCarConditionTask.QueryParams queryParams, Void body,
                                          GetCarConditionTask.ResJO response) {
                        // Deals come before notices, so items to deal with head the list.
                        List<GetCarConditionTask.CommonItem.Item> items = CarDetectionItemAdapter.items(response.result);
                        // Set before the list is filled; an empty check shows the no-fault text
                        // over an empty list.
                        mSummaryTv.setText(CarDetectionItemAdapter.summary(mActivity, items));
                        // Appends to the adapter's current data.
                        mAdapter.addAll(items);
                    }

                    @Override
                    public void onFailure(GetCarConditionTask.QueryParams queryParams, Void body,
                                          GetCarConditionTask.ResJO response) {
                        // Only the toast; the summary keeps its layout text and the list stays
                        // empty.
                        ToastUtils.showFailure(mActivity, response);
                    }

                    @Override
                    public void onError(Throwable error) {
                        ToastUtils.showError(mActivity);
                    }

                    @Override
                    public boolean acceptResp() {
                        // False once the activity is destroyed, so a late answer never touches its
                        // views.
                        return !isDestroyedCompat();
                    }
                });
    }
}
