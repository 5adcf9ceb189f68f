/*
 * Stands in for the app server (test code, not shipped): the endpoints of the user and friend
 * tasks of UserWebService and the common-data tasks of CommonDataWebService.
 */
package cn.obnotra.iov.appserver.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

/**
 * State: "profiles" (uid to the user's profile and whether adding him needs his approval:
 * validate; his mobile, kartor number and password are his "accounts" entry), "friends" (uid to the uids of his friends), "remarks" (uid to friend uid to
 * remark), "friendRequests" ([{from, to, message, status}], each also put in "inbox" as a type-98
 * message to the person asked), "smsCodes" (mobile to the last code
 * sent), "albums", "libaoScores", "msgAds", "appInit", "phonePositions" (uid to his phone's last
 * position: time, lat, lng, direction); a user's news, counts and dynamics are
 * made from "topics", "activities" and "groupDetails".
 */
final class UserEndpoints {

    private static final int NICKNAME_MAX = 16;
    private static final int REMARK_MAX = 16;
    private static final int KARTOR_MIN = 6;
    private static final int KARTOR_MAX = 20;

    static void register(AppServerStub stub) {
        // GetMyInfoTask_V32 and GetFriendInfoTask: the profiles.
        // loginpsw / paypsw: 1 when the account has a login / pay password.
        stub.get("/appserver/user/owner/info/get_v32", req -> {
            JsonObject result = publicProfile(req, req.uid);
            // his identity (身份信息), which only he gets
            for (String own : new String[] {"realname", "driverid"}) {
                result.add(own, profile(req, req.uid).get(own));
            }
            result.addProperty("loginpsw", hasText(account(req, req.uid), "password") ? 1 : 0);
            result.addProperty("paypsw", hasText(account(req, req.uid), "paypassword") ? 1 : 0);
            JsonElement album = req.state.object("albums").get(req.uid);
            result.add("album", album == null ? new JsonArray() : album.deepCopy());
            return result;
        });
        stub.get("/appserver/user/other/info/get", req -> {
            String friendId = req.requireQuery("friendid");
            JsonObject result = publicProfile(req, friendId);
            boolean isFriend = friendsOf(req, req.uid).contains(new JsonPrimitive(friendId));
            result.addProperty("isfriend", isFriend ? 1 : 0);
            result.addProperty("remark", remarkOf(req, req.uid, friendId));
            result.addProperty("validate", profile(req, friendId).has("validate")
                    ? profile(req, friendId).get("validate").getAsInt() : 0);
            if (isFriend) {
                result.addProperty("gid", friendGroupId(req.uid, friendId));
                result.addProperty("gtype", 1);
            }
            // the cars shown on his home page
            JsonArray cars = new JsonArray();
            for (JsonElement element : req.state.array("cars")) {
                JsonObject car = element.getAsJsonObject();
                if (friendId.equals(car.get("uid").getAsString())) {
                    JsonObject item = new JsonObject();
                    item.add("cid", car.get("carId"));
                    item.add("license", car.get("plate"));
                    item.add("nickname", car.get("nickName"));
                    item.add("model", car.get("model"));
                    item.add("path", car.get("path"));
                    cars.add(item);
                }
            }
            result.add("cars", cars);
            return result;
        });

        // UpdateMyInfoDynamicFieldTask: the fields sent replace the profile's.
        stub.post("/appserver/user/info/edit", req -> {
            if (req.body.has("nickname")) {
                String nickname = req.body.get("nickname").isJsonNull() ? "" : req.body.get("nickname").getAsString().trim();
                if (nickname.isEmpty() || nickname.length() > NICKNAME_MAX) {
                    throw new StubError(StubError.MESSAGE, "昵称须为1到" + NICKNAME_MAX + "个字");
                }
            }
            JsonObject profile = profile(req, req.uid);
            for (var field : req.body.entrySet()) {
                profile.add(field.getKey(), field.getValue());
            }
            return null;
        });
        // UpdateUserLocationTask: the phone's last position, kept as the user's ("phonePositions",
        // which the public-account search's distance filter reads).
        stub.post("/appserver/user_gps", req -> {
            JsonObject position = new JsonObject();
            for (String field : new String[] {"time", "lat", "lng", "direction"}) {
                position.addProperty(field, Double.parseDouble(req.requireBody(field)));
            }
            req.state.object("phonePositions").add(req.uid, position);
            return null;
        });
        // UpdateKartorNumTask: a kartor number no other user has, KARTOR_MIN to KARTOR_MAX letters
        // and digits.
        stub.post("/appserver/edit_kartor", req -> {
            String kartor = req.requireBody("kartor");
            if (!kartor.matches("[A-Za-z0-9_]{" + KARTOR_MIN + "," + KARTOR_MAX + "}")) {
                throw new StubError(StubError.MESSAGE, "驾图号格式不正确");
            }
            for (var entry : req.state.object("accounts").entrySet()) {
                JsonElement have = entry.getValue().getAsJsonObject().get("kartor");
                if (!entry.getKey().equals(req.uid) && have != null && kartor.equalsIgnoreCase(have.getAsString())) {
                    throw new StubError(StubError.MESSAGE, "驾图号已被使用");
                }
            }
            account(req, req.uid).addProperty("kartor", kartor);
            return null;
        });
        // GetSmsAuthorizeTask: remembers a new code for the number (11 digits); before sign-in
        // (type 1, mobile_authorize_v420) without a token.
        AppServerStub.Handler sendCode = req -> {
            String mobile = req.requireBody("mobile");
            if (!mobile.matches("1\\d{10}")) {
                throw new StubError(StubError.MESSAGE, "手机号格式不正确");
            }
            JsonObject codes = req.state.object("smsCodes");
            codes.addProperty(mobile, String.format("%06d", 100000 + codes.size() * 7919 % 900000));
            return null;
        };
        stub.post("/appserver/get_sms_authorize", sendCode);
        stub.register("POST", "/appserver/mobile_authorize_v420", false, sendCode);
        // LoginByValidationTask (no token): the code last sent to the number signs in its account;
        // a number with no account is answered without uid, its code kept for registering.
        stub.register("POST", "/appserver/user_login_v420", false, req -> {
            String mobile = req.requireBody("mobile");
            JsonElement code = req.state.object("smsCodes").get(mobile);
            if (code == null || !code.getAsString().equals(req.requireBody("code"))) {
                throw new StubError(StubError.MESSAGE, "验证码错误");
            }
            String uid = uidOfMobile(req, mobile);
            JsonObject result = new JsonObject();
            result.addProperty("mobile", mobile);
            if (uid != null) {
                req.state.object("smsCodes").remove(mobile);
                result.addProperty("uid", uid);
                result.addProperty("sid", req.state.signIn(uid));
                result.add("kartor", account(req, uid).get("kartor"));
            }
            return result;
        });
        // RegisterByValidationTask (no token): a new account for a number no one has, proved by
        // the code last sent to it, with a nickname; answers its sign-in.
        stub.register("POST", "/appserver/mobile_register_v420", false, req -> {
            String mobile = req.requireBody("mobile");
            JsonElement code = req.state.object("smsCodes").get(mobile);
            if (code == null || !code.getAsString().equals(req.requireBody("code"))) {
                throw new StubError(StubError.MESSAGE, "验证码错误");
            }
            if (uidOfMobile(req, mobile) != null) {
                throw new StubError(StubError.MESSAGE, "该手机号已注册");
            }
            String nickname = req.requireBody("nickname").trim();
            if (nickname.isEmpty() || nickname.length() > NICKNAME_MAX) {
                throw new StubError(StubError.MESSAGE, "昵称须为1到" + NICKNAME_MAX + "个字");
            }
            req.state.object("smsCodes").remove(mobile);
            String uid = "u" + (3001 + req.state.object("accounts").size());
            String sid = "s-" + Integer.toHexString((uid + mobile).hashCode());
            JsonObject user = new JsonObject();
            user.addProperty("sid", sid);
            user.addProperty("nick", nickname);
            req.state.object("users").add(uid, user);
            JsonObject account = new JsonObject();
            account.addProperty("mobile", mobile);
            account.addProperty("kartor", "k" + uid.substring(1));
            account.addProperty("password", "");
            req.state.object("accounts").add(uid, account);
            JsonObject profile = new JsonObject();
            profile.addProperty("nickname", nickname);
            profile.addProperty("path", "");
            profile.addProperty("sex", 0);
            req.state.object("profiles").add(uid, profile);
            JsonObject result = new JsonObject();
            result.addProperty("uid", uid);
            result.addProperty("sid", sid);
            result.add("kartor", account.get("kartor"));
            result.addProperty("mobile", mobile);
            return result;
        });
        // UpdateMobileNumTask: the code last sent to the number, a number no other user has.
        stub.post("/appserver/bind_mobile", req -> {
            String mobile = req.requireBody("mobile");
            JsonElement code = req.state.object("smsCodes").get(mobile);
            if (code == null || !code.getAsString().equals(req.requireBody("code"))) {
                throw new StubError(StubError.MESSAGE, "验证码错误");
            }
            if (uidOfMobile(req, mobile) != null && !req.uid.equals(uidOfMobile(req, mobile))) {
                throw new StubError(StubError.MESSAGE, "该手机号已绑定其他账号");
            }
            req.state.object("smsCodes").remove(mobile);
            account(req, req.uid).addProperty("mobile", mobile);
            return null;
        });
        // VerifyPasswordTask and LogoutTask.
        stub.post("/appserver/pasword_verify", req -> {
            JsonElement password = account(req, req.uid).get("password");
            if (password == null || !password.getAsString().equals(req.requireBody("password"))) {
                throw new StubError(StubError.MESSAGE, "密码错误");
            }
            return null;
        });
        // ResetPasswordTask: the user's new login password (the one sign-in checks) or pay
        // password, 6 to 16 characters.
        for (String[] reset : new String[][] {{"/appserver/pasword_reset", "password"},
                {"/appserver/pay_pasword_reset", "paypassword"}}) {
            stub.post(reset[0], req -> {
                String password = req.requireBody("password");
                if (password.length() < 6 || password.length() > 16) {
                    throw new StubError(StubError.MESSAGE, "密码须为6到16位");
                }
                account(req, req.uid).addProperty(reset[1], password);
                return null;
            });
        }
        stub.get("/appserver/user_logout", req -> {
            // the session ends: the old sid signs nothing any more
            req.state.object("users").getAsJsonObject(req.uid).addProperty("sid", "");
            return null;
        });

        // GetLibaoScoreTask, GetUserEventTopicGroupNumTask, GetUserNewDynamicTask.
        stub.get("/appserver/libao_score", req -> {
            JsonObject result = new JsonObject();
            JsonElement score = req.state.object("libaoScores").get(req.uid);
            result.addProperty("rescores", score == null ? 0 : score.getAsInt());
            return result;
        });
        // the user's topics, groups (a member in "groupDetails") and activities signed up for
        stub.get("/appserver/get_user_stats_info", req -> {
            JsonArray news = newsOf(req, req.uid);
            int topics = 0;
            for (JsonElement item : news) {
                topics += item.getAsJsonObject().has("subject") ? 1 : 0;
            }
            int groups = 0;
            for (var group : req.state.object("groupDetails").entrySet()) {
                groups += group.getValue().getAsJsonObject().getAsJsonObject("members").has(req.uid) ? 1 : 0;
            }
            JsonObject stats = new JsonObject();
            stats.addProperty("stotal", String.valueOf(topics));
            stats.addProperty("gtotal", String.valueOf(groups));
            stats.addProperty("atotal", String.valueOf(news.size() - topics));
            return stats;
        });
        // how many news friendid has, with the pictures they carry
        stub.get("/appdiscover/user/dynamic/get490", req -> {
            JsonArray news = newsOf(req, req.requireQuery("friendid"));
            JsonArray pictures = new JsonArray();
            for (JsonElement item : news) {
                for (var entry : item.getAsJsonObject().entrySet()) {
                    if (hasText(entry.getValue().getAsJsonObject(), "pic")) {
                        pictures.add(entry.getValue().getAsJsonObject().get("pic"));
                    }
                }
            }
            JsonObject dynamic = new JsonObject();
            dynamic.addProperty("newsnum", String.valueOf(news.size()));
            dynamic.add("newspic", pictures);
            return dynamic;
        });

        // GetLatestTask: a page (pageSize) of the news (newsOf) of friendid (the user himself when
        // none); param is the offset of the next page.
        stub.get("/appdiscover/user/dynamic/list490", req -> {
            String uid = req.query.getOrDefault("friendid", "");
            uid = uid.isEmpty() ? req.uid : uid;
            JsonObject userinfo = profile(req, uid).deepCopy();
            userinfo.remove("validate");
            userinfo.addProperty("uid", uid);
            JsonObject result = req.page(newsOf(req, uid).asList(), "dynamiclist");
            result.add("userinfo", userinfo);
            return result;
        });

        // AddUserAlbumTask: the pictures sent are the album; the one marked is_head the avatar.
        stub.post("/appserver/add_user_album", req -> {
            JsonArray images = req.body.getAsJsonArray("images");
            if (images == null) {
                throw new StubError(StubError.MESSAGE, "missing body field images");
            }
            req.state.object("albums").add(req.uid, images);
            for (JsonElement image : images) {
                // a new picture is known by its file's url
                if (!hasText(image.getAsJsonObject(), "id")) {
                    image.getAsJsonObject().add("id", image.getAsJsonObject().get("album_url"));
                }
                if (image.getAsJsonObject().get("is_head").getAsBoolean()) {
                    profile(req, req.uid).add("path", image.getAsJsonObject().get("album_url"));
                }
            }
            return null;
        });
        // AddInterestLabelTask: one new tag of the user's own, at most 6 characters, added to his
        // profile's labels ([{name}], as user/info/edit saves them).
        stub.get("/appserver/user/interest/add", req -> {
            String label = req.requireQuery("labels").trim();
            if (label.isEmpty() || label.length() > 6) {
                throw new StubError(StubError.MESSAGE, "标签须为1到6个字");
            }
            JsonObject profile = profile(req, req.uid);
            if (!(profile.get("labels") instanceof JsonArray)) {
                profile.add("labels", new JsonArray());
            }
            for (JsonElement have : profile.getAsJsonArray("labels")) {
                if (have.getAsJsonObject().get("name").getAsString().equals(label)) {
                    throw new StubError(StubError.MESSAGE, "标签已存在");
                }
            }
            JsonObject tag = new JsonObject();
            tag.addProperty("name", label);
            profile.getAsJsonArray("labels").add(tag);
            return null;
        });
        // SetFriendVerityAuthorizeTask (1: only after his approval, 2: anyone may add the user).
        stub.post("/appserver/set_authorize_switch", req -> {
            int type = req.body.has("type") ? req.body.get("type").getAsInt() : 0;
            if (type != 1 && type != 2) {
                throw new StubError(StubError.MESSAGE, "unknown type " + type);
            }
            profile(req, req.uid).addProperty("validate", type == 1 ? 1 : 0);
            return null;
        });
        // PassPointModTask: the pass points of the group's route.
        stub.post("/teamserver/team/passpoint/edit", req -> {
            String gid = req.requireBody("gid");
            req.state.object("passPoints").add(gid, req.body.get("points"));
            return null;
        });

        // ---------------------------------- friends ----------------------------------

        stub.get("/appserver/friends_list", req -> {
            JsonArray result = new JsonArray();
            for (JsonElement friend : friendsOf(req, req.uid)) {
                JsonObject item = publicProfile(req, friend.getAsString());
                item.addProperty("remark", remarkOf(req, req.uid, friend.getAsString()));
                result.add(item);
            }
            return result;
        });
        // GetFriendSearchListTask: other users whose nickname (match 1), mobile (2) or kartor
        // number (3) holds the keyword, pageSize a page, page 1 first.
        stub.get("/appserver/friends_find", req -> {
            String keyword = req.requireQuery("keyword");
            int page = Integer.parseInt(req.query.getOrDefault("page", "1"));
            int pageSize = req.state.object("app").get("pageSize").getAsInt();
            JsonArray matching = new JsonArray();
            for (var entry : req.state.object("profiles").entrySet()) {
                if (entry.getKey().equals(req.uid)) {
                    continue;
                }
                JsonObject profile = entry.getValue().getAsJsonObject();
                JsonObject account = account(req, entry.getKey());
                int match = holds(profile, "nickname", keyword) ? 1 : holds(account, "mobile", keyword) ? 2
                        : holds(account, "kartor", keyword) ? 3 : 0;
                if (match > 0) {
                    JsonObject item = publicProfile(req, entry.getKey());
                    item.addProperty("match", match);
                    item.addProperty("friend", friendsOf(req, req.uid)
                            .contains(new JsonPrimitive(entry.getKey())) ? 1 : 0);
                    matching.add(item);
                }
            }
            JsonArray result = new JsonArray();
            for (int i = (page - 1) * pageSize; i < Math.min(page * pageSize, matching.size()); i++) {
                result.add(matching.get(i));
            }
            return result;
        });
        // AddFriendTask: friends at once when the other needs no approval, else a request.
        stub.post("/appserver/friend_add", req -> {
            String friendId = req.requireBody("friendid");
            if (friendId.equals(req.uid) || !req.state.object("profiles").has(friendId)) {
                throw new StubError(StubError.MESSAGE, "用户不存在");
            }
            if (friendsOf(req, req.uid).contains(new JsonPrimitive(friendId))) {
                throw new StubError(StubError.MESSAGE, "已经是好友");
            }
            JsonElement validate = profile(req, friendId).get("validate");
            if (validate != null && validate.getAsInt() == 1) {
                JsonObject request = new JsonObject();
                request.addProperty("from", req.uid);
                request.addProperty("to", friendId);
                request.add("message", req.body.get("message"));
                request.addProperty("status", "1");
                req.state.array("friendRequests").add(request);
                // delivered as the type-98 message the person asked pulls (messages_get)
                req.state.array("inbox").add(friendRequestMessage(req, friendId, request.get("message")));
            } else {
                makeFriends(req, req.uid, friendId);
            }
            return null;
        });
        // SetFriendRequestVerityTask: agrees to the waiting request of friendid.
        stub.post("/appserver/friend_add_agree", req -> {
            String friendId = req.requireBody("friendid");
            for (JsonElement element : req.state.array("friendRequests")) {
                JsonObject request = element.getAsJsonObject();
                if (request.get("from").getAsString().equals(friendId) && request.get("to").getAsString().equals(req.uid)
                        && "1".equals(request.get("status").getAsString())) {
                    request.addProperty("status", "10");
                    makeFriends(req, req.uid, friendId);
                    return null;
                }
            }
            throw new StubError(StubError.MESSAGE, "没有该好友请求");
        });
        stub.post("/appserver/defriend", req -> {
            String friendId = req.requireBody("friendid");
            if (!friendsOf(req, req.uid).remove(new JsonPrimitive(friendId))) {
                throw new StubError(StubError.MESSAGE, "不是好友");
            }
            friendsOf(req, friendId).remove(new JsonPrimitive(req.uid));
            return null;
        });
        // UpdateFriendRemarkTask: at most REMARK_MAX characters; empty clears it.
        stub.post("/appserver/friend_remark", req -> {
            String friendId = req.requireBody("friendid");
            if (!friendsOf(req, req.uid).contains(new JsonPrimitive(friendId))) {
                throw new StubError(StubError.MESSAGE, "不是好友");
            }
            String remark = req.body.has("remark") && !req.body.get("remark").isJsonNull()
                    ? req.body.get("remark").getAsString() : "";
            if (remark.length() > REMARK_MAX) {
                throw new StubError(StubError.MESSAGE, "备注最多" + REMARK_MAX + "个字");
            }
            req.userObject("remarks").addProperty(friendId, remark);
            return null;
        });

        // ---------------------------------- common data ----------------------------------

        // GetAppInitDataTask: the user's secretary, the public account "appInit" names, with the
        // chat group of its public-account chat.
        stub.get("/appserver/initialize_data", req -> {
            String id = req.state.object("appInit").get("secretary").getAsString();
            JsonObject account = req.state.object("publics").getAsJsonObject(id);
            JsonObject secretary = new JsonObject();
            secretary.addProperty("id", id);
            secretary.add("gid", account.get("gid"));
            secretary.add("name", account.get("publicname"));
            JsonObject result = new JsonObject();
            result.add("secretary", secretary);
            return result;
        });
        // PostCustomizedTask: the body is the user's customized data.
        stub.post("/appserver/config_init", req -> {
            req.state.object("customized").add(req.uid, req.body);
            return null;
        });
        // GetMsgAdvertisingTask: the ad page of messages of kind type/subtype.
        stub.get("/appserver/msg/ad/get", req -> {
            JsonElement url = req.state.object("msgAds").get(req.requireQuery("type") + "/" + req.requireQuery("subtype"));
            if (url == null) {
                throw new StubError(StubError.MESSAGE, "no ad");
            }
            JsonObject result = new JsonObject();
            result.add("url", url);
            return result;
        });
    }

