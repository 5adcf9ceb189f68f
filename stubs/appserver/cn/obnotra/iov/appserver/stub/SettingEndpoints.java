/*
 * Stands in for the app server's privacy-setting endpoints (test code, not shipped): car
 * invisibility (CarInvisibilityTask) and the gesture-password status (QueryGesturePassTask).
 * Data from seed-setting.json.
 */
package cn.obnotra.iov.appserver.stub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * State: "carHiding" (car id to the end of its invisibility, Unix seconds as a string),
 * "gesturePass" (uid to the gesture-password status: 0 set, 1 not set, 2 frozen).
 */
final class SettingEndpoints {

    /** The status of a user with no gesture password stored. */
    private static final int GESTURE_NOT_SET = 1;

    private SettingEndpoints() {
    }

    static void register(AppServerStub stub) {
        // CarInvisibilityTask: set: [{cid, end}], each an own car hidden until a later end.
        stub.post("/appserver/car_hiding", req -> {
            if (!req.body.has("set") || req.body.getAsJsonArray("set").isEmpty()) {
                throw new StubError(StubError.MESSAGE, "missing body field set");
            }
            long now = System.currentTimeMillis() / 1000;
            JsonObject hiding = new JsonObject();
            for (JsonElement element : req.body.getAsJsonArray("set")) {
                JsonObject set = element.getAsJsonObject();
                String cid = set.has("cid") && !set.get("cid").isJsonNull() ? set.get("cid").getAsString() : "";
                if (!ownsCar(req, cid)) {
                    throw new StubError(StubError.MESSAGE, "不是你的车");
                }
                long end;
                try {
                    end = Long.parseLong(set.get("end").getAsString());
                } catch (RuntimeException e) {
                    throw new StubError(StubError.MESSAGE, "结束时间无效");
                }
                if (end <= now) {
                    throw new StubError(StubError.MESSAGE, "结束时间已过");
                }
                hiding.addProperty(cid, String.valueOf(end));
            }
            for (var entry : hiding.entrySet()) {
                req.state.object("carHiding").add(entry.getKey(), entry.getValue());
            }
            return null;
        });
        // QueryGesturePassTask: the status of the user's gesture password.
        stub.get("/cartrackserver/gesture/pass/query", req -> {
            JsonElement status = req.state.object("gesturePass").get(req.uid);
            JsonObject result = new JsonObject();
            result.addProperty("status", status == null ? GESTURE_NOT_SET : status.getAsInt());
            return result;
        });
    }

    private static boolean ownsCar(StubRequest req, String cid) {
        for (JsonElement element : req.state.array("cars")) {
            JsonObject car = element.getAsJsonObject();
            if (cid.equals(car.get("carId").getAsString()) && req.uid.equals(car.get("uid").getAsString())) {
                return true;
            }
        }
        return false;
    }
}
