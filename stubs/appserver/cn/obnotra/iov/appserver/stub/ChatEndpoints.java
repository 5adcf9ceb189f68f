/*
 * Stands in for the app server (test code, not shipped): the chats' members and messages sent
 * into them, the team (live position sharing in a circle) endpoints of the circle chat and its
 * team map, and the GPS control of cars.
 */
package cn.obnotra.iov.appserver.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.util.Set;

/**
 * Teams are "teams" by gid (seed-chat.json): start and end (seconds), the head's sign, the
 * prompts, members by uid ({role: 2 head, 1 member; show_type "1" phone, "2" car, "3" both;
 * lat, lng}) and the positions and status of the members' cars by cid (the cars of the circle in
 * groupDetails), which the team lists with their owners whatever way each owner shows. A team
 * whose end has passed is over. "gpsControl" holds, by cid, when a car was last asked for
 * frequent positions.
 */
final class ChatEndpoints {

    static final int ROLE_HEAD = 2;
    static final int ROLE_MEMBER = 1;

    private ChatEndpoints() {
    }

    static void register(AppServerStub stub) {
        // GetGroupTeamMemberListTask: the running team of the circle with positions.
        stub.get("/teamserver/team/info/list", req -> {
            String gid = req.requireQuery("gid");
            JsonObject team = runningTeam(req, gid);
            JsonArray members = new JsonArray();
            JsonObject cars = team.getAsJsonObject("cars");
            for (var entry : team.getAsJsonObject("members").entrySet()) {
                String uid = entry.getKey();
                JsonObject m = entry.getValue().getAsJsonObject();
                JsonObject person = new JsonObject();
                person.addProperty("mid", uid);
                person.addProperty("mtype", "1");
                person.addProperty("nickname", nick(req, uid));
                person.addProperty("role", String.valueOf(m.get("role").getAsInt()));
                person.add("show_type", m.get("show_type"));
                person.add("lat", m.get("lat"));
                person.add("lng", m.get("lng"));
                members.add(person);
                String cid = carOf(req, gid, uid);
                if (cid != null && cars.has(cid)) {
                    JsonObject c = cars.getAsJsonObject(cid);
                    JsonObject car = new JsonObject();
                    car.addProperty("mid", cid);
                    car.addProperty("mtype", "2");
                    car.addProperty("owner", uid);
                    car.add("lat", c.get("lat"));
                    car.add("lng", c.get("lng"));
                    car.add("head", c.get("head"));
                    JsonObject status = new JsonObject();
                    for (String key : new String[] {"acc", "speed", "gprs", "gps"}) {
                        status.add(key, c.get(key));
                    }
                    car.add("car_status", status);
                    members.add(car);
                }
            }
            JsonObject result = new JsonObject();
            result.add("members", members);
            JsonObject config = new JsonObject();
            config.addProperty("mindis", 500);
            config.addProperty("maxdis", 5000);
            JsonObject detail = req.state.object("groupDetails").getAsJsonObject(gid);
            config.addProperty("gx_switch", detail == null || !detail.has("gx_switch") ? 0 : detail.get("gx_switch").getAsInt());
            result.add("config", config);
            result.add("trace", new JsonArray());
            result.add("start", team.get("start"));
            result.add("end", team.get("end"));
            result.add("head_sign", team.get("headSign"));
            result.add("prompts", team.get("prompts"));
            JsonObject points = new JsonObject();
            JsonElement saved = req.state.object("passPoints").get(gid);
            if (saved != null && saved.isJsonArray()) {
                int i = 1;
                for (JsonElement p : saved.getAsJsonArray()) {
                    points.add(String.valueOf(i++), p);
                }
            }
            result.add("points", points);
            return result;
        });

        // TeamCreateTask: a circle member starts a team and heads it; only one team runs at once.
        stub.post("/teamserver/team/group/exist/create", req -> {
            String gid = req.requireBody("gid");
            circleMember(req, gid);
            long time = req.body.has("time") ? req.body.get("time").getAsLong() : 0;
            if (time <= 0) {
                throw new StubError(StubError.MESSAGE, "time must be positive");
            }
            JsonObject teams = req.state.object("teams");
            JsonObject old = teams.getAsJsonObject(gid);
            if (old != null && old.get("end").getAsLong() > now()) {
                throw new StubError(StubError.MESSAGE, "a team is running");
            }
            JsonObject team = new JsonObject();
            team.addProperty("start", now());
            team.addProperty("end", now() + time);
            team.addProperty("headSign", "领队");
            team.add("prompts", new JsonArray());
            JsonObject members = new JsonObject();
            members.add(req.uid, newMember(ROLE_HEAD));
            team.add("members", members);
            team.add("cars", teamCars(req, gid));
            teams.add(gid, team);
            return end(team);
        });

        // TeamJoinTask: a circle member joins the running team.
        stub.post("/teamserver/team/member/add", req -> {
            String gid = req.requireBody("gid");
            circleMember(req, gid);
            JsonObject team = runningTeam(req, gid);
            JsonObject members = team.getAsJsonObject("members");
            if (!members.has(req.uid)) {
                members.add(req.uid, newMember(ROLE_MEMBER));
            }
            return end(team);
        });

        // TeamOutTask: the user leaves the team.
        stub.post("/teamserver/team/member/exit", req -> {
            JsonObject team = runningTeam(req, req.requireBody("gid"));
            if (team.getAsJsonObject("members").remove(req.uid) == null) {
                throw new StubError(StubError.MESSAGE, "not in the team");
            }
            return null;
        });

        // TeamModifyTask: the head sets how long the team still runs; 0 ends it.
        stub.post("/teamserver/team/sharetime/edit", req -> {
            JsonObject team = runningTeam(req, req.requireBody("gid"));
            JsonObject me = team.getAsJsonObject("members").getAsJsonObject(req.uid);
            if (me == null || me.get("role").getAsInt() != ROLE_HEAD) {
                throw new StubError(StubError.MESSAGE, "only the head changes the time");
            }
            long time = req.body.has("time") ? req.body.get("time").getAsLong() : -1;
            if (time < 0) {
                throw new StubError(StubError.MESSAGE, "bad time");
            }
            team.addProperty("end", now() + time);
            return null;
        });

        // TeamObjectSwitchTask: how the user shares its position; the car ways need a car.
        stub.post("/teamserver/team/shareobject/edit", req -> {
            String gid = req.requireBody("gid");
            JsonObject team = runningTeam(req, gid);
            JsonObject me = team.getAsJsonObject("members").getAsJsonObject(req.uid);
            if (me == null) {
                throw new StubError(StubError.MESSAGE, "not in the team");
            }
            String showType = req.requireBody("show_type");
            if (!showType.equals("1") && !showType.equals("2") && !showType.equals("3")) {
                throw new StubError(StubError.MESSAGE, "bad show type");
            }
            if (!showType.equals("1") && carOf(req, gid, req.uid) == null) {
                throw new StubError(StubError.MESSAGE, "no car in the circle");
            }
            me.addProperty("show_type", showType);
            return null;
        });

        // TeamPositionShareTask: the page that shows the running team to outsiders.
        stub.post("/teamserver/team/share", req -> {
            String gid = req.requireBody("gid");
            runningTeam(req, gid);
            JsonObject result = new JsonObject();
            result.addProperty("url", req.state.object("app").get("shareBase").getAsString() + "/team/" + gid);
            result.addProperty("gid", gid);
            return result;
        });

        // ControlGpsTask: asks the cars to send positions often.
        stub.post("/appserver/control_gps", req -> {
            JsonElement cids = req.body.get("cids");
            if (cids == null || !cids.isJsonArray() || cids.getAsJsonArray().size() == 0) {
                throw new StubError(StubError.MESSAGE, "no cars");
            }
            for (JsonElement cid : cids.getAsJsonArray()) {
                req.state.object("gpsControl").addProperty(cid.getAsString(), now());
            }
            return null;
        });

        // GetGroupInfoAndMemberTask: a chat group's type (friend "1", person-to-car "2", circle
        // "6"), name, the user's notice switch and its members, the people first (their avatars, with the
        // user's remarks), then their cars (overallright: "1" while the user is noticed of the group's
        // messages). A one-to-one chat is named after the other side.
        stub.get("/appserver/members_list", req -> {
            String gid = req.requireQuery("gid");
            JsonObject detail = pairChat(req, gid);
            if (detail == null) {
                circleMember(req, gid);
                detail = req.state.object("groupDetails").getAsJsonObject(gid);
            }
            String remind = detail.getAsJsonArray("remind").contains(new JsonPrimitive(req.uid)) ? "1" : "0";
            JsonArray members = new JsonArray();
            for (var entry : detail.getAsJsonObject("members").entrySet()) {
                JsonObject person = new JsonObject();
                person.addProperty("mid", entry.getKey());
                person.addProperty("mtype", "1");
                person.addProperty("nickname", nick(req, entry.getKey()));
                JsonObject remarks = req.state.object("remarks").getAsJsonObject(req.uid);
                person.add("remark", remarks == null ? null : remarks.get(entry.getKey()));
                person.addProperty("path", avatar(req, entry.getKey()));
                members.add(person);
            }
            if (detail.has("cars")) {
                for (JsonElement e : detail.getAsJsonArray("cars")) {
                    JsonObject c = e.getAsJsonObject();
                    JsonObject car = new JsonObject();
                    car.add("mid", c.get("cid"));
                    car.addProperty("mtype", "2");
                    car.add("nickname", c.get("cname"));
                    car.add("plate", c.get("license"));
                    car.add("path", c.get("cpic"));
                    car.add("dtype", c.get("dtype"));
                    car.add("owner", c.get("uid"));
                    car.addProperty("overallright", remind);
                    car.add("rights", c.get("rights"));
                    members.add(car);
                }
            }
            JsonObject result = new JsonObject();
            result.addProperty("gid", gid);
            result.addProperty("gtype", detail.has("chatType") ? detail.get("chatType").getAsInt() : 6);
            String name = detail.has("chatName") ? detail.get("chatName").getAsString() : "";
            for (JsonElement e : req.state.array("groups")) {
                if (e.getAsJsonObject().get("gid").getAsString().equals(gid)) {
                    name = e.getAsJsonObject().get("name").getAsString();
                }
            }
            result.addProperty("gname", name);
            result.addProperty("remind", remind);
            result.add("members", members);
            return result;
        });

        // SendMessageTask: a message of the user into one of his chats (a friend chat, a chat with
        // his car, a circle he is in, or a public account's or merchant's chat). Each other person
        // of the chat gets it in the inbox, which their pulls take; an account keeps it in
        // "accountChats" by gid. A question (msgtype "5") to a car of the chat is answered by the
        // car from its state, into the inbox of each person of the chat.
        stub.post("/appserver/friend_chat_v48", req -> {
            String gid = req.requireBody("gid");
            String msgid = req.requireBody("msgid");
            JsonObject detail = pairChat(req, gid);
            String gtype = detail != null ? detail.get("chatType").getAsString() : "6";
            if (detail == null && req.state.object("groupDetails").has(gid)) {
                circleMember(req, gid);
                detail = req.state.object("groupDetails").getAsJsonObject(gid);
            } else if (detail == null) {
                gtype = accountChatType(req, gid);
                if (gtype == null) {
                    throw new StubError(StubError.MESSAGE, "no such chat");
                }
                if (!req.state.object("accountChats").has(gid)) {
                    req.state.object("accountChats").add(gid, new JsonArray());
                }
                req.state.object("accountChats").getAsJsonArray(gid).add(req.body);
            }
            long time = System.currentTimeMillis();
            String body = req.requireBody("body");
            String path = avatar(req, req.uid);
            Set<String> people = detail == null ? Set.of()
                    : detail.getAsJsonObject("members").keySet();
            for (String uid : people) {
                if (!uid.equals(req.uid)) {
                    deliver(req, uid, msgid, req.requireBody("msgtype"), body, time, gid, gtype,
                            req.uid, "1", nick(req, req.uid), path);
                }
            }
            JsonObject question = "5".equals(req.requireBody("msgtype")) ? JsonParser.parseString(body).getAsJsonObject() : null;
            String cid = question == null || !question.has("cnt") || !question.getAsJsonObject("cnt").has("cid")
                    ? null : question.getAsJsonObject("cnt").get("cid").getAsString();
            JsonObject car = cid == null || detail == null
                    || GroupEndpoints.findCar(detail.getAsJsonArray("cars"), cid) == null ? null : CarEndpoints.carRecord(req, cid);
            if (car != null) {
                JsonObject answer = new JsonObject();
                answer.addProperty("txt", carAnswer(req, car, question.get("instruct").getAsString()));
                // the condition comes with its snapshot: the check and the readings out of range,
                // which the answer's button (instruct 10010002) opens
                boolean snapshot = "car_condition".equals(question.get("instruct").getAsString());
                if (snapshot) {
                    JsonObject cnt = new JsonObject();
                    cnt.add("check", CarEndpoints.detection(req, car));
                    JsonObject obd = new JsonObject();
                    obd.add("abnormals", CarEndpoints.abnormalReadings(req, cid));
                    cnt.add("obd", obd);
                    answer.add("cnt", cnt);
                    answer.add("btns", JsonParser.parseString("[{\"title\":\"车况快照\",\"instruct\":\"10010002\"}]"));
                }
                for (String uid : people) {
                    deliver(req, uid, "a-" + msgid, snapshot ? "5" : "1", answer.toString(), time + 1, gid, gtype,
                            cid, "2", carName(car), car.get("path").getAsString());
                }
            }
            JsonObject result = new JsonObject();
            result.addProperty("msgid", msgid);
            result.addProperty("sendtime", String.valueOf(time));
            return result;
        });

        // UploadFileTask of a voice: the chat server keeps the "filedata" part among the files the
        // replacement serves and answers {status: "200", url}.
        stub.plainPost("/appserver-chat/car/message/audio/upload",
                req -> CoreEndpoints.storeUpload(stub, req, req.multipartFile("filedata"), "audio"));

        // UpdateCircleCarPermissionTask: what the user's car in the circle shows it.
        stub.post("/appserver/change_authority", req -> {
            String gid = req.requireBody("gid");
            String cid = req.requireBody("cid");
            circleMember(req, gid);
            JsonObject car = GroupEndpoints.findCar(req.state.object("groupDetails").getAsJsonObject(gid).getAsJsonArray("cars"), cid);
            if (car == null || !req.uid.equals(car.get("uid").getAsString())) {
                throw new StubError(StubError.MESSAGE, "not your car in the circle");
            }
            if (!setRights(car, req.body.get("rights"))) {
                throw new StubError(StubError.MESSAGE, "bad rights");
            }
            return null;
        });

        // ModifyCircleNameTask: the circle's owner or an admin renames it.
        stub.post("/appserver/group_rename", req -> {
            String gid = req.requireBody("gid");
            String name = req.requireBody("gname").trim();
            JsonObject detail = req.state.object("groupDetails").getAsJsonObject(gid);
            JsonObject member = detail == null ? null : detail.getAsJsonObject("members").getAsJsonObject(req.uid);
            if (member == null || member.get("role").getAsInt() < GroupEndpoints.ROLE_ADMIN) {
                throw new StubError(StubError.MESSAGE, "only the owner or an admin renames the circle");
            }
            if (name.isEmpty()) {
                throw new StubError(StubError.MESSAGE, "circle name is empty");
            }
            for (JsonElement e : req.state.array("groups")) {
                if (e.getAsJsonObject().get("gid").getAsString().equals(gid)) {
                    e.getAsJsonObject().addProperty("name", name);
                }
            }
            return null;
        });
    }

