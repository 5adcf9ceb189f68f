/*
 * Opens the in-car music screens: a channel's collections, a collection's tracks, the download
 * list and the batch-delete page. Each method builds an explicit Intent, attaches its id or status
 * plus the PageInfo through IntentExtra, and starts it from the given context. The shared instance
 * holds no state.
 */
package cn.obnotra.iov.app.sys.navi;

import android.content.Context;
import android.content.Intent;

import cn.obnotra.iov.app.kplay.normal.KPlayCollectListActivity;
import cn.obnotra.iov.app.kplay.normal.KPlayDeleteDownloadActivity;
import cn.obnotra.iov.app.kplay.normal.KPlayDownloadActivity;
import cn.obnotra.iov.app.kplay.normal.KplayMusicActivity;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.PageInfo;

/**
 * 车载音乐相关页面的跳转
 */
public class ActivityNavKPlay {

    /**
     * Eager single instance; the class keeps no other fields.
     */
    private static final ActivityNavKPlay INSTANCE = new ActivityNavKPlay();

    public static ActivityNavKPlay getInstance() {
        return INSTANCE;
    }

    /**
     * Opens the collections of a channel.
     */
    public void startKPlayCollectList(Context context, String channelId, PageInfo pageInfo) {
        Intent intent = new Intent(context, KPlayCollectListActivity.class);
        IntentExtra.setChannelId(intent, channelId);
        IntentExtra.setPageInfo(intent, pageInfo);
        context.startActivity(intent);
    }

    /**
     * Opens the track list of a collection (the extra holds the collection's play id).
     */
    public void startKplayMusic(Context context, String playId, PageInfo pageInfo) {
        Intent intent = new Intent(context, KplayMusicActivity.class);
        // The play id is stored with setChannelId, so KplayMusicActivity has to read it back
        // through the channel-id extra rather than a separate play-id key.
        IntentExtra.setChannelId(intent, playId);
        IntentExtra.setPageInfo(intent, pageInfo);
        context.startActivity(intent);
    }

    public void startKPlayDownload(Context context, PageInfo pageInfo) {
        Intent intent = new Intent(context, KPlayDownloadActivity.class);
        IntentExtra.setPageInfo(intent, pageInfo);
        context.startActivity(intent);
    }

    /**
     * 批量删除下载
     *
     * @param viewStatus 删除的列表（已下载/下载中）
     */
    public void startKPlayDeleteDownload(Context context, int viewStatus, PageInfo pageInfo) {
        Intent intent = new Intent(context, KPlayDeleteDownloadActivity.class);
        // viewStatus selects which list the delete page works on (downloaded or downloading) and
        // is passed through unchanged.
        IntentExtra.setViewStatus(intent, viewStatus);
        IntentExtra.setPageInfo(intent, pageInfo);
        context.startActivity(intent);
    }
}
