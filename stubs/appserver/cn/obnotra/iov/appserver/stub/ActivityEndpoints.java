/*
 * Stands in for the app server's activity endpoints (test code, not shipped): the activity list
 * and search, a user's activities, tags, intro, sign-ups (qualification, signing up,
 * cancelling) and collecting.
 */
package cn.obnotra.iov.appserver.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * The activities live in "activities" (seed-activity.json), each with the uids that signed up
 * ("applicants") and that collected it ("collectors"); a user signs up with one of his cars
 * ("cars", seed-car.json). An activity's group is one of "groupDetails" (seed-group.json).
 */
final class ActivityEndpoints {

    private ActivityEndpoints() {
    }

    static void register(AppServerStub stub) {
        // GetActivityTags: every tag.
        stub.get("/appdiscover/activity/tags/list", req -> {
            JsonObject result = new JsonObject();
            result.add("items", req.state.array("activityTags").deepCopy());
            return result;
        });

        // GetActivityListTask: the activities of citycode with the tag (all for none) that run in
        // the time picked (FilterActivity's organization_time_array: 0 any, 1 today, 2 tomorrow,
        // 3 this weekend, 4 within a week, 5 within a month), ended ones last; sort 2 the newest
        // first, 3 the nearest to lat / lng first. param is the offset of the next page.
        stub.get("/appdiscover/life/activity/list490", req -> {
            String citycode = req.query.getOrDefault("citycode", "");
            String tag = req.query.getOrDefault("tag", "");
            long[] span = timeSpan(Integer.parseInt(req.query.getOrDefault("time", "0")));
            List<JsonObject> found = new ArrayList<>();
            for (JsonElement element : req.state.array("activities")) {
                JsonObject act = element.getAsJsonObject();
                if ((citycode.isEmpty() || citycode.equals(act.get("citycode").getAsString()))
                        && (tag.isEmpty() || tag.equals(act.get("tag").getAsString()))
                        && act.get("stime").getAsLong() < span[1] && act.get("etime").getAsLong() >= span[0]) {
                    found.add(act);
                }
            }
            Comparator<JsonObject> order = Comparator.comparingInt(act -> act.get("actst").getAsInt() == 3 ? 1 : 0);
            String sort = req.query.getOrDefault("sort", "1");
            if ("2".equals(sort)) {
                order = order.thenComparing(Comparator.comparingLong((JsonObject act) -> act.get("actid").getAsLong()).reversed());
            } else if ("3".equals(sort)) {
                double lat = Double.parseDouble(req.query.getOrDefault("lat", "0"));
                double lng = Double.parseDouble(req.query.getOrDefault("lng", "0"));
                order = order.thenComparingDouble(act -> ParkingEndpoints.km(lat, lng,
                        act.get("lat").getAsDouble(), act.get("lng").getAsDouble()));
            }
            found.sort(order);
            JsonArray matching = new JsonArray();
            for (JsonObject act : found) {
                matching.add(listRow(act));
            }
            return req.page(matching.asList(), "activitylists");
        });

        // The activity search (SearchResultActivity): the activities of citycode (all for none)
        // whose title, place or tag name holds the keyword (any case), ended ones last, a page at
        // a time as the list above.
        stub.get("/appdiscover/activity/activity/search", req -> {
            String keyword = req.requireQuery("keyword").toLowerCase(Locale.ROOT);
            String citycode = req.query.getOrDefault("citycode", "");
            JsonArray matching = new JsonArray();
            for (int ended = 0; ended < 2; ended++) {
                for (JsonElement element : req.state.array("activities")) {
                    JsonObject act = element.getAsJsonObject();
                    String text = act.get("title").getAsString() + "\n" + act.get("addr").getAsString() + "\n" + tagName(req, act);
                    if ((act.get("actst").getAsInt() == 3) == (ended == 1)
                            && (citycode.isEmpty() || citycode.equals(act.get("citycode").getAsString()))
                            && text.toLowerCase(Locale.ROOT).contains(keyword)) {
                        matching.add(listRow(act));
                    }
                }
            }
            return req.page(matching.asList(), "activitylists");
        });

        // GetFriendActivityTask (UserActivitiesActivity): the activities friendid (the user himself
        // when none) signed up for, a page at a time as the list above.
        stub.get("/appdiscover/activity/friend/activity/list", req -> {
            String uid = req.query.getOrDefault("friendid", "");
            uid = uid.isEmpty() ? req.uid : uid;
            JsonArray rows = new JsonArray();
            for (JsonElement element : req.state.array("activities")) {
                if (has(element.getAsJsonObject(), "applicants", uid)) {
                    rows.add(listRow(element.getAsJsonObject()));
                }
            }
            return req.page(rows.asList(), "activitylists");
        });

        // GetActivityIntroTask: one activity with the user's applied / collected flags and group.
        stub.get("/appdiscover/activity/introduce/get", req -> {
            JsonObject act = activity(req, req.requireQuery("actid"));
            JsonObject result = listRow(act);
            for (String key : new String[] {"orgid", "merchant", "applylimit"}) {
                result.add(key, act.get(key));
            }
            result.addProperty("applied", has(act, "applicants", req.uid) ? 1 : 0);
            result.addProperty("collected", has(act, "collectors", req.uid) ? 1 : 0);
            JsonObject group = act.getAsJsonObject("group").deepCopy();
            JsonElement details = req.state.object("groupDetails").get(group.get("id").getAsString());
            group.addProperty("ismem", details != null
                    && details.getAsJsonObject().getAsJsonObject("members").has(req.uid) ? 1 : 0);
            result.add("group", group);
            return result;
        });

        // GetActivityApplyInfoTask: the users who signed up.
        stub.get("/appdiscover/activity/apply/info/list", req -> {
            JsonObject act = activity(req, req.requireQuery("actid"));
            JsonArray items = new JsonArray();
            for (JsonElement uid : act.getAsJsonArray("applicants")) {
                JsonObject item = new JsonObject();
                item.add("uid", uid);
                item.add("nickname", req.state.object("users").getAsJsonObject(uid.getAsString()).get("nick"));
                item.addProperty("pic", "");
                items.add(item);
            }
            JsonObject result = new JsonObject();
            result.add("items", items);
            return result;
        });

        // ActivityApplicableTask: a user may sign up while sign-up is open, places are left, he
        // has not signed up and has a car for it.
        stub.get("/appdiscover/activity/apply/qualification/list", req -> {
            JsonObject act = activity(req, req.requireQuery("actid"));
            JsonArray cars = cars(req);
            String why = whyNot(req, act, cars);
            JsonObject result = new JsonObject();
            result.addProperty("applicable", why == null ? 1 : 0);
            result.addProperty("msg", why == null ? "" : why);
            result.add("carids", cars.deepCopy());
            result.add("defcarid", cars.isEmpty() ? null : cars.get(0));
            return result;
        });

        // ApplyActivityTask: signs the user up with one of his cars, on the terms above.
        stub.post("/appdiscover/activity/apply/add", req -> {
            JsonObject act = activity(req, req.requireBody("actid"));
            JsonArray cars = cars(req);
            String why = whyNot(req, act, cars);
            if (why == null && !cars.contains(new JsonPrimitive(req.requireBody("carid")))) {
                why = "This car cannot sign up";
            }
            if (why != null) {
                throw new StubError(StubError.MESSAGE, why);
            }
            act.getAsJsonArray("applicants").add(req.uid);
            return null;
        });

        // CancelApplyActivityTask: drops the user's sign-up.
        stub.post("/appdiscover/activity/apply/del", req -> {
            JsonObject act = activity(req, req.requireBody("actid"));
            if (!act.getAsJsonArray("applicants").remove(new JsonPrimitive(req.uid))) {
                throw new StubError(StubError.MESSAGE, "You have not signed up");
            }
            return null;
        });

        // CollectActivityTask and CancelCollectActivityTask.
        stub.post("/appdiscover/activity/user/collect/add", req -> {
            JsonObject act = activity(req, req.requireBody("actid"));
            if (has(act, "collectors", req.uid)) {
                throw new StubError(StubError.MESSAGE, "Collected already");
            }
            act.getAsJsonArray("collectors").add(req.uid);
            return null;
        });
        stub.post("/appdiscover/activity/user/collect/del", req -> {
            JsonObject act = activity(req, req.requireBody("actid"));
            if (!act.getAsJsonArray("collectors").remove(new JsonPrimitive(req.uid))) {
                throw new StubError(StubError.MESSAGE, "Not collected");
            }
            return null;
        });
    }

