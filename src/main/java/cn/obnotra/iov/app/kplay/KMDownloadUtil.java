/*
 * Keeps one download state per track, keyed by its audio id. While a download is unfinished, the
 * track has an entry in mDownloading and a status in mStatus. Once finished, it has an entry in a
 * JSON list in the preferences and a file under files/kplay. All downloads run one after another
 * on a single worker thread, which rereads the status to stop early. The worker posts end() to the
 * main thread, which moves a finished track over or pauses a failed one. Screens learn of every
 * change through EventBus events.
 */
package cn.obnotra.iov.app.kplay;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import cn.obnotra.iov.app.kplay.events.DownloadListDeleteEvent;
import cn.obnotra.iov.app.kplay.events.DownloadNumNoticeEvent;
import cn.obnotra.iov.app.kplay.events.UpdateDownloadProgressEvent;
import cn.obnotra.iov.app.kplay.events.UpdateDownloadStatusEvent;
import cn.obnotra.iov.app.kplay.model.MusicInfo;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The music player's downloads: each track's file is fetched from its download address into the
 * app's files, one at a time, telling progress and status changes (2 downloading, 4 paused, 6
 * finished) with events. Unfinished downloads are kept in memory; finished ones, with their
 * files, in the preferences.
 */
public class KMDownloadUtil {

    private static final int STATUS_DOWNLOADING = 2;
    private static final int STATUS_PAUSED = 4;
    private static final int STATUS_FINISHED = 6;
    private static final String PREFERENCE_NAME = "kplay_download";
    private static final String KEY_DOWNLOADED = "downloaded";
    private static final Gson GSON = new Gson();

    private static final KMDownloadUtil sInstance = new KMDownloadUtil();

    /** Unfinished downloads by audio id, in the order they were created. */
    private final LinkedHashMap<String, MusicInfo> mDownloading = new LinkedHashMap<>();
    /** Read by the download thread too. */
    private final Map<String, Integer> mStatus = new ConcurrentHashMap<>();
    /**
     * There is only one worker thread, so a second track waits until the first finishes or stops,
     * and a resumed track queues behind the others.
     */
    private final ExecutorService mWorker = Executors.newSingleThreadExecutor();

    public static KMDownloadUtil getInstance() {
        return sInstance;
    }

    /**
     * The audio id of a download id: each download goes by its track's audio id.
     */
    public String getAudioId(String downloadId) {
        return downloadId;
    }

    public ArrayList<MusicInfo> getKPlayDownloadingData() {
        // Returns a copy in creation order, so a caller may keep it while downloads change.
        return new ArrayList<>(mDownloading.values());
    }

    /** Whether the track has an unfinished download (running or paused). */
    public boolean isDownloading(String audioId) {
        return mDownloading.containsKey(audioId);
    }

    public ArrayList<MusicInfo> getKPlayDownloadedData() {
        // The saved list is read and parsed anew on every call. When nothing is saved, Gson gets
        // null and returns null, hence the empty list.
        ArrayList<MusicInfo> list = GSON.fromJson(prefs().getString(KEY_DOWNLOADED, null),
                new TypeToken<ArrayList<MusicInfo>>() {
                }.getType());
        return list == null ? new ArrayList<MusicInfo>() : list;
    }

    /**
     * The downloaded file of a track, or null when it is not downloaded.
     */
    public File getDownloadedFile(String audioId) {
        // A track counts as downloaded only when it is listed and its file still exists. A listed
        // track whose file was deleted gives null, so createDownload fetches it again.
        for (MusicInfo info : getKPlayDownloadedData()) {
            if (info.adid.equals(audioId) && file(audioId).exists()) {
                return file(audioId);
            }
        }
        return null;
    }

    /**
     * How many unfinished downloads are running (not paused).
     */
    public int getDownloadingNumFromList() {
        int num = 0;
        for (String audioId : mDownloading.keySet()) {
            // Paused entries keep status 4 and are not counted; for example, three entries with
            // statuses 2, 4, 2 give 2.
            if (mStatus.get(audioId) == STATUS_DOWNLOADING) {
                num++;
            }
        }
        return num;
    }

    /**
     * Starts downloading each track that is neither downloaded nor downloading, and tells how many
     * downloads that created.
     */
    public void createDownload(List<MusicInfo> list) {
        int created = 0;
        for (MusicInfo info : list) {
            // Skips nulls, tracks already finished, and repeats within the list, because the first
            // put makes the repeat fail containsKey.
            if (info != null && !mDownloading.containsKey(info.adid) && getDownloadedFile(info.adid) == null) {
                mDownloading.put(info.adid, info);
                // The status is set before start() so the worker's first check in download() sees
                // the track as running.
                mStatus.put(info.adid, STATUS_DOWNLOADING);
                start(info);
                created++;
            }
        }
        if (created > 0) {
            // Only downloads created now are counted; for example, a list of 5 tracks of which 2
            // are already downloaded posts 3.
            EventBusManager.global().post(new DownloadNumNoticeEvent(created));
        }
    }

    public void pauseAllDownload(Context context, ArrayList<MusicInfo> list, boolean silent) {
        setStatus(list, STATUS_DOWNLOADING, STATUS_PAUSED, silent);
    }

