/*
 * Reuses CarTypeChooseActivity's list with a depth of one. loadFirst fetches the outline items,
 * each row shows the picture at the item's url, and a tap finishes at once with that url.
 */
package cn.obnotra.iov.app.car;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import com.cylemex.android.imageloader.ImageLoaderHelper;

import cn.mitenix.kartor3.R;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.task.GetCarBrandListTask;
import cn.obnotra.iov.app.webapi.task.GetCarShapeListTask;

/**
 * 选车辆外形: the outline pictures of the server, in CarTypeChooseActivity's list; the one tapped
 * goes back as IntentExtra.getCarShapeUrl.
 */
public class CarShapeChooseActivity extends CarTypeChooseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHeaderTitle(R.string.car_shape);
    }

    @Override
    protected int getDepth() {
        // A depth of 1 makes the first tap, while mBrand is still null, the final choice, so no
        // series or model is ever loaded.
        return 1;
    }

    @Override
    protected void loadFirst() {
        // The answer is typed like the brand list, which lets the inherited adapter, states and
        // stale-answer check show it unchanged.
        CarWebService.getInstance().getCarShapes(this.<GetCarShapeListTask.QueryParams>listCallback());
    }

    @Override
    protected void showPicture(ImageView view, GetCarBrandListTask.ResJO.Result item) {
        ImageLoaderHelper.displayCarAppearanceImage(item.url, view);
    }

    @Override
    protected void putResult(Intent data, GetCarBrandListTask.ResJO.Result item) {
        IntentExtra.setCarShapeUrl(data, item.url);
    }
}
