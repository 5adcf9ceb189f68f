/*
 * Loads the bundled province and city table once, from a raw JSON resource, with Gson. It answers
 * lookups between city codes, city names, province codes and province names by linear scans over
 * that table. Incoming names pass through trim so that geocoder spellings match the stored ones.
 * One instance is shared through getInstance, and nothing in this class changes the list after
 * construction.
 */
package cn.obnotra.iov.app.data.content;

import android.content.Context;

import com.cylemex.android.geocoding.addressloader.GeoCodingAddressDO;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import cn.mitenix.kartor3.R;
import cn.obnotra.iov.app.bean.CityBean;
import cn.obnotra.iov.app.bean.ProvinceBean;

/**
 * The provinces and cities the app knows (res/raw/city), read once. Names are kept without the
 * "省"/"市" suffix the geocoder adds.
 */
public class CityData {

    /**
     * Created lazily, under the class lock, in getInstance.
     */
    private static CityData sInstance;

    private final ArrayList<ProvinceBean> mProvinces;

    private CityData(Context context) {
        // The stream is closed in finally even when parsing throws, and the exception still leaves
        // the constructor, so no instance is stored.
        InputStream in = context.getResources().openRawResource(R.raw.city);
        try {
            Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8);
            mProvinces = new Gson().fromJson(reader, new TypeToken<ArrayList<ProvinceBean>>() {
            }.getType());
        } finally {
            try {
                in.close();
            } catch (IOException ignored) {
            }
        }
    }

    public static synchronized CityData getInstance(Context context) {
        if (sInstance == null) {
            // Only the application context reaches the constructor. It is used there to open the
            // resource and is not kept afterwards.
            sInstance = new CityData(context.getApplicationContext());
        }
        return sInstance;
    }

    /**
     * The provinces with their cities.
     */
    public ArrayList<ProvinceBean> getCityList() {
        // Returns the shared list itself, not a copy, so any change a caller makes is seen by
        // every later lookup.
        return mProvinces;
    }

    /**
     * All cities of all provinces.
     */
    public ArrayList<CityBean> getCities() {
        // Builds a fresh list on every call, in province order.
        ArrayList<CityBean> cities = new ArrayList<CityBean>();
        for (ProvinceBean province : mProvinces) {
            cities.addAll(province.citys);
        }
        return cities;
    }

    public String getCityName(String cityCode) {
        // Scans twice, once to find the province and again inside it to find the city. A null or
        // unknown code gives null.
        CityBean city = findCity(cityCode);
        return city == null ? null : city.city_name;
    }

    /**
     * The code of a city by name ("重庆" or "重庆市"), or null.
     */
    public String getCityCode(String cityName) {
        // Only the argument is trimmed; stored city names are compared exactly, so a null or
        // unmatched name gives null.
        String name = trim(cityName);
        for (ProvinceBean province : mProvinces) {
            for (CityBean city : province.citys) {
                if (city.city_name.equals(name)) {
                    return city.city_code;
                }
            }
        }
        return null;
    }

    public String getProvinceCode(String cityCode) {
        ProvinceBean province = findProvinceOfCity(cityCode);
        return province == null ? null : province.province_code;
    }

    public String getProvinceName(String provinceCode) {
        for (ProvinceBean province : mProvinces) {
            // The stored code is compared to the argument, so a null code matches nothing instead
            // of throwing.
            if (province.province_code.equals(provinceCode)) {
                return province.province;
            }
        }
        return null;
    }

    /**
     * The plate's short name of a province by name ("重庆" gives "渝"), or null.
     */
    public String getProvinceShort(String provinceName) {
        String name = trim(provinceName);
        for (ProvinceBean province : mProvinces) {
            if (province.province.equals(name)) {
                return province.short_name;
            }
        }
        return null;
    }

    /**
     * The province and city of a geocoded place, in this table's names.
     */
    public Address getAddress(GeoCodingAddressDO location) {
        Address address = new Address();
        // Both parts are trimmed, so "浙江省" comes back as "浙江". The location must not be null,
        // since its fields are read directly.
        address.province = trim(location.addressProvince);
        address.city = trim(location.addressCity);
        return address;
    }

    private CityBean findCity(String cityCode) {
        ProvinceBean province = findProvinceOfCity(cityCode);
        if (province != null) {
            for (CityBean city : province.citys) {
                if (city.city_code.equals(cityCode)) {
                    return city;
                }
            }
        }
        return null;
    }

    private ProvinceBean findProvinceOfCity(String cityCode) {
        for (ProvinceBean province : mProvinces) {
            for (CityBean city : province.citys) {
                if (city.city_code.equals(cityCode)) {
                    return province;
                }
            }
        }
        return null;
    }

    /**
     * Drops the administrative suffix of a geocoder name.
     */
    private static String trim(String name) {
        if (name == null) {
            return null;
        }
        for (String suffix : new String[]{"特别行政区", "自治区", "省", "市"}) {
            // A suffix is dropped only when at least two characters remain. "香港特别行政区" (7
            // characters) becomes "香港", while a two-character name such as "沙市" stays whole
            // because 2 > 2 fails. The first suffix that matches wins.
            if (name.length() > suffix.length() + 1 && name.endsWith(suffix)) {
                return name.substring(0, name.length() - suffix.length());
            }
        }
        return name;
    }

    public static class Address {
        public String province;
        public String city;
    }
}