    /**
     * The one-to-one chat "f-a-b" of two friends (the user one of them, type "1", both as
     * members) or "c-uid-cid" of the user with one of his cars (type "2", the user as member and
     * the car in cars) as a group detail, the user noticed of its messages unless he switched
     * that off; null for another gid.
     */
    private static JsonObject pairChat(StubRequest req, String gid) {
        String[] ids = gid.split("-");
        if (ids.length != 3 || !"f".equals(ids[0]) && !"c".equals(ids[0])) {
            return null;
        }
        JsonObject detail = new JsonObject();
        JsonObject members = new JsonObject();
        members.add(req.uid, new JsonObject());
        JsonArray cars = new JsonArray();
        if ("c".equals(ids[0])) {
            JsonObject car = CarEndpoints.carRecord(req, ids[2]);
            if (!req.uid.equals(ids[1]) || car == null || !ids[1].equals(car.get("uid").getAsString())) {
                throw new StubError(StubError.MESSAGE, "not in the chat");
            }
            JsonObject c = new JsonObject();
            c.add("cid", car.get("carId"));
            c.add("uid", car.get("uid"));
            c.add("cname", car.get("nickName"));
            c.add("license", car.get("plate"));
            c.add("cpic", car.get("path"));
            c.add("dtype", car.get("dtype"));
            cars.add(c);
            detail.addProperty("chatType", 2);
            detail.addProperty("chatName", carName(car));
        } else {
            String other = req.uid.equals(ids[1]) ? ids[2] : req.uid.equals(ids[2]) ? ids[1] : null;
            JsonArray friends = req.state.object("friends").getAsJsonArray(req.uid);
            if (other == null || friends == null || !friends.contains(new JsonPrimitive(other))) {
                throw new StubError(StubError.MESSAGE, "not in the chat");
            }
            members.add(other, new JsonObject());
            detail.addProperty("chatType", 1);
            detail.addProperty("chatName", nick(req, other));
        }
        detail.add("members", members);
        detail.add("cars", cars);
        JsonArray remind = new JsonArray();
        if (!req.userArray("mutedChats").contains(new JsonPrimitive(gid))) {
            remind.add(req.uid);
        }
        detail.add("remind", remind);
        return detail;
    }

