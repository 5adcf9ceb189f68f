/*
 * Stands in for the app server's activity endpoints (test code, not shipped): the activity list,
 * tags, intro, sign-ups (qualification, signing up, cancelling) and collecting.
 */
package cn.obnotra.iov.appserver.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

/**
 * The activities live in "activities" (seed-activity.json), each with the uids that signed up
 * ("applicants") and that collected it ("collectors"); a user signs up with one of his cars
 * ("cars", seed-car.json).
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

        // GetActivityListTask: the activities of citycode with the tag (all for none), ended ones
        // last; param is the offset of the next page.
        stub.get("/appdiscover/life/activity/list490", req -> {
            String citycode = req.query.getOrDefault("citycode", "");
            String tag = req.query.getOrDefault("tag", "");
            String param = req.query.getOrDefault("param", "");
            int start = param.isEmpty() ? 0 : Integer.parseInt(param);
            int pageSize = req.state.object("app").get("pageSize").getAsInt();
            JsonArray matching = new JsonArray();
            for (int ended = 0; ended < 2; ended++) {
                for (JsonElement element : req.state.array("activities")) {
                    JsonObject act = element.getAsJsonObject();
                    boolean isEnded = act.get("actst").getAsInt() == 3;
                    if (isEnded == (ended == 1)
                            && (citycode.isEmpty() || citycode.equals(act.get("citycode").getAsString()))
                            && (tag.isEmpty() || tag.equals(act.get("tag").getAsString()))) {
                        matching.add(listRow(act));
                    }
                }
            }
            JsonArray page = new JsonArray();
            for (int i = start; i < Math.min(start + pageSize, matching.size()); i++) {
                page.add(matching.get(i));
            }
            JsonObject result = new JsonObject();
            result.addProperty("param", String.valueOf(start + page.size()));
            result.add("activitylists", page);
            return result;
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
            group.addProperty("ismem", 0);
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

    /** The activity actid, else 9999. */
    private static JsonObject activity(StubRequest req, String actid) {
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
