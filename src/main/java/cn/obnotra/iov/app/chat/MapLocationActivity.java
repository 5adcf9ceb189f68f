/*
 * Shows a single location marker on a Baidu-based map, with the mode chosen by the position-type
 * extra of the launching intent. For device, car, merchant and activity types the coordinates come
 * from the intent, and showPosition draws them at the end of initView. For the quote-car type the
 * activity instead fetches the car's status from the server before drawing it. In that mode the
 * header's quote button captures a square snapshot of the map, asks the server for a quote and
 * returns it to the caller as a CommentQuoteData result. mLat, mLng and mPoint are shared between
 * these paths, and the activity's resume, stop and destroy calls are forwarded to the map manager.
 */
package cn.obnotra.iov.app.chat;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.appserver.callback.BaseTaskCallback;
import cn.obnotra.iov.app.appserver.task.GetUserCarHomeStatusTask;
import cn.obnotra.iov.app.bmap.KartorMapManager;
import cn.obnotra.iov.app.bmap.KartorMapNavigation;
import cn.obnotra.iov.app.bmap.MapPopViewController;
import cn.obnotra.iov.app.bmap.listener.OnMarkerClickListener;
import cn.obnotra.iov.app.bmap.model.KartorMapLatLng;
import cn.obnotra.iov.app.bmap.model.KartorMapMarker;
import cn.obnotra.iov.app.bmap.util.KartorMapUtils;
import cn.obnotra.iov.app.discovery.topic.quote.CommentQuoteData;
import cn.obnotra.iov.app.service.AppServerCarService;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.ImageUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.DiscoveryWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.QuoteCarPositionTask;
import cn.mitenix.kartor3.R;

import com.baidu.mapapi.map.BaiduMap;
import com.cylemex.android.util.location.CoordinateType;

import java.util.ArrayList;
import java.util.List;

public class MapLocationActivity extends BaseActivity {
    /**
     * Starts at -1 so the position fails the range checks below until a real position is stored.
     */
    private double mLat = -1;
    private double mLng = -1;
    private double deviceLat = -1;
    private double deviceLng = -1;

    private KartorMapLatLng mPoint;
    private KartorMapManager mMapManager;
    /**
     * Keeps every marker showPosition adds, and is cleared in onDestroy.
     */
    private List<KartorMapMarker> mMapManagerMarkers = new ArrayList();
    private int mLocationType;
    private String mCid;
    private String displayName = "";
    /**
     * A type other than these five falls through every branch below: the switch leaves the button
     * as inflated, and showPosition draws a marker without setting its icon.
     */
    public static final int LOCATION_TYPE_DEVICE = 16; //设备定位
    public static final int LOCATION_TYPE_CAR = 17; //车辆定位
    public static final int LOCATION_TYPE_MERCHANT = 18; //商户定位
    public static final int LOCATION_TYPE_QUOTE_CAR = 19; //拉取车辆定位，用来引用
    public static final int LOCATION_TYPE_ACTIVITY = 20; //活动定位
    private MapPopViewController mMapPopViewController;

    @InjectView(R.id.map_location_navigation_btn)
    ImageButton mCarLocationBtn;

    @InjectView(R.id.root_layout)
    RelativeLayout mRootView;