    /** The inbox item (a type-98 message to friendId) of the user's new friend request. */
    private static JsonObject friendRequestMessage(StubRequest req, String friendId, JsonElement message) {
        JsonObject body = new JsonObject();
        body.addProperty("txt", message == null || message.isJsonNull() ? "" : message.getAsString());
        JsonObject sender = profile(req, req.uid);
        JsonObject item = new JsonObject();
        item.addProperty("to", friendId);
        item.addProperty("msgid", "fr-" + req.state.array("friendRequests").size());
        item.addProperty("msgtype", "98");
        item.addProperty("body", body.toString());
        item.addProperty("sendtime", String.valueOf(System.currentTimeMillis()));
        item.addProperty("senderid", req.uid);
        item.addProperty("sendertype", "1");
        item.add("sendername", sender.get("nickname"));
        item.add("sendernickname", sender.get("nickname"));
        item.add("senderpath", sender.get("path"));
        return item;
    }

    /**
     * The news of uid: his topics ({subject}, "topics") then the activities he signed up for
     * ({activity}, "activities").
     */
    private static JsonArray newsOf(StubRequest req, String uid) {
        JsonArray news = new JsonArray();
        for (JsonElement topic : req.state.array("topics")) {
            if (uid.equals(topic.getAsJsonObject().getAsJsonObject("userinfo").get("uid").getAsString())) {
                JsonObject item = new JsonObject();
                item.add("subject", topic.deepCopy());
                news.add(item);
            }
        }
        for (JsonElement act : req.state.array("activities")) {
            if (act.getAsJsonObject().getAsJsonArray("applicants").contains(new JsonPrimitive(uid))) {
                JsonObject item = new JsonObject();
                item.add("activity", ActivityEndpoints.listRow(act.getAsJsonObject()));
                news.add(item);
            }
        }
        return news;
    }