    /**
     * SetCircleMsgRemindTask for a one-to-one chat: stores the user's notice switch (the chats he
     * switched off are in "mutedChats" by uid); false for another gid.
     */
    static boolean setPairChatRemind(StubRequest req, String gid, boolean remind) {
        if (pairChat(req, gid) == null) {
            return false;
        }
        JsonArray muted = req.userArray("mutedChats");
        muted.remove(new JsonPrimitive(gid));
        if (!remind) {
            muted.add(gid);
        }
        return true;
    }

    /** The chat id of the user with the friend ("1") or with his own car ("2"), or null. */
    static String pairChatId(StubRequest req, String type, String id) {
        if ("1".equals(type)) {
            JsonArray friends = req.state.object("friends").getAsJsonArray(req.uid);
            if (friends == null || !friends.contains(new JsonPrimitive(id))) {
                throw new StubError(StubError.MESSAGE, "不是好友");
            }
            return UserEndpoints.friendGroupId(req.uid, id);
        }
        if ("2".equals(type)) {
            CarEndpoints.ownCar(req, id);
            return "c-" + req.uid + "-" + id;
        }
        return null;
    }

    /**
     * The positions and status of the circle's cars for a new team, from each car's record in
     * "cars" (a car with none is left out).
     */
    static JsonObject teamCars(StubRequest req, String gid) {
        JsonObject cars = new JsonObject();
        JsonObject detail = req.state.object("groupDetails").getAsJsonObject(gid);
        for (JsonElement e : detail.getAsJsonArray("cars")) {
            String cid = e.getAsJsonObject().get("cid").getAsString();
            JsonObject record = CarEndpoints.carRecord(req, cid);
            if (record != null) {
                JsonObject car = new JsonObject();
                for (String key : new String[] {"lat", "lng", "head", "acc", "gps"}) {
                    car.addProperty(key, record.get(key).getAsString());
                }
                car.addProperty("speed", "0");
                car.addProperty("gprs", "1".equals(record.get("status").getAsString()) ? "1" : "0");
                cars.add(cid, car);
            }
        }
        return cars;
    }

