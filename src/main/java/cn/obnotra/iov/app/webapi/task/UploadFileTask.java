/*
 * Uploads a local file as a multipart form and reports the JSON reply through an
 * UploadFileTaskCallback. execute picks the URL from the file type and builds the form from the
 * file stream and a fixed fileDir. It chains the callback into a JsonResponseHandler that parses
 * ResJO, then posts with a client made for sync or async mode. Any failure in these steps goes to
 * the callback through handleTaskError instead of leaving execute.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.appserver.CommonDataServerUrl;
import cn.obnotra.iov.app.httpclient.asynchttpclient.AsyncHttpClientFactory;
import cn.obnotra.iov.app.httpclient.asynchttpclient.AsyncHttpClientTaskHandle;
import cn.obnotra.iov.app.httpclient.json.JsonResponseHandler;
import cn.obnotra.iov.app.httpclient.json.JsonResponseHandlerCallbackImpl;
import cn.obnotra.iov.app.httpclient.task.HttpTaskHandle;
import cn.obnotra.iov.app.httpclient.task.HttpTaskUtils;
import cn.obnotra.iov.app.util.FileUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.webapi.callback.UploadFileTaskCallback;

import com.loopj.android.http.RequestParams;

import java.io.FileInputStream;

public class UploadFileTask {
    public enum FileType {
        AVATAR(1),
        IMAGE(2),
        VOICE(3),
        OTHER(4);

        private int mValue;

        public int getValue() {
            return mValue;
        }

        private FileType(int value) {
            mValue = value;
        }
    }

    public final HttpTaskHandle execute(boolean isAsyncMode, String userId, FileType fileType,
                                        String filePath, UploadFileTaskCallback taskCallback) {
        // The same tag goes to both response handlers and to handleTaskError, so success and error
        // reports are tied to this task.
        String taskTag = HttpTaskUtils.genTaskTag(this);
        AsyncHttpClientTaskHandle taskHandle = null;
        try {
            // a voice goes to the chat server's sound upload, every other file to the file server
            String url = fileType == FileType.VOICE ? CommonDataServerUrl.POST_SOUND_URL
                    : CommonDataServerUrl.UPLOAD_FILE;
            String fileName = FileUtils.getFileName(filePath);
            // The thrown exception is caught below, so a blank name reaches the callback as a task
            // error. A null fileType is not VOICE and uses UPLOAD_FILE.
            if (MyTextUtils.isBlank(fileName)) {
                throw new RuntimeException("filename:" + fileName + ", is invalid");
            }

            RequestParams params = new RequestParams();
            // Sends the stream opened on filePath as part filedata under the extracted name; a
            // missing file throws here and takes the same error path.
            params.put("filedata", new FileInputStream(filePath), fileName);
            params.put("fileDir", "appfile");


            JsonResponseHandlerCallbackImpl<Void, Void, ResJO> responseHandlerCallback
                    = new JsonResponseHandlerCallbackImpl<Void, Void, ResJO>(
                    null, null, taskCallback, taskTag);
            JsonResponseHandler<ResJO> jsonResponseHandler = new JsonResponseHandler<ResJO>(
                    true, ResJO.class, responseHandlerCallback, taskTag);

            com.loopj.android.http.RequestHandle asyncHttpClientReqHandle =
                    AsyncHttpClientFactory.create(isAsyncMode)
                            .post(null, url, params, jsonResponseHandler);

            taskHandle = new AsyncHttpClientTaskHandle(asyncHttpClientReqHandle);
        } catch (Throwable e) {
            HttpTaskUtils.handleTaskError(taskTag, "task error:", e, taskCallback);
            taskHandle = new AsyncHttpClientTaskHandle(null);
        }
        // Never null: it wraps either the request handle or, after an error, null.
        return taskHandle;
    }

    public static final class ResJO {
        public String status;
        public String url;

        /**
         * A plain String comparison: "200" succeeds, while null, "201" or " 200" fail.
         */
        public boolean isSuccess() {
            return "200".equals(status);
        }
    }
}
