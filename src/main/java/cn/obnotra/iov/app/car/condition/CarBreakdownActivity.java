/*
 * Shows the abnormal OBD readings handed over in the launching Intent as a list. onCreate inflates
 * the layout, binds the ListView with ButterKnife, reads the extras into fields and sets the
 * header texts, and only then builds the adapter, so the adapter is always given a non-null list.
 */
package cn.obnotra.iov.app.car.condition;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.obnotra.iov.app.BaseDetectActivity;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.webapi.task.GetCarConditionTask;
import cn.mitenix.kartor3.R;

import java.util.ArrayList;
import java.util.List;

public class CarBreakdownActivity extends BaseDetectActivity {

    @InjectView(R.id.car_breakdown_list)
    ListView mListView;
    private CarBreakdownAdapter mAdapter;
    private String mSubtitle;
    private List<GetCarConditionTask.NoticeObd.Item> mList;
    private GetCarConditionTask.NoticeObd data;
    private String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_breakdown_layout);
        // Injection has to follow setContentView, or the ListView id cannot be found in the view
        // tree.
        ButterKnife.inject(this);
        getIntentData();
        initView();
        mAdapter = new CarBreakdownAdapter(mActivity, mList);
        mListView.setAdapter(mAdapter);
    }

    private void getIntentData() {
        Intent intent = getIntent();
        // Starts as an empty list so that a missing extra or null abnormals gives zero rows
        // instead of a null list in the adapter.
        mList = new ArrayList<>();
        data = IntentExtra.getNoticeObd(intent);
        if (data != null && data.abnormals != null) {
            mList = data.abnormals;
        }
        mSubtitle = IntentExtra.getDetectionDes(intent);
        title = IntentExtra.getDetectionTitle(intent);
    }

    private void initView() {
        setHeaderLeftTextBtn();
        setDetectTitle(mSubtitle);
        setHeaderTitle(title);
    }

}
