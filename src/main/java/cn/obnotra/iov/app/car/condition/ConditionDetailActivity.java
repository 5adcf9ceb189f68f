/*
 * Shows the device's latest readings in a list that starts empty and is filled by one asynchronous
 * request made in onCreate. The adapter is bound to mReadings before the request goes out. The
 * success callback appends to that same list and calls notifyDataSetChanged, so the list redraws
 * with the data. Failures and errors only show a toast, and acceptResp ties handling of the
 * response to the activity not yet being destroyed.
 */
package cn.obnotra.iov.app.car.condition;

import android.os.Bundle;
import android.widget.ListView;

import cn.mitenix.kartor3.R;
import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetCarConditionTask;
import cn.obnotra.iov.app.webapi.task.GetCarDetailsObdTask;

import java.util.ArrayList;
import java.util.List;

/**
 * 车况详情: the latest readings of the car's device (its carId extra), each with its value and
 * normal range; a tap on one explains it.
 */
public class ConditionDetailActivity extends BaseActivity {

    /**
     * The activity owns this list and the adapter holds the same instance. It is changed only in
     * place, by onSuccess, which is why notifyDataSetChanged alone is enough to show new readings.
     */
    private final List<GetCarConditionTask.NoticeObd.Item> mReadings = new ArrayList<>();
    private CarBreakdownAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.detail_in_car_condition);
        setHeaderLeftTextBtn();
        setHeaderTitle(R.string.condition_detail_title);
        // The adapter has to exist before the request starts, because onSuccess calls
        // mAdapter.notifyDataSetChanged.
        mAdapter = new CarBreakdownAdapter(this, mReadings);
        ((ListView) findViewById(R.id.condition_detail_list)).setAdapter(mAdapter);
        CarWebService.getInstance().getCarDetailsObd(true, IntentExtra.getCarId(getIntent()),
                new MyAppServerGetTaskCallback<GetCarDetailsObdTask.QueryParams, GetCarDetailsObdTask.ResJO>() {
                    @Override
                    public void onSuccess(GetCarDetailsObdTask.QueryParams queryParams, Void body,
                                          GetCarDetailsObdTask.ResJO response) {
                        // A null result adds nothing, but the adapter is still notified, and the
                        // list stays empty.
                        if (response.result != null) {
                            // New readings are appended to whatever the list already holds; the
                            // list is not cleared first.
                            mReadings.addAll(response.result);
                        }
                        mAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(GetCarDetailsObdTask.QueryParams queryParams, Void body,
                                          GetCarDetailsObdTask.ResJO response) {
                        // The server's response is handed to the failure toast so it can describe
                        // what went wrong.
                        ToastUtils.showFailure(mActivity, response);
                    }

                    @Override
                    public void onError(Throwable error) {
                        ToastUtils.showError(mActivity);
                    }

                    @Override
                    public boolean acceptResp() {
                        return !isDestroyedCompat();
                    }
                });
    }
}
