/*
 * Exercises DbHelperCarInfo's per-user car table through its save, full-list, bound-list and
 * single-car reads, once AppHelper.init has been given the application. The first save stores two
 * cars out of add-time order, and the reads come back sorted by addTime. Only cars with a
 * non-empty device code appear in the bound list. A second save holding one changed car replaces
 * the user's whole list, so a car missing from it is gone afterwards.
 */
package cn.obnotra.iov.app.data.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.obnotra.iov.app.data.content.CarInfo;
import cn.obnotra.iov.app.sys.AppHelper;

/**
 * The car list is stored per user, read back in the order the cars were added, and a new list
 * from the server replaces the old one.
 */
@RunWith(RobolectricTestRunner.class)
public class DbHelperCarInfoTest {

    @Test
    public void savesUpdatesAndQueriesTheUsersCars() {
        AppHelper.init(RuntimeEnvironment.getApplication());
        // c2 is passed first but carries the later addTime (200 against 100), so reading back c1,
        // c2 shows that the sort is by addTime and not by insertion order.
        CarInfo later = car("c2", "渝A22222", "", 200);
        CarInfo first = car("c1", "渝A11111", "D001", 100);
        DbHelperCarInfo.saveMyCarList("u1", Arrays.asList(later, first));

        List<CarInfo> cars = DbHelperCarInfo.getMyCarList("u1");
        assertEquals(Arrays.asList("c1", "c2"), ids(cars));
        assertEquals("D001", cars.get(0).carDeviceCode);
        // c2's device code is empty, so c1 is the only bound car until the device moves.
        assertEquals(Arrays.asList("c1"), ids(DbHelperCarInfo.getMyBoundCarList("u1")));
        // The list is keyed by user: u2 saved nothing and gets an empty list, not null.
        assertTrue(DbHelperCarInfo.getMyCarList("u2").isEmpty());

        // The device moves to c2 and c1 leaves the list.
        later.carDeviceCode = "D001";
        later.nickname = "小白";
        DbHelperCarInfo.saveMyCarList("u1", Arrays.asList(later));

        assertNull(DbHelperCarInfo.getCarInfo("u1", "c1"));
        CarInfo updated = DbHelperCarInfo.getCarInfo("u1", "c2");
        // The display name now gives the nickname from the second save, which shows that the
        // stored row for c2 was updated in place.
        assertEquals("小白", updated.getDisplayName());
        assertEquals(Arrays.asList("c2"), ids(DbHelperCarInfo.getMyBoundCarList("u1")));
    }

    private static CarInfo car(String id, String plate, String deviceCode, long addTime) {
        CarInfo car = new CarInfo();
        car.carId = id;
        car.plateNum = plate;
        car.carDeviceCode = deviceCode;
        car.addTime = addTime;
        return car;
    }

    private static List<String> ids(List<CarInfo> cars) {
        List<String> ids = new ArrayList<>();
        for (CarInfo car : cars) {
            ids.add(car.carId);
        }
        return ids;
    }
}
