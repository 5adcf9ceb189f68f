/*
 * Stands in for the app server's public-account endpoints (test code, not shipped): a public
 * account's detail, follow and unfollow, the followed list, the recommended list near a place,
 * the chat group of a public account or merchant, the latest message of each followed account,
 * and the upload of a car's driving licence.
 */
package cn.obnotra.iov.appserver.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * The accounts live in "publics" and the merchants in "merchants" (seed-publics.json), keyed by
 * merchant id; "publicFollows" and "merchantFollows" hold, per uid, the ids the user follows.
 */
final class PublicsEndpoints {

    private PublicsEndpoints() {
    }

    static void register(AppServerStub stub) {
        // GetPublicInfoTask: the account, with whether the user follows it.
        stub.get("/appserver/public_info", req -> {
            String id = req.requireQuery("merchantid");
            JsonObject info = publicOf(req, id).deepCopy();
            info.addProperty("attention", follows(req, "publicFollows").contains(new JsonPrimitive(id)) ? "1" : "0");
            info.remove("gid");
            info.remove("lat");
            info.remove("lng");
            return info;
        });

        // AttentionPublicTask: status "1" follows, "0" unfollows; answers the chat group.
        stub.post("/appserver/attention_public", req -> {
            String id = req.requireBody("merchantid");
            String status = req.requireBody("status");
            JsonObject account = publicOf(req, id);
            JsonArray follows = follows(req, "publicFollows");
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
            for (JsonElement id : follows(req, "publicFollows")) {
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
            for (JsonElement id : follows(req, "merchantFollows")) {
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

        // GetPublicRecommendListTask: the accounts the user does not follow, nearest first.
        stub.get("/appserver/public_recommend", req -> {
            double lat;
            double lng;
            try {
                lat = Double.parseDouble(req.requireQuery("lat"));
                lng = Double.parseDouble(req.requireQuery("lng"));
            } catch (NumberFormatException e) {
                throw new StubError(StubError.MESSAGE, "bad position");
            }
            JsonArray followed = follows(req, "publicFollows");
            List<Map.Entry<String, JsonElement>> near = new ArrayList<>();
            for (Map.Entry<String, JsonElement> entry : req.state.object("publics").entrySet()) {
                if (!followed.contains(new JsonPrimitive(entry.getKey()))) {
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
                JsonObject item = new JsonObject();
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
            for (JsonElement id : follows(req, "publicFollows")) {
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

        // uploadDrivingLicenseTask: the original and copy pictures of the user's car's licence.
        stub.post("/appserver/upload_personal_lisence", req -> {
            String cid = req.requireBody("cid");
            String original = req.requireBody("original");
            String copy = req.requireBody("copy");
            for (JsonElement e : req.state.array("cars")) {
                JsonObject car = e.getAsJsonObject();
                if (cid.equals(car.get("carId").getAsString()) && req.uid.equals(car.get("uid").getAsString())) {
                    JsonObject licence = new JsonObject();
                    licence.addProperty("original", original);
                    licence.addProperty("copy", copy);
                    req.state.object("drivingLicenses").add(cid, licence);
                    return null;
                }
            }
            throw new StubError(StubError.MESSAGE, "没有这辆车");
        });
    }

    private static JsonObject publicOf(StubRequest req, String id) {
        JsonObject account = req.state.object("publics").getAsJsonObject(id);
        if (account == null) {
            throw new StubError(StubError.MESSAGE, "没有这个公众号");
        }
        return account;
    }

    /** The ids the requesting user follows in the list name, made empty on first use. */
    private static JsonArray follows(StubRequest req, String name) {
        JsonObject all = req.state.object(name);
        if (!all.has(req.uid)) {
            all.add(req.uid, new JsonArray());
        }
        return all.getAsJsonArray(req.uid);
    }
}
