package cn.obnotra.iov.app.kplay;

import android.content.Context;

import cn.obnotra.iov.app.kplay.events.UpdateDownloadStatusEvent;
import cn.obnotra.iov.app.kplay.model.MusicInfo;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Keeps the music player's unfinished downloads (track and status) and pauses or resumes them.
 */
public class KMDownloadUtil {

    private static final int STATUS_DOWNLOADING = 2;
    private static final int STATUS_PAUSED = 4;

    private static final KMDownloadUtil sInstance = new KMDownloadUtil();

    /** Unfinished downloads by audio id, in the order they were created. */
    private final LinkedHashMap<String, MusicInfo> mDownloading = new LinkedHashMap<>();
    /** Finished downloads by audio id, in the order they finished. */
    private final LinkedHashMap<String, MusicInfo> mDownloaded = new LinkedHashMap<>();
    private final Map<String, Integer> mStatus = new HashMap<>();
    /** Audio id of each download task id. */
    private final Map<String, String> mTaskAudioIds = new HashMap<>();

    public static KMDownloadUtil getInstance() {
        return sInstance;
    }

    /**
     * The audio id of a download task id; an id with no task is already an audio id.
     */
    public String getAudioId(String downloadId) {
        String audioId = mTaskAudioIds.get(downloadId);
        return audioId != null ? audioId : downloadId;
    }

    public ArrayList<MusicInfo> getKPlayDownloadingData() {
        return new ArrayList<>(mDownloading.values());
    }

    public ArrayList<MusicInfo> getKPlayDownloadedData() {
        return new ArrayList<>(mDownloaded.values());
    }

    /**
     * How many unfinished downloads are running (not paused).
     */
    public int getDownloadingNumFromList() {
        int num = 0;
        for (String audioId : mDownloading.keySet()) {
            if (mStatus.get(audioId) == STATUS_DOWNLOADING) {
                num++;
            }
        }
        return num;
    }

    public void pauseAllDownload(Context context, ArrayList<MusicInfo> list, boolean silent) {
        setStatus(list, STATUS_DOWNLOADING, STATUS_PAUSED, silent);
    }

    public void startAllDownloadFromPause(Context context, ArrayList<MusicInfo> list) {
        setStatus(list, STATUS_PAUSED, STATUS_DOWNLOADING, false);
    }

    private void setStatus(ArrayList<MusicInfo> list, int from, int to, boolean silent) {
        for (MusicInfo info : list) {
            if (info != null && mDownloading.containsKey(info.adid) && mStatus.get(info.adid) == from) {
                mStatus.put(info.adid, to);
                if (!silent) {
                    EventBusManager.global().post(new UpdateDownloadStatusEvent(info.adid, to));
                }
            }
        }
    }
}