    /**
     * Set by the snapshot callback, and tells getQuote whether the temporary image file can be
     * attached to the result.
     */
    private boolean mIsSaveSuccess;
    private CoordinateType coordinateType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.map_location_activity);
        ButterKnife.inject(mActivity);
        getIntentData();
        initView();
        KartorMapNavigation.iniMapEngine(mActivity);
    }

    private void getIntentData() {
        Intent intent = getIntent();
        mLocationType = IntentExtra.getPositionType(intent);
        displayName = IntentExtra.getDisplayName(intent);
        // mCid is assigned only when the extra is non-empty, and otherwise keeps its null default.
        if (MyTextUtils.isNotEmpty(IntentExtra.getCarId(intent))) {
            mCid = IntentExtra.getCarId(intent);
        }
        // Quote mode creates the block dialog before getCarPosition shows it, and adds the header
        // text button that starts the quote.
        if (mLocationType == LOCATION_TYPE_QUOTE_CAR) {
            mBlockDialog = new BlockDialog(mActivity);
            setHeaderRightTextBtn("引用");
            getCarPosition();
        } else {
            mLat = IntentExtra.getPositionLat(intent);
            mLng = IntentExtra.getPositionLng(intent);
            // This check only warns. An unknown type or a coordinate under 1 shows a
            // parameter-error toast, but initView still goes on to draw the point; for example, a
            // car type with latitude 0.5 toasts and is then plotted anyway.
            if ((mLocationType != LOCATION_TYPE_CAR && mLocationType != LOCATION_TYPE_DEVICE && mLocationType != LOCATION_TYPE_MERCHANT && mLocationType != LOCATION_TYPE_ACTIVITY) || mLat < 1 || mLng < 1) {
                ToastUtils.show(mActivity, getString(R.string.param_error));
            }
        }
    }

    private void initView() {
        setHeaderLeftTextBtn();
        setHeaderTitle(displayName);

        // showPosition uses this map manager and the pop-view controller built below, so both are
        // set up before it is called at the end of initView.
        mMapManager = KartorMapManager.create(getApplicationContext(), getFragmentManager(), false);
        // Device and merchant hide the navigation button, car and quote-car show it with the car
        // icon, and activity shows it with its own icon.
        switch (mLocationType) {
            case LOCATION_TYPE_DEVICE:
                ViewUtils.gone(mCarLocationBtn);
                break;
            case LOCATION_TYPE_CAR:
                ViewUtils.visible(mCarLocationBtn);
                mCarLocationBtn.setImageResource(R.drawable.map_car_position_btn);
                break;
            case LOCATION_TYPE_MERCHANT:
                ViewUtils.gone(mCarLocationBtn);
                break;
            case LOCATION_TYPE_QUOTE_CAR:
                ViewUtils.visible(mCarLocationBtn);
                mCarLocationBtn.setImageResource(R.drawable.map_car_position_btn);
                break;
            case LOCATION_TYPE_ACTIVITY:
                ViewUtils.visible(mCarLocationBtn);
                mCarLocationBtn.setImageResource(R.drawable.map_activity_position_btn);
                break;
        }

        mMapPopViewController = new MapPopViewController(mActivity, mMapManager, false, null);
        mMapManager.setOnMarkerClickListener(new OnMarkerClickListener() {
            @Override
            public void onMarkerClick(KartorMapMarker marker) {
                // Only markers typed startEndPoint, which is the type showPosition gives its
                // marker, react to a click: a click hides the pop view if it is shown and shows it
                // otherwise.
                if (marker != null && "startEndPoint".equals(marker.getType())) {
                    mMapPopViewController.setPopView(marker, !marker.isHasInfoWindowShowed());
                }
            }
        });

        // Quote mode draws its marker later, from the success callback in getCarPosition.
        if (mLocationType != LOCATION_TYPE_QUOTE_CAR) {
            showPosition();
        }
    }

    private void showPosition() {
        mPoint = new KartorMapLatLng(mLat, mLng);
        coordinateType = CoordinateType.BD09_LL;
        // Car positions go through the WGS-84 to Baidu conversion on mPoint itself, since the
        // return value is not used; device, merchant and activity points are used as given.
        if (mLocationType == LOCATION_TYPE_CAR || mLocationType == LOCATION_TYPE_QUOTE_CAR) {
            KartorMapUtils.coordinateFromWgs84ToBaidu(mPoint);
        }

        KartorMapMarker kartorMapMarker = new KartorMapMarker();
        if (mLocationType == LOCATION_TYPE_CAR || mLocationType == LOCATION_TYPE_QUOTE_CAR) {
            kartorMapMarker.setMarkerSrcId(R.drawable.position_mask_car);
        } else {
            if (mLocationType == LOCATION_TYPE_DEVICE) {
                kartorMapMarker.setMarkerSrcId(R.drawable.position_mask_person);
            } else if (mLocationType == LOCATION_TYPE_MERCHANT) {
                kartorMapMarker.setMarkerSrcId(R.drawable.position_mask_merchant);
            } else if (mLocationType == LOCATION_TYPE_ACTIVITY) {
                kartorMapMarker.setMarkerSrcId(R.drawable.position_mask_activity);
            }
        }
        kartorMapMarker.setType("startEndPoint");
        kartorMapMarker.setLatLng(mPoint);

        // Clearing the map first means a second call replaces the drawn point, while
        // mMapManagerMarkers still keeps every marker added.
        mMapManager.clearMapMarkers();
        mMapManager.addOverlayItem(kartorMapMarker);
        mMapManager.setCenter(mPoint);

        mMapManagerMarkers.add(kartorMapMarker);
        // Opens the new marker's pop view straight away.
        mMapPopViewController.setPopView(kartorMapMarker, true);
    }

    private void getCarPosition() {
        // Each of the three result callbacks dismisses this dialog.
        mBlockDialog.show();
        AppServerCarService.getInstance().getUserCarStatus(true, mCid, new BaseTaskCallback<GetUserCarHomeStatusTask.ResJO.Result, Integer>() {
            @Override
            public void onSuccess(GetUserCarHomeStatusTask.ResJO.Result result) {
                mBlockDialog.dismiss();
                // A null result, or a latitude or longitude under 1, counts as no data, and the
                // failure dialog closes the screen when confirmed.
                if (result == null || result.lat < 1 || result.lng < 1) {
                    setLocFailDialog();
                    return;
                }
                mLat = result.lat;
                mLng = result.lng;
                showPosition();
            }

            @Override
            public void onFailure(Integer integer) {
                mBlockDialog.dismiss();
                setLocFailDialog();
            }

            @Override
            public void onError(Throwable throwable) {
                mBlockDialog.dismiss();
                setLocFailDialog();
            }

            @Override
            public boolean acceptResp() {
                return !isDestroyedCompat();
            }
        });
    }

    private void setLocFailDialog() {
        // Confirming the alert calls finish, so every path that reaches this method ends the map
        // screen.
        DialogUtils.showAlertDialog(mActivity, "提示", "驾图盒子无数据，定位车辆位置失败", "确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
    }

    @OnClick(R.id.map_location_navigation_btn)
    void onSetMapCenterForCar() {
        // mPoint stays null until showPosition has run.
        mMapManager.setCenter(mPoint);
    }

    @OnClick(R.id.map_device_location_btn)
    void onSetMapCenterForDevice() {
        // The map's current location is accepted only when both coordinates are above 1; otherwise
        // a toast asks the user to retry later.
        KartorMapLatLng mMarker = mMapManager.getCurrLocation();
        if (mMarker != null && mMarker.lat > 1 && mMarker.lng > 1) {
            mMapManager.setCenter(mMarker);
        } else {
            ToastUtils.show(mActivity, getString(R.string.position_fail_try_later));
        }
    }

    @OnClick(R.id.header_right_text)
    void quoteCarPosition() {
        // This check needs both coordinates above 1, while the fetch rejected only values under 1.
        if (mLat > 1 && mLng > 1) {
            mBlockDialog.show();
            // The snapshot is a centred square whose side equals the root width; for example, a
            // 1080x1920 root gives top (1920-1080)/2 = 420 and the rect 0,420 to 1080,1500.
            int top = (mRootView.getHeight() - mRootView.getWidth()) / 2;
            mMapManager.captureMap(new Rect(0, top, mRootView.getWidth(), top + mRootView.getWidth()), new BaiduMap.SnapshotReadyCallback() {
                @Override
                public void onSnapshotReady(Bitmap bitmap) {
                    // The quote request waits for the snapshot, and a failed save still continues,
                    // just without the image.
                    mIsSaveSuccess = ImageUtils.saveQuoteImageTempFilePath(mActivity, bitmap);
                    getQuote(mLat, mLng);
                }
            });
        } else {
            setLocFailDialog();
        }
    }

    private void getQuote(double lat, double lng) {
        QuoteCarPositionTask.Data data = new QuoteCarPositionTask.Data();
        data.cid = mCid;
        data.lat = lat;
        data.lng = lng;
        mBlockDialog.show();
        DiscoveryWebService.getInstance().getQuoteCarPosition(true, mCid, data, new MyAppServerTaskCallback<QuoteCarPositionTask.QueryParams, QuoteCarPositionTask.BodyJO, QuoteCarPositionTask.ResJO>() {
            @Override
            public void onSuccess(QuoteCarPositionTask.QueryParams requestParams, QuoteCarPositionTask.BodyJO requestData, QuoteCarPositionTask.ResJO resData) {
                mBlockDialog.dismiss();
                // A null result leaves the dialog dismissed and the screen open, with no message.
                if (resData.result != null) {
                    CommentQuoteData commentQuoteData = new CommentQuoteData();
                    commentQuoteData.des = resData.result.des;
                    commentQuoteData.data.url = resData.result.url;
                    if (mIsSaveSuccess) {
                        commentQuoteData.img = ImageUtils.getQuoteImageTempFilePath(mActivity);
                    }
                    Intent intent = new Intent();
                    // The caller reads the quote from the data extra together with RESULT_OK.
                    intent.putExtra("data", commentQuoteData);

                    setResult(RESULT_OK, intent);
                    mActivity.finish();
                }
            }

            @Override
            public void onFailure(QuoteCarPositionTask.QueryParams requestParams, QuoteCarPositionTask.BodyJO requestData, QuoteCarPositionTask.ResJO resData) {
                // Failure only closes the dialog and, unlike onError, shows no toast.
                mBlockDialog.dismiss();
            }

            @Override
            public void onError(Throwable throwable) {
                mBlockDialog.dismiss();
                ToastUtils.show(mActivity, "引用失败");
            }

            @Override
            public boolean acceptResp() {
                return !isDestroyedCompat();
            }
        });
    }

    /**
     * Forwards the activity's lifecycle to the map manager when one exists.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (mMapManager != null) {
            mMapManager.onResume();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mMapManager != null) {
            mMapManager.onStop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Any exception during cleanup is printed and swallowed, so onDestroy still returns
        // normally.
        try {
            mMapManagerMarkers.clear();
            if (mMapManager != null) {
                mMapManager.onDestroy();
                mMapManager = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
