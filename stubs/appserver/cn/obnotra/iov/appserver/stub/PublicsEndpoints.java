/*
 * Stands in for the app server's public-account endpoints (test code, not shipped): a public
 * account's detail, services and their categories, follow and unfollow, the followed list, the
 * recommended list near a place, the chat group of a public account or merchant, the latest message
 * of each followed account and one account's messages, the search conditions of the public-account
 * search, the upload of a car's driving licence, and the insurance pages.
 */
package cn.obnotra.iov.appserver.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The accounts live in "publics" (the user's secretary, seed-user.json's "appInit", among them)
 * and the merchants in "merchants" (seed-publics.json), keyed by merchant id; "publicFollows" and "merchantFollows" hold, per uid, the ids the user follows.
 */
final class PublicsEndpoints {

    private PublicsEndpoints() {
    }

    static void register(AppServerStub stub) {
        // GetPublicInfoTask: the account, with whether the user follows it.
        stub.get("/appserver/public_info", req -> {
            String id = req.requireQuery("merchantid");
            JsonObject info = publicOf(req, id).deepCopy();
            info.addProperty("attention", req.userArray("publicFollows").contains(new JsonPrimitive(id)) ? "1" : "0");
            info.remove("gid");
            info.remove("lat");
            info.remove("lng");
            return info;
        });

        // GetPublicServiceDetailTask (ServersDetailActivity): the account's service categories
        // ("publicServices"), none for an account that lists none.
        stub.get("/appserver/public_service_detail", req -> {
            String id = req.requireQuery("merchantid");
            publicOf(req, id);
            JsonElement services = req.state.object("publicServices").get(id);
            return services == null ? new JsonArray() : services.deepCopy();
        });

        // GetPublicServiceTypeTask (PublicAccountChatActivity): the names of the account's service
        // categories ("publicServices").
        stub.get("/appserver/public_service_category_v391", req -> {
            String id = req.requireQuery("merchantid");
            publicOf(req, id);
            JsonArray names = new JsonArray();
            JsonElement services = req.state.object("publicServices").get(id);
            for (JsonElement category : services == null ? new JsonArray() : services.getAsJsonArray()) {
                names.add(category.getAsJsonObject().get("name"));
            }
            return names;
        });

        // AttentionPublicTask: status "1" follows, "0" unfollows; answers the chat group.
        stub.post("/appserver/attention_public", req -> {
            String id = req.requireBody("merchantid");
            String status = req.requireBody("status");
            JsonObject account = publicOf(req, id);
            JsonArray follows = req.userArray("publicFollows");
            JsonElement key = new JsonPrimitive(id);
            if ("1".equals(status)) {
                if (!follows.contains(key)) {
                    follows.add(id);
                }
            } else if ("0".equals(status)) {
                if (account.get("force").getAsInt() == 1) {
                    throw new StubError(StubError.MESSAGE, "该公众号不能取消关注");
                }
                follows.remove(key);
            } else {
                throw new StubError(StubError.MESSAGE, "bad status");
            }
            JsonObject result = new JsonObject();
            result.add("gid", account.get("gid"));
            return result;
        });

        // GetPublicListFollowedTask: the accounts and merchants the user follows.
        stub.get("/appserver/list_public", req -> {
            JsonArray publics = new JsonArray();
            for (JsonElement id : req.userArray("publicFollows")) {
                JsonObject account = publicOf(req, id.getAsString());
                JsonObject item = new JsonObject();
                item.add("merchantid", id);
                item.add("publicname", account.get("publicname"));
                item.add("publicNo", account.get("publicNo"));
                item.addProperty("ptype", account.get("ptype").getAsString());
                item.add("logo", account.get("logo"));
                item.add("gid", account.get("gid"));
                publics.add(item);
            }
            JsonArray merchants = new JsonArray();
            for (JsonElement id : req.userArray("merchantFollows")) {
                JsonObject merchant = req.state.object("merchants").getAsJsonObject(id.getAsString());
                JsonObject item = new JsonObject();
                item.add("merchantid", id);
                item.add("merchantname", merchant.get("merchantname"));
                item.add("type", merchant.get("type"));
                item.add("logo", merchant.get("logo"));
                merchants.add(item);
            }
            JsonObject result = new JsonObject();
            result.add("publics", publics);
            result.add("merchants", merchants);
            return result;
        });

        // GetPublicRecommendListTask: the accounts the user does not follow but the secretary (the
        // help desk the app's init data names), nearest first (to the phone's position, 0 when it
        // has none), as search rows.
        stub.get("/appserver/public_recommend", req -> {
            double lat;
            double lng;
            try {
                lat = Double.parseDouble(req.requireQuery("lat"));
                lng = Double.parseDouble(req.requireQuery("lng"));
            } catch (NumberFormatException e) {
                throw new StubError(StubError.MESSAGE, "bad position");
            }
            JsonArray followed = req.userArray("publicFollows");
            List<Map.Entry<String, JsonElement>> near = new ArrayList<>();
            for (Map.Entry<String, JsonElement> entry : req.state.object("publics").entrySet()) {
                if (!followed.contains(new JsonPrimitive(entry.getKey())) && !isSecretary(req, entry.getKey())) {
                    near.add(entry);
                }
            }
            near.sort(Comparator.comparingDouble(entry -> {
                JsonObject account = entry.getValue().getAsJsonObject();
                double dLat = account.get("lat").getAsDouble() - lat;
                double dLng = account.get("lng").getAsDouble() - lng;
                return dLat * dLat + dLng * dLng;
            }));
            JsonArray result = new JsonArray();
            for (Map.Entry<String, JsonElement> entry : near) {
                JsonObject item = searchRow(entry.getKey(), entry.getValue().getAsJsonObject());
                item.addProperty("merchantid", entry.getKey());
                item.add("publicname", entry.getValue().getAsJsonObject().get("publicname"));
                result.add(item);
            }
            return result;
        });

        // GetGroupTask: the chat group with a friend ("1"), the user's car ("2"), a merchant
        // ("3") or a public account ("8").
        stub.post("/appserver/group_find", req -> {
            String id = req.requireBody("friendid");
            String type = req.requireBody("type");
            JsonObject result = new JsonObject();
            String pairChat = ChatEndpoints.pairChatId(req, type, id);
            if (pairChat != null) {
                result.addProperty("gid", pairChat);
                result.addProperty("gtype", Integer.parseInt(type));
            } else if ("8".equals(type)) {
                JsonObject account = publicOf(req, id);
                result.add("gid", account.get("gid"));
                result.addProperty("gtype", 8);
                result.add("publicname", account.get("publicname"));
            } else if ("3".equals(type)) {
                JsonObject merchant = req.state.object("merchants").getAsJsonObject(id);
                if (merchant == null) {
                    throw new StubError(StubError.MESSAGE, "没有这个商家");
                }
                result.add("gid", merchant.get("gid"));
                result.addProperty("gtype", 3);
                result.add("publicname", merchant.get("merchantname"));
            } else {
                throw new StubError(StubError.MESSAGE, "unknown group type " + type);
            }
            return result;
        });

        // GetPublicHelperMessageInfoListTask: each followed account that has messages, with its
        // latest one and how many came after the user's last read ("publicMessages" by account:
        // [{time ms, msg}]; "publicReads" by uid: {account: time ms}).
        stub.get("/appserver/public_message_count", req -> {
            JsonObject reads = req.state.object("publicReads").getAsJsonObject(req.uid);
            JsonArray result = new JsonArray();
            for (JsonElement id : req.userArray("publicFollows")) {
                JsonArray messages = req.state.object("publicMessages").getAsJsonArray(id.getAsString());
                if (messages == null || messages.size() == 0) {
                    continue;
                }
                long read = reads != null && reads.has(id.getAsString()) ? reads.get(id.getAsString()).getAsLong() : 0;
                JsonObject latest = null;
                int unread = 0;
                for (JsonElement e : messages) {
                    JsonObject message = e.getAsJsonObject();
                    if (latest == null || message.get("time").getAsLong() > latest.get("time").getAsLong()) {
                        latest = message;
                    }
                    if (message.get("time").getAsLong() > read) {
                        unread++;
                    }
                }
                JsonObject account = publicOf(req, id.getAsString());
                JsonObject item = new JsonObject();
                item.add("publicid", id);
                item.add("publicname", account.get("publicname"));
                item.add("path", account.get("logo"));
                item.addProperty("unreadMessageCount", unread);
                item.add("time", latest.get("time"));
                item.add("msg", latest.get("msg"));
                result.add(item);
            }
            return result;
        });

        // GetPublicHelperMessageListTask: the messages of a followed account, oldest first; the
        // newest becomes the user's last read one.
        stub.get("/appserver/public_message_get", req -> {
            String id = req.requireQuery("publicid");
            if (!req.userArray("publicFollows").contains(new JsonPrimitive(id))) {
                throw new StubError(StubError.MESSAGE, "没有关注这个公众号");
            }
            List<JsonElement> messages = new ArrayList<>();
            JsonArray stored = req.state.object("publicMessages").getAsJsonArray(id);
            if (stored != null) {
                stored.forEach(messages::add);
            }
            messages.sort(Comparator.comparingLong(m -> m.getAsJsonObject().get("time").getAsLong()));
            JsonArray result = new JsonArray();
            messages.forEach(m -> result.add(m.deepCopy()));
            if (!messages.isEmpty()) {
                req.userObject("publicReads").add(id,
                        messages.get(messages.size() - 1).getAsJsonObject().get("time"));
            }
            JsonObject answer = new JsonObject();
            answer.add("publicname", publicOf(req, id).get("publicname"));
            answer.add("messages", result);
            return answer;
        });

        // uploadDrivingLicenseTask: the original and copy pictures of the user's car's licence.
        stub.post("/appserver/upload_personal_lisence", req -> {
            String cid = req.requireBody("cid");
            String original = req.requireBody("original");
            String copy = req.requireBody("copy");
            CarEndpoints.ownCar(req, cid);
            JsonObject licence = new JsonObject();
            licence.addProperty("original", original);
            licence.addProperty("copy", copy);
            req.state.object("drivingLicenses").add(cid, licence);
            return null;
        });

        // WebViewUrl.getInsureUrl: the insurers' offers for the user's car cid, its insurer
        // first; asking for a premium calls the app's "insurance" appcall for the car.
        stub.page("/appview/get_compare_price", req -> {
            JsonObject car = CarEndpoints.ownCar(req, req.requireQuery("cid"));
            String insurer = car.has("insurance") ? car.get("insurance").getAsString() : "";
            List<String> companies = new ArrayList<>();
            for (JsonElement e : req.state.array("insuranceCompanies")) {
                companies.add(e.getAsJsonObject().get("name").getAsString());
            }
            companies.sort(Comparator.comparing(name -> !name.equals(insurer)));
            StringBuilder rows = new StringBuilder();
            for (String name : companies) {
                rows.append("<li>").append(name).append(name.equals(insurer) ? " (当前)" : "").append("</li>");
            }
            return "<html><head><meta charset=\"utf-8\"><title>" + car.get("plate").getAsString()
                    + " 车险比价</title></head><body><ul>" + rows + "</ul><a href=\"appcall://insurance?status=1&cid="
                    + car.get("carId").getAsString() + "\">获取报价</a></body></html>";
        });

        // WebViewUrl.INSURE_DECLARATION: the insurance service's declaration.
        stub.page("/appview/insurance_declaration", req -> "<html><head><meta charset=\"utf-8\">"
                + "<title>保险声明</title></head><body><p>报价由保险公司提供, 以保单为准。</p></body></html>");
    }

