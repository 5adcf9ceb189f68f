/*
 * Stands in for the app server's great-event and live-state endpoints (test code, not shipped):
 * a car's event list with its next targets (computed from the car's record), one event's track,
 * switching events on, confirming an event, and the car's live state.
 */
package cn.obnotra.iov.appserver.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Each car's great-event switch lives in "greatEvents" (by cid), the events the devices reported
 * in "events" (seed-events.json); the next targets come from the car's record ("cars"), the live
 * state from the car's last fix and its newest track in "tracks".
 */
final class EventsEndpoints {

    /** A date target is due soon this many days ahead, the maintenance this many km ahead. */
    static final int DUE_DAYS = 30;
    static final int DUE_KM = 1000;

    private EventsEndpoints() {
    }

    static void register(AppServerStub stub) {
        // CarEventTask: the car's head data, its targets and page (from 1) of its events, newest
        // first, size a page.
        stub.get("/appserver/get_great_event", req -> {
            JsonObject car = CarEndpoints.ownCar(req, req.requireQuery("cid"));
            String cid = car.get("carId").getAsString();
            int page = Integer.parseInt(req.requireQuery("page"));
            int size = Integer.parseInt(req.requireQuery("size"));
            if (page < 1 || size < 1) {
                throw new StubError(StubError.MESSAGE, "bad page");
            }
            List<JsonObject> events = new ArrayList<>();
            for (JsonElement e : req.state.array("events")) {
                if (cid.equals(e.getAsJsonObject().get("cid").getAsString())) {
                    events.add(e.getAsJsonObject());
                }
            }
            events.sort((a, b) -> Long.compare(b.get("time").getAsLong(), a.get("time").getAsLong()));
            JsonArray list = new JsonArray();
            for (int i = (page - 1) * size; i < Math.min(page * size, events.size()); i++) {
                JsonObject event = events.get(i).deepCopy();
                event.remove("trace");
                list.add(event);
            }
            JsonObject state = greatEvents(req, cid);
            JsonObject result = new JsonObject();
            result.addProperty("cid", cid);
            result.add("nickname", car.get("nickName"));
            result.add("plate", car.get("plate"));
            result.add("model", car.get("model"));
            result.add("dtype", car.get("dtype"));
            result.add("path", car.get("path"));
            String mile = car.get("totalMile").getAsString();
            result.addProperty("mile", mile.isEmpty() ? 0 : Long.parseLong(mile));
            result.add("open", state.get("open"));
            result.add("page0", targets(car));
            result.add("event", list);
            return result;
        });

        // GetCarEventDetailTask: the track recorded around one of the user's events.
        stub.get("/appserver/great_event_detail", req -> {
            JsonObject event = userEvent(req, req.requireQuery("eventid"));
            JsonObject result = new JsonObject();
            result.add("trace", event.has("trace") ? event.get("trace").deepCopy() : new JsonArray());
            return result;
        });

        // SetOpenEventsTask: switches the car's great events on.
        stub.post("/appserver/open_great_event", req -> {
            String cid = CarEndpoints.ownCar(req, req.requireBody("cid")).get("carId").getAsString();
            greatEvents(req, cid).addProperty("open", 1);
            return null;
        });

        // UpdateGreatEventsStatusTask: the owner's answer to an event (2 recorded, 3 confirmed).
        stub.post("/appserver/modify_great_event", req -> {
            JsonObject event = userEvent(req, req.requireBody("eid"));
            int status = req.body.get("status").getAsInt();
            if (status < 1 || status > 4) {
                throw new StubError(StubError.MESSAGE, "bad status");
            }
            event.addProperty("status", status);
            return null;
        });

        // GetCarDynamicStateTask: where the car is (its device's last fix) and the figures of its
        // newest trip.
        stub.get("/appserver/car_dynamic_state", req -> {
            JsonObject car = CarEndpoints.ownCar(req, req.requireQuery("cid"));
            String cid = car.get("carId").getAsString();
            JsonObject newest = null;
            for (JsonElement e : req.state.array("tracks")) {
                JsonObject track = e.getAsJsonObject();
                if (cid.equals(track.get("cid").getAsString()) && track.get("ismerge").getAsInt() == 0
                        && (newest == null || Long.parseLong(track.get("eti").getAsString())
                        > Long.parseLong(newest.get("eti").getAsString()))) {
                    newest = track;
                }
            }
            JsonObject result = new JsonObject();
            result.add("lat", car.has("lat") ? car.get("lat") : new JsonPrimitive(0));
            result.add("lng", car.has("lng") ? car.get("lng") : new JsonPrimitive(0));
            result.add("head", car.has("head") ? car.get("head") : new JsonPrimitive(0));
            result.addProperty("mile", newest == null ? "" : newest.get("mil").getAsString());
            result.addProperty("hfuel", newest == null ? "" : newest.get("hfuel").getAsString());
            result.addProperty("duration", newest == null ? 0 : newest.get("duration").getAsLong());
            return result;
        });
    }

