/*
 * Stands in for the app server (test code, not shipped): the endpoints of the tasks in
 * cn.obnotra.iov.app.webapi.task.
 */
package cn.obnotra.iov.appserver.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * Paths are those the *Url classes make from BaseAppServerUrl's getters when every host is the
 * stub's base URL.
 */
final class CoreEndpoints {

    static void register(AppServerStub stub) {
        // SetCarMessageConfigTask: stores the user's switch statuses of one car in one group.
        stub.post("/appserver/set_car_message_config", req -> {
            String key = req.requireBody("gid") + "/" + req.requireBody("cid");
            JsonObject statuses = userObject(req, "carMessageConfig", key);
            for (JsonElement set : req.body.getAsJsonArray("set")) {
                JsonObject item = set.getAsJsonObject();
                statuses.add(item.get("mid").getAsString(), item.get("status"));
            }
            return null;
        });
        // GetCarMessageConfigTask: the switches of "carMessageSwitches" (seed-chat.json), each a
        // root over a chain of message kinds, with the user's stored statuses of the car in the
        // group (on where none is stored).
        stub.get("/appserver/car_message_config_v32", req -> {
            String gid = req.requireQuery("gid");
            String cid = req.requireQuery("cid");
            JsonObject statuses = userObject(req, "carMessageConfig", gid + "/" + cid);
            JsonArray switches = new JsonArray();
            for (JsonElement e : req.state.array("carMessageSwitches")) {
                JsonObject def = e.getAsJsonObject();
                JsonObject msgSwitch = new JsonObject();
                msgSwitch.add("root", def.get("root"));
                JsonObject next = msgSwitch;
                for (JsonElement k : def.getAsJsonArray("kinds")) {
                    JsonObject child = k.getAsJsonObject().deepCopy();
                    String mid = child.get("mid").getAsString();
                    child.addProperty("status", statuses.has(mid) ? statuses.get(mid).getAsInt() : 1);
                    next.add("child", child);
                    next = child;
                }
                switches.add(msgSwitch);
            }
            JsonObject group = new JsonObject();
            group.add("switches", switches);
            JsonArray groups = new JsonArray();
            groups.add(group);
            JsonObject result = new JsonObject();
            result.add("group", groups);
            return result;
        });

        // ReceiveMessageTask: up to size of the chat messages waiting for the user (inbox items
        // with to = uid), oldest first; each is handed out once.
        stub.get("/appserver-chat/messages_get", req -> takeWaiting(req, "inbox",
                Integer.parseInt(req.requireQuery("size"))));
        // ReceivePopupTask: the popups waiting for the user, each handed out once.
        stub.get("/appserver/popup_get", req -> takeWaiting(req, "popups", Integer.MAX_VALUE));
        // QueryPopupPointTask (the app comes to the foreground): queues for the user the popups
        // bound to points of the app ("pointPopups") that he was not handed yet; popup_get then
        // hands them out.
        stub.get("/appserver/popup_points", req -> {
            JsonArray handed = req.userArray("pointPopupsHanded");
            for (JsonElement popup : req.state.array("pointPopups")) {
                if (!handed.contains(popup.getAsJsonObject().get("msgid"))) {
                    handed.add(popup.getAsJsonObject().get("msgid"));
                    JsonObject queued = popup.getAsJsonObject().deepCopy();
                    queued.addProperty("to", req.uid);
                    req.state.array("popups").add(queued);
                }
            }
            return null;
        });

        // ImportantCarMessageTask: the important messages of the cars of body.uid.
        stub.post("/appserver-chat/message_important_last", req -> {
            JsonArray result = new JsonArray();
            for (JsonElement msg : req.state.array("importantMessages")) {
                if (msg.getAsJsonObject().get("uid").getAsString().equals(req.requireBody("uid"))) {
                    JsonObject item = msg.getAsJsonObject().deepCopy();
                    item.remove("uid");
                    result.add(item);
                }
            }
            return result;
        });
        // The important-messages page (WebViewUrl.getImportCarMessageH5): those of car carid of
        // uid, as a list.
        stub.page("/appserver-chat/message_important", req -> {
            String uid = req.requireQuery("uid");
            String carid = req.requireQuery("carid");
            StringBuilder items = new StringBuilder();
            for (JsonElement msg : req.state.array("importantMessages")) {
                JsonObject item = msg.getAsJsonObject();
                if (item.get("uid").getAsString().equals(uid) && item.get("carid").getAsString().equals(carid)) {
                    items.append("<li>").append(item.get("text").getAsString().replace("&", "&amp;")
                            .replace("<", "&lt;")).append("</li>");
                }
            }
            return "<html><head><meta charset=\"utf-8\"><title>重要消息</title></head><body>"
                    + (items.length() == 0 ? "<p>没有重要消息</p>" : "<ul>" + items + "</ul>") + "</body></html>";
        });
        // ImportCarMessageClearTask: drops the important messages of one car of body.uid.
        stub.post("/appserver-chat/message_important_clean", req -> {
            String uid = req.requireBody("uid");
            String carid = req.requireBody("carid");
            req.state.array("importantMessages").asList().removeIf(msg ->
                    msg.getAsJsonObject().get("uid").getAsString().equals(uid)
                            && msg.getAsJsonObject().get("carid").getAsString().equals(carid));
            return null;
        });

        // GroupsListTask: groups with the label (all for none), a page at a time; param is the
        // offset of the next page, "" after the last; isfresh=1 starts again at the first.
        stub.get("/appserver/carfriend/group/list", req -> {
            String labelid = req.query.getOrDefault("labelid", "");
            String param = req.query.getOrDefault("param", "");
            int start = "1".equals(req.query.get("isfresh")) || param.isEmpty() ? 0 : Integer.parseInt(param);
            int pageSize = req.state.object("app").get("pageSize").getAsInt();
            JsonArray matching = new JsonArray();
            for (JsonElement group : req.state.array("groups")) {
                if (labelid.isEmpty() || labelid.equals(group.getAsJsonObject().get("labelid").getAsString())) {
                    matching.add(group);
                }
            }
            JsonArray page = new JsonArray();
            for (int i = start; i < Math.min(start + pageSize, matching.size()); i++) {
                page.add(GroupEndpoints.listItem(req, matching.get(i).getAsJsonObject()));
            }
            JsonObject result = new JsonObject();
            result.addProperty("param", start + pageSize < matching.size() ? String.valueOf(start + pageSize) : "");
            result.add("grouplist", page);
            return result;
        });

        // PkResultTask and UserRankShareTask: a new share of a known pk / of a ranking.
        stub.post("/appserver/pk_result_share", req -> {
            String pkid = req.requireBody("pkid");
            if (!req.state.object("pks").has(pkid)) {
                throw new StubError(StubError.MESSAGE, "no such pk");
            }
            return share(req, "pk");
        });
        stub.post("/appserver/user_rank_share", req -> {
            // no type is the default board, as user_rank_detail answers it
            req.requireBody("cid");
            return share(req, "rank");
        });

        // ReportAppInfoTask, UpdateAppTokenTask, UpdateVerifyInfoTask: store what the app sent.
        stub.post("/appserver/use_app", req -> {
            req.state.object("appInfo").add(req.uid, req.body);
            return null;
        });
        stub.post("/appserver/token_update", req -> {
            req.requireBody("token");
            req.state.object("pushTokens").add(req.uid, req.body);
            return null;
        });
        stub.post("/appdiscover/appdiscover/verify", req -> {
            req.requireBody("type");
            req.state.object("verifyInfo").add(req.uid, req.body);
            return null;
        });

        // UploadFileTask: the file server keeps the "filedata" part (its bytes too) under the
        // "fileDir" folder and answers {status: "200", url}, the url on this server's base, where
        // AppServerStub serves the bytes.
        stub.plainPost("/cst-fileserver/file/appupload", req -> {
            StubRequest.FilePart file = req.multipartFile("filedata");
            StubRequest.FilePart dir = req.multipartFile("fileDir");
            if (dir == null) {
                throw new StubError(StubError.MESSAGE, "no file");
            }
            return storeUpload(stub, req, file, new String(dir.content, StandardCharsets.UTF_8));
        });

        // QueryTrackPointsTask and QueryMergeTrackPointsTask: a shared track by its share id
        // ("trackShares" / "mergeTrackShares": share id to the traceid shared), made from the track.
        stub.get("/cartrackserver/track/share/pre", req -> TrackEndpoints.shared(req, "trackShares", false));
        stub.get("/cartrackserver/track/share/merge/pre", req -> TrackEndpoints.shared(req, "mergeTrackShares", true));
    }

