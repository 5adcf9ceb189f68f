/*
 * Stands in for the app server's car-friend and life endpoints (test code, not shipped): the
 * car-friend list of a filter, the life feed and the discovery search.
 */
package cn.obnotra.iov.appserver.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Car friends live in "carfriends", the feed rows in "lifeFeed" and its banners in "lifeBanners"
 * (seed-carloopers.json); the search also looks in "groups" and "activities".
 */
final class CarloopersEndpoints {

    private CarloopersEndpoints() {
    }

    static void register(AppServerStub stub) {
        // HomeCarlooperTask: the other users matching the filter (the body, a CarLooperFilter's
        // JSON): MAN / WOMAN or a MORE filter's sex narrow by sex; GROUP lists the public groups
        // instead. param is the timeParam of the last row shown (the offset after it); isfresh=1
        // starts at the first.
        stub.post("/appserver/carfriend/index/list", req -> {
            String type = req.body.has("mType") ? req.body.get("mType").getAsString() : "ALL";
            int sex = 0;
            if ("MAN".equals(type)) {
                sex = 1;
            } else if ("WOMAN".equals(type)) {
                sex = 2;
            } else if ("MORE".equals(type) && req.body.has("mValue")) {
                sex = req.body.getAsJsonObject("mValue").get("sex").getAsInt();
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
                    if (!friend.get("uid").getAsString().equals(req.uid)
                            && (sex == 0 || friend.get("sex").getAsInt() == sex)) {
                        matching.add(friend);
                    }
                }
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
        // page). The first page brings the banners.
        stub.get("/appdiscover/life/index/list", req -> {
            String type = req.query.getOrDefault("type", "0");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement element : req.state.array("lifeFeed")) {
                boolean isActivity = element.getAsJsonObject().has("activity");
                if ("0".equals(type) || "20".equals(type) == isActivity) {
                    rows.add(element.getAsJsonObject());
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

        // SearchDiscoveryTask: the car friends, groups and activities whose name holds the
        // keyword (any case), page by page of size each; an empty keyword is refused.
        stub.post("/appdiscover/life/search", req -> {
            String keyword = req.requireBody("keyword").toLowerCase(Locale.ROOT);
            int pageIndex = req.body.get("page").getAsInt();
            int size = req.body.get("size").getAsInt();
            JsonObject result = new JsonObject();
            for (JsonElement typeElement : req.body.getAsJsonArray("types")) {
                String type = typeElement.getAsString();
                JsonArray found = new JsonArray();
                if ("carfriend".equals(type)) {
                    for (JsonElement e : req.state.array("carfriends")) {
                        if (holds(e, "nickname", keyword)) {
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
                    // the picked type ("0" any, "1" business, "2" personal)
                    String ptype = req.body.has("ptype") ? req.body.get("ptype").getAsString() : "0";
                    for (var entry : req.state.object("publics").entrySet()) {
                        JsonObject account = entry.getValue().getAsJsonObject();
                        if ((holds(account, "publicname", keyword) || holds(account, "publicNo", keyword))
                                && ("0".equals(ptype) || ptype.equals(account.get("ptype").getAsString()))) {
                            JsonObject item = new JsonObject();
                            item.addProperty("id", entry.getKey());
                            item.add("name", account.get("publicname"));
                            item.add("pic", account.get("logo"));
                            item.add("des", account.get("des"));
                            item.addProperty("ptype", account.get("ptype").getAsString());
                            item.add("spscode", account.get("publicNo"));
                            found.add(item);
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
                for (int i = (pageIndex - 1) * size; i >= 0 && i < Math.min(pageIndex * size, found.size()); i++) {
                    page.add(found.get(i));
                }
                result.add(type + "list", page);
            }
            return result;
        });
    }

    private static int views(JsonObject row) {
        JsonObject item = row.has("subject") ? row.getAsJsonObject("subject") : row.getAsJsonObject("activity");
        return item.get("vnum").getAsInt();
    }

    private static boolean holds(JsonElement item, String key, String keyword) {
        return item.getAsJsonObject().get(key).getAsString().toLowerCase(Locale.ROOT).contains(keyword);
    }
}
