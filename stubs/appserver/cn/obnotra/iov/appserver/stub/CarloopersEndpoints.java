/*
 * Stands in for the app server's car-friend and life endpoints (test code, not shipped): the
 * car-friend list of a filter, the life feed and the discovery search.
 */
package cn.obnotra.iov.appserver.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Car friends live in "carfriends" (each user's card: last position, labels, cars; the user's own
 * too), the feed rows in "lifeFeed" (an activity row names its activity in "activities" by actid,
 * a topic row its topic in "topics" by subid) and its banners in "lifeBanners"
 * (seed-carloopers.json); the search also looks in "groups", "publics", "topics" and "activities".
 */
final class CarloopersEndpoints {

    private CarloopersEndpoints() {
    }

    static void register(AppServerStub stub) {
        // HomeCarlooperTask: the other users matching the filter (the body, a CarLooperFilter's
        // JSON; see fits), a MORE filter's order 1 nearest the user first, 2 last seen first;
        // GROUP lists the public groups instead. param is the timeParam of the last row shown (the
        // offset after it); isfresh=1 starts at the first.
        stub.post("/appserver/carfriend/index/list", req -> {
            String type = req.body.has("mType") ? req.body.get("mType").getAsString() : "ALL";
            JsonObject filter = "MORE".equals(type) && req.body.has("mValue") ? req.body.getAsJsonObject("mValue") : new JsonObject();
            JsonObject me = null;
            for (JsonElement element : req.state.array("carfriends")) {
                if (element.getAsJsonObject().get("uid").getAsString().equals(req.uid)) {
                    me = element.getAsJsonObject();
                }
            }
            boolean groups = "GROUP".equals(type);
            List<JsonObject> matching = new ArrayList<>();
            if (groups) {
                for (JsonElement element : req.state.array("groups")) {
                    JsonObject detail = req.state.object("groupDetails")
                            .getAsJsonObject(element.getAsJsonObject().get("gid").getAsString());
                    if (detail != null && detail.get("ispublic").getAsInt() == 1) {
                        matching.add(GroupEndpoints.listItem(req, element.getAsJsonObject()));
                    }
                }
            } else {
                for (JsonElement element : req.state.array("carfriends")) {
                    JsonObject friend = element.getAsJsonObject();
                    if (!friend.get("uid").getAsString().equals(req.uid) && fits(req, type, filter, me, friend)) {
                        matching.add(friend);
                    }
                }
            }
            if (number(filter, "order") == 1 && me != null) {
                JsonObject from = me;
                matching.sort(Comparator.comparingDouble(friend -> ParkingEndpoints.km(from.get("lat").getAsDouble(),
                        from.get("lng").getAsDouble(), friend.get("lat").getAsDouble(), friend.get("lng").getAsDouble())));
            } else if (number(filter, "order") == 2) {
                matching.sort(Comparator.comparingLong((JsonObject friend) -> friend.get("lastlogintime").getAsLong()).reversed());
            }
            String param = req.query.getOrDefault("param", "");
            int start = "1".equals(req.query.get("isfresh")) || param.isEmpty() ? 0 : Integer.parseInt(param);
            int pageSize = req.state.object("app").get("pageSize").getAsInt();
            JsonArray page = new JsonArray();
            for (int i = start; i < Math.min(start + pageSize, matching.size()); i++) {
                JsonObject friend = matching.get(i).deepCopy();
                friend.addProperty("timeParam", String.valueOf(i + 1));
                JsonObject item = new JsonObject();
                item.add(groups ? "group" : "carfriend", friend);
                page.add(item);
            }
            JsonObject result = new JsonObject();
            result.add("carfriendlist", page);
            return result;
        });

        // GetLifeListTask: the feed of a type (0 all, 20 activities, 1 hot / 2 latest / 3 near
        // topics, hot the most viewed first), a page at a time (param the offset of the next
        // page). The first page brings the banners. An activity row is the activity as its
        // list shows it (ActivityEndpoints.listRow), with its sign-ups.
        stub.get("/appdiscover/life/index/list", req -> {
            String type = req.query.getOrDefault("type", "0");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement element : req.state.array("lifeFeed")) {
                boolean isActivity = element.getAsJsonObject().has("activity");
                if ("0".equals(type) || "20".equals(type) == isActivity) {
                    JsonObject row = new JsonObject();
                    if (isActivity) {
                        row.add("activity", ActivityEndpoints.listRow(ActivityEndpoints.activity(req,
                                element.getAsJsonObject().getAsJsonObject("activity").get("actid").getAsString())));
                    } else {
                        row.add("subject", topic(req, element.getAsJsonObject().getAsJsonObject("subject").get("subid").getAsString()));
                    }
                    rows.add(row);
                }
            }
            if ("1".equals(type)) {
                rows.sort((a, b) -> views(b) - views(a));
            }
            String param = req.query.getOrDefault("param", "");
            int start = param.isEmpty() ? 0 : Integer.parseInt(param);
            int pageSize = req.state.object("app").get("pageSize").getAsInt();
            JsonArray page = new JsonArray();
            for (int i = start; i < Math.min(start + pageSize, rows.size()); i++) {
                page.add(rows.get(i).deepCopy());
            }
            JsonObject result = new JsonObject();
            result.addProperty("freshtime", String.valueOf(System.currentTimeMillis() / 1000));
            result.addProperty("param", String.valueOf(start + page.size()));
            if (start == 0) {
                result.add("banners", req.state.array("lifeBanners").deepCopy());
            }
            result.add("lifelist", page);
            return result;
        });

