/*
 * Stands in for the app server (test code, not shipped): the topic endpoints of
 * DiscoveryServerUrl (the user's comments on topics, and the quotes a comment can carry).
 */
package cn.obnotra.iov.appserver.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The user's comments are "topicComments" by uid, newest first (seed-topic.json); the car
 * conditions to quote are "quoteConditions" by car id ({status: "1" no problem, "2" unreadable,
 * else problems; failmsg}); PKs are seed.json's "pks" ({a, b} car ids), started ones are added.
 * The published topics are "topics", newest first, each with its author's userinfo.
 */
final class TopicEndpoints {

    /** The PK items a PK can be started in. */
    private static final String PK_ITEMS = "12345";

    private TopicEndpoints() {
    }

    static void register(AppServerStub stub) {
        // GetTopicListTask: a page of topics; type 100 keeps the user's own, 101 those he
        // collected (a topic's "collectors"). param is the offset of the next page (empty for the
        // first).
        stub.get("/appdiscover/life/subject/list490", req -> {
            boolean own = "100".equals(req.query.get("type"));
            boolean collected = "101".equals(req.query.get("type"));
            JsonArray matching = new JsonArray();
            for (JsonElement element : req.state.array("topics")) {
                String author = element.getAsJsonObject().getAsJsonObject("userinfo").get("uid").getAsString();
                JsonArray collectors = element.getAsJsonObject().getAsJsonArray("collectors");
                if ((!own || author.equals(req.uid)) && (!collected
                        || collectors != null && collectors.contains(new com.google.gson.JsonPrimitive(req.uid)))) {
                    matching.add(element);
                }
            }
            String param = req.query.getOrDefault("param", "");
            int start = param.isEmpty() ? 0 : Integer.parseInt(param);
            int pageSize = req.state.object("app").get("pageSize").getAsInt();
            JsonArray page = new JsonArray();
            for (int i = start; i < Math.min(start + pageSize, matching.size()); i++) {
                page.add(matching.get(i).deepCopy());
            }
            JsonObject result = new JsonObject();
            result.addProperty("param", String.valueOf(start + page.size()));
            result.add("subjectlists", page);
            return result;
        });

        // GetMyCommentTopicTask: one page (from 1) of the user's comments, with the user.
        stub.get("/appdiscover/topic/owner/comment/list", req -> {
            int page = Integer.parseInt(req.requireQuery("page"));
            int size = Integer.parseInt(req.requireQuery("size"));
            if (page < 1 || size < 1) {
                throw new StubError(StubError.MESSAGE, "bad page");
            }
            JsonArray all = req.state.object("topicComments").getAsJsonArray(req.uid);
            JsonArray items = new JsonArray();
            for (int i = (page - 1) * size; all != null && i < Math.min(page * size, all.size()); i++) {
                items.add(all.get(i));
            }
            JsonObject user = new JsonObject();
            user.addProperty("uid", req.uid);
            JsonObject seeded = req.state.object("users").getAsJsonObject(req.uid);
            user.add("nickname", seeded.get("nick"));
            JsonObject result = new JsonObject();
            result.add("user", user);
            result.add("items", items);
            return result;
        });

        // The quote tasks: body.type says what is quoted of car query.cid.
        stub.post("/appdiscover/quote_req", req -> {
            String cid = req.requireQuery("cid");
            String type = req.requireBody("type");
            JsonObject data = req.body.getAsJsonObject("data");
            String base = req.state.object("app").get("shareBase").getAsString() + "/quote/";
            JsonObject result = new JsonObject();
            switch (type) {
                case "violation": {
                    JsonArray lists = data == null ? null : data.getAsJsonArray("lists");
                    if (lists == null || lists.isEmpty()) {
                        throw new StubError(StubError.MESSAGE, "no violation picked");
                    }
                    result.addProperty("des", lists.size() + " violations");
                    result.addProperty("url", base + "violation/" + cid);
                    return result;
                }
                case "condition": {
                    JsonObject condition = req.state.object("quoteConditions").getAsJsonObject(cid);
                    if (condition == null) {
                        throw new StubError(StubError.MESSAGE, "no such car");
                    }
                    result.add("status", condition.get("status"));
                    result.add("failmsg", condition.get("failmsg"));
                    result.addProperty("viewurl", base + "condition/" + cid);
                    result.addProperty("refdes", "Condition of " + cid);
                    result.addProperty("refurl", base + "condition/" + cid + "/all");
                    return result;
                }
                case "start_pk": {
                    String item = data == null || !data.has("type") ? "" : data.get("type").getAsString();
                    if (item.length() != 1 || PK_ITEMS.indexOf(item) < 0) {
                        throw new StubError(StubError.MESSAGE, "no such PK item");
                    }
                    JsonObject pks = req.state.object("pks");
                    String pkbatch = "pkb" + (pks.size() + 1);
                    JsonObject pk = new JsonObject();
                    pk.addProperty("a", cid);
                    pk.addProperty("item", item);
                    pks.add(pkbatch, pk);
                    result.addProperty("des", "PK " + item + " started by " + cid);
                    result.addProperty("pkbatch", pkbatch);
                    return result;
                }
                case "pk_winner": {
                    String pkid = data == null || !data.has("pkid") ? "" : data.get("pkid").getAsString();
                    JsonElement pk = req.state.object("pks").get(pkid);
                    if (pk == null) {
                        throw new StubError(StubError.MESSAGE, "no such pk");
                    }
                    JsonObject challenge = pk.getAsJsonObject();
                    challenge.addProperty("challenger", cid);
                    result.addProperty("des", cid + " challenges the winner of " + pkid);
                    result.addProperty("url", base + "pk/" + pkid);
                    return result;
                }
                default:
                    throw new StubError(StubError.MESSAGE, "unknown quote type");
            }
        });
    }
}
