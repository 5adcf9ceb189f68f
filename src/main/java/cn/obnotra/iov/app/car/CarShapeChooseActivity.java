package cn.obnotra.iov.app.car;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.cylemex.android.imageloader.ImageLoaderHelper;

import cn.mitenix.kartor3.R;
import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.ui.ViewHolder;
import cn.obnotra.iov.app.util.CommonAdapter;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetCarShapeListTask;

/**
 * 选车辆外形: the outline pictures of the server; the one tapped goes back as
 * IntentExtra.getCarShapeUrl.
 */
public class CarShapeChooseActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private CommonAdapter<GetCarShapeListTask.ResJO.Result> mAdapter;
    private ViewTipModule mViewTipModule;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_shape_act);
        setHeaderLeftTextBtn();
        setHeaderTitle(R.string.car_shape);
        ListView listView = (ListView) findViewById(R.id.car_brand_choose_data_layout);
        mAdapter = new CommonAdapter<GetCarShapeListTask.ResJO.Result>(mActivity,
                R.layout.car_type_choose_brand_item, null) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View row = super.getView(position, convertView, parent);
                ImageLoaderHelper.displayCarAppearanceImage(getItem(position).url,
                        ViewHolder.get(row, R.id.car_brand_choose_item_image_v));
                ((TextView) ViewHolder.get(row, R.id.car_brand_choose_item_name_tv))
                        .setText(getItem(position).name);
                return row;
            }
        };
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(this);
        mViewTipModule = new ViewTipModule(mActivity, (ViewGroup) findViewById(R.id.activity_main_layout),
                listView, new ViewTipModule.Callback() {
            @Override
            public void getData() {
                load();
            }
        });
        load();
    }

    private void load() {
        mViewTipModule.showLodingState();
        CarWebService.getInstance().getCarShapes(new MyAppServerGetTaskCallback<GetCarShapeListTask.QueryParams,
                GetCarShapeListTask.ResJO>() {
            @Override
            public void onSuccess(GetCarShapeListTask.QueryParams queryParams, Void aVoid,
                                  GetCarShapeListTask.ResJO resJO) {
                if (resJO.result == null || resJO.result.isEmpty()) {
                    mViewTipModule.showNoDataState();
                } else {
                    mViewTipModule.showSuccessState();
                    mAdapter.addAll(resJO.result);
                }
            }

            @Override
            public void onFailure(GetCarShapeListTask.QueryParams queryParams, Void aVoid,
                                  GetCarShapeListTask.ResJO resJO) {
                mViewTipModule.showFailState("1001");
            }

            @Override
            public void onError(Throwable error) {
                mViewTipModule.showFailState("1002");
            }

            @Override
            public boolean acceptResp() {
                return !isDestroyedCompat();
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent data = new Intent();
        IntentExtra.setCarShapeUrl(data, mAdapter.getItem(position).url);
        setResult(RESULT_OK, data);
        finish();
    }
}
