/*
 * Stands in for the app server's parking endpoints (appcarport; test code, not shipped): the car
 * parks around a point, those of a business circle, and the business circles near a point.
 */
package cn.obnotra.iov.appserver.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * The car parks live in "parking" (seed-parking.json): "parks" with their circle ("regid"),
 * position and free/total places as the parks' own systems report them, "regions" the business
 * circles with their centres, and "provider" the name shown under the list. Each answer gives
 * every car park its distance (m, "distence") from the asked point, nearest first.
 */
final class ParkingEndpoints {

    /** How far (km) a car park may lie from the asked point to count as near. */
    private static final double NEAR_PARK_KM = 3.0;
    /** How far (km) a business circle's centre may lie from the asked point. */
    private static final double NEAR_REGION_KM = 20.0;

    private ParkingEndpoints() {
    }

    static void register(AppServerStub stub) {
        // GetParkingByCoordinateTask: the car parks within NEAR_PARK_KM of lat/lng.
        stub.get("/appcarport/get_nearest_parking", req -> {
            double lat = coordinate(req, "lat");
            double lng = coordinate(req, "lng");
            List<JsonObject> found = new ArrayList<>();
            for (JsonElement element : parking(req).getAsJsonArray("parks")) {
                JsonObject park = withDistance(element.getAsJsonObject(), lat, lng);
                if (park.get("distence").getAsInt() <= NEAR_PARK_KM * 1000) {
                    found.add(park);
                }
            }
            return answer(req, found);
        });

        // GetParkingByRegionTask: the car parks of circle regid; distances from lat/lng, or from
        // the circle's centre when the user's position is not known (0).
        stub.get("/appcarport/get_region_parking", req -> {
            JsonObject region = region(req, req.requireQuery("regid"));
            double lat = Double.parseDouble(req.query.getOrDefault("lat", "0"));
            double lng = Double.parseDouble(req.query.getOrDefault("lng", "0"));
            if (lat == 0 && lng == 0) {
                lat = region.get("lat").getAsDouble();
                lng = region.get("lng").getAsDouble();
            }
            List<JsonObject> found = new ArrayList<>();
            for (JsonElement element : parking(req).getAsJsonArray("parks")) {
                JsonObject park = element.getAsJsonObject();
                if (park.get("regid").getAsString().equals(region.get("regid").getAsString())) {
                    found.add(withDistance(park, lat, lng));
                }
            }
            return answer(req, found);
        });

        // GetVicinityParkingTask: the business circles within NEAR_REGION_KM, nearest first.
        stub.get("/appcarport/get_parking_region", req -> {
            double lat = coordinate(req, "lat");
            double lng = coordinate(req, "lng");
            List<JsonObject> found = new ArrayList<>();
            for (JsonElement element : parking(req).getAsJsonArray("regions")) {
                JsonObject region = element.getAsJsonObject();
                if (km(lat, lng, region.get("lat").getAsDouble(), region.get("lng").getAsDouble()) <= NEAR_REGION_KM) {
                    found.add(region);
                }
            }
            found.sort(Comparator.comparingDouble(region -> km(lat, lng,
                    region.get("lat").getAsDouble(), region.get("lng").getAsDouble())));
            JsonArray result = new JsonArray();
            for (JsonObject region : found) {
                result.add(region.deepCopy());
            }
            return result;
        });
    }

    private static JsonObject parking(StubRequest req) {
        return req.state.object("parking");
    }

    private static JsonObject region(StubRequest req, String regid) {
        for (JsonElement element : parking(req).getAsJsonArray("regions")) {
            if (element.getAsJsonObject().get("regid").getAsString().equals(regid)) {
                return element.getAsJsonObject();
            }
        }
        throw new StubError(StubError.MESSAGE, "商圈不存在");
    }

    /** A latitude or longitude the request must carry; 0 (no position fix) is refused. */
    private static double coordinate(StubRequest req, String key) {
        double value;
        try {
            value = Double.parseDouble(req.requireQuery(key));
        } catch (NumberFormatException e) {
            throw new StubError(StubError.MESSAGE, "位置无效");
        }
        if (value == 0) {
            throw new StubError(StubError.MESSAGE, "位置无效");
        }
        return value;
    }

    private static JsonObject withDistance(JsonObject park, double lat, double lng) {
        JsonObject copy = park.deepCopy();
        copy.addProperty("distence", (int) Math.round(1000 * km(lat, lng,
                park.get("lat").getAsDouble(), park.get("lng").getAsDouble())));
        return copy;
    }

    private static JsonObject answer(StubRequest req, List<JsonObject> parks) {
        parks.sort(Comparator.comparingInt(park -> park.get("distence").getAsInt()));
        JsonArray list = new JsonArray();
        parks.forEach(list::add);
        JsonObject result = new JsonObject();
        result.addProperty("provider", parking(req).get("provider").getAsString());
        result.add("parkings", list);
        return result;
    }

    static double km(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
