package cn.obnotra.iov.app.discovery.carloopers;

import android.content.Intent;
import android.os.Bundle;

import cn.mitenix.kartor3.R;
import cn.obnotra.iov.app.car.CarTypeChooseActivity;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.webapi.task.GetCarBrandListTask;

/**
 * 车友筛选里选品牌或车型: for CarlooperFilterActivity.FILTER_OTHER_BRAND (the view status) the brand
 * tapped goes back as getFilterCarBrandId / Name; else a series, as getTypeId and brand and series
 * as getTypeName.
 */
public class FilterCarBrandOrTypeActivity extends CarTypeChooseActivity {

    private boolean isBrand() {
        return IntentExtra.getViewStatus(getIntent()) == CarlooperFilterActivity.FILTER_OTHER_BRAND;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isBrand()) {
            setHeaderTitle(R.string.chose_brand);
        }
    }

    @Override
    protected int getDepth() {
        return isBrand() ? 1 : 2;
    }

    @Override
    protected void putResult(Intent data, GetCarBrandListTask.ResJO.Result item) {
        if (isBrand()) {
            IntentExtra.setFilterCarBrandId(data, item.id);
            IntentExtra.setFilterCarBrandName(data, item.name);
        } else {
            IntentExtra.setTypeId(data, item.id);
            IntentExtra.setTypeName(data, mBrand.name + " " + item.name);
        }
    }
}