    public void startAllDownloadFromPause(Context context, ArrayList<MusicInfo> list) {
        setStatus(list, STATUS_PAUSED, STATUS_DOWNLOADING, false);
    }

    private void setStatus(ArrayList<MusicInfo> list, int from, int to, boolean silent) {
        for (MusicInfo info : list) {
            // Only entries in the from state change, so pausing a paused track or resuming a
            // running one does nothing and posts no event.
            if (info != null && mDownloading.containsKey(info.adid) && mStatus.get(info.adid) == from) {
                mStatus.put(info.adid, to);
                if (to == STATUS_DOWNLOADING) {
                    // Resuming queues a fresh download from byte zero, because a stopped
                    // download's partial file has already been deleted.
                    start(info);
                }
                if (!silent) {
                    // silent suppresses only the events; the statuses still change, and the worker
                    // still stops at its next check.
                    EventBusManager.global().post(new UpdateDownloadStatusEvent(info.adid, to));
                }
            }
        }
    }

    /**
     * Removes the tracks' downloads, unfinished or finished, with their files.
     */
    public void deleteDownloads(List<MusicInfo> list) {
        ArrayList<MusicInfo> downloaded = getKPlayDownloadedData();
        for (MusicInfo info : list) {
            // Removing the status makes the worker's next check fail, so a running fetch for this
            // track stops and drops its partial file.
            mDownloading.remove(info.adid);
            mStatus.remove(info.adid);
            // Walks backwards so that removing by index does not skip the next entry; every entry
            // with this id is removed.
            for (int i = downloaded.size() - 1; i >= 0; i--) {
                if (downloaded.get(i).adid.equals(info.adid)) {
                    downloaded.remove(i);
                }
            }
            file(info.adid).delete();
            EventBusManager.global().post(new DownloadListDeleteEvent(info.adid));
        }
        // Saved once after the loop, even when none of the tracks was listed.
        saveDownloaded(downloaded);
    }

    private void start(final MusicInfo info) {
        mWorker.execute(new Runnable() {
            @Override
            public void run() {
                download(info);
            }
        });
    }

    /**
     * Runs on the download thread; a pause or delete stops it and drops what it fetched.
     */
    private void download(final MusicInfo info) {
        // A queued download that was paused or deleted before its turn does nothing.
        if (!Integer.valueOf(STATUS_DOWNLOADING).equals(mStatus.get(info.adid))) {
            return;
        }
        // Bytes go to a .part file beside the target, so file(audioId) exists only once it is
        // complete, which getDownloadedFile relies on.
        File part = new File(file(info.adid).getPath() + ".part");
        boolean done = false;
        try {
            part.getParentFile().mkdirs();
            HttpURLConnection connection = (HttpURLConnection) new URL(info.download).openConnection();
            // This is -1 when the server sends no length, and it is passed unchanged to the
            // progress events.
            long count = connection.getContentLength();
            long current = 0;
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[4096];
                int read;
                while ((read = in.read(buffer)) > 0) {
                    if (!Integer.valueOf(STATUS_DOWNLOADING).equals(mStatus.get(info.adid))) {
                        // Stopping here posts no end(), because the pause or delete has already
                        // set the state and told the screens; the outer finally still deletes the
                        // partial file.
                        return;
                    }
                    out.write(buffer, 0, read);
                    current += read;
                    // One progress event per buffer read, posted from this worker thread.
                    EventBusManager.global().post(new UpdateDownloadProgressEvent(info.adid, count, current));
                }
            } finally {
                connection.disconnect();
            }
            // A rename that returns false counts as a failed download.
            done = part.renameTo(file(info.adid));
        } catch (IOException e) {
            done = false;
        } finally {
            // After a successful rename the .part file no longer exists, so this removes only
            // leftovers.
            part.delete();
        }
        final boolean finished = done;
        // end() changes mDownloading and the saved list, so it runs on the main thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                end(info, finished);
            }
        });
    }

    /** On the main thread: a finished download moves to the finished ones, a failed one pauses. */
    private void end(MusicInfo info, boolean finished) {
        // A track that was deleted while its last bytes arrived is ignored here.
        if (!mDownloading.containsKey(info.adid)) {
            return;
        }
        if (finished) {
            mDownloading.remove(info.adid);
            mStatus.remove(info.adid);
            ArrayList<MusicInfo> downloaded = getKPlayDownloadedData();
            downloaded.add(info);
            saveDownloaded(downloaded);
        } else {
            // A failed download is paused rather than retried, and stays paused until it is
            // started again.
            mStatus.put(info.adid, STATUS_PAUSED);
        }
        EventBusManager.global().post(new UpdateDownloadStatusEvent(info.adid,
                finished ? STATUS_FINISHED : STATUS_PAUSED));
    }

    private void saveDownloaded(ArrayList<MusicInfo> downloaded) {
        // apply() writes to disk in the background, but the in-memory preferences change at once,
        // so the next getKPlayDownloadedData() already sees the new list.
        prefs().edit().putString(KEY_DOWNLOADED, GSON.toJson(downloaded)).apply();
    }

    private static SharedPreferences prefs() {
        return AppHelper.getInstance().getContext().getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    private static File file(String audioId) {
        // The file is files/kplay/<audio id>, so the audio id must be usable as a file name.
        return new File(new File(AppHelper.getInstance().getContext().getFilesDir(), "kplay"), audioId);
    }
}
