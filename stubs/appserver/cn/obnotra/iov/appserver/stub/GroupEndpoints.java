/*
 * Stands in for the app server (test code, not shipped): the group (car circle) endpoints of
 * GroupAppServerUrl.
 */
package cn.obnotra.iov.appserver.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.Locale;
import java.util.Map;

/**
 * Groups are the seed's "groups" list ({gid, name, labelid}) with their details in
 * "groupDetails" by gid (seed-group.json): number, picture, description, the switches the admin
 * sets, members by uid ({role: 3 owner, 2 admin, 1 member; sex; gcard}), cars, the members who
 * get new-message notices ("remind"), the join requests and the invited users. Group tags are
 * "groupTagCategories".
 */
final class GroupEndpoints {

    static final int ROLE_MEMBER = 1;
    static final int ROLE_ADMIN = 2;
    static final int ROLE_OWNER = 3;
    /** The longest group description the server keeps (GroupDescActivity's long form). */
    static final int MAX_DESC_LENGTH = 300;

    private GroupEndpoints() {
    }

    static void register(AppServerStub stub) {
        // GetGroupListTask: the user's groups.
        stub.get("/appserver/my_group_list", req -> {
            JsonArray items = new JsonArray();
            for (var entry : req.state.object("groupDetails").entrySet()) {
                JsonObject detail = entry.getValue().getAsJsonObject();
                JsonObject member = detail.getAsJsonObject("members").getAsJsonObject(req.uid);
                if (member != null) {
                    JsonObject item = summary(req, entry.getKey());
                    item.add("role", member.get("role"));
                    items.add(item);
                }
            }
            return items(items);
        });

        // GetGroupDetailTask: one group with the user's role in it (0 for none).
        stub.get("/appserver/find_group_info", req -> {
            String gid = req.requireQuery("gid");
            JsonObject detail = detail(req, gid);
            JsonObject info = summary(req, gid);
            for (String key : new String[] {"needcheck", "ispublic", "gx_switch", "dxhuo_switch",
                    "gaddress", "cityname", "citycode", "lat", "lng", "background"}) {
                if (detail.has(key)) {
                    info.add(key, detail.get(key));
                }
            }
            info.addProperty("role", role(detail, req.uid));
            info.add("galbum", detail.has("galbum") ? detail.get("galbum") : new JsonArray());
            JsonArray gmember = new JsonArray();
            for (String uid : detail.getAsJsonObject("members").keySet()) {
                JsonObject m = new JsonObject();
                m.addProperty("mid", uid);
                m.addProperty("mtype", 1);
                gmember.add(m);
            }
            info.add("gmember", gmember);
            return info;
        });

        // CreateGroupTask: a new group owned by the user, with the people among the members.
        stub.post("/appserver/group_create_v45", req -> {
            // A group made by picking friends comes without a name; a name sent must not be blank.
            boolean named = req.body.has("gname") && !req.body.get("gname").isJsonNull();
            String gname = named ? req.body.get("gname").getAsString().trim() : null;
            if (named && gname.isEmpty()) {
                throw new StubError(StubError.MESSAGE, "group name is empty");
            }
            JsonArray groups = req.state.array("groups");
            String gid = "g" + (groups.size() + 1);
            while (req.state.object("groupDetails").has(gid)) {
                gid = gid + "x";
            }
            JsonObject group = new JsonObject();
            group.addProperty("gid", gid);
            group.addProperty("labelid", "");
            groups.add(group);
            JsonObject detail = new JsonObject();
            detail.addProperty("gnumber", String.valueOf(20000 + groups.size()));
            detail.addProperty("gpic", req.body.has("gpic") && !req.body.get("gpic").isJsonNull()
                    ? req.body.get("gpic").getAsString() : "");
            detail.addProperty("gcontent", "");
            JsonArray album = new JsonArray();
            if (!detail.get("gpic").getAsString().isEmpty()) {
                album.add(picture("1", detail.get("gpic").getAsString()));
            }
            detail.add("galbum", album);
            detail.addProperty("gtype", 1);
            detail.addProperty("needcheck", 1);
            detail.addProperty("ispublic", 1);
            detail.addProperty("gx_switch", 0);
            detail.addProperty("dxhuo_switch", 0);
            JsonObject members = new JsonObject();
            members.add(req.uid, member(ROLE_OWNER));
            if (req.body.has("members") && req.body.get("members").isJsonArray()) {
                for (JsonElement e : req.body.getAsJsonArray("members")) {
                    JsonObject m = e.getAsJsonObject();
                    String mid = m.get("mid").getAsString();
                    if (m.get("mtype").getAsInt() == 1 && req.state.sidOf(mid) != null && !members.has(mid)) {
                        members.add(mid, member(ROLE_MEMBER));
                    }
                }
            }
            detail.add("members", members);
            if (gname == null) {
                // Unnamed: the people's nicknames, the creator first.
                StringBuilder name = new StringBuilder();
                for (String uid : members.keySet()) {
                    if (name.length() > 0) {
                        name.append(", ");
                    }
                    name.append(req.state.object("users").getAsJsonObject(uid).get("nick").getAsString());
                }
                gname = name.toString();
            }
            group.addProperty("name", gname);
            detail.add("cars", new JsonArray());
            detail.add("remind", new JsonArray());
            detail.add("requests", new JsonArray());
            detail.add("invited", new JsonArray());
            req.state.object("groupDetails").add(gid, detail);
            JsonObject result = new JsonObject();
            result.addProperty("gid", gid);
            result.add("gnumber", detail.get("gnumber"));
            result.addProperty("gtype", 1);
            result.addProperty("tip", "");
            return result;
        });

        // EditGroupInfoTask: the owner or an admin changes the fields sent.
        stub.post("/appserver/edit_group_info", req -> {
            String gid = req.requireBody("gid");
            JsonObject detail = detail(req, gid);
            if (role(detail, req.uid) < ROLE_ADMIN) {
                throw new StubError(StubError.MESSAGE, "only the group's owner or admins may edit it");
            }
            if (req.body.has("needcheck")) {
                int check = req.body.get("needcheck").getAsInt();
                if (check < 1 || check > 3) {
                    throw new StubError(StubError.MESSAGE, "bad check mode");
                }
            }
            if (req.body.has("gcontent") && req.body.get("gcontent").getAsString().length() > MAX_DESC_LENGTH) {
                throw new StubError(StubError.MESSAGE, "description too long");
            }
            for (Map.Entry<String, JsonElement> field : req.body.entrySet()) {
                if (!field.getKey().equals("gid")) {
                    detail.add(field.getKey(), field.getValue());
                }
            }
            if (req.body.has("galbum")) {
                // The pictures in the order sent, a new one (blank id) numbered after the
                // highest; the first is the cover, which is the group's picture.
                int last = 0;
                for (JsonElement e : req.body.getAsJsonArray("galbum")) {
                    String id = e.getAsJsonObject().has("id") ? e.getAsJsonObject().get("id").getAsString() : "";
                    last = Math.max(last, id.matches("\\d+") ? Integer.parseInt(id) : 0);
                }
                JsonArray album = new JsonArray();
                for (JsonElement e : req.body.getAsJsonArray("galbum")) {
                    JsonObject sent = e.getAsJsonObject();
                    String id = sent.has("id") ? sent.get("id").getAsString() : "";
                    album.add(picture(id.isEmpty() ? String.valueOf(++last) : id, sent.get("album_url").getAsString()));
                }
                detail.add("galbum", album);
                if (!album.isEmpty()) {
                    detail.add("gpic", album.get(0).getAsJsonObject().get("url"));
                }
            }
            return null;
        });

        // GroupMemberOperationTask at delete_group_members: the owner removes anyone but
        // himself, an admin only plain members; the member's cars leave with him.
        stub.post("/appserver/delete_group_members", req -> {
            JsonObject detail = detail(req, req.requireBody("gid"));
            String mid = req.requireBody("mid");
            int role = role(detail, req.uid);
            int target = role(detail, mid);
            if (target == 0 || target == ROLE_OWNER || role < ROLE_ADMIN || (role == ROLE_ADMIN && target != ROLE_MEMBER)) {
                throw new StubError(StubError.MESSAGE, "this member can't be removed");
            }
            detail.getAsJsonObject("members").remove(mid);
            detail.getAsJsonArray("cars").asList().removeIf(car ->
                    car.getAsJsonObject().get("uid").getAsString().equals(mid));
            return null;
        });

        // GroupMemberOperationTask at set_group_manager / delete_group_manager: the owner makes a
        // member an admin (five at most) or an admin a member again.
        stub.post("/appserver/set_group_manager", req -> {
            JsonObject detail = ownedDetail(req);
            JsonObject member = memberOfRole(detail, req.requireBody("mid"), ROLE_MEMBER);
            int admins = 0;
            for (var entry : detail.getAsJsonObject("members").entrySet()) {
                admins += entry.getValue().getAsJsonObject().get("role").getAsInt() == ROLE_ADMIN ? 1 : 0;
            }
            if (admins >= 5) {
                throw new StubError(StubError.MESSAGE, "five admins already");
            }
            member.addProperty("role", ROLE_ADMIN);
            return null;
        });
        stub.post("/appserver/delete_group_manager", req -> {
            memberOfRole(ownedDetail(req), req.requireBody("mid"), ROLE_ADMIN).addProperty("role", ROLE_MEMBER);
            return null;
        });

        // GroupMemberOperationTask at change_group_owner: the owner hands the group to another
        // member and becomes a plain member.
        stub.post("/appserver/change_group_owner", req -> {
            JsonObject detail = ownedDetail(req);
            String mid = req.requireBody("mid");
            if (mid.equals(req.uid) || role(detail, mid) == 0) {
                throw new StubError(StubError.MESSAGE, "not another member of the group");
            }
            detail.getAsJsonObject("members").getAsJsonObject(mid).addProperty("role", ROLE_OWNER);
            detail.getAsJsonObject("members").getAsJsonObject(req.uid).addProperty("role", ROLE_MEMBER);
            return null;
        });

        // JoinGroupTask: joins at once (flag 1) when the group needs no check (needcheck 3),
        // else stores the request (flag 2).
        stub.post("/appserver/join_group", req -> {
            JsonObject detail = detail(req, req.requireBody("gid"));
            if (role(detail, req.uid) > 0) {
                throw new StubError(StubError.MESSAGE, "already in the group");
            }
            JsonObject result = new JsonObject();
            if (detail.get("needcheck").getAsInt() == 3) {
                detail.getAsJsonObject("members").add(req.uid, member(ROLE_MEMBER));
                result.addProperty("flag", 1);
                result.addProperty("tip", "joined");
            } else {
                JsonObject request = new JsonObject();
                request.addProperty("uid", req.uid);
                request.add("reason", req.body.get("reason"));
                detail.getAsJsonArray("requests").add(request);
                result.addProperty("flag", 2);
                result.addProperty("tip", "request sent");
            }
            return result;
        });

        // DeleteUserGroupsTask: the user and his cars leave the group; the owner can't.
        stub.get("/appserver/exit_user_group", req -> {
            JsonObject detail = detail(req, req.requireQuery("gid"));
            int role = role(detail, req.uid);
            if (role == 0) {
                throw new StubError(StubError.MESSAGE, "not in the group");
            }
            if (role == ROLE_OWNER) {
                throw new StubError(StubError.MESSAGE, "the owner can't leave the group");
            }
            detail.getAsJsonObject("members").remove(req.uid);
            detail.getAsJsonArray("cars").asList().removeIf(car ->
                    car.getAsJsonObject().get("uid").getAsString().equals(req.uid));
            return null;
        });

        // GetGroupCarsListTask: the group's cars with their owners' names and sex.
        stub.get("/appserver/find_group_cars", req -> {
            JsonObject detail = memberDetail(req, req.requireQuery("gid"));
            JsonArray items = new JsonArray();
            for (JsonElement e : detail.getAsJsonArray("cars")) {
                JsonObject car = e.getAsJsonObject().deepCopy();
                String owner = car.get("uid").getAsString();
                car.addProperty("nickname", nick(req, owner));
                JsonObject member = detail.getAsJsonObject("members").getAsJsonObject(owner);
                car.addProperty("sex", member == null ? 0 : member.get("sex").getAsInt());
                items.add(car);
            }
            return items(items);
        });

        // AddCarsGroupTask: the user's cars (mtype 2) join the group.
        stub.post("/appserver/add_cars_group", req -> {
            JsonObject detail = memberDetail(req, req.requireBody("gid"));
            JsonArray members = req.body.getAsJsonArray("members");
            if (members == null || members.isEmpty()) {
                throw new StubError(StubError.MESSAGE, "no car picked");
            }
            JsonArray cars = detail.getAsJsonArray("cars");
            for (JsonElement e : members) {
                String cid = e.getAsJsonObject().get("mid").getAsString();
                if (findCar(cars, cid) == null) {
                    JsonObject car = new JsonObject();
                    car.addProperty("cid", cid);
                    car.addProperty("uid", req.uid);
                    JsonObject known = req.state.object("groupCars").getAsJsonObject(cid);
                    if (known != null) {
                        for (var field : known.entrySet()) {
                            car.add(field.getKey(), field.getValue());
                        }
                    }
                    ChatEndpoints.setRights(car, e.getAsJsonObject().get("rights"));
                    cars.add(car);
                }
            }
            return null;
        });

        // GetCarJoinGroupsTask: the groups the user's car cid is in, with the user's role there.
        stub.get("/appserver/car_joins", req -> {
            String cid = CarEndpoints.ownCar(req, req.requireQuery("cid")).get("carId").getAsString();
            JsonArray items = new JsonArray();
            for (var entry : req.state.object("groupDetails").entrySet()) {
                JsonObject detail = entry.getValue().getAsJsonObject();
                if (findCar(detail.getAsJsonArray("cars"), cid) != null) {
                    JsonObject item = summary(req, entry.getKey());
                    item.addProperty("role", role(detail, req.uid));
                    items.add(item);
                }
            }
            return items(items);
        });

        // CarExitGroupsTask: the user's car cid leaves each group of gids (all of which list it).
        stub.post("/appserver/car_exit_groups", req -> {
            String cid = CarEndpoints.ownCar(req, req.requireBody("cid")).get("carId").getAsString();
            JsonArray gids = req.body.getAsJsonArray("gids");
            if (gids == null || gids.isEmpty()) {
                throw new StubError(StubError.MESSAGE, "no group picked");
            }
            for (JsonElement gid : gids) {
                if (findCar(detail(req, gid.getAsString()).getAsJsonArray("cars"), cid) == null) {
                    throw new StubError(StubError.MESSAGE, "the car is not in the group");
                }
            }
            for (JsonElement gid : gids) {
                JsonArray cars = detail(req, gid.getAsString()).getAsJsonArray("cars");
                cars.remove(findCar(cars, cid));
            }
            return null;
        });

        // GetUserCarGroupMessageTask: the user's cars in the group and his notice switch.
        stub.get("/appserver/find_user_authority", req -> {
            JsonObject detail = memberDetail(req, req.requireQuery("gid"));
            JsonArray cars = new JsonArray();
            for (JsonElement e : detail.getAsJsonArray("cars")) {
                JsonObject car = e.getAsJsonObject();
                if (car.get("uid").getAsString().equals(req.uid)) {
                    JsonObject item = new JsonObject();
                    item.add("cid", car.get("cid"));
                    item.add("nickname", car.get("cname"));
                    item.add("plate", car.get("license"));
                    item.add("cpic", car.get("cpic"));
                    item.add("dtype", car.get("dtype"));
                    cars.add(item);
                }
            }
            JsonObject result = new JsonObject();
            result.addProperty("remind", detail.getAsJsonArray("remind").contains(
                    new JsonPrimitive(req.uid)) ? "1" : "0");
            result.add("cars", cars);
            return result;
        });

        // SetCircleMsgRemindTask: the user's notice switch of the group's (or one-to-one chat's)
        // new messages.
        stub.post("/appserver/set_new_message_config", req -> {
            if (ChatEndpoints.setPairChatRemind(req, req.requireBody("gid"),
                    req.body.has("remind") && req.body.get("remind").getAsInt() == 1)) {
                return null;
            }
            JsonObject detail = memberDetail(req, req.requireBody("gid"));
            JsonArray remind = detail.getAsJsonArray("remind");
            JsonPrimitive uid = new JsonPrimitive(req.uid);
            remind.remove(uid);
            if (req.body.has("remind") && req.body.get("remind").getAsInt() == 1) {
                remind.add(uid);
            }
            return null;
        });

        // GetGroupMemberTask: the group's members.
        stub.get("/appserver/find_group_members", req -> {
            JsonObject detail = memberDetail(req, req.requireQuery("gid"));
            JsonArray items = new JsonArray();
            for (var entry : detail.getAsJsonObject("members").entrySet()) {
                JsonObject member = entry.getValue().getAsJsonObject();
                JsonObject item = new JsonObject();
                item.addProperty("uid", entry.getKey());
                item.addProperty("nickname", nick(req, entry.getKey()));
                item.add("gcard", member.get("gcard"));
                item.add("sex", member.get("sex"));
                item.add("role", member.get("role"));
                JsonArray cars = new JsonArray();
                for (JsonElement e : detail.getAsJsonArray("cars")) {
                    JsonObject car = e.getAsJsonObject();
                    if (car.get("uid").getAsString().equals(entry.getKey())) {
                        JsonObject c = new JsonObject();
                        c.add("lisence", car.get("license"));
                        c.add("cname", car.get("cname"));
                        c.add("cbrand", car.get("cbrand"));
                        c.addProperty("onlined", "0".equals(car.get("isonline").getAsString()) ? 0 : 1);
                        cars.add(c);
                    }
                }
                item.add("cars", cars);
                items.add(item);
            }
            return items(items);
        });

        // GetGroupListSearchTask: public groups whose name holds the keyword or whose number is it.
        stub.post("/appserver/find_group", req -> {
            String keyword = req.requireBody("keyword").trim().toLowerCase(Locale.ROOT);
            JsonArray items = new JsonArray();
            for (JsonElement e : req.state.array("groups")) {
                String gid = e.getAsJsonObject().get("gid").getAsString();
                JsonObject detail = req.state.object("groupDetails").getAsJsonObject(gid);
                if (detail == null || detail.get("ispublic").getAsInt() != 1) {
                    continue;
                }
                String name = e.getAsJsonObject().get("name").getAsString();
                boolean byName = name.toLowerCase(Locale.ROOT).contains(keyword);
                if (byName || detail.get("gnumber").getAsString().equals(keyword)) {
                    JsonObject item = summary(req, gid);
                    JsonObject match = new JsonObject();
                    match.addProperty("type", byName ? 1 : 2);
                    match.addProperty("value", keyword);
                    item.add("match", match);
                    items.add(item);
                }
            }
            return items(items);
        });

        // GetGroupTagsTask: the tag categories.
        stub.get("/appserver/find_group_label", req -> items(req.state.array("groupTagCategories")));

        // GroupInvitedTask: a member invites a known user who is not in the group yet.
        stub.post("/appserver/invite_group", req -> {
            JsonObject detail = memberDetail(req, req.requireBody("gid"));
            String mid = req.requireBody("mid");
            if (req.state.sidOf(mid) == null) {
                throw new StubError(StubError.MESSAGE, "no such user");
            }
            if (role(detail, mid) > 0) {
                throw new StubError(StubError.MESSAGE, "already in the group");
            }
            JsonPrimitive invited = new JsonPrimitive(mid);
            if (!detail.getAsJsonArray("invited").contains(invited)) {
                detail.getAsJsonArray("invited").add(invited);
            }
            JsonObject result = new JsonObject();
            result.addProperty("tip", "invitation sent");
            return result;
        });

        // The picture of a group or circle (AppImageUriHelper.createGroupAvatarUri): its picture
        // on the file server (gpic, a URL or a path on it) as PNG, else a square of a colour made
        // from its id; an unknown group has none.
        stub.file("/appserver/group/avatar", "image/png", req -> {
            String gid = req.requireQuery("gid");
            boolean known = false;
            for (JsonElement e : req.state.array("groups")) {
                known |= gid.equals(e.getAsJsonObject().get("gid").getAsString());
            }
            if (!known) {
                throw new StubError(StubError.MESSAGE, "no such group");
            }
            JsonObject detail = req.state.object("groupDetails").getAsJsonObject(gid);
            String gpic = detail == null ? "" : detail.get("gpic").getAsString();
            JsonElement file = req.state.object("files").get(gpic.startsWith("/") ? stub.baseUrl() + gpic : gpic);
            if (file != null) {
                try {
                    java.awt.image.BufferedImage image = javax.imageio.ImageIO.read(new java.io.ByteArrayInputStream(
                            java.util.Base64.getDecoder().decode(file.getAsJsonObject().get("data").getAsString())));
                    if (image != null) {
                        return CarEndpoints.png(image);
                    }
                } catch (java.io.IOException e) {
                    // not a picture: the group's colour below
                }
            }
            return CarEndpoints.picture(String.format("#%06x", gid.hashCode() & 0xffffff));
        });
    }