    /**
     * An uploaded file (its bytes too) kept in "files" under folder dir of the file base; the
     * answer {status: "200", url}, the url on this server's base, where AppServerStub serves it.
     */
    static JsonObject storeUpload(AppServerStub stub, StubRequest req, StubRequest.FilePart file, String dir) {
        if (file == null || file.content.length == 0) {
            throw new StubError(StubError.MESSAGE, "no file");
        }
        JsonObject files = req.state.object("files");
        String url = stub.baseUrl() + req.state.object("app").get("fileBase").getAsString() + "/" + dir + "/"
                + (files.size() + 1) + "-" + file.fileName;
        JsonObject stored = new JsonObject();
        stored.addProperty("name", file.fileName);
        stored.addProperty("size", file.content.length);
        stored.addProperty("data", Base64.getEncoder().encodeToString(file.content));
        files.add(url, stored);
        JsonObject answer = new JsonObject();
        answer.addProperty("status", "200");
        answer.addProperty("url", url);
        return answer;
    }

    /** The object under key in the user's part of the top-level object name. */
    /** Removes up to max items addressed to the user (field "to") from the array and answers them. */
    private static JsonArray takeWaiting(StubRequest req, String array, int max) {
        JsonArray result = new JsonArray();
        var waiting = req.state.array(array).asList().iterator();
        while (waiting.hasNext() && result.size() < max) {
            JsonObject item = waiting.next().getAsJsonObject();
            if (item.get("to").getAsString().equals(req.uid)) {
                waiting.remove();
                JsonObject answered = item.deepCopy();
                answered.remove("to");
                result.add(answered);
            }
        }
        return result;
    }

    private static JsonObject userObject(StubRequest req, String name, String key) {
        JsonObject user = req.userObject(name);
        if (!user.has(key)) {
            user.add(key, new JsonObject());
        }
        return user.getAsJsonObject(key);
    }

    /** Stores the body as share kind-N and answers {id, url}. */
    private static JsonObject share(StubRequest req, String kind) {
        JsonObject shares = req.state.object("shares");
        String id = kind + "-" + (shares.size() + 1);
        JsonObject share = req.body.deepCopy();
        share.addProperty("uid", req.uid);
        shares.add(id, share);
        JsonObject result = new JsonObject();
        result.addProperty("id", id);
        result.addProperty("url", req.state.object("app").get("shareBase").getAsString() + "/" + kind + "/" + id);
        return result;
    }
}