    /** The stored profile of uid, else MESSAGE "用户不存在". */
    static JsonObject profile(StubRequest req, String uid) {
        JsonElement profile = req.state.object("profiles").get(uid);
        if (profile == null) {
            throw new StubError(StubError.MESSAGE, "用户不存在");
        }
        return profile.getAsJsonObject();
    }

    /** The sign-in data of uid (seed-start.json's "accounts": mobile, kartor, password). */
    static JsonObject account(StubRequest req, String uid) {
        JsonElement account = req.state.object("accounts").get(uid);
        if (account == null) {
            throw new StubError(StubError.MESSAGE, "用户不存在");
        }
        return account.getAsJsonObject();
    }

    /** The profile as others see it, with the uid, kartor and mobile numbers, no approval setting. */
    static JsonObject publicProfile(StubRequest req, String uid) {
        JsonObject result = profile(req, uid).deepCopy();
        result.remove("validate");
        result.remove("realname");
        result.remove("driverid");
        result.addProperty("uid", uid);
        result.add("kartor", account(req, uid).get("kartor"));
        result.add("mobile", account(req, uid).get("mobile"));
        return result;
    }

    /** The friend uids of uid, made empty on first use. */
    static JsonArray friendsOf(StubRequest req, String uid) {
        JsonObject friends = req.state.object("friends");
        if (!friends.has(uid)) {
            friends.add(uid, new JsonArray());
        }
        return friends.getAsJsonArray(uid);
    }