    /**
     * Keeps the rights string of a CarPermission ({templateId, rights}: a "1" or "0" per
     * permission) on a circle's car; false when there is none.
     */
    static boolean setRights(JsonObject car, JsonElement permission) {
        JsonElement rights = permission == null || !permission.isJsonObject() ? null
                : permission.getAsJsonObject().get("rights");
        if (rights == null || !rights.getAsString().matches("[01]{9}")) {
            return false;
        }
        car.add("rights", rights);
        return true;
    }

    /** Puts a message into uid's inbox. */
    private static void deliver(StubRequest req, String uid, String msgid, String msgtype, String body,
                                long time, String gid, String gtype, String sender, String senderType,
                                String senderName, String senderPath) {
        JsonObject item = new JsonObject();
        item.addProperty("to", uid);
        item.addProperty("msgid", msgid);
        item.addProperty("msgtype", msgtype);
        item.addProperty("body", body);
        item.addProperty("sendtime", String.valueOf(time));
        item.addProperty("gid", gid);
        item.addProperty("gtype", gtype);
        item.addProperty("senderid", sender);
        item.addProperty("sendertype", senderType);
        item.addProperty("sendername", senderName);
        item.addProperty("sendernickname", senderName);
        item.addProperty("senderpath", senderPath);
        req.state.array("inbox").add(item);
    }

