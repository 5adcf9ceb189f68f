/*
 * Holds the player's catalogue as one KMusicLst from the app server: channels hold collections,
 * and collections hold tracks. Every lookup is a linear search made on each call. Favourites are
 * kept as play ids together with the user they were loaded for, and they count only while that
 * user is the app's current user. loadSource() fills both; each arrival replaces what is held and
 * posts a KplayRefershEvent so screens redraw.
 */
package cn.obnotra.iov.app.kplay;

import cn.obnotra.iov.app.kplay.events.KplayRefershEvent;
import cn.obnotra.iov.app.kplay.model.KMusicLst;
import cn.obnotra.iov.app.kplay.model.MusicInfo;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.webapi.KPlayWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetKPlayListTask;
import cn.obnotra.iov.app.webapi.task.KPlayFavouriteListTask;
import cn.obnotra.iov.app.webapi.task.KPlayFavouriteOperateTask;

import java.util.ArrayList;
import java.util.List;

/**
 * The music source the player holds (channels, collections and tracks, from the app server) and
 * the user's favourite collections; each arrival is told with a KplayRefershEvent.
 */
public class KMSourceUtil {

    private static final KMSourceUtil sInstance = new KMSourceUtil();

    /**
     * Null until the first successful load; until then the getters return empty lists or null.
     */
    private KMusicLst mSource;
    /** The user whose favourites mFavourites holds. */
    private String mFavouritesUserId;
    private final List<String> mFavourites = new ArrayList<>();

    public static KMSourceUtil getInstance() {
        return sInstance;
    }

    /**
     * Asks the server for the music source and the user's favourites; a failed answer keeps what
     * is held.
     */
    public void loadSource() {
        // Each of the two answers posts its own refresh event, so screens may redraw twice.
        KPlayWebService.getInstance().getKPlayList(true,
                new MyAppServerGetTaskCallback<GetKPlayListTask.QueryParams, GetKPlayListTask.ResJO>() {
                    @Override
                    public void onSuccess(GetKPlayListTask.QueryParams queryParams, Void body, GetKPlayListTask.ResJO resJO) {
                        // An answer without a result keeps the previous source instead of clearing
                        // it.
                        if (resJO.result != null) {
                            mSource = resJO.result;
                            EventBusManager.global().post(new KplayRefershEvent());
                        }
                    }

                    @Override
                    public void onFailure(GetKPlayListTask.QueryParams queryParams, Void body, GetKPlayListTask.ResJO resJO) {
                    }

                    @Override
                    public void onError(Throwable error) {
                    }
                });
        KPlayWebService.getInstance().getFavourites(true,
                new MyAppServerGetTaskCallback<KPlayFavouriteListTask.QueryParams, KPlayFavouriteListTask.ResJO>() {
                    @Override
                    public void onSuccess(KPlayFavouriteListTask.QueryParams queryParams, Void body, KPlayFavouriteListTask.ResJO resJO) {
                        // The user id comes from the query the request sent, so the favourites
                        // stay tied to the user they were asked for.
                        setFavourites(queryParams.userId, resJO.result);
                    }

                    @Override
                    public void onFailure(KPlayFavouriteListTask.QueryParams queryParams, Void body, KPlayFavouriteListTask.ResJO resJO) {
                    }

                    @Override
                    public void onError(Throwable error) {
                    }
                });
    }

    private void setFavourites(String userId, List<String> favourites) {
        mFavouritesUserId = userId;
        // Replaces the whole list; a null list leaves it empty.
        mFavourites.clear();
        if (favourites != null) {
            mFavourites.addAll(favourites);
        }
        EventBusManager.global().post(new KplayRefershEvent());
    }

    public boolean isFavourite(String playId) {
        // After the app's user changes, every collection reads as not a favourite until favourites
        // are reloaded for the new user.
        return mFavouritesUserId != null && mFavouritesUserId.equals(AppHelper.getInstance().getUserId())
                && mFavourites.contains(playId);
    }

