/*
 * Stands in for the app server (test code, not shipped): the endpoints of the start and home
 * screens (sign-in, the server's prompt sounds and their files, the statistics server, the home
 * tabs' data and web pages).
 */
package cn.obnotra.iov.appserver.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Accounts are seed-start.json's "accounts" (uid to username, password, kartor, mobile); a
 * sign-in answers the uid and the sid of seed.json's users.
 */
final class StartEndpoints {

    static void register(AppServerStub stub) {
        // LoginTask: the account whose username (mobile or kartor number) and password match.
        stub.register("POST", "/appserver/user_login_v331", false, req -> {
            String username = req.requireBody("username");
            String password = req.requireBody("password");
            for (Map.Entry<String, JsonElement> entry : req.state.object("accounts").entrySet()) {
                JsonObject account = entry.getValue().getAsJsonObject();
                boolean named = username.equals(account.get("mobile").getAsString())
                        || username.equals(account.get("kartor").getAsString());
                if (named && password.equals(account.get("password").getAsString())) {
                    JsonObject result = new JsonObject();
                    result.addProperty("uid", entry.getKey());
                    result.addProperty("sid", req.state.signIn(entry.getKey()));
                    result.add("kartor", account.get("kartor"));
                    result.add("mobile", account.get("mobile"));
                    return result;
                }
            }
            throw new StubError(StubError.MESSAGE, "wrong user name or password");
        });

        // GetSoundListTask: the prompt sounds on offer, each with the address of its file.
        stub.get("/appserver-chat/car/message/audio/list", req -> {
            JsonArray result = new JsonArray();
            for (JsonElement sound : req.state.array("serverSounds")) {
                JsonObject item = sound.getAsJsonObject().deepCopy();
                item.addProperty("url", stub.baseUrl() + item.get("url").getAsString());
                result.add(item);
            }
            return result;
        });
        // LaunchActivity's download of each sound: the file at the sound's url.
        for (JsonElement sound : stub.state().array("serverSounds")) {
            String name = sound.getAsJsonObject().get("name").getAsString();
            stub.file(sound.getAsJsonObject().get("url").getAsString(), "audio/mpeg", req -> soundFile(name));
        }

        // KartorStatsUploadService: the statistics server keeps the posted events (body.events)
        // and answers how many it holds; a body without events is refused (400).
        stub.plainPost("/appstatistics", req -> {
            JsonArray events;
            try {
                events = JsonParser.parseString(new String(req.rawBody, StandardCharsets.UTF_8))
                        .getAsJsonObject().getAsJsonArray("events");
            } catch (JsonParseException | IllegalStateException | ClassCastException e) {
                events = null;
            }
            if (events == null) {
                throw new StubError(StubError.MESSAGE, "no events");
            }
            req.state.array("statistics").addAll(events);
            JsonObject answer = new JsonObject();
            answer.addProperty("count", req.state.array("statistics").size());
            return answer;
        });

        // The web pages the home tabs open: the mall tab and the 我的 tab's rows.
        String[][] pages = {
                {"/wap/index.php", "服务"}, {"/wap/wallet.php", "我的钱包"}, {"/wap/order.php", "我的订单"},
                {"/wap/common_infomation.php", "常用信息"}, {"/appview/two_code", "我的二维码"},
                {"/appview/shailin_h5", "商务合作"}, {"/signature/get_cas_url", "论坛"}};
        for (String[] page : pages) {
            stub.page(page[0], req -> webPage(req, page[1]));
        }
        // 我的-收藏's pages of the services (type 1) and the merchants (type 2) the user collected.
        stub.page("/wap/collection.php", req -> webPage(req,
                "1".equals(req.query.get("type")) ? "收藏的服务" : "收藏的商户"));
    }

    /** A plain page under title; one the signed-in user opens (uid in the query) names his 驾图号. */
    private static String webPage(StubRequest req, String title) {
        JsonObject account = req.uid == null ? null : req.state.object("accounts").getAsJsonObject(req.uid);
        String body = account == null ? title : title + " · 驾图号 " + account.get("kartor").getAsString();
        return "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                + body + "</h1></body></html>";
    }

    /** A sound file: an ID3v2.3 tag whose title frame is the sound's name, and no audio frames. */
    private static byte[] soundFile(String name) {
        byte[] title = name.getBytes(StandardCharsets.ISO_8859_1);
        int frame = 10 + 1 + title.length;
        byte[] file = new byte[10 + frame];
        System.arraycopy(new byte[] {'I', 'D', '3', 3, 0, 0, 0, 0, 0, (byte) frame}, 0, file, 0, 10);
        System.arraycopy(new byte[] {'T', 'I', 'T', '2', 0, 0, 0, (byte) (1 + title.length), 0, 0}, 0, file, 10, 10);
        System.arraycopy(title, 0, file, 21, title.length);
        return file;
    }
}
