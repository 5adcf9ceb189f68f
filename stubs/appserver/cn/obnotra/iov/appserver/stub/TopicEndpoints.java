/*
 * Stands in for the app server (test code, not shipped): the topic endpoints of
 * DiscoveryServerUrl (publishing a topic, the user's comments on topics, and the quotes a topic or
 * comment can carry).
 */
package cn.obnotra.iov.appserver.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * The user's comments are "topicComments" by uid, newest first (seed-topic.json); a car's
 * condition to quote is its check (CarEndpoints.detection); PKs are seed.json's "pks" ({a, b}
 * car ids), started ones are added; the violations quoted are kept in "violationQuotes".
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
                        || collectors != null && collectors.contains(new JsonPrimitive(req.uid)))) {
                    matching.add(element);
                }
            }
            return req.page(matching.asList(), "subjectlists");
        });

        // PublishTopicTask: a new topic of the user with his text, uploaded pictures and quotes,
        // first in "topics" and in the life feed; a topic with neither text nor pictures is
        // refused. The answer is the topic as the lists show it.
        stub.post("/appdiscover/topic/subject/publish", req -> {
            String content = text(req.body, "content").trim();
            JsonArray imgs = req.body.has("imgs") ? req.body.getAsJsonArray("imgs") : new JsonArray();
            if (content.isEmpty() && imgs.isEmpty()) {
                throw new StubError(StubError.MESSAGE, "话题内容不能为空");
            }
            JsonArray topics = req.state.array("topics");
            int number = 0;
            for (JsonElement one : topics) {
                String subid = one.getAsJsonObject().get("subid").getAsString();
                number = Math.max(number, subid.matches("t\\d+") ? Integer.parseInt(subid.substring(1)) : 0);
            }
            JsonObject topic = new JsonObject();
            topic.addProperty("subid", "t" + (number + 1));
            topic.addProperty("content", content);
            topic.add("imgs", imgs);
            topic.add("quotes", req.body.has("quotes") ? req.body.getAsJsonArray("quotes") : new JsonArray());
            topic.addProperty("ctime", System.currentTimeMillis() / 1000);
            for (String count : new String[] {"vnum", "znum", "rnum", "iszan"}) {
                topic.addProperty(count, 0);
            }
            JsonObject author = new JsonObject();
            author.addProperty("uid", req.uid);
            author.add("nickname", req.state.object("users").getAsJsonObject(req.uid).get("nick"));
            topic.add("userinfo", author);
            JsonObject row = new JsonObject();
            JsonObject named = new JsonObject();
            named.add("subid", topic.get("subid"));
            row.add("subject", named);
            putFirst(topics, topic);
            putFirst(req.state.array("lifeFeed"), row);
            return topic.deepCopy();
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

        // The pages of the PK and track quotes the quote tasks answer.
        String quotes = stub.state().object("app").get("shareBase").getAsString() + "/quote/";
        stub.page(quotes + "pk/", TopicEndpoints::pkPage);
        stub.page(quotes + "historical_track/", TopicEndpoints::trackPage);
        stub.page(quotes + "merge_track/", TopicEndpoints::trackPage);
        stub.page(quotes + "violation/", TopicEndpoints::violationPage);
        stub.page(quotes + "condition/", req -> conditionPage(req, stub.baseUrl() + quotes + "condition/"));

        // The quote tasks: body.type says what is quoted of car query.cid.
        stub.post("/appdiscover/quote_req", req -> {
            String cid = req.requireQuery("cid");
            String type = req.requireBody("type");
            JsonObject data = req.body.getAsJsonObject("data");
            String base = stub.baseUrl() + req.state.object("app").get("shareBase").getAsString() + "/quote/";
            JsonObject result = new JsonObject();
            switch (type) {
                case "violation": {
                    JsonArray lists = data == null ? null : data.getAsJsonArray("lists");
                    if (lists == null || lists.isEmpty()) {
                        throw new StubError(StubError.MESSAGE, "no violation picked");
                    }
                    // kept, so that the quote's page shows the violations picked
                    JsonArray quoted = req.state.array("violationQuotes");
                    JsonObject quote = new JsonObject();
                    quote.addProperty("cid", cid);
                    quote.add("lists", lists);
                    quoted.add(quote);
                    result.addProperty("des", lists.size() + " violations");
                    result.addProperty("url", base + "violation/" + (quoted.size() - 1));
                    return result;
                }
                case "condition": {
                    // the car's check (CarEndpoints.detection); a car with no device can't be read
                    JsonObject car = CarEndpoints.ownCar(req, cid);
                    if (car.get("bind").getAsInt() != 1) {
                        result.addProperty("status", "2");
                        result.addProperty("failmsg", "该车未绑定设备，无法读取车况");
                        return result;
                    }
                    int found = CarEndpoints.detectionItems(req, car).size();
                    result.addProperty("status", found == 0 ? "1" : "3");
                    result.addProperty("failmsg", "");
                    result.addProperty("viewurl", base + "condition/" + cid);
                    result.addProperty("refdes", "Condition of " + cid + (found == 0 ? ": good" : ": " + found + " items"));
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
                    result.addProperty("url", base + "pk/" + pkbatch);
                    return result;
                }
                case "historical_track":
                case "merge_track": {
                    // a stretch of one of the car's tracks ("tracks", seed-track.json), or one of
                    // its merged tracks, as the track detail sends it
                    String traceid = data == null || !data.has("traceid") ? "" : data.get("traceid").getAsString();
                    JsonObject track = quotedTrack(req, cid, traceid, "merge_track".equals(type));
                    double mile = data.has("mile") && data.get("mile").getAsDouble() > 0
                            ? data.get("mile").getAsDouble() : track.get("mil").getAsDouble();
                    result.addProperty("des", text(data, "saddress") + " - " + text(data, "eaddress") + ", " + mile + " km");
                    result.addProperty("url", base + type + "/" + cid + "/" + traceid);
                    return result;
                }
                case "pk_winner": {
                    // the PK pkid, or the one of pkbatch that a start_pk quote gives
                    String pkid = data == null || !data.has("pkid") ? data == null || !data.has("pkbatch") ? ""
                            : data.get("pkbatch").getAsString() : data.get("pkid").getAsString();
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

    /** The page of a PK quote (quote/pk/PKID): the PK's item, cars and challenger, from "pks". */
    private static String pkPage(StubRequest req) {
        String pkid = req.path.substring(req.path.lastIndexOf('/') + 1);
        JsonElement pk = req.state.object("pks").get(pkid);
        if (pk == null) {
            throw new StubError(StubError.MESSAGE, "no such pk");
        }
        JsonObject one = pk.getAsJsonObject();
        return "<html><head><meta charset=\"utf-8\"></head><body><h1>PK " + pkid + "</h1><p>item "
                + text(one, "item") + ": " + text(one, "a") + " vs " + text(one, "b") + "</p><p>challenger "
                + text(one, "challenger") + "</p></body></html>";
    }

    /** The page of a track quote (quote/TYPE/CID/TRACEID): the track's name, times and figures. */
    private static String trackPage(StubRequest req) {
        String[] parts = req.path.split("/");
        JsonObject one = quotedTrack(req, parts[parts.length - 2], parts[parts.length - 1],
                "merge_track".equals(parts[parts.length - 3]));
        return "<html><head><meta charset=\"utf-8\"></head><body><h1>" + text(one, "trackname")
                + "</h1><p>" + text(one, "cid") + " " + text(one, "sti") + " - " + text(one, "eti")
                + "</p><p>" + text(one, "mil") + " km, " + text(one, "duration") + " s</p></body></html>";
    }

    /** The track traceid of car cid ("tracks"), a merged one or a single one as asked, else the refusal. */
    private static JsonObject quotedTrack(StubRequest req, String cid, String traceid, boolean merged) {
        for (JsonElement element : req.state.array("tracks")) {
            JsonObject one = element.getAsJsonObject();
            if (text(one, "traceid").equals(traceid) && text(one, "cid").equals(cid)
                    && (one.get("ismerge").getAsInt() == 1) == merged) {
                return one;
            }
        }
        throw new StubError(StubError.MESSAGE, "no such track");
    }

    /** The page of a violation quote (quote/violation/N): the violations the N-th quote picked. */
    private static String violationPage(StubRequest req) {
        JsonArray quoted = req.state.array("violationQuotes");
        String n = req.path.substring(req.path.lastIndexOf('/') + 1);
        if (!n.matches("[0-9]+") || Integer.parseInt(n) >= quoted.size()) {
            throw new StubError(StubError.MESSAGE, "no such quote");
        }
        StringBuilder rows = new StringBuilder();
        for (JsonElement rule : quoted.get(Integer.parseInt(n)).getAsJsonObject().getAsJsonArray("lists")) {
            JsonObject one = rule.getAsJsonObject();
            rows.append("<li>").append(text(one, "date")).append(' ').append(text(one, "area")).append(' ')
                    .append(text(one, "act")).append(", ").append(text(one, "fen")).append(" points, ")
                    .append(text(one, "money")).append(" yuan</li>");
        }
        return "<html><head><meta charset=\"utf-8\"></head><body><ul>" + rows + "</ul></body></html>";
    }

    /**
     * The page of a condition quote: quote/condition/CID lists the car's check, each item with the
     * app call that quotes it alone (get-topic-car-condition-item-ref, to quote/condition/CID/I);
     * CID/all is the whole check, CID/I one item.
     */
    private static String conditionPage(StubRequest req, String base) {
        String[] parts = req.path.substring(req.path.indexOf("/condition/") + "/condition/".length()).split("/");
        JsonObject car = CarEndpoints.carRecord(req, parts[0]);
        if (car == null) {
            throw new StubError(StubError.MESSAGE, "no such car");
        }
        JsonArray items = CarEndpoints.detectionItems(req, car);
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < items.size(); i++) {
            String des = text(items.get(i).getAsJsonObject(), "des");
            if (parts.length == 1) {
                String ref = "appcall://get-topic-car-condition-item-ref?url="
                        + URLEncoder.encode(base + parts[0] + "/" + i, StandardCharsets.UTF_8)
                        + "&des=" + URLEncoder.encode(des, StandardCharsets.UTF_8);
                rows.append("<li><a href=\"").append(ref).append("\">").append(des).append("</a></li>");
            } else if ("all".equals(parts[1]) || String.valueOf(i).equals(parts[1])) {
                rows.append("<li>").append(des).append("</li>");
            }
        }
        return "<html><head><meta charset=\"utf-8\"></head><body><h1>" + parts[0] + "</h1><ul>"
                + (items.size() == 0 ? "<li>车况良好</li>" : rows.toString()) + "</ul></body></html>";
    }

    private static String text(JsonObject object, String key) {
        return object.has(key) && !object.get(key).isJsonNull() ? object.get(key).getAsString() : "";
    }

    private static void putFirst(JsonArray array, JsonElement element) {
        JsonArray rest = array.deepCopy();
        while (!array.isEmpty()) {
            array.remove(0);
        }
        array.add(element);
        array.addAll(rest);
    }
}
