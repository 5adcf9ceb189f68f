/*
 * Stands in for the app server (test code, not shipped): its in-memory data.
 */
package cn.obnotra.iov.appserver.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

/**
 * The server's data, loaded from seed.json beside this class and each area's seed-AREA.json merged
 * into it (objects by member, arrays appended): one JSON object whose top-level members ("users",
 * "groups", ...) handlers read and change. Handlers run one at a time.
 */
public class StubState {

    private final JsonObject mRoot;

    StubState(JsonObject root) {
        mRoot = root;
    }

    /** The areas that have a seed-AREA.json of their own. */
    private static final String[] AREAS = {"start", "car", "events", "track", "condition", "chat",
            "activity", "carloopers", "group", "topic", "team", "user", "contacts", "publics", "rank",
            "setting", "webview", "parking", "report"};

    static StubState loadSeed() {
        JsonObject root = read("seed.json");
        for (String area : AREAS) {
            if (StubState.class.getResource("seed-" + area + ".json") == null) {
                continue;
            }
            for (var member : read("seed-" + area + ".json").entrySet()) {
                JsonElement have = root.get(member.getKey());
                if (have != null && have.isJsonObject()) {
                    for (var entry : member.getValue().getAsJsonObject().entrySet()) {
                        have.getAsJsonObject().add(entry.getKey(), entry.getValue());
                    }
                } else if (have != null && have.isJsonArray()) {
                    have.getAsJsonArray().addAll(member.getValue().getAsJsonArray());
                } else {
                    root.add(member.getKey(), member.getValue());
                }
            }
        }
        return new StubState(root);
    }

    private static JsonObject read(String name) {
        try (Reader reader = new InputStreamReader(
                StubState.class.getResourceAsStream(name), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(name + " unreadable", e);
        }
    }

    /**
     * The top-level object name, made empty on first use. Locked like the handlers (which hold
     * this state), so a test reading while an answer is made sees the one object they fill.
     */
    public synchronized JsonObject object(String name) {
        if (!mRoot.has(name)) {
            mRoot.add(name, new JsonObject());
        }
        return mRoot.getAsJsonObject(name);
    }

    /** The top-level array name, made empty on first use. */
    public synchronized JsonArray array(String name) {
        if (!mRoot.has(name)) {
            mRoot.add(name, new JsonArray());
        }
        return mRoot.getAsJsonArray(name);
    }

    /** The sid of a known user, else null. */
    public String sidOf(String uid) {
        JsonElement user = object("users").get(uid);
        return user == null ? null : user.getAsJsonObject().get("sid").getAsString();
    }

    /** A sign-in's sid: the user's session, a new one when he signed out of the last. */
    public synchronized String signIn(String uid) {
        JsonObject user = object("users").getAsJsonObject(uid);
        if (user.get("sid").getAsString().isEmpty()) {
            user.addProperty("sid", "s-" + Long.toHexString(System.nanoTime()));
        }
        return user.get("sid").getAsString();
    }

    public String appPackage() {
        return object("app").get("pkg").getAsString();
    }
}
