/*
 * Stands in for the app servers the app talks to (all hosts of BaseAppServerUrl): a small HTTP
 * server for tests, on the loopback address at a free port, with in-memory data from seed.json.
 */
package cn.obnotra.iov.appserver.stub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CountDownLatch;

/**
 * The app-server replacement. Each request must carry the ver, pkg and os headers (pkg the app's
 * package) and, on a token endpoint, uid plus the cs checksum the app makes from the user's sid:
 * every query param but cs, plus sid, plus "Data" = the raw body when there is one, sorted by
 * key, written key[value]; and MD5-hashed to lowercase hex. Answers are
 * {"error": 0, "msg": "", "result": ...} or {"error": code, "msg": why}. A GET of a file uploaded
 * to its file server (the URL the upload answered) gets the file's bytes.
 *
 * <p>To add an endpoint, register one handler per path, in an XxxEndpoints.register(stub) listed
 * in {@link #start()} or from a test: {@code stub.post("/appserver/foo", req -> ...)}.
 */
public class AppServerStub {

    /** Answers a checked request with the answer's result (null for none), or throws StubError. */
    public interface Handler {
        JsonElement handle(StubRequest request);
    }

    /** Answers a request for a web page of a view host with the page's HTML, or throws StubError. */
    public interface PageHandler {
        String page(StubRequest request);
    }

    /** Answers a request for a file of a plain server with its bytes, or throws StubError (404). */
    public interface FileHandler {
        byte[] file(StubRequest request);
    }

    private record StubFile(String contentType, FileHandler handler) {
    }

    private static final class Endpoint {
        final String method;
        final boolean framed;
        final boolean checkToken;
        final Handler handler;

        Endpoint(String method, boolean framed, boolean checkToken, Handler handler) {
            this.method = method;
            this.framed = framed;
            this.checkToken = checkToken;
            this.handler = handler;
        }
    }

    private final Map<String, Endpoint> mEndpoints = new HashMap<>();
    private final Map<String, PageHandler> mPages = new HashMap<>();
    private final Map<String, StubFile> mFiles = new HashMap<>();
    private final StubState mState = StubState.loadSeed();
    /** Open unless a test holds the file answers (holdFiles). */
    private volatile CountDownLatch mFilesHeld = new CountDownLatch(0);
    private HttpServer mServer;

    /** Starts a server with the endpoints of the tasks in the tree. */
    public static AppServerStub start() throws IOException {
        AppServerStub stub = new AppServerStub();
        CoreEndpoints.register(stub);
        StartEndpoints.register(stub);
        UserEndpoints.register(stub);
        ContactsEndpoints.register(stub);
        ActivityEndpoints.register(stub);
        CarloopersEndpoints.register(stub);
        GroupEndpoints.register(stub);
        TopicEndpoints.register(stub);
        CarEndpoints.register(stub);
        TrackEndpoints.register(stub);
        EventsEndpoints.register(stub);
        ChatEndpoints.register(stub);
        TeamEndpoints.register(stub);
        ParkingEndpoints.register(stub);
        ReportEndpoints.register(stub);
        PublicsEndpoints.register(stub);
        RankEndpoints.register(stub);
        SettingEndpoints.register(stub);
        KPlayEndpoints.register(stub);
        stub.mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        stub.mServer.createContext("/", stub::serve);
        stub.mServer.start();
        return stub;
    }

    public void stop() {
        mServer.stop(0);
    }

    /** "http://address:port", to set as every host of BaseAppServerUrl. */
    public String baseUrl() {
        InetSocketAddress address = mServer.getAddress();
        return "http://" + address.getAddress().getHostAddress() + ":" + address.getPort();
    }

    public StubState state() {
        return mState;
    }

    /**
     * Keeps every file answer waiting until the returned hold is closed: a test's way to keep the
     * app's downloads unfinished.
     */
    public AutoCloseable holdFiles() {
        CountDownLatch held = new CountDownLatch(1);
        mFilesHeld = held;
        return held::countDown;
    }

    /** An app-server GET endpoint that needs the user's token. */
    public void get(String path, Handler handler) {
        register("GET", path, true, handler);
    }

    /** An app-server POST endpoint (JSON body) that needs the user's token. */
    public void post(String path, Handler handler) {
        register("POST", path, true, handler);
    }

