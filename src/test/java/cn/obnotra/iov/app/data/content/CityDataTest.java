/*
 * Checks CityData lookups chained from a geocoder address. getAddress maps suffixed province and
 * city names onto table entries. City code, city name, province code, province name and short form
 * are then read from one another. The last assertion shows that getProvinceShort also accepts a
 * suffixed municipality name directly.
 */
package cn.obnotra.iov.app.data.content;

import static org.junit.Assert.assertEquals;

import com.cylemex.android.geocoding.addressloader.GeoCodingAddressDO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The city table answers the geocoder's names, which carry the "省"/"市" suffix.
 */
@RunWith(RobolectricTestRunner.class)
public class CityDataTest {

    @Test
    public void geocoderNamesFindTheTablesProvinceAndCity() {
        CityData data = CityData.getInstance(RuntimeEnvironment.getApplication());
        GeoCodingAddressDO location = new GeoCodingAddressDO();
        location.addressProvince = "广东省";
        location.addressCity = "深圳市";

        CityData.Address address = data.getAddress(location);
        assertEquals("粤", data.getProvinceShort(address.province));
        String cityCode = data.getCityCode(address.city);
        assertEquals("深圳", data.getCityName(cityCode));
        assertEquals("广东", data.getProvinceName(data.getProvinceCode(cityCode)));
        assertEquals("渝", data.getProvinceShort("重庆市"));
    }
}
