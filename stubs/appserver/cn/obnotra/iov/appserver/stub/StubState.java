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
 * The server's data, loaded from seed.json beside this class: one JSON object whose top-level
 * members ("users", "groups", ...) handlers read and change. Handlers run one at a time.
 */
public class StubState {

    private final JsonObject mRoot;

    StubState(JsonObject root) {
        mRoot = root;
    }

    static StubState loadSeed() {
        try (Reader reader = new InputStreamReader(
                StubState.class.getResourceAsStream("seed.json"), StandardCharsets.UTF_8)) {
            return new StubState(JsonParser.parseReader(reader).getAsJsonObject());
        } catch (java.io.IOException e) {
            throw new IllegalStateException("seed.json unreadable", e);
        }
    }

    /** The top-level object name, made empty on first use. */
    public JsonObject object(String name) {
        if (!mRoot.has(name)) {
            mRoot.add(name, new JsonObject());
        }
        return mRoot.getAsJsonObject(name);
    }

    /** The top-level array name, made empty on first use. */
    public JsonArray array(String name) {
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

    public String appPackage() {
        return object("app").get("pkg").getAsString();
    }
}