    /**
     * The public-account search's distance and sort conditions (PublicConditionListFragment's
     * indexes, "" as 0) applied to its rows (each with the account's "id"): distance 1-4 keeps the accounts
     * within 1, 3, 5 or 10 km of the user's last reported position (user_gps; none: no account), sort 1
     * puts the nearest first, 2 the most followed first.
     */
    static void applyConditions(StubRequest req, JsonArray rows) {
        String distance = req.body.has("distance") ? req.body.get("distance").getAsString() : "0";
        String sort = req.body.has("sort") ? req.body.get("sort").getAsString() : "0";
        JsonObject position = req.state.object("phonePositions").getAsJsonObject(req.uid);
        Map<JsonElement, Double> km = new HashMap<>();
        Map<JsonElement, Integer> followers = new HashMap<>();
        for (JsonElement row : rows) {
            JsonObject account = publicOf(req, row.getAsJsonObject().get("id").getAsString());
            km.put(row, position == null ? Double.MAX_VALUE : ParkingEndpoints.km(
                    position.get("lat").getAsDouble(), position.get("lng").getAsDouble(),
                    account.get("lat").getAsDouble(), account.get("lng").getAsDouble()));
            int count = 0;
            for (Map.Entry<String, JsonElement> follows : req.state.object("publicFollows").entrySet()) {
                count += follows.getValue().getAsJsonArray().contains(row.getAsJsonObject().get("id")) ? 1 : 0;
            }
            followers.put(row, count);
        }
        int[] limits = {0, 1, 3, 5, 10};
        int index = distance.isEmpty() ? 0 : Integer.parseInt(distance);
        List<JsonElement> kept = new ArrayList<>();
        for (JsonElement row : rows) {
            if (index <= 0 || km.get(row) <= limits[Math.min(index, limits.length - 1)]) {
                kept.add(row);
            }
        }
        if ("1".equals(sort)) {
            kept.sort(Comparator.comparingDouble(km::get));
        } else if ("2".equals(sort)) {
            kept.sort(Comparator.comparingInt((JsonElement row) -> followers.get(row)).reversed());
        }
        while (rows.size() > 0) {
            rows.remove(0);
        }
        kept.forEach(rows::add);
    }

    /** The account id as a row of the public-account search. */
    static JsonObject searchRow(String id, JsonObject account) {
        JsonObject item = new JsonObject();
        item.addProperty("id", id);
        item.add("name", account.get("publicname"));
        item.add("pic", account.get("logo"));
        item.add("des", account.get("des"));
        item.addProperty("ptype", account.get("ptype").getAsString());
        item.add("spscode", account.get("publicNo"));
        return item;
    }

    /** Whether id is the user's secretary ("appInit"), a help desk no list or search offers. */
    static boolean isSecretary(StubRequest req, String id) {
        return id.equals(req.state.object("appInit").get("secretary").getAsString());
    }

    private static JsonObject publicOf(StubRequest req, String id) {
        JsonObject account = req.state.object("publics").getAsJsonObject(id);
        if (account == null) {
            throw new StubError(StubError.MESSAGE, "没有这个公众号");
        }
        return account;
    }

    /** The ids the requesting user follows in the list name, made empty on first use. */
}