    private static JsonObject member(int role) {
        JsonObject member = new JsonObject();
        member.addProperty("role", role);
        member.addProperty("sex", 1);
        member.addProperty("gcard", "");
        return member;
    }

    private static JsonObject picture(String id, String url) {
        JsonObject picture = new JsonObject();
        picture.addProperty("id", id);
        picture.addProperty("url", url);
        picture.addProperty("album_url", url);
        return picture;
    }

    /** The group of the body's gid when the user owns it. */
    private static JsonObject ownedDetail(StubRequest req) {
        JsonObject detail = detail(req, req.requireBody("gid"));
        if (role(detail, req.uid) != ROLE_OWNER) {
            throw new StubError(StubError.MESSAGE, "only the group's owner may do this");
        }
        return detail;
    }

    private static JsonObject memberOfRole(JsonObject detail, String uid, int role) {
        if (role(detail, uid) != role) {
            throw new StubError(StubError.MESSAGE, "no such member with this role");
        }
        return detail.getAsJsonObject("members").getAsJsonObject(uid);
    }

    private static JsonObject items(JsonArray items) {
        JsonObject result = new JsonObject();
        result.add("items", items);
        return result;
    }

    private static JsonObject detail(StubRequest req, String gid) {
        JsonObject detail = req.state.object("groupDetails").getAsJsonObject(gid);
        if (detail == null) {
            throw new StubError(StubError.MESSAGE, "no such group");
        }
        return detail;
    }

