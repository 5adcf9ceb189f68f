/*
 * Holds one place chosen as a group address, built from a map PoiResult, together with its
 * distance from the last saved location. That distance is kept both as meters and as a display
 * string. Lists of these can be sorted nearest first through the compare method. getBody turns the
 * place into an EditGroupInfoTask request body.
 */
package cn.obnotra.iov.app.discovery.group.bean;

import android.content.Context;

import cn.obnotra.iov.app.bmap.model.KartorMapLatLng;
import cn.obnotra.iov.app.bmap.model.PoiResult;
import cn.obnotra.iov.app.bmap.util.KartorMapUtils;
import cn.obnotra.iov.app.data.content.CityData;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.webapi.task.EditGroupInfoTask;

import java.io.Serializable;
import java.util.Comparator;

public class AddressResult implements Serializable,Comparator<AddressResult>{

    public String address;
    public String name;
    public String cityName;
    public double lat;
    public double lng;
    public String distance;
    public double _distance;
    /**
     * getBody needs this context for the city lookup, so only the constructors that take a context
     * produce instances that can call getBody.
     */
    private Context context;
    public String cityCode;

    public AddressResult(){

    };

    public AddressResult(Context context){
        this.context = context;
    }

    public AddressResult(PoiResult poiResult,Context context){
        this.context = context;
        address = poiResult.getAddress();
        name = poiResult.getName();
        cityName = poiResult.getCity();
        lat = poiResult.getLocation().lat;
        lng = poiResult.getLocation().lng;

        KartorMapLatLng mKartorLatLng = new KartorMapLatLng(lat, lng);
        KartorMapLatLng mKartorCenterLatLng = SharedPreferencesUtils.getLastLoc(context);
        // With no saved location, both distance fields stay at their defaults: 0 and null. A
        // negative distance returns early and leaves the text null.
        if(mKartorCenterLatLng != null) {
            _distance = KartorMapUtils.getDistance(mKartorCenterLatLng, mKartorLatLng);
            if(_distance < 0) {
                return;
            }
            // Example: 320 m gives "<500m", 750.4 m gives "750m" and 2345 m gives "2.3km".
            if(_distance < 1000) {
                if(_distance >= 500) {
                    distance = String.format("%dm", (int) _distance);
                } else {
                    distance = String.format("<500m");
                }
            } else {
                distance = String.format("%.1fkm", _distance / 1000);
            }
        }
    }

    public KartorMapLatLng getLocation(){
        return new KartorMapLatLng(lat, lng);
    }
    public EditGroupInfoTask.BodyJOBuilder getBody(String groupId){
        // The city code is looked up again from cityName on every call and also stored in
        // cityCode.
        cityCode = CityData.getInstance(context).getCityCode(cityName);
        EditGroupInfoTask.BodyJOBuilder body = EditGroupInfoTask.BodyJOBuilder.create().groupAddress(lat,lng,name,cityName,cityCode).groupId(groupId);
        return  body;
    }
    @Override
    public int compare(AddressResult poiResult1, AddressResult poiResult2) {
        double date1 = poiResult1._distance;
        double date2 = poiResult2._distance;
        if(date1 > date2)
            return 1;
        else if(date1 < date2)
            return -1;
        else
            return 0;
    }
}
