/*
 * Stands in for the app server (test code, not shipped): the team endpoint that makes a new
 * circle of picked friends and cars and starts a team (live position sharing) in it, and the one
 * that hands a team's lead to another member, and the circles' team states.
 */
package cn.obnotra.iov.appserver.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

/**
 * The new circle goes where GroupEndpoints keeps circles ("groups" and "groupDetails"), the user
 * its owner; its team goes where ChatEndpoints keeps teams ("teams" by gid), the user its head.
 */
final class TeamEndpoints {

    private TeamEndpoints() {
    }

    static void register(AppServerStub stub) {
        // CreateTeamCircleTask: members [{mid, mtype 1 user / 2 car, ishead}], time (seconds).
        stub.post("/teamserver/team/group/add", req -> {
            long time = req.body.has("time") ? req.body.get("time").getAsLong() : 0;
            if (time <= 0) {
                throw new StubError(StubError.MESSAGE, "time must be positive");
            }
            JsonObject members = new JsonObject();
            members.add(req.uid, groupMember(GroupEndpoints.ROLE_OWNER));
            JsonArray cars = new JsonArray();
            if (req.body.has("members") && req.body.get("members").isJsonArray()) {
                for (JsonElement e : req.body.getAsJsonArray("members")) {
                    JsonObject m = e.getAsJsonObject();
                    String mid = m.get("mid").getAsString();
                    if (m.get("mtype").getAsInt() == 1) {
                        if (req.state.sidOf(mid) != null && !members.has(mid)) {
                            members.add(mid, groupMember(GroupEndpoints.ROLE_MEMBER));
                        }
                    } else {
                        JsonObject car = knownCar(req, mid);
                        if (car != null) {
                            cars.add(car);
                        }
                    }
                }
            }
            if (members.size() < 2) {
                throw new StubError(StubError.MESSAGE, "no friend picked");
            }

            JsonArray groups = req.state.array("groups");
            String gid = "g" + (groups.size() + 1);
            while (req.state.object("groupDetails").has(gid)) {
                gid = gid + "x";
            }
            JsonObject group = new JsonObject();
            group.addProperty("gid", gid);
            group.addProperty("name", "位置共享");
            group.addProperty("labelid", "");
            groups.add(group);
            JsonObject detail = new JsonObject();
            detail.addProperty("gnumber", String.valueOf(20000 + groups.size()));
            detail.addProperty("gpic", "");
            detail.addProperty("gcontent", "");
            detail.addProperty("gtype", 1);
            detail.addProperty("needcheck", 1);
            detail.addProperty("ispublic", 1);
            detail.addProperty("gx_switch", 0);
            detail.addProperty("dxhuo_switch", 0);
            detail.add("members", members);
            detail.add("cars", cars);
            detail.add("remind", new JsonArray());
            detail.add("requests", new JsonArray());
            detail.add("invited", new JsonArray());
            req.state.object("groupDetails").add(gid, detail);

            long now = System.currentTimeMillis() / 1000;
            JsonObject team = new JsonObject();
            team.addProperty("start", now);
            team.addProperty("end", now + time);
            team.addProperty("headSign", "领队");
            team.add("prompts", new JsonArray());
            JsonObject teamMembers = new JsonObject();
            JsonObject head = new JsonObject();
            head.addProperty("role", ChatEndpoints.ROLE_HEAD);
            head.addProperty("show_type", "1");
            head.addProperty("lat", 0);
            head.addProperty("lng", 0);
            teamMembers.add(req.uid, head);
            team.add("members", teamMembers);
            team.add("cars", ChatEndpoints.teamCars(req, gid));
            req.state.object("teams").add(gid, team);

            JsonObject result = new JsonObject();
            result.addProperty("gid", gid);
            result.add("end", team.get("end"));
            return result;
        });

        // GroupTeamStatusTask: for each asked circle the end (seconds) of its team, 0 if it never had one.
        stub.post("/teamserver/team/status/list", req -> {
            JsonArray gids = new JsonArray();
            if (req.body.has("gids") && req.body.get("gids").isJsonArray()) {
                for (JsonElement e : req.body.getAsJsonArray("gids")) {
                    JsonObject team = req.state.object("teams").getAsJsonObject(e.getAsString());
                    JsonObject info = new JsonObject();
                    info.addProperty("gid", e.getAsString());
                    info.addProperty("end", team == null ? 0 : team.get("end").getAsLong());
                    gids.add(info);
                }
            }
            JsonObject result = new JsonObject();
            result.add("gids", gids);
            return result;
        });

        // TransferGroupTask: the head hands the lead of the running team to member mid.
        stub.post("/teamserver/team/transfer", req -> {
            JsonObject team = req.state.object("teams").getAsJsonObject(req.requireBody("gid"));
            if (team == null || team.get("end").getAsLong() <= System.currentTimeMillis() / 1000) {
                throw new StubError(StubError.MESSAGE, "no team running");
            }
            JsonObject members = team.getAsJsonObject("members");
            JsonObject me = members.getAsJsonObject(req.uid);
            if (me == null || me.get("role").getAsInt() != ChatEndpoints.ROLE_HEAD) {
                throw new StubError(StubError.MESSAGE, "only the head transfers the team");
            }
            JsonObject to = members.getAsJsonObject(req.requireBody("mid"));
            if (to == null || to == me) {
                throw new StubError(StubError.MESSAGE, "not a member of the team");
            }
            me.addProperty("role", ChatEndpoints.ROLE_MEMBER);
            to.addProperty("role", ChatEndpoints.ROLE_HEAD);
            return null;
        });
    }

    private static JsonObject groupMember(int role) {
        JsonObject member = new JsonObject();
        member.addProperty("role", role);
        member.addProperty("sex", 1);
        member.addProperty("gcard", "");
        return member;
    }

    /** A copy of the car cid as some circle lists it, or null for an unknown car. */
    private static JsonObject knownCar(StubRequest req, String cid) {
        for (Map.Entry<String, JsonElement> entry : req.state.object("groupDetails").entrySet()) {
            JsonObject detail = entry.getValue().getAsJsonObject();
            if (!detail.has("cars")) {
                continue;
            }
            for (JsonElement e : detail.getAsJsonArray("cars")) {
                if (cid.equals(e.getAsJsonObject().get("cid").getAsString())) {
                    return e.getAsJsonObject().deepCopy();
                }
            }
        }
        return null;
    }
}
