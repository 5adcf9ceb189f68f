package cn.obnotra.iov.app.kplay;

import cn.obnotra.iov.app.kplay.model.KMusicLst;
import cn.obnotra.iov.app.kplay.model.MusicInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Looks up channels, collections and tracks in the music source the player holds.
 */
public class KMSourceUtil {

    private static final KMSourceUtil sInstance = new KMSourceUtil();

    private KMusicLst mSource;

    public static KMSourceUtil getInstance() {
        return sInstance;
    }

    private List<KMusicLst.BaseInfo> getChannels() {
        return mSource == null || mSource.channels == null ? new ArrayList<KMusicLst.BaseInfo>() : mSource.channels;
    }

    /**
     * The channel with the given id, or null.
     */
    public KMusicLst.BaseInfo getChannelByid(String channelId) {
        for (KMusicLst.BaseInfo channel : getChannels()) {
            if (channel != null && channel.channelid != null && channel.channelid.equals(channelId)) {
                return channel;
            }
        }
        return null;
    }

    /**
     * The collections of a channel; empty when the channel is unknown.
     */
    public List<KMusicLst.Collection> getCollectionById(String channelId) {
        List<KMusicLst.Collection> list = new ArrayList<>();
        KMusicLst.BaseInfo channel = getChannelByid(channelId);
        if (channel != null && channel.collections != null) {
            for (KMusicLst.Collection collection : channel.collections) {
                if (collection != null) {
                    collection.channelId = channel.channelid;
                    list.add(collection);
                }
            }
        }
        return list;
    }

    /**
     * The collection with the given play id in any channel, or null.
     */
    public KMusicLst.Collection getCollectionByid(String playId) {
        for (KMusicLst.BaseInfo channel : getChannels()) {
            for (KMusicLst.Collection collection : getCollectionById(channel.channelid)) {
                if (collection.playid != null && collection.playid.equals(playId)) {
                    return collection;
                }
            }
        }
        return null;
    }

    /**
     * The tracks of a collection; empty when the collection is unknown.
     */
    public List<MusicInfo> getMusicListByColect(String playId) {
        List<MusicInfo> list = new ArrayList<>();
        KMusicLst.Collection collection = getCollectionByid(playId);
        if (collection != null && collection.audioes != null) {
            list.addAll(collection.audioes);
        }
        return list;
    }

    /**
     * The track the player bar shows when nothing plays: {track, its collection}, the first track
     * of the source; null when the source has none.
     */
    public Object[] getDefaultMusicInfo(String userId) {
        for (KMusicLst.BaseInfo channel : getChannels()) {
            for (KMusicLst.Collection collection : getCollectionById(channel.channelid)) {
                if (collection.audioes != null && !collection.audioes.isEmpty()) {
                    return new Object[]{collection.audioes.get(0), collection};
                }
            }
        }
        return null;
    }
}
