/*
 * Walks the user down a brand list, then a series list, then a model list in one ListView, with
 * mBrand and mSeries recording the taps so far. load picks which list to fetch from those two
 * fields, and listCallback feeds the answer into the shared adapter and into the ViewTipModule's
 * loading, empty and failure states. onItemClick either goes one level deeper or, once the level
 * reaches getDepth, puts the result and finishes. Back clears the deepest choice and reloads that
 * list. Subclasses change the depth, the first list, the row picture and the result.
 */
package cn.obnotra.iov.app.car;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cylemex.android.imageloader.ImageLoaderHelper;

import cn.mitenix.kartor3.R;
import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.ui.ViewHolder;
import cn.obnotra.iov.app.util.CommonAdapter;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetCarBrandListTask;
import cn.obnotra.iov.app.webapi.task.GetCarModelListTask;
import cn.obnotra.iov.app.webapi.task.GetCarSeriesListTask;

/**
 * 选车型: the car brands, then the series of the brand tapped, then the models of that series. The
 * model tapped goes back as IntentExtra's model id and name, type name (series and model), fuel
 * grade and the brand's logo (getImagePath). Back goes up one list.
 */
public class CarTypeChooseActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    /** The brand and the series tapped so far, null before. */
    protected GetCarBrandListTask.ResJO.Result mBrand;
    /**
     * mSeries is set only while mBrand is set, so a null mBrand always means a null mSeries; the
     * level shown is worked out from these two fields.
     */
    protected GetCarBrandListTask.ResJO.Result mSeries;

    private CommonAdapter<GetCarBrandListTask.ResJO.Result> mAdapter;
    private ViewTipModule mViewTipModule;
    /** Counts the loads sent: an answer is taken only for the last one (the list now shown). */
    private int mLoad;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_type_choose);
        setHeaderLeftTextBtn();
        setHeaderTitle(R.string.navi_car_type_title);
        ListView listView = (ListView) findViewById(R.id.car_brand_choose_data_layout);
        mAdapter = new CommonAdapter<GetCarBrandListTask.ResJO.Result>(mActivity,
                R.layout.car_type_choose_brand_item, null) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Every row shows item.name as its text, while the picture goes through
                // showPicture so a subclass can draw its own.
                View row = super.getView(position, convertView, parent);
                showPicture((ImageView) ViewHolder.get(row, R.id.car_brand_choose_item_image_v),
                        getItem(position));
                ((TextView) ViewHolder.get(row, R.id.car_brand_choose_item_name_tv))
                        .setText(getItem(position).name);
                return row;
            }
        };
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(this);
        // The tip module's retry calls load again for the same level, since mBrand and mSeries
        // have not changed.
        mViewTipModule = new ViewTipModule(mActivity, (ViewGroup) findViewById(R.id.activity_main_layout),
                listView, new ViewTipModule.Callback() {
            @Override
            public void getData() {
                load();
            }
        });
        load();
    }

    /** How many lists are gone through: 3, a model of a series of a brand. */
    protected int getDepth() {
        return 3;
    }

    /** Shows the row's picture: a brand's logo, none for a series or model. */
    protected void showPicture(ImageView view, GetCarBrandListTask.ResJO.Result item) {
        // The image is hidden when logo is empty, so a row without a logo shows only its name.
        ViewUtils.setVisible(view, !TextUtils.isEmpty(item.logo));
        ImageLoaderHelper.displayAvatar(item.logo, view);
    }

    /** Loads the first list (the brands) into listCallback(). */
    protected void loadFirst() {
        CarWebService.getInstance().getCarBrands(this.<GetCarBrandListTask.QueryParams>listCallback());
    }

    /** Puts the item tapped in the last list (a model of mSeries) into the result. */
    protected void putResult(Intent data, GetCarBrandListTask.ResJO.Result item) {
        IntentExtra.setModelId(data, item.id);
        IntentExtra.setModelName(data, item.name);
        // Joins the series name and the model name with a space: series "X" and model "Y" give "X
        // Y". mSeries is non-null here only at depth 3, so a subclass with a smaller depth must
        // override this method.
        IntentExtra.setTypeName(data, mSeries.name + " " + item.name);
        IntentExtra.setFuelType(data, item.fuel);
        IntentExtra.setImagePath(data, mBrand.logo);
    }

    private void load() {
        // Shows the loading state first; the callback later replaces it with the list, the empty
        // state or the failure state.
        mViewTipModule.showLodingState();
        // Raised before the request is built, so the callback that listCallback makes for this
        // request holds the new number, and an answer to any older request fails acceptResp.
        mLoad++;
        // The level comes from the choices so far: with no brand the first list loads, with a
        // brand but no series that brand's series load, and otherwise the chosen series' models
        // load.
        if (mBrand == null) {
            loadFirst();
        } else if (mSeries == null) {
            CarWebService.getInstance().getCarSeries(mBrand.id, this.<GetCarSeriesListTask.QueryParams>listCallback());
        } else {
            CarWebService.getInstance().getCarModels(mSeries.id, this.<GetCarModelListTask.QueryParams>listCallback());
        }
    }

    /** Shows the answer to the load now sent; one to an earlier load is dropped. */
    protected <Q> MyAppServerGetTaskCallback<Q, GetCarBrandListTask.ResJO> listCallback() {
        // Captured when the request is built and compared with mLoad when the answer comes. For
        // example, the brand load holds 1; tapping a brand sends load 2; a late brand answer then
        // sees 1 != 2 and is ignored.
        final int load = mLoad;
        return new MyAppServerGetTaskCallback<Q, GetCarBrandListTask.ResJO>() {
            @Override
            public void onSuccess(Q queryParams, Void aVoid, GetCarBrandListTask.ResJO resJO) {
                // A null or empty result shows the empty state instead of rows.
                if (resJO.result == null || resJO.result.isEmpty()) {
                    mViewTipModule.showNoDataState();
                } else {
                    mViewTipModule.showSuccessState();
                    mAdapter.addAll(resJO.result);
                }
            }

            @Override
            public void onFailure(Q queryParams, Void aVoid, GetCarBrandListTask.ResJO resJO) {
                // A server failure and a request error pass different codes to the same failure
                // state.
                mViewTipModule.showFailState("1001");
            }

            @Override
            public void onError(Throwable error) {
                mViewTipModule.showFailState("1002");
            }

            @Override
            public boolean acceptResp() {
                return !isDestroyedCompat() && load == mLoad;
            }
        };
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        GetCarBrandListTask.ResJO.Result item = mAdapter.getItem(position);
        // The current level is 1 while choosing a brand, 2 while choosing a series and 3 while
        // choosing a model. With mBrand set and mSeries null the level is 2, which finishes only
        // when getDepth returns 2.
        if ((mBrand == null ? 1 : mSeries == null ? 2 : 3) == getDepth()) {
            Intent data = new Intent();
            putResult(data, item);
            setResult(RESULT_OK, data);
            finish();
        } else {
            // Below the last level, the tap records the choice for the current level and loads the
            // next list.
            if (mBrand == null) {
                mBrand = item;
            } else {
                mSeries = item;
            }
            load();
        }
    }

    @Override
    protected void onBackBtnClick() {
        // The header's back button takes the same level-by-level way back as the system back key.
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // At the brand list, back leaves the activity as usual. Deeper, it clears only the deepest
        // choice, from models back to series and from series back to brands, and then reloads that
        // list.
        if (mBrand == null) {
            super.onBackPressed();
            return;
        }
        if (mSeries != null) {
            mSeries = null;
        } else {
            mBrand = null;
        }
        load();
    }
}