    /** The uid whose profile has the mobile number, else null. */
    static String uidOfMobile(StubRequest req, String mobile) {
        for (var entry : req.state.object("accounts").entrySet()) {
            JsonElement have = entry.getValue().getAsJsonObject().get("mobile");
            if (have != null && mobile.equals(have.getAsString())) {
                return entry.getKey();
            }
        }
        return null;
    }

    private static String remarkOf(StubRequest req, String uid, String friendId) {
        JsonObject remarks = req.state.object("remarks").getAsJsonObject(uid);
        JsonElement remark = remarks == null ? null : remarks.get(friendId);
        return remark == null ? "" : remark.getAsString();
    }

    static String friendGroupId(String a, String b) {
        return "f-" + (a.compareTo(b) < 0 ? a + "-" + b : b + "-" + a);
    }

    private static void makeFriends(StubRequest req, String a, String b) {
        friendsOf(req, a).add(b);
        friendsOf(req, b).add(a);
    }

    private static boolean hasText(JsonObject object, String field) {
        JsonElement value = object.get(field);
        return value != null && !value.isJsonNull() && !value.getAsString().isEmpty();
    }

    private static boolean holds(JsonObject profile, String field, String keyword) {
        JsonElement value = profile.get(field);
        return value != null && !value.isJsonNull() && value.getAsString().contains(keyword);
    }
}