    /** The car's switch; a car without one has events off. */
    private static JsonObject greatEvents(StubRequest req, String cid) {
        JsonObject all = req.state.object("greatEvents");
        if (!all.has(cid)) {
            JsonObject state = new JsonObject();
            state.addProperty("open", 0);
            all.add(cid, state);
        }
        return all.getAsJsonObject(cid);
    }

    /**
     * The car's next targets from its record: the insurance expiry (type 3, a day), the annual
     * check expiry (type 2, a month) and the odometer of the next maintenance (type 4, the last
     * one's plus the interval); warn 1 when due within DUE_DAYS (DUE_KM) or past, next "" when
     * the record lacks it.
     */
    private static JsonArray targets(JsonObject car) {
        long now = System.currentTimeMillis() / 1000;
        long insure = seconds(car, "bxExpireTime");
        long annual = seconds(car, "nsExpireTime");
        long next = nextMaintain(car);
        long total = number(car, "totalMile");
        JsonArray page0 = new JsonArray();
        page0.add(target(3, insure == 0 ? "" : format(insure, "yyyy/MM/dd"),
                insure != 0 && insure - now < DUE_DAYS * 86400L));
        page0.add(target(2, annual == 0 ? "" : format(annual, "yyyy/MM"),
                annual != 0 && annual - now < DUE_DAYS * 86400L));
        page0.add(target(4, next < 0 ? "" : String.valueOf(next),
                next >= 0 && total >= 0 && next - total < DUE_KM));
        return page0;
    }

    private static JsonObject target(int type, String next, boolean warn) {
        JsonObject target = new JsonObject();
        target.addProperty("type", type);
        target.addProperty("next", next);
        target.addProperty("warn", warn ? 1 : 0);
        return target;
    }

    /** A date field of the car record (seconds), 0 when it holds none. */
    static long seconds(JsonObject car, String key) {
        long value = number(car, key);
        return value < 0 ? 0 : value;
    }

    /** The odometer (km) at which the car's next maintenance is due, -1 when the record lacks it. */
    static long nextMaintain(JsonObject car) {
        long last = number(car, "maintainMile");
        long interval = number(car, "mmile");
        return last < 0 || interval < 0 ? -1 : last + interval;
    }

    /** A whole number field of the car record, -1 when it holds none. */
    static long number(JsonObject car, String key) {
        JsonElement value = car.get(key);
        String text = value == null || value.isJsonNull() ? "" : value.getAsString();
        return text.matches("[0-9]+") ? Long.parseLong(text) : -1;
    }

    static String format(long seconds, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(seconds * 1000L));
    }

    private static JsonObject userEvent(StubRequest req, String eid) {
        for (JsonElement e : req.state.array("events")) {
            JsonObject event = e.getAsJsonObject();
            if (eid.equals(event.get("eid").getAsString())) {
                CarEndpoints.ownCar(req, event.get("cid").getAsString());
                return event;
            }
        }
        throw new StubError(StubError.MESSAGE, "事件不存在");
    }
}
