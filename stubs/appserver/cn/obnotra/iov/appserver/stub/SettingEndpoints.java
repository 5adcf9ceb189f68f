/*
 * Stands in for the app server's privacy-setting endpoints (test code, not shipped): car
 * invisibility (CarInvisibilityTask), the gesture-password status (QueryGesturePassTask) and the
 * check for a newer app version (CheckVersionUpdateTask). Data from seed-setting.json.
 */
package cn.obnotra.iov.appserver.stub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * State: "carHiding" (car id to the end of its invisibility, Unix seconds as a string),
 * "gesturePass" (uid to the gesture-password status: 0 set, 1 not set, 2 frozen), "latestApp"
 * (the newest version, its description, download path and the oldest version still supported).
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
        // CheckVersionUpdateTask: the phone's version (ver) against the newest one: 0 no update,
        // 1 an update, 2 an update that must be installed (ver older than the oldest supported).
        stub.get("/appserver/version_update", req -> {
            String ver = req.requireQuery("ver");
            JsonObject latest = req.state.object("latestApp");
            JsonObject result = new JsonObject();
            int update = 0;
            if (compareVersions(ver, latest.get("ver").getAsString()) < 0) {
                update = compareVersions(ver, latest.get("minVer").getAsString()) < 0 ? 2 : 1;
                result.add("ver", latest.get("ver"));
                result.addProperty("url", stub.baseUrl() + latest.get("path").getAsString());
                result.add("des", latest.get("des"));
            }
            result.addProperty("update", update);
            return result;
        });
        // The newest version's package: a zip naming its version.
        JsonObject latest = stub.state().object("latestApp");
        stub.file(latest.get("path").getAsString(), "application/vnd.android.package-archive", req -> {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
                zip.putNextEntry(new ZipEntry("version.txt"));
                zip.write(latest.get("ver").getAsString().getBytes(StandardCharsets.UTF_8));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            return bytes.toByteArray();
        });
    }

    /** Dotted versions compared part by part as numbers ("3.10" is after "3.9"). */
    private static int compareVersions(String a, String b) {
        String[] as = a.split("\\."), bs = b.split("\\.");
        for (int i = 0; i < Math.max(as.length, bs.length); i++) {
            int x, y;
            try {
                x = i < as.length ? Integer.parseInt(as[i].trim()) : 0;
                y = i < bs.length ? Integer.parseInt(bs[i].trim()) : 0;
            } catch (NumberFormatException e) {
                throw new StubError(StubError.MESSAGE, "版本号无效");
            }
            if (x != y) {
                return Integer.compare(x, y);
            }
        }
        return 0;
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
