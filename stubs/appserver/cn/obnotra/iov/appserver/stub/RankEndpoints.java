/*
 * Stands in for the app server's ranking endpoints (test code, not shipped): a car's ranking of
 * one type among the user's friends and among all cars, and the history of a PK batch.
 */
package cn.obnotra.iov.appserver.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * The board lives in "rankBoard" (seed-rank.json): per car its owner, names, this month's values
 * per rank type ("1" fuel, lower is better; "2" mileage, "3" time, "4" speed, "5" score, higher is
 * better) and last month's rank per type. "rankMonth" is the board's month (milliseconds);
 * "pkHistory" holds each PK batch's rounds.
 */
final class RankEndpoints {

    private static final int FRIEND_TOP = 5;
    private static final int KARTOR_TOP = 10;

    private RankEndpoints() {
    }

    static void register(AppServerStub stub) {
        // GetRankingDetailTask: the car's rank among its owner's friends' cars and among all cars.
        stub.get("/appserver/user_rank_detail", req -> {
            String cid = req.requireQuery("cid");
            String type = req.requireQuery("type");
            if (!type.matches("[1-5]")) {
                throw new StubError(StubError.MESSAGE, "unknown rank type " + type);
            }
            JsonObject own = null;
            for (JsonElement e : req.state.array("rankBoard")) {
                if (cid.equals(e.getAsJsonObject().get("cid").getAsString())) {
                    own = e.getAsJsonObject();
                }
            }
            if (own == null || !req.uid.equals(own.get("uid").getAsString())) {
                throw new StubError(StubError.MESSAGE, "没有这辆车");
            }
            JsonArray friends = req.state.object("friends").getAsJsonArray(req.uid);
            List<JsonObject> friendBoard = new ArrayList<>();
            List<JsonObject> kartorBoard = new ArrayList<>();
            for (JsonElement e : req.state.array("rankBoard")) {
                JsonObject entry = e.getAsJsonObject();
                if (!entry.getAsJsonObject("values").has(type)) {
                    continue;
                }
                kartorBoard.add(entry);
                String uid = entry.get("uid").getAsString();
                if (uid.equals(req.uid) || (friends != null && friends.contains(entry.get("uid")))) {
                    friendBoard.add(entry);
                }
            }
            final String rankType = type;
            Comparator<JsonObject> byValue = Comparator.comparingDouble(
                    entry -> value(entry, rankType, 0));
            if (!"1".equals(type)) {
                byValue = byValue.reversed();
            }
            friendBoard.sort(byValue);
            kartorBoard.sort(byValue);
            JsonObject result = new JsonObject();
            result.add("date", req.state.object("rankMonth").get("time"));
            result.add("friend", board(req, own, type, friendBoard, FRIEND_TOP, "friendLast"));
            result.add("kartor", board(req, own, type, kartorBoard, KARTOR_TOP, "kartorLast"));
            return result;
        });

        // GetPKHistoryTask: the rounds of one PK batch.
        stub.post("/appserver/query_pk_history", req -> {
            String batch = req.requireBody("pkbatch");
            JsonArray history = req.state.object("pkHistory").getAsJsonArray(batch);
            if (history == null) {
                throw new StubError(StubError.MESSAGE, "no such pk batch");
            }
            JsonObject result = new JsonObject();
            result.add("pkhistory", history.deepCopy());
            return result;
        });
    }

    private static double value(JsonObject entry, String type, int index) {
        return entry.getAsJsonObject("values").getAsJsonArray(type).get(index).getAsDouble();
    }

    /** One board's part: the car's rank, its change since last month, its values and the top. */
    private static JsonObject board(StubRequest req, JsonObject own, String type, List<JsonObject> board,
                                    int topSize, String lastKey) {
        JsonObject part = new JsonObject();
        part.addProperty("uid", req.uid);
        part.addProperty("path", "");
        JsonObject values = new JsonObject();
        int rank = board.indexOf(own) + 1;
        if (rank > 0) {
            values.addProperty("value1", value(own, type, 0));
            values.addProperty("value2", value(own, type, 1));
            JsonElement last = own.getAsJsonObject(lastKey).get(type);
            part.addProperty("rankdiff", last == null ? 0 : last.getAsInt() - rank);
        } else {
            // not on the board this month
            values.addProperty("value1", -1);
            values.addProperty("value2", -1);
            part.addProperty("rankdiff", 0);
        }
        part.addProperty("rank", rank);
        part.add("values", values);
        JsonArray top = new JsonArray();
        for (int i = 0; i < Math.min(topSize, board.size()); i++) {
            JsonObject entry = board.get(i);
            JsonObject item = new JsonObject();
            item.addProperty("rank", i + 1);
            item.addProperty("path", "");
            item.add("manname", entry.get("manname"));
            item.add("carname", entry.get("carname"));
            JsonObject topValues = new JsonObject();
            topValues.addProperty("value1", value(entry, type, 0));
            topValues.addProperty("value2", value(entry, type, 1));
            item.add("values", topValues);
            top.add(item);
        }
        part.add("top", top);
        return part;
    }
}