    /** The group's details when the user is in it. */
    private static JsonObject memberDetail(StubRequest req, String gid) {
        JsonObject detail = detail(req, gid);
        if (role(detail, req.uid) == 0) {
            throw new StubError(StubError.MESSAGE, "not in the group");
        }
        return detail;
    }

    private static int role(JsonObject detail, String uid) {
        JsonObject member = detail.getAsJsonObject("members").getAsJsonObject(uid);
        return member == null ? 0 : member.get("role").getAsInt();
    }

    private static String nick(StubRequest req, String uid) {
        JsonObject user = req.state.object("users").getAsJsonObject(uid);
        return user == null || !user.has("nick") ? "" : user.get("nick").getAsString();
    }

    static JsonObject findCar(JsonArray cars, String cid) {
        for (JsonElement e : cars) {
            if (e.getAsJsonObject().get("cid").getAsString().equals(cid)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** A group of the "groups" list as the group lists show it: its summary, or its name alone. */
    static JsonObject listItem(StubRequest req, JsonObject group) {
        String gid = group.get("gid").getAsString();
        JsonObject item = req.state.object("groupDetails").has(gid) ? summary(req, gid) : new JsonObject();
        item.addProperty("gid", gid);
        item.add("gname", group.get("name"));
        return item;
    }

    /** gid, gname, gpic, gnumber, gtype, gcontent and the count of men and women. */
    private static JsonObject summary(StubRequest req, String gid) {
        JsonObject detail = detail(req, gid);
        JsonObject item = new JsonObject();
        item.addProperty("gid", gid);
        String name = "";
        for (JsonElement e : req.state.array("groups")) {
            if (e.getAsJsonObject().get("gid").getAsString().equals(gid)) {
                name = e.getAsJsonObject().get("name").getAsString();
            }
        }
        item.addProperty("gname", name);
        item.add("gpic", detail.get("gpic"));
        item.add("gnumber", detail.get("gnumber"));
        item.add("gtype", detail.get("gtype"));
        item.add("gcontent", detail.get("gcontent"));
        int men = 0;
        int women = 0;
        for (var entry : detail.getAsJsonObject("members").entrySet()) {
            if (entry.getValue().getAsJsonObject().get("sex").getAsInt() == 1) {
                men++;
            } else {
                women++;
            }
        }
        item.addProperty("mancount", men);
        item.addProperty("womancount", women);
        return item;
    }
}