    /**
     * The seconds [from, to) of a time filter (organization_time_array's index) in the local
     * time: the day, tomorrow, this week's Saturday and Sunday, seven days or a month from today.
     */
    private static long[] timeSpan(int time) {
        LocalDate today = LocalDate.now();
        LocalDate from = today;
        LocalDate to;
        switch (time) {
            case 1:
                to = today.plusDays(1);
                break;
            case 2:
                from = today.plusDays(1);
                to = today.plusDays(2);
                break;
            case 3:
                from = today.with(DayOfWeek.SATURDAY);
                to = from.plusDays(2);
                break;
            case 4:
                to = today.plusDays(7);
                break;
            case 5:
                to = today.plusMonths(1);
                break;
            default:
                return new long[] {Long.MIN_VALUE, Long.MAX_VALUE};
        }
        ZoneId zone = ZoneId.systemDefault();
        return new long[] {from.atStartOfDay(zone).toEpochSecond(), to.atStartOfDay(zone).toEpochSecond()};
    }

    /** The name of the activity's tag ("activityTags"), "" for none. */
    private static String tagName(StubRequest req, JsonObject act) {
        for (JsonElement tag : req.state.array("activityTags")) {
            if (tag.getAsJsonObject().get("tagid").getAsInt() == act.get("tag").getAsInt()) {
                return tag.getAsJsonObject().get("tagname").getAsString();
            }
        }
        return "";
    }

