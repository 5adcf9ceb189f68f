/*
 * Screen that shows where one violation happened. It builds the info bubble from the violation in
 * the intent, creates the map, then geocodes the violation's address; when a position comes back,
 * a marker is placed there, the map is centred on it and the bubble opened. Tapping the marker
 * toggles the bubble, with the marker remembering whether it is shown. An empty address, a refused
 * request or a failed geocode only shows a toast, leaving the map without a marker.
 */
package cn.obnotra.iov.app.car;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.mitenix.kartor3.R;
import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.bmap.KartorMapManager;
import cn.obnotra.iov.app.bmap.listener.OnMarkerClickListener;
import cn.obnotra.iov.app.bmap.model.GeoCodeOption;
import cn.obnotra.iov.app.bmap.model.GeoCodeResult;
import cn.obnotra.iov.app.bmap.model.KartorMapMarker;
import cn.obnotra.iov.app.bmap.search.ISearch;
import cn.obnotra.iov.app.bmap.search.KartorSearch;
import cn.obnotra.iov.app.sys.navi.ActivityNavCar;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.TimeUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;

/**
 * 违章地点：地址和违章行为. The violation of the intent at its address on the map (found by
 * geocoding the address), with its time, place, act, fine and points in the marker's bubble.
 */
public class BreakRuleMapActivity extends BaseActivity {

    /**
     * Nulled in onDestroy, which the geocode callback and setPopView check.
     */
    private KartorMapManager mMapManager;
    private KartorSearch mKartorSearch;
    /**
     * Null until geocoding succeeds; setPopView does nothing before then.
     */
    private KartorMapMarker mMarker;
    private View mPopView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.break_rule_map_act);
        setHeaderLeftTextBtn();
        // The violation must be present: initPopView and the geocode request read it without a
        // null check.
        BreakRuleEntity item = (BreakRuleEntity) getIntent().getSerializableExtra(
                ActivityNavCar.EXTRA_DETECTION_DATA);
        setHeaderTitle(R.string.break_rule_list);
        // The bubble is built before any search is started, so it is ready when a result shows it.
        initPopView(item);
        mMapManager = KartorMapManager.create(getApplicationContext(), getFragmentManager(),
                R.id.mapFragment, false);
        mMapManager.setOnMarkerClickListener(new OnMarkerClickListener() {
            @Override
            public void onMarkerClick(KartorMapMarker marker) {
                // The marker's own flag gives the next state, so each tap flips the bubble between
                // shown and hidden.
                setPopView(!marker.isHasInfoWindowShowed());
            }
        });
        mKartorSearch = new KartorSearch();
        mKartorSearch.setOnGeocodeListener(new ISearch.OnGeocodeListener() {
            @Override
            public void onGeoCodeResult(GeoCodeResult result) {
                // A result that comes back after onDestroy finds mMapManager null and only shows
                // the toast.
                if (result == null || mMapManager == null) {
                    ToastUtils.show(mActivity, getString(R.string.break_rule_place_unknown));
                    return;
                }
                showPlace(result);
            }
        });
        GeoCodeOption option = new GeoCodeOption();
        option.setAddress(item.getAddress());
        // An empty address is never sent; a refused request gets the same toast as a failed one.
        if (MyTextUtils.isEmpty(item.getAddress()) || !mKartorSearch.requestGeocode(option)) {
            ToastUtils.show(mActivity, getString(R.string.break_rule_place_unknown));
        }
    }

    /** The bubble of the event map, its violation part shown and its confirm buttons not. */
    private void initPopView(BreakRuleEntity item) {
        // No parent is given, so the view is owned by whatever the map manager attaches it to.
        mPopView = getLayoutInflater().inflate(R.layout.car_event_map_pop_view, null);
        ((TextView) mPopView.findViewById(R.id.event_time)).setText(
                MyTextUtils.isEmpty(item.getDate()) ? ""
                        : TimeUtils.getDate(Long.parseLong(item.getDate()), "yyyy-MM-dd HH:mm"));
        ((TextView) mPopView.findViewById(R.id.event_address)).setText(item.getAddress());
        ((TextView) mPopView.findViewById(R.id.event_content)).setText(item.getContent());
        ((TextView) mPopView.findViewById(R.id.break_rule_account)).setText(
                getString(R.string.break_rule_score, item.getScore()));
        ((TextView) mPopView.findViewById(R.id.break_rule_cast)).setText(
                getString(R.string.break_rule_money, item.getMoney()));
        // The layout is shared with the event map: this screen shows the violation block and hides
        // the divider and button row.
        ViewUtils.visible(mPopView.findViewById(R.id.break_rule_ll));
        ViewUtils.gone(mPopView.findViewById(R.id.horizontal_line),
                mPopView.findViewById(R.id.pop_btn_ll));
    }

    private void showPlace(GeoCodeResult result) {
        mMarker = new KartorMapMarker();
        // The geocoded position is already in Baidu coordinates, so it is used without conversion.
        mMarker.setLatLng(result.getLatLng());
        mMarker.setMarkerSrcId(R.drawable.car_event_car_icon);
        mMapManager.addOverlayItem(mMarker);
        // The map centres on the marker before the bubble opens, so the bubble appears on screen.
        mMapManager.setCenter(mMarker.getLatLng());
        setPopView(true);
    }

    private void setPopView(boolean isShow) {
        if (mMapManager == null || mMarker == null) {
            return;
        }
        if (isShow) {
            // The offset is -75 dp converted to pixels for this screen's density.
            mMapManager.showInfoWindow(mPopView, mMarker.getLatLng(), ViewUtils.dip2px(mActivity, -75));
        } else {
            mMapManager.hideInfoWindow();
        }
        // The flag is kept in step with what is shown, so the next marker tap toggles correctly.
        mMarker.setHasInfoWindowShowed(isShow);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The map's own lifecycle follows the activity's.
        mMapManager.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mMapManager.onStop();
    }

    @Override
    protected void onDestroy() {
        // The search services are released first; the map manager is then destroyed and nulled so
        // late callbacks can detect it.
        mKartorSearch.destroy();
        mMapManager.onDestroy();
        mMapManager = null;
        super.onDestroy();
    }
}