        // SearchDiscoveryTask: the car friends, groups, public accounts, topics and activities
        // whose name holds the keyword (any case), page by page of size each; no keyword (the
        // car-friend search opened from its list) finds nothing.
        stub.post("/appdiscover/life/search", req -> {
            String keyword = req.body.has("keyword") ? req.body.get("keyword").getAsString().toLowerCase(Locale.ROOT) : "";
            int pageIndex = req.body.get("page").getAsInt();
            int size = req.body.get("size").getAsInt();
            JsonObject result = new JsonObject();
            for (JsonElement typeElement : req.body.getAsJsonArray("types")) {
                String type = typeElement.getAsString();
                JsonArray found = new JsonArray();
                if ("carfriend".equals(type)) {
                    for (JsonElement e : req.state.array("carfriends")) {
                        if (holds(e, "nickname", keyword) && !e.getAsJsonObject().get("uid").getAsString().equals(req.uid)) {
                            found.add(e.deepCopy());
                        }
                    }
                } else if ("group".equals(type)) {
                    for (JsonElement e : req.state.array("groups")) {
                        if (holds(e, "name", keyword)) {
                            JsonObject group = new JsonObject();
                            group.add("gid", e.getAsJsonObject().get("gid"));
                            group.add("gname", e.getAsJsonObject().get("name"));
                            found.add(group);
                        }
                    }
                } else if ("public".equals(type)) {
                    // the accounts (seed-publics.json) whose name or number holds the keyword, of
                    // the picked type ("0" or none any, "1" business, "2" personal), but the secretary
                    String ptype = req.body.has("ptype") && !req.body.get("ptype").getAsString().isEmpty() ? req.body.get("ptype").getAsString() : "0";
                    for (var entry : req.state.object("publics").entrySet()) {
                        JsonObject account = entry.getValue().getAsJsonObject();
                        if ((holds(account, "publicname", keyword) || holds(account, "publicNo", keyword))
                                && !PublicsEndpoints.isSecretary(req, entry.getKey())
                                && ("0".equals(ptype) || ptype.equals(account.get("ptype").getAsString()))) {
                            found.add(PublicsEndpoints.searchRow(entry.getKey(), account));
                        }
                    }
                    PublicsEndpoints.applyConditions(req, found);
                } else if ("subject".equals(type)) {
                    // the topics whose text or author's nickname holds the keyword
                    for (JsonElement e : req.state.array("topics")) {
                        if (holds(e, "content", keyword) || holds(e.getAsJsonObject().get("userinfo"), "nickname", keyword)) {
                            found.add(e.deepCopy());
                        }
                    }
                } else if ("activity".equals(type)) {
                    for (JsonElement e : req.state.array("activities")) {
                        if (holds(e, "title", keyword)) {
                            JsonObject act = new JsonObject();
                            for (String key : new String[] {"actid", "acttype", "title", "pic", "addr", "stime", "etime", "vnum", "znum", "rnum", "iszan"}) {
                                act.add(key, e.getAsJsonObject().get(key));
                            }
                            act.addProperty("applycnt", e.getAsJsonObject().getAsJsonArray("applicants").size());
                            found.add(act);
                        }
                    }
                }
                JsonArray page = new JsonArray();
                for (int i = (pageIndex - 1) * size; !keyword.isEmpty() && i >= 0 && i < Math.min(pageIndex * size, found.size()); i++) {
                    page.add(found.get(i));
                }
                result.add(type + "list", page);
            }
            return result;
        });
    }

    /** The label type a list of that type shows (CarLooperFilter's DESTINY ... NEAR). */
    private static final Map<String, Integer> LABEL_TYPES = Map.of("DESTINY", 11, "CONGENIAL", 12,
            "SAME_CAR_TYPE", 13, "NEAR", 14);

    /** The youngest and oldest age of each age range of the full filter (1 to 4). */
    private static final int[][] AGE_RANGES = {{18, 25}, {26, 35}, {36, 45}, {46, 200}};

    /**
     * Whether friend belongs in a list of type (MAN / WOMAN by sex, DESTINY ... NEAR those with
     * that label) under the MORE filter's fields: sex; age range by his profile's birthday;
     * typeorbrand 1 / 2 a car of a model / brand of the user's own (me, his card), 3 / 4 a car of
     * the brand / series typeorbrandid (the car type table's ids, as the brand or type picker
     * returns them).
     */
    private static boolean fits(StubRequest req, String type, JsonObject filter, JsonObject me, JsonObject friend) {
        int sex = "MAN".equals(type) ? 1 : "WOMAN".equals(type) ? 2 : number(filter, "sex");
        if (sex != 0 && friend.get("sex").getAsInt() != sex) {
            return false;
        }
        if (LABEL_TYPES.containsKey(type) && !hasLabel(friend, LABEL_TYPES.get(type))) {
            return false;
        }
        int age = number(filter, "age");
        if (age > 0) {
            JsonElement profile = req.state.object("profiles").get(friend.get("uid").getAsString());
            if (profile == null) {
                return false;
            }
            int years = Period.between(LocalDate.parse(profile.getAsJsonObject().get("birthday").getAsString()),
                    LocalDate.now()).getYears();
            if (years < AGE_RANGES[age - 1][0] || years > AGE_RANGES[age - 1][1]) {
                return false;
            }
        }
        int car = number(filter, "typeorbrand");
        if (car == 0) {
            return true;
        }
        String field = car == 1 ? "model" : car == 2 ? "brand" : car == 3 ? "brandid" : "seriesid";
        List<String> wanted = new ArrayList<>();
        if (car <= 2) {
            for (JsonElement mine : me == null ? new JsonArray() : me.getAsJsonArray("cars")) {
                wanted.add(mine.getAsJsonObject().get(field).getAsString());
            }
        } else if (filter.has("typeorbrandid")) {
            wanted.add(filter.get("typeorbrandid").getAsString());
        }
        for (JsonElement his : friend.getAsJsonArray("cars")) {
            for (String one : wanted) {
                if (one.equalsIgnoreCase(his.getAsJsonObject().get(field).getAsString())) {
                    return true;
                }
            }
        }
        return false;
    }

    private static boolean hasLabel(JsonObject friend, int type) {
        for (JsonElement label : friend.getAsJsonArray("labels")) {
            if (label.getAsJsonObject().get("type").getAsInt() == type) {
                return true;
            }
        }
        return false;
    }

    private static int number(JsonObject object, String key) {
        return object.has(key) ? object.get(key).getAsInt() : 0;
    }


    /** The topic subid of "topics", as the lists show it. */
    private static JsonObject topic(StubRequest req, String subid) {
        for (JsonElement topic : req.state.array("topics")) {
            if (subid.equals(topic.getAsJsonObject().get("subid").getAsString())) {
                return topic.getAsJsonObject();
            }
        }
        throw new StubError(StubError.MESSAGE, "no such topic");
    }
    private static int views(JsonObject row) {
        JsonObject item = row.has("subject") ? row.getAsJsonObject("subject") : row.getAsJsonObject("activity");
        return item.get("vnum").getAsInt();
    }

    private static boolean holds(JsonElement item, String key, String keyword) {
        return item.getAsJsonObject().get(key).getAsString().toLowerCase(Locale.ROOT).contains(keyword);
    }
}