    /** The activity actid, else 9999. */
    static JsonObject activity(StubRequest req, String actid) {
        for (JsonElement element : req.state.array("activities")) {
            if (element.getAsJsonObject().get("actid").getAsString().equals(actid)) {
                return element.getAsJsonObject();
            }
        }
        throw new StubError(StubError.MESSAGE, "no such activity");
    }

    /** The user's cars that may sign up. */
    private static JsonArray cars(StubRequest req) {
        JsonArray cars = new JsonArray();
        for (JsonElement element : req.state.array("cars")) {
            if (element.getAsJsonObject().get("uid").getAsString().equals(req.uid)) {
                cars.add(element.getAsJsonObject().get("carId"));
            }
        }
        return cars;
    }

    /** Why the user may not sign up for act, null when he may. */
    private static String whyNot(StubRequest req, JsonObject act, JsonArray cars) {
        if (act.get("actst").getAsInt() == 3 || act.get("applyended").getAsInt() == 1) {
            return "Sign-up has ended";
        } else if (has(act, "applicants", req.uid)) {
            return "You have signed up already";
        } else if (act.getAsJsonArray("applicants").size() >= act.get("applylimit").getAsInt()) {
            return "No places left";
        } else if (cars.isEmpty()) {
            return "Add a car to sign up";
        }
        return null;
    }

    private static boolean has(JsonObject act, String list, String uid) {
        return act.getAsJsonArray(list).contains(new JsonPrimitive(uid));
    }

    /** The activity as the lists show it, with its sign-up count. */
    static JsonObject listRow(JsonObject act) {
        JsonObject row = new JsonObject();
        for (String key : new String[] {"actid", "acttype", "type", "title", "pic", "addr", "lat", "lng",
                "stime", "etime", "actst", "applyended", "vnum", "znum", "rnum", "iszan"}) {
            row.add(key, act.get(key));
        }
        row.addProperty("applycnt", act.getAsJsonArray("applicants").size());
        return row;
    }
}
