/*
 * A plain mutable holder with one getter and one setter per field and no checks. Until a producer
 * sets a field it keeps its default: null for strings, zero for numbers.
 */
package cn.obnotra.iov.app.navi;

/**
 * One place shown on the navigation page (a search result or the device's own position, type 1)
 * or in a map address popup: name, address, city, coordinate, distance from the device in metres,
 * and the address split into district and street lines.
 */
public class PoiResultEntity {
    /**
     * Any int is accepted. The class comment gives 1 as the device's own position.
     */
    private int type;
    /**
     * Shown as a page's title, and copied into a pass point's address when the place is chosen.
     */
    private String name;
    private String address;
    /**
     * Passed with name and district into the SuggestionResult that starts a route.
     */
    private String city;
    /**
     * Degrees as a plain double. Latitude and longitude are copied unchanged into a pass point or
     * a KartorMapLatLng.
     */
    private double latitude;
    private double longitude;
    /**
     * In metres. PoiSearchAdapter shows nothing for zero or less, so the default of 0 reads as
     * unknown, and it renders 1500 as 1.5km.
     */
    private double distance;
    private String addressDistrict;
    private String addressStreetNumber;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public String getAddressDistrict() {
        return addressDistrict;
    }

    public void setAddressDistrict(String addressDistrict) {
        this.addressDistrict = addressDistrict;
    }

    public String getAddressStreetNumber() {
        return addressStreetNumber;
    }

    public void setAddressStreetNumber(String addressStreetNumber) {
        this.addressStreetNumber = addressStreetNumber;
    }
}
