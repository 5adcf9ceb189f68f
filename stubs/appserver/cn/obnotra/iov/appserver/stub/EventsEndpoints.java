/*
 * Stands in for the app server's great-event and live-state endpoints (test code, not shipped):
 * a car's event list with its next targets, one event's track, switching events on, confirming
 * an event, and the car's live state.
 */
package cn.obnotra.iov.appserver.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Each car's great-event switch and next targets live in "greatEvents" (by cid), the events the
 * devices reported in "events" (seed-events.json); the live state is the car's last fix ("cars")
 * and its newest track in "tracks".
 */
final class EventsEndpoints {

    private EventsEndpoints() {
    }

    static void register(AppServerStub stub) {
        // CarEventTask: the car's head data, its targets and page (from 1) of its events, newest
        // first, size a page.
        stub.get("/appserver/get_great_event", req -> {
            JsonObject car = ownCar(req, req.requireQuery("cid"));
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
            result.add("page0", state.get("page0").deepCopy());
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
            String cid = ownCar(req, req.requireBody("cid")).get("carId").getAsString();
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
            JsonObject car = ownCar(req, req.requireQuery("cid"));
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
            result.add("lat", car.has("lat") ? car.get("lat") : new com.google.gson.JsonPrimitive(0));
            result.add("lng", car.has("lng") ? car.get("lng") : new com.google.gson.JsonPrimitive(0));
            result.add("head", car.has("head") ? car.get("head") : new com.google.gson.JsonPrimitive(0));
            result.addProperty("mile", newest == null ? "" : newest.get("mil").getAsString());
            result.addProperty("hfuel", newest == null ? "" : newest.get("hfuel").getAsString());
            result.addProperty("duration", newest == null ? 0 : newest.get("duration").getAsLong());
            return result;
        });
    }

    /** The car cid of the requesting user, else the refusal. */
    private static JsonObject ownCar(StubRequest req, String cid) {
        for (JsonElement e : req.state.array("cars")) {
            JsonObject car = e.getAsJsonObject();
            if (cid.equals(car.get("carId").getAsString()) && req.uid.equals(car.get("uid").getAsString())) {
                return car;
            }
        }
        throw new StubError(StubError.MESSAGE, "没有这辆车");
    }

    /** The car's switch and targets; a car without any has events off and no targets. */
    private static JsonObject greatEvents(StubRequest req, String cid) {
        JsonObject all = req.state.object("greatEvents");
        if (!all.has(cid)) {
            JsonObject state = new JsonObject();
            state.addProperty("open", 0);
            state.add("page0", new JsonArray());
            all.add(cid, state);
        }
        return all.getAsJsonObject(cid);
    }

    private static JsonObject userEvent(StubRequest req, String eid) {
        for (JsonElement e : req.state.array("events")) {
            JsonObject event = e.getAsJsonObject();
            if (eid.equals(event.get("eid").getAsString())) {
                ownCar(req, event.get("cid").getAsString());
                return event;
            }
        }
        throw new StubError(StubError.MESSAGE, "事件不存在");
    }
}