    /** An app-server endpoint: protocol headers checked, the token where checkToken, answer framed. */
    public void register(String method, String path, boolean checkToken, Handler handler) {
        add(path, new Endpoint(method, true, checkToken, handler));
    }

    /**
     * A POST endpoint of a plain server (the file server): no header or token check, and the
     * handler's JSON is the whole answer.
     */
    public void plainPost(String path, Handler handler) {
        add(path, new Endpoint("POST", false, false, handler));
    }

    /**
     * A GET endpoint of a plain server (the crawler host): no header or token check, and the
     * handler's JSON is the whole answer.
     */
    public void plainGet(String path, Handler handler) {
        add(path, new Endpoint("GET", false, false, handler));
    }

    /**
     * A GET web page of a view host (the pages the app opens in a web view): no header or token
     * check; the handler's text is sent as an HTML page. A path ending in '/' serves every page
     * under it that has no handler of its own (the handler reads the request's path).
     */
    public void page(String path, PageHandler handler) {
        if (mEndpoints.containsKey(path) || mPages.put(path, handler) != null) {
            throw new IllegalStateException("two handlers for " + path);
        }
    }

    /** A GET file of a plain server (the sound files): the handler's bytes, sent as contentType. */
    public void file(String path, String contentType, FileHandler handler) {
        if (mEndpoints.containsKey(path) || mPages.containsKey(path)
                || mFiles.put(path, new StubFile(contentType, handler)) != null) {
            throw new IllegalStateException("two handlers for " + path);
        }
    }

