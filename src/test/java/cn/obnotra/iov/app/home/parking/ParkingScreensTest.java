package cn.obnotra.iov.app.home.parking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import cn.mitenix.kartor3.R;
import cn.obnotra.iov.app.drive.DriveModeActivity;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.PageInfo;
import cn.obnotra.iov.app.testsupport.SignedInApp;
import cn.obnotra.iov.app.webapi.bean.ParkingInfo;
import cn.obnotra.iov.appserver.stub.AppServerStub;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.MapFragment;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

/**
 * The parking screen, opened from drive mode for its car, with the user standing at the 科技园
 * car park: the map page shows the nearest car park and centres on the car, the list page lists
 * it, and picking the business circle 福田中心区 in the nearby list loads that circle's four car
 * parks; with no car park within reach the map page says so.
 */
@RunWith(RobolectricTestRunner.class)
public class ParkingScreensTest {

    private AppServerStub mStub;
    private ParkingMainActivity mScreen;

    @Before
    public void setUp() throws Exception {
        mStub = SignedInApp.start();
    }

    /** Opens the screen with the user standing at lat,lng. */
    private void open(String latLng) {
        System.setProperty(LocationClient.LOCATION_PROPERTY, latLng);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ParkingMainActivity.class);
        mScreen = Robolectric.buildActivity(ParkingMainActivity.class, intent).setup().get();
    }

    /** Opens the screen at the 科技园 car park, once its car parks have arrived. */
    private void openAtTechPark() throws Exception {
        open("22.5380,113.9520");
        SignedInApp.idleUntil(() -> mScreen.getParkingList().size() > 0);
    }

    @After
    public void tearDown() {
        System.clearProperty(LocationClient.LOCATION_PROPERTY);
        SignedInApp.stop(mStub);
    }

    private String text(int id) {
        return ((TextView) mScreen.findViewById(id)).getText().toString();
    }

    @Test
    public void mapPageShowsTheNearestCarPark() throws Exception {
        openAtTechPark();
        assertEquals("科技园南区停车场", text(R.id.parking_name));
        assertEquals("40", text(R.id.num_left));
        assertEquals("/120", text(R.id.num_total));
    }

    @Test
    public void listPageListsTheCarParksAndAPickShowsItOnTheMap() throws Exception {
        openAtTechPark();
        mScreen.findViewById(R.id.header_right_text).performClick();
        ListView list = mScreen.findViewById(R.id.parking_list);
        SignedInApp.idleUntil(() -> SignedInApp.shownTexts(list).contains("科技园南区停车场"));
        List<String> shown = SignedInApp.shownTexts(list);
        assertTrue(shown.toString(), shown.contains("数据由停车信息平台提供"));

        list.performItemClick(list.getChildAt(0), 0, 0);
        assertEquals(ParkingMainActivity.ViewMode.MAP, mScreen.getViewMode());
        assertEquals("科技园南区停车场", text(R.id.parking_name));
    }

    @Test
    public void pickingABusinessCircleLoadsItsCarParks() throws Exception {
        openAtTechPark();
        mScreen.findViewById(R.id.vicinity_list_show_switch).performClick();
        ListView circles = mScreen.findViewById(R.id.vicinity_listView);
        SignedInApp.idleUntil(() -> circles.getChildCount() == 3);
        List<String> shown = SignedInApp.shownTexts(circles);
        assertEquals("科技园", shown.get(0));
        int row = shown.indexOf("福田中心区") / 2;
        circles.performItemClick(circles.getChildAt(row), row, row);
        SignedInApp.idleUntil(() -> mScreen.getMode() == ParkingMainActivity.UpdateMode.REGION
                && mScreen.getParkingList().size() == 4);
        assertEquals("福田中心区", text(R.id.vicinity_description_tv));
    }

    /** Taps the car park's marker, its picture standing just above its point. */
    private static void tapCarPark(MapView mapView, ParkingInfo park) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        SignedInApp.tapMap(mapView, new LatLng(park.lat, park.lng), 5);
    }

    @Test
    public void aCarParkTappedAgainOnTheMapIsShownAgain() throws Exception {
        open("22.5370,114.0550");
        SignedInApp.idleUntil(() -> mScreen.getParkingList().size() > 1);
        Fragment mapPage = mScreen.getFragmentManager().findFragmentById(R.id.vicinity_fragment2);
        MapView mapView = ((MapFragment) mapPage.getChildFragmentManager().findFragmentById(R.id.mapFragment))
                .getMapView();
        mapView.getMap().setMapStatus(MapStatusUpdateFactory.zoomTo(16));
        String first = text(R.id.parking_name);
        ParkingInfo shown = null;
        ParkingInfo other = null;
        for (ParkingInfo park : mScreen.getParkingList()) {
            if (park.name.equals(first)) {
                shown = park;
            } else {
                other = park;
            }
        }

        tapCarPark(mapView, other);
        assertEquals(other.name, text(R.id.parking_name));
        tapCarPark(mapView, shown);
        assertEquals(first, text(R.id.parking_name));
    }

    /** Drive mode's parking button opens the screen for its car; "centre on my car" shows it. */
    @Test
    public void driveModeOpensTheScreenThatCentresOnTheCar() throws Exception {
        System.setProperty(LocationClient.LOCATION_PROPERTY, "22.5380,113.9520");
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNav.car().startDriveMode(from, "c2001", false, new PageInfo());
        DriveModeActivity drive = SignedInApp.open(from, DriveModeActivity.class);
        drive.findViewById(R.id.drive_mode_parking_btn).performClick();
        mScreen = SignedInApp.open(drive, ParkingMainActivity.class);

        // once the car's position has come
        SignedInApp.idleUntilAnswered();
        SignedInApp.click(mScreen.findViewById(R.id.car_navigation_btn));
        Fragment mapPage = mScreen.getFragmentManager().findFragmentById(R.id.vicinity_fragment2);
        LatLng centre = ((MapFragment) mapPage.getChildFragmentManager().findFragmentById(R.id.mapFragment))
                .getMapView().getMap().getMapStatus().target;
        assertEquals(22.5408, centre.latitude, 1e-6);
        assertEquals(113.9318, centre.longitude, 1e-6);
    }

    @Test
    public void noCarParkNearbyShowsThePrompt() throws Exception {
        open("22.7000,114.3000");
        SignedInApp.idleUntil(() -> SignedInApp.shownTexts(mScreen.getWindow().getDecorView())
                .contains("附近区域暂无停车位信息"));
    }
}
