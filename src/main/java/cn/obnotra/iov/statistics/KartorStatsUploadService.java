/*
 * Each start runs onHandleIntent on the IntentService's worker thread. It reads the stored events,
 * posts them in one JSON body, and on an HTTP 200 removes as many events as it sent. A failed post
 * leaves the events stored for the next start.
 */
package cn.obnotra.iov.statistics;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import cn.obnotra.iov.app.appserver.BaseAppServerUrl;
import cn.obnotra.iov.app.util.Log;

/**
 * 把本地记下的统计事件上传到统计服务器（BaseAppServerUrl.getKartorStatsUrl()），成功后删除已上传的
 */
public class KartorStatsUploadService extends IntentService {

    private static final String TAG = KartorStatsUploadService.class.getSimpleName();
    /**
     * Connect and read timeouts, 15 seconds each.
     */
    private static final int TIMEOUT = 15 * 1000;

    public KartorStatsUploadService() {
        super(TAG);
    }

    public static void actionDo(Context context) {
        context.startService(new Intent(context, KartorStatsUploadService.class));
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        JSONArray events = KartorStatsCommonAgent.readEvents(this);
        if (events.length() == 0) {
            // With no events, no request is made.
            return;
        }
        try {
            JSONObject body = new JSONObject();
            body.put("events", events);
            if (post(body.toString())) {
                // Removes by count, not by content, so events recorded while the post was running
                // stay stored.
                KartorStatsCommonAgent.removeEvents(this, events.length());
            }
        } catch (JSONException | IOException e) {
            Log.e(TAG, "上传统计失败", e);
        }
    }

    private boolean post(String body) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(BaseAppServerUrl.getKartorStatsUrl())
                .openConnection();
        try {
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            OutputStream out = conn.getOutputStream();
            out.write(body.getBytes(StandardCharsets.UTF_8));
            out.close();
            // Only 200 counts as success; any other code leaves the events in place.
            return conn.getResponseCode() == HttpURLConnection.HTTP_OK;
        } finally {
            // disconnect runs even when writing the body or reading the response throws.
            conn.disconnect();
        }
    }
}