    private void add(String path, Endpoint endpoint) {
        if (mPages.containsKey(path) || mEndpoints.put(path, endpoint) != null) {
            throw new IllegalStateException("two handlers for " + path);
        }
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            Endpoint endpoint = mEndpoints.get(exchange.getRequestURI().getPath());
            StubFile file = mFiles.containsKey(exchange.getRequestURI().getPath())
                    ? mFiles.get(exchange.getRequestURI().getPath()) : uploaded(exchange.getRequestURI().getPath());
            // a folder's page serves only a path that no endpoint or file has
            PageHandler page = endpoint == null && file == null ? page(exchange.getRequestURI().getPath()) : null;
            if (page != null && "GET".equals(exchange.getRequestMethod())) {
                sendPage(exchange, page);
            } else if (file != null && "GET".equals(exchange.getRequestMethod())) {
                sendFile(exchange, file);
            } else if (endpoint == null) {
                send(exchange, 404, error(404, "no such path"));
            } else if (!endpoint.method.equals(exchange.getRequestMethod())) {
                send(exchange, 405, error(405, "method not allowed"));
            } else if (!endpoint.framed) {
                try {
                    send(exchange, 200, plainAnswer(exchange, endpoint));
                } catch (StubError e) {
                    send(exchange, 400, error(e.code, e.getMessage()));
                }
            } else {
                send(exchange, 200, answer(exchange, endpoint));
            }
        } catch (RuntimeException e) {
            // a handler's slip answers 500 with what went wrong, never a dropped connection
            send(exchange, 500, error(StubError.UNDEFINED, e.toString()));
        } finally {
            exchange.close();
        }
    }

    /** The page registered at path, else at the nearest folder above it. */
    private PageHandler page(String path) {
        PageHandler page = mPages.get(path);
        for (int cut = path.lastIndexOf('/'); page == null && cut > 0; cut = path.lastIndexOf('/', cut - 1)) {
            page = mPages.get(path.substring(0, cut + 1));
        }
        return page;
    }

    private static JsonObject error(int code, String msg) {
        JsonObject answer = new JsonObject();
        answer.addProperty("error", code);
        answer.addProperty("msg", msg);
        return answer;
    }

    private JsonElement plainAnswer(HttpExchange exchange, Endpoint endpoint) throws IOException {
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        byte[] rawBody = exchange.getRequestBody().readAllBytes();
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        synchronized (mState) {
            return endpoint.handler.handle(new StubRequest(exchange.getRequestURI().getPath(), query,
                    new JsonObject(), rawBody, contentType, null, mState));
        }
    }

    private JsonObject answer(HttpExchange exchange, Endpoint endpoint) throws IOException {
        JsonObject answer = new JsonObject();
        try {
            checkHeaders(exchange);
            Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
            byte[] bytes = exchange.getRequestBody().readAllBytes();
            String rawBody = new String(bytes, StandardCharsets.UTF_8);
            String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            JsonElement result;
            synchronized (mState) {
                String uid = endpoint.checkToken ? checkToken(query, rawBody) : query.get("uid");
                result = endpoint.handler.handle(new StubRequest(exchange.getRequestURI().getPath(), query,
                        parseBody(rawBody), bytes, contentType, uid, mState));
            }
            answer.addProperty("error", 0);
            answer.addProperty("msg", "");
            if (result != null) {
                answer.add("result", result);
            }
        } catch (StubError e) {
            return error(e.code, e.getMessage());
        }
        return answer;
    }

    private void checkHeaders(HttpExchange exchange) {
        for (String name : new String[] {"ver", "pkg", "os"}) {
            String value = exchange.getRequestHeaders().getFirst(name);
            if (value == null || value.isEmpty()) {
                throw new StubError(StubError.UNDEFINED, "missing header " + name);
            }
        }
        if (!mState.appPackage().equals(exchange.getRequestHeaders().getFirst("pkg"))) {
            throw new StubError(StubError.UNDEFINED, "unknown app " + exchange.getRequestHeaders().getFirst("pkg"));
        }
    }

    /** The uid whose sid makes the request's cs, else CHECKSUM_INVALID. */
    private String checkToken(Map<String, String> query, String rawBody) {
        String uid = query.get("uid");
        String cs = query.get("cs");
        String sid = uid == null ? null : mState.sidOf(uid);
        if (sid == null || cs == null) {
            throw new StubError(StubError.CHECKSUM_INVALID, "unknown user or no checksum");
        }
        Map<String, String> signed = new TreeMap<>(query);
        signed.remove("cs");
        signed.put("sid", sid);
        if (!rawBody.isEmpty()) {
            signed.put("Data", rawBody);
        }
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> entry : signed.entrySet()) {
            text.append(entry.getKey()).append('[').append(entry.getValue()).append("];");
        }
        if (!md5Hex(text.toString()).equals(cs)) {
            throw new StubError(StubError.CHECKSUM_INVALID, "checksum does not match");
        }
        return uid;
    }

    private static String md5Hex(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null && !rawQuery.isEmpty()) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                query.put(URLDecoder.decode(key, StandardCharsets.UTF_8),
                        URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
        return query;
    }

    private static JsonObject parseBody(String rawBody) {
        if (rawBody.isEmpty()) {
            return new JsonObject();
        }
        try {
            return JsonParser.parseString(rawBody).getAsJsonObject();
        } catch (JsonParseException | IllegalStateException e) {
            throw new StubError(StubError.UNDEFINED, "body is not a JSON object");
        }
    }

    private void sendPage(HttpExchange exchange, PageHandler page) throws IOException {
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        int status = 200;
        String html;
        try {
            synchronized (mState) {
                html = page.page(new StubRequest(exchange.getRequestURI().getPath(), query, new JsonObject(),
                        new byte[0], null, query.get("uid"), mState));
            }
        } catch (StubError e) {
            status = 400;
            html = "<html><body><p>" + e.getMessage() + "</p></body></html>";
        }
        byte[] bytes = html.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** A file uploaded to the file server at this path (CoreEndpoints' appupload), else null. */
    private StubFile uploaded(String path) {
        synchronized (mState) {
            JsonElement file = mState.object("files").get(baseUrl() + path);
            if (file == null) {
                return null;
            }
            byte[] bytes = Base64.getDecoder().decode(file.getAsJsonObject().get("data").getAsString());
            String type = URLConnection.guessContentTypeFromName(file.getAsJsonObject().get("name").getAsString());
            return new StubFile(type == null ? "application/octet-stream" : type, request -> bytes);
        }
    }

    /** A file handler's StubError says there is no such file: 404. */
    private void sendFile(HttpExchange exchange, StubFile file) throws IOException {
        try {
            mFilesHeld.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        byte[] bytes;
        try {
            synchronized (mState) {
                bytes = file.handler.file(new StubRequest(exchange.getRequestURI().getPath(),
                        parseQuery(exchange.getRequestURI().getRawQuery()), new JsonObject(), new byte[0], null, null, mState));
            }
        } catch (StubError e) {
            send(exchange, 404, error(404, e.getMessage()));
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", file.contentType);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void send(HttpExchange exchange, int status, JsonElement answer) throws IOException {
        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
