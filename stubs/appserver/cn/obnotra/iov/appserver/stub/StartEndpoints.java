/*
 * Stands in for the app server (test code, not shipped): the endpoints of the start and home
 * screens (sign-in, the server's prompt sounds, the home tabs' data).
 */
package cn.obnotra.iov.appserver.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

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
                    result.addProperty("sid", req.state.sidOf(entry.getKey()));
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
    }
}
