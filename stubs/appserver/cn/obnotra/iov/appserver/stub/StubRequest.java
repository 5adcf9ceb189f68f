/*
 * Stands in for the app server (test code, not shipped): one request as a handler sees it.
 */
package cn.obnotra.iov.appserver.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * A checked request: its path, its decoded query, its JSON body (empty object for none or a body that is
 * not JSON, see rawBody), the uid whose token it carried, and the server's state.
 */
public class StubRequest {

    /** One file of a multipart body. */
    public static class FilePart {
        public final String fileName;
        public final byte[] content;

        FilePart(String fileName, byte[] content) {
            this.fileName = fileName;
            this.content = content;
        }
    }

    public final String path;
    public final Map<String, String> query;
    public final JsonObject body;
    public final byte[] rawBody;
    public final String contentType;
    public final String uid;
    public final StubState state;

    StubRequest(String path, Map<String, String> query, JsonObject body, byte[] rawBody, String contentType,
                String uid, StubState state) {
        this.path = path;
        this.query = query;
        this.body = body;
        this.rawBody = rawBody;
        this.contentType = contentType;
        this.uid = uid;
        this.state = state;
    }

    /** The part named field of a multipart/form-data body, or null. */
    public FilePart multipartFile(String field) {
        if (contentType == null || !contentType.startsWith("multipart/form-data")) {
            throw new StubError(StubError.MESSAGE, "not a multipart body");
        }
        byte[] boundary = ("--" + contentType.substring(contentType.indexOf("boundary=") + 9))
                .getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(rawBody, boundary, 0);
        while (start >= 0) {
            int headersStart = start + boundary.length + 2;
            int headersEnd = indexOf(rawBody, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersStart);
            int next = indexOf(rawBody, boundary, headersStart);
            if (headersEnd < 0 || next < 0) {
                return null;
            }
            String headers = new String(rawBody, headersStart, headersEnd - headersStart, StandardCharsets.UTF_8);
            if (headers.contains("name=\"" + field + "\"")) {
                int nameAt = headers.indexOf("filename=\"");
                String fileName = nameAt < 0 ? "" : headers.substring(nameAt + 10, headers.indexOf('"', nameAt + 10));
                // the content ends with the CRLF before the next boundary
                return new FilePart(fileName, Arrays.copyOfRange(rawBody, headersEnd + 4, next - 2));
            }
            start = next;
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    /** The user's object in the top-level object name (by uid), made empty on first use. */
    public JsonObject userObject(String name) {
        JsonObject all = state.object(name);
        if (!all.has(uid)) {
            all.add(uid, new JsonObject());
        }
        return all.getAsJsonObject(uid);
    }

    /** The user's array in the top-level object name (by uid), made empty on first use. */
    public JsonArray userArray(String name) {
        JsonObject all = state.object(name);
        if (!all.has(uid)) {
            all.add(uid, new JsonArray());
        }
        return all.getAsJsonArray(uid);
    }

    /**
     * {"param": offset of the next page, name: this page}: copies of the pageSize rows from the
     * offset the query's param gives (empty for the first).
     */
    public JsonObject page(List<? extends JsonElement> rows, String name) {
        String param = query.getOrDefault("param", "");
        int start = param.isEmpty() ? 0 : Integer.parseInt(param);
        int pageSize = state.object("app").get("pageSize").getAsInt();
        JsonArray page = new JsonArray();
        for (int i = start; i < Math.min(start + pageSize, rows.size()); i++) {
            page.add(rows.get(i).deepCopy());
        }
        JsonObject result = new JsonObject();
        result.addProperty("param", String.valueOf(start + page.size()));
        result.add(name, page);
        return result;
    }

    /** A query value the request must have. */
    public String requireQuery(String key) {
        String value = query.get(key);
        if (value == null || value.isEmpty()) {
            throw new StubError(StubError.MESSAGE, "missing query param " + key);
        }
        return value;
    }

    /** A body string the request must have. */
    public String requireBody(String key) {
        JsonElement value = body.get(key);
        if (value == null || value.isJsonNull() || value.getAsString().isEmpty()) {
            throw new StubError(StubError.MESSAGE, "missing body field " + key);
        }
        return value.getAsString();
    }
}
