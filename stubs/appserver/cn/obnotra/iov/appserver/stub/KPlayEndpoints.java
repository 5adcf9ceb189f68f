/*
 * Stands in for the app server's KPlay endpoints and its audio files (test code, not shipped):
 * the channels with their collections and tracks, the user's favourite collections, the play
 * count, each track's file and the copyright statement page. Data from seed-kplay.json.
 */
package cn.obnotra.iov.appserver.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.Map;

/**
 * State: "kplayChannels" (each channel's id, name and collection ids), "kplayCollections" (play id
 * to name, author, date and track ids), "kplayTracks" (audio id to name, author and length in
 * seconds), "kplayPlays" (play id to its play count), "kplayFavourites" (uid to his favourite play
 * ids). A track's file is silence of its length (WAV, 8 kHz, 8 bit, mono).
 */
final class KPlayEndpoints {

    private static final int SAMPLE_RATE = 8000;

    private KPlayEndpoints() {
    }

    static void register(AppServerStub stub) {
        // GetKPlayListTask: the channels, each collection with its play count and tracks.
        stub.get("/appserver/kplay_list", req -> {
            JsonArray channels = new JsonArray();
            for (JsonElement e : req.state.array("kplayChannels")) {
                JsonObject seeded = e.getAsJsonObject();
                JsonObject channel = new JsonObject();
                channel.add("channelid", seeded.get("channelid"));
                channel.add("cname", seeded.get("cname"));
                JsonArray collections = new JsonArray();
                for (JsonElement playId : seeded.getAsJsonArray("collections")) {
                    collections.add(collection(stub, req, playId.getAsString()));
                }
                channel.add("collections", collections);
                channels.add(channel);
            }
            JsonObject result = new JsonObject();
            result.add("channels", channels);
            return result;
        });

        // KPlayFavouriteListTask: the play ids of the user's favourite collections.
        stub.get("/appserver/kplay/user/collection/list", req -> req.userArray("kplayFavourites").deepCopy());

        // KPlayFavouriteOperateTask: type 1 adds the collection to the user's favourites, 2 takes it out.
        stub.post("/appserver/kplay/user/collection/operate", req -> {
            JsonPrimitive playId = new JsonPrimitive(req.requireBody("playid"));
            requireCollection(req, playId.getAsString());
            JsonArray favourites = req.userArray("kplayFavourites");
            String type = req.requireBody("type");
            if ("1".equals(type)) {
                if (!favourites.contains(playId)) {
                    favourites.add(playId);
                }
            } else if ("2".equals(type)) {
                favourites.remove(playId);
            } else {
                throw new StubError(StubError.MESSAGE, "unknown type " + type);
            }
            return favourites.deepCopy();
        });

        // KPlayPlayCountTask: one more play of a collection's track; answers the new count.
        stub.post("/appserver/kplay_play_statistics", req -> {
            String playId = req.requireBody("playid");
            JsonObject collection = requireCollection(req, playId);
            if (!collection.getAsJsonArray("tracks").contains(new JsonPrimitive(req.requireBody("adid")))) {
                throw new StubError(StubError.MESSAGE, "这首不在专辑里");
            }
            JsonObject plays = req.state.object("kplayPlays");
            int count = (plays.has(playId) ? plays.get(playId).getAsInt() : 0) + 1;
            plays.addProperty(playId, count);
            JsonObject result = new JsonObject();
            result.addProperty("pnum", String.valueOf(count));
            return result;
        });

        // WebViewUrl.COPY_RIGHT_KPLAY (CopyrightStatementActivity): the copyright statement, naming
        // each collection the channels offer and its author.
        stub.page("/appview/copy_right_kplay", req -> {
            StringBuilder page = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>版权声明</title>"
                    + "</head><body><h1>车载音乐版权声明</h1><p>以下节目的版权归其作者所有，仅供个人收听：</p><ul>");
            for (Map.Entry<String, JsonElement> collection : req.state.object("kplayCollections").entrySet()) {
                JsonObject seeded = collection.getValue().getAsJsonObject();
                page.append("<li>《").append(seeded.get("playname").getAsString()).append("》 ")
                        .append(seeded.get("author").getAsString()).append("</li>");
            }
            return page.append("</ul></body></html>").toString();
        });

        for (Map.Entry<String, JsonElement> track : stub.state().object("kplayTracks").entrySet()) {
            int seconds = track.getValue().getAsJsonObject().get("seconds").getAsInt();
            stub.file(filePath(track.getKey()), "audio/wav", req -> silence(seconds));
        }
    }

    private static String filePath(String audioId) {
        return "/kplay/audio/" + audioId + ".wav";
    }

    private static JsonObject requireCollection(StubRequest req, String playId) {
        JsonElement collection = req.state.object("kplayCollections").get(playId);
        if (collection == null) {
            throw new StubError(StubError.MESSAGE, "没有这个专辑");
        }
        return collection.getAsJsonObject();
    }

    private static JsonObject collection(AppServerStub stub, StubRequest req, String playId) {
        JsonObject seeded = requireCollection(req, playId);
        JsonObject collection = new JsonObject();
        collection.addProperty("playid", playId);
        collection.add("playname", seeded.get("playname"));
        collection.add("author", seeded.get("author"));
        collection.add("pubtime", seeded.get("pubtime"));
        collection.addProperty("ppath", "");
        JsonElement plays = req.state.object("kplayPlays").get(playId);
        collection.addProperty("pnum", plays == null ? "0" : plays.getAsString());
        JsonArray audioes = new JsonArray();
        for (JsonElement audioId : seeded.getAsJsonArray("tracks")) {
            JsonObject track = req.state.object("kplayTracks").getAsJsonObject(audioId.getAsString());
            JsonObject audio = new JsonObject();
            audio.add("adid", audioId);
            audio.add("adname", track.get("adname"));
            audio.add("author", track.get("author"));
            audio.addProperty("adpath", "");
            audio.addProperty("adurl", stub.baseUrl() + filePath(audioId.getAsString()));
            audio.addProperty("download", stub.baseUrl() + filePath(audioId.getAsString()));
            audioes.add(audio);
        }
        collection.add("audioes", audioes);
        return collection;
    }

    /** seconds of silence as a WAV file. */
    private static byte[] silence(int seconds) {
        int size = SAMPLE_RATE * seconds;
        ByteBuffer wav = ByteBuffer.allocate(44 + size).order(ByteOrder.LITTLE_ENDIAN);
        wav.put("RIFF".getBytes()).putInt(36 + size).put("WAVEfmt ".getBytes());
        wav.putInt(16).putShort((short) 1).putShort((short) 1).putInt(SAMPLE_RATE).putInt(SAMPLE_RATE)
                .putShort((short) 1).putShort((short) 8);
        wav.put("data".getBytes()).putInt(size);
        byte[] samples = new byte[size];
        Arrays.fill(samples, (byte) 0x80);
        wav.put(samples);
        return wav.array();
    }
}