    /**
     * Adds the collection to the user's favourites or takes it out; the callback gets the answer
     * after the favourites are updated from it.
     */
    public void setFavourite(String playId, boolean favourite,
                             final MyAppServerTaskCallback<KPlayFavouriteOperateTask.QueryParams, KPlayFavouriteOperateTask.BodyJO, KPlayFavouriteListTask.ResJO> callback) {
        KPlayWebService.getInstance().setFavourite(true, playId, favourite,
                new MyAppServerTaskCallback<KPlayFavouriteOperateTask.QueryParams, KPlayFavouriteOperateTask.BodyJO, KPlayFavouriteListTask.ResJO>() {
                    @Override
                    public void onSuccess(KPlayFavouriteOperateTask.QueryParams queryParams,
                                          KPlayFavouriteOperateTask.BodyJO bodyJO, KPlayFavouriteListTask.ResJO resJO) {
                        // The answer carries the full favourites list, so it replaces the held
                        // list rather than just adding or removing playId.
                        setFavourites(queryParams.userId, resJO.result);
                        // callback is called without a null check, so one must be given; it runs
                        // after the refresh event has been posted.
                        callback.onSuccess(queryParams, bodyJO, resJO);
                    }

                    @Override
                    public void onFailure(KPlayFavouriteOperateTask.QueryParams queryParams,
                                          KPlayFavouriteOperateTask.BodyJO bodyJO, KPlayFavouriteListTask.ResJO resJO) {
                        // A failure leaves the held favourites unchanged.
                        callback.onFailure(queryParams, bodyJO, resJO);
                    }

                    @Override
                    public void onError(Throwable error) {
                        callback.onError(error);
                    }
                });
    }

    public List<KMusicLst.BaseInfo> getChannels() {
        // Returns the held list itself, not a copy, when there is one.
        return mSource == null || mSource.channels == null ? new ArrayList<KMusicLst.BaseInfo>() : mSource.channels;
    }

    /**
     * The channel with the given id, or null.
     */
    public KMusicLst.BaseInfo getChannelByid(String channelId) {
        for (KMusicLst.BaseInfo channel : getChannels()) {
            // Skips null channels and null ids; the first match wins.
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
                    // Stamps each collection with its channel id, which changes the shared source
                    // objects, so a collection found later still knows its channel.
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
            // Going through getCollectionById means the returned collection has its channelId set.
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
            // Returns a copy of the track list; changing it leaves the source alone.
            list.addAll(collection.audioes);
        }
        return list;
    }

    /**
     * The track the player bar shows when nothing plays: {track, its collection}, the first track
     * of the user's first favourite collection, else of the source; null when there is none.
     */
    public Object[] getDefaultMusicInfo(String userId) {
        List<KMusicLst.Collection> collections = new ArrayList<>();
        // Favourites are used only when they are held for this userId.
        if (userId != null && userId.equals(mFavouritesUserId)) {
            for (String playId : mFavourites) {
                KMusicLst.Collection favourite = getCollectionByid(playId);
                if (favourite != null) {
                    collections.add(favourite);
                }
            }
        }
        // All source collections follow the favourites, so a favourite may be tried twice. For
        // example, favourites [p3] with p3 empty, and channels holding p1 (no tracks) and p2, give
        // the list [p3, p1, p2, p3], and the result is p2's first track.
        for (KMusicLst.BaseInfo channel : getChannels()) {
            collections.addAll(getCollectionById(channel.channelid));
        }
        for (KMusicLst.Collection collection : collections) {
            if (collection.audioes != null && !collection.audioes.isEmpty()) {
                // Element 0 is the MusicInfo and element 1 the KMusicLst.Collection; callers cast
                // each one.
                return new Object[]{collection.audioes.get(0), collection};
            }
        }
        return null;
    }
}
