// Part of the stand-ins for the Baidu Map SDK's search services (geocoding, POI, suggestions),
// which no registry serves and which need Baidu's servers: the small table of named places
// (BD09 coordinates) those stand-ins answer from, and the matching they share.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public final class PlaceTable {

    public static final class Place {
        public final String name, city, district, street, streetNumber;
        public final LatLng location;

        Place(String name, String city, String district, String street,
              String streetNumber, double lat, double lng) {
            this.name = name;
            this.city = city;
            this.district = district;
            this.street = street;
            this.streetNumber = streetNumber;
            this.location = new LatLng(lat, lng);
        }

        public String address() {
            return city + district + street + streetNumber;
        }

        public PoiInfo toPoiInfo() {
            PoiInfo info = new PoiInfo();
            info.name = name;
            info.address = address();
            info.city = city;
            info.location = location;
            return info;
        }
    }

    private static final List<Place> PLACES = new ArrayList<Place>();

    static {
        add("天安门", "北京市", "东城区", "东长安街", "", 39.915119, 116.403963);
        add("王府井", "北京市", "东城区", "王府井大街", "", 39.920420, 116.417300);
        add("北京站", "北京市", "东城区", "毛家湾胡同", "甲13号", 39.909300, 116.433600);
        add("北京西站", "北京市", "丰台区", "莲花池东路", "118号", 39.901000, 116.328000);
        add("中关村", "北京市", "海淀区", "中关村大街", "", 39.990000, 116.322800);
        add("首都国际机场", "北京市", "顺义区", "机场路", "", 40.086000, 116.610000);
        add("中国石化加油站(东直门)", "北京市", "东城区", "东直门外大街", "6号", 39.947500, 116.441200);
        add("王府井地下停车场", "北京市", "东城区", "王府井大街", "138号", 39.919200, 116.417900);
        add("外滩", "上海市", "黄浦区", "中山东一路", "", 31.243800, 121.501100);
        add("上海站", "上海市", "静安区", "秣陵路", "303号", 31.253500, 121.466900);
        add("上海虹桥站", "上海市", "闵行区", "申贵路", "1500号", 31.200300, 121.331900);
        add("中国石化加油站(延安西路)", "上海市", "长宁区", "延安西路", "1000号", 31.222500, 121.437600);
        add("广州塔", "广州市", "海珠区", "阅江西路", "222号", 23.110000, 113.336300);
        add("广州南站", "广州市", "番禺区", "石壁街", "", 22.992400, 113.280800);
        add("深圳北站", "深圳市", "龙华区", "致远中路", "", 22.612100, 114.040400);
        add("世界之窗", "深圳市", "南山区", "深南大道", "9037号", 22.535300, 113.973600);
        add("深圳湾公园", "深圳市", "南山区", "滨海大道", "", 22.519000, 113.951000);
        add("笔架山公园", "深圳市", "福田区", "北环大道", "", 22.560000, 114.078000);
        add("西湖", "杭州市", "西湖区", "龙井路", "1号", 30.246700, 120.157100);
        add("杭州东站", "杭州市", "江干区", "天城路", "1号", 30.294700, 120.224100);
    }

    private static void add(String name, String city, String district, String street,
                            String number, double lat, double lng) {
        PLACES.add(new Place(name, city, district, street,
                number, lat, lng));
    }

    /** Places whose name or address holds the keyword, in the city when one is given. */
    public static List<Place> find(String keyword, String city) {
        List<Place> list = new ArrayList<Place>();
        for (Place place : PLACES) {
            boolean inCity = city == null || city.isEmpty() || place.city.contains(city) || city.contains(place.city);
            if (inCity && (place.name.contains(keyword) || place.address().contains(keyword))) {
                list.add(place);
            }
        }
        return list;
    }

    /** Places within radius metres of the centre (all when radius is 0 or less), nearest first. */
    public static List<Place> near(List<Place> places, final LatLng centre, int radius) {
        List<Place> list = new ArrayList<Place>();
        for (Place place : places) {
            if (radius <= 0 || DistanceUtil.getDistance(centre, place.location) <= radius) {
                list.add(place);
            }
        }
        Collections.sort(list, new Comparator<Place>() {
            @Override
            public int compare(Place a, Place b) {
                return Double.compare(DistanceUtil.getDistance(centre, a.location),
                        DistanceUtil.getDistance(centre, b.location));
            }
        });
        return list;
    }

    public static List<Place> all() {
        return new ArrayList<Place>(PLACES);
    }

    /** The first pageCapacity entries of page pageNum (0-based). */
    public static <T> List<T> page(List<T> list, int pageCapacity, int pageNum) {
        int from = Math.min(list.size(), pageCapacity * pageNum);
        return new ArrayList<T>(list.subList(from, Math.min(list.size(), from + pageCapacity)));
    }
}
