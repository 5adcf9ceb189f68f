/*
 * Fetches the list of push sounds for the user's uid and sid into ResJO.result, each entry a name
 * and a url. getSdCardPath builds the app folder from the external storage root and APP_DIR, and
 * the sound files sit below that folder.
 */
package cn.obnotra.iov.app.appserver.task;

import android.os.Environment;

import java.io.File;
import java.util.ArrayList;

import cn.obnotra.iov.app.appserver.CommonDataServerUrl;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

/**
 * The prompt sounds the server offers for pushed messages; the app keeps each as
 * NAME.mp3 in the folder server_sound under {@link Result#getSdCardPath()}.
 */
public class GetSoundListTask
        extends AppServerRequest<GetSoundListTask.QueryParams, Void, GetSoundListTask.ResJO> {

    /**
     * Folder name under the external storage root. Changing it moves where getSdCardPath points,
     * and files kept under the old name are then not found there.
     */
    private static final String APP_DIR = "Kartor";

    public GetSoundListTask(QueryParams queryParams,
                            AppServerTaskCallback<QueryParams, Void, ResJO> taskCallback) {
        super(0, CommonDataServerUrl.SERVER_SOUND_URL, queryParams, true, ResJO.class, taskCallback);
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
    }

    public static class ResJO extends AppServerResJO {
        public ArrayList<Result> result;
    }

    public static class Result {
        /** The sound's name, as pushed messages name it. */
        public String name;
        public String url;

        /**
         * @return the app's folder on the SD card
         */
        public static String getSdCardPath() {
            // Built fresh on each call from the current external storage root, so
            // /storage/emulated/0 gives /storage/emulated/0/Kartor. The folder is not created
            // here.
            return new File(Environment.getExternalStorageDirectory(), APP_DIR).getAbsolutePath();
        }
    }
}