    /** "8" for the chat of a public account, "3" for a merchant's, else null. */
    private static String accountChatType(StubRequest req, String gid) {
        for (String kind : new String[] {"publics", "merchants"}) {
            for (var entry : req.state.object(kind).entrySet()) {
                if (gid.equals(entry.getValue().getAsJsonObject().get("gid").getAsString())) {
                    return "publics".equals(kind) ? "8" : "3";
                }
            }
        }
        return null;
    }

    /** A car as its chats name it: its nickname, else its plate. */
    private static String carName(JsonObject car) {
        String nickName = car.get("nickName").getAsString();
        return nickName.isEmpty() ? car.get("plate").getAsString() : nickName;
    }

    /** What the car says to a question (OutgoingMessageFactory's instructs), from its state. */
    private static String carAnswer(StubRequest req, JsonObject car, String instruct) {
        String cid = car.get("carId").getAsString();
        switch (instruct) {
            case "car_position":
                return car.get("gps").getAsInt() == 1 ? "我在这里：" + car.get("lat").getAsString()
                        + "," + car.get("lng").getAsString() : "暂时没有定位";
            case "car_condition":
                int found = CarEndpoints.detectionItems(req, car).size();
                return (found == 0 ? "车况正常" : "发现" + found + "项异常")
                        + (car.get("acc").getAsInt() == 1 ? "，正在行驶" : "，已熄火");
            case "car_fuel":
                return "剩余油量" + car.get("fuel").getAsString() + "%，平均油耗"
                        + car.get("hfuel").getAsString() + "升/100公里";
            case "car_mile":
                return "总里程" + car.get("totalMile").getAsString() + "公里";
            case "car_break_rule":
                return CarEndpoints.untreatedViolations(req, cid) + "条违章未处理";
            default:
                int tracks = 0;
                for (JsonElement e : req.state.array("tracks")) {
                    tracks += cid.equals(e.getAsJsonObject().get("cid").getAsString()) ? 1 : 0;
                }
                return "共有" + tracks + "条行程";
        }
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private static JsonObject end(JsonObject team) {
        JsonObject result = new JsonObject();
        result.add("end", team.get("end"));
        return result;
    }

    private static JsonObject newMember(int role) {
        JsonObject m = new JsonObject();
        m.addProperty("role", role);
        m.addProperty("show_type", "1");
        m.addProperty("lat", 0);
        m.addProperty("lng", 0);
        return m;
    }

    private static JsonObject runningTeam(StubRequest req, String gid) {
        JsonObject team = req.state.object("teams").getAsJsonObject(gid);
        if (team == null || team.get("end").getAsLong() <= now()) {
            throw new StubError(StubError.MESSAGE, "no team running");
        }
        return team;
    }

    private static void circleMember(StubRequest req, String gid) {
        JsonObject detail = req.state.object("groupDetails").getAsJsonObject(gid);
        if (detail == null || !detail.getAsJsonObject("members").has(req.uid)) {
            throw new StubError(StubError.MESSAGE, "not in the circle");
        }
    }

    /** The user's car among the circle's cars, or null. */
    private static String carOf(StubRequest req, String gid, String uid) {
        JsonObject detail = req.state.object("groupDetails").getAsJsonObject(gid);
        if (detail == null || !detail.has("cars")) {
            return null;
        }
        for (JsonElement e : detail.getAsJsonArray("cars")) {
            JsonObject car = e.getAsJsonObject();
            if (uid.equals(car.get("uid").getAsString())) {
                return car.get("cid").getAsString();
            }
        }
        return null;
    }

    private static String nick(StubRequest req, String uid) {
        JsonObject user = req.state.object("users").getAsJsonObject(uid);
        return user == null || !user.has("nick") ? "" : user.get("nick").getAsString();
    }

    /** uid's avatar as his profile has it; "" when he has none. */
    private static String avatar(StubRequest req, String uid) {
        JsonObject profile = req.state.object("profiles").getAsJsonObject(uid);
        return profile == null || !profile.has("path") ? "" : profile.get("path").getAsString();
    }
}
