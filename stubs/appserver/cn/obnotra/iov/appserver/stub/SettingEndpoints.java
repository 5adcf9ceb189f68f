/*
 * Stands in for the app server's privacy-setting endpoints (test code, not shipped): car
 * invisibility (CarInvisibilityTask), the new-message settings (SetPushTypeTask, SetDisturbModeTask),
 * the gesture password (QueryGesturePassTask, ModifyGesturePassTask,
 * VerifyGesturePassTask) and the
 * check for a newer app version (CheckVersionUpdateTask) with its package and the terms of use page. Data from seed-setting.json.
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
 * "gesturePass" (uid to the gesture-password status: 0 set, 1 not set, 2 frozen), "gesturePattern"
 * (uid to the password's dots), "gestureFails" (uid to the wrong passes in a row), "notifySettings"
 * (uid to his push type and disturb mode), "latestApp"
 * (the newest version, its description, download path and the oldest version still supported).
 */
final class SettingEndpoints {

    /** The status of a user with no gesture password stored. */
    private static final int GESTURE_NOT_SET = 1;
    private static final int GESTURE_SET = 0;
    private static final int GESTURE_FROZEN = 2;
    private static final int GESTURE_MIN_DOTS = 4;
    private static final int GESTURE_TRIES = 5;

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
        // SetPushTypeTask (type: 1 every new message pushed, 0 none) and SetDisturbModeTask (mode:
        // 1 do not disturb, 0 normal): the user's new-message settings.
        stub.post("/appserver/set_push_type", req -> saveNotifySetting(req, "type"));
        stub.post("/appserver/set_disturb_mode", req -> saveNotifySetting(req, "mode"));
        // QueryGesturePassTask: the status of the user's gesture password.
        stub.get("/cartrackserver/gesture/pass/query", req -> {
            JsonElement status = req.state.object("gesturePass").get(req.uid);
            JsonObject result = new JsonObject();
            result.addProperty("status", status == null ? GESTURE_NOT_SET : status.getAsInt());
            return result;
        });
        // ModifyGesturePassTask: pass (dots 1 to 9, at least 4 of them, none twice) becomes the
        // user's gesture password; it is set and not frozen from then on.
        stub.post("/cartrackserver/gesture/pass/modify", req -> {
            String pass = req.requireBody("pass");
            if (!pass.matches("[1-9]{" + GESTURE_MIN_DOTS + ",9}") || pass.chars().distinct().count() != pass.length()) {
                throw new StubError(StubError.MESSAGE, "手势密码至少连接" + GESTURE_MIN_DOTS + "个点");
            }
            req.state.object("gesturePattern").addProperty(req.uid, pass);
            req.state.object("gesturePass").addProperty(req.uid, GESTURE_SET);
            req.state.object("gestureFails").addProperty(req.uid, 0);
            return null;
        });
        // VerifyGesturePassTask: pass against the user's gesture password; after GESTURE_TRIES
        // wrong ones in a row it is frozen and refuses every pass.
        stub.post("/cartrackserver/gesture/pass/verify", req -> {
            String pass = req.requireBody("pass");
            JsonElement status = req.state.object("gesturePass").get(req.uid);
            JsonElement pattern = req.state.object("gesturePattern").get(req.uid);
            if (status != null && status.getAsInt() == GESTURE_FROZEN) {
                throw new StubError(StubError.MESSAGE, "手势密码已冻结");
            }
            if (pattern == null) {
                throw new StubError(StubError.MESSAGE, "未设置手势密码");
            }
            JsonObject fails = req.state.object("gestureFails");
            if (!pattern.getAsString().equals(pass)) {
                int failed = (fails.has(req.uid) ? fails.get(req.uid).getAsInt() : 0) + 1;
                fails.addProperty(req.uid, failed);
                if (failed >= GESTURE_TRIES) {
                    req.state.object("gesturePass").addProperty(req.uid, GESTURE_FROZEN);
                    throw new StubError(StubError.MESSAGE, "手势密码已冻结");
                }
                throw new StubError(StubError.MESSAGE, "手势密码错误，还可以再试" + (GESTURE_TRIES - failed) + "次");
            }
            fails.addProperty(req.uid, 0);
            return null;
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
        // WebViewUrl.getAboutClauseUrl (the about screen's terms of use): the terms of the app
        // (appid) in the version the phone runs (ver, its version code).
        stub.page("/appview/copy_right", req -> "<html><head><meta charset=\"utf-8\"><title>使用条款</title>"
                + "</head><body><h1>使用条款</h1><p>适用于 " + req.requireQuery("appid") + " 第 "
                + req.requireQuery("ver") + " 版</p></body></html>");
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

    private static JsonElement saveNotifySetting(StubRequest req, String key) {
        String value = req.requireBody(key);
        if (!value.equals("0") && !value.equals("1")) {
            throw new StubError(StubError.MESSAGE, key + " 须为0或1");
        }
        req.userObject("notifySettings").addProperty(key, Integer.parseInt(value));
        return null;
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
