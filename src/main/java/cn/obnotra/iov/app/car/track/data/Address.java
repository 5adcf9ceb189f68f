/*
 * Holds a place as latitude, longitude, an address line and a sub-address. It has only setters, so
 * it is filled in code and its fields are read by whatever turns it into JSON.
 */
package cn.obnotra.iov.app.car.track.data;

/**
 * A place the track search looks around, sent as JSON.
 */
public class Address {

    private double lat;
    private double lng;
    private String address;
    private String sub_address;

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setSub_address(String sub_address) {
        this.sub_address = sub_address;
    }
}
