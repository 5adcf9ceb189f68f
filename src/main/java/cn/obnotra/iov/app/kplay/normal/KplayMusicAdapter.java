/*
 * Backs the collection's track list: position 0 is a header row bound to the collection, and each
 * later position shows one track. `setData` loads the tracks by the collection's id and redraws
 * everything. `notifyData` stores the latest play-state event, which each track row receives when
 * bound. `update` redraws one track row plus the header after a download change.
 */
package cn.obnotra.iov.app.kplay.normal;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.obnotra.iov.app.kplay.KMSourceUtil;
import cn.obnotra.iov.app.kplay.KplayStateEvent;
import cn.obnotra.iov.app.kplay.model.KMusicLst;
import cn.obnotra.iov.app.kplay.model.MusicInfo;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.mitenix.kartor3.R;

import java.util.ArrayList;

public class KplayMusicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int ITEM_F_HEADER = 0;//列表头
    private static final int ITEM_F_BETWEEN = 1;//分割线
    private static final int ITEM_F_LIST = 2;//列表数据
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Never replaced, only cleared and refilled, so adapter position p shows `mMusicList.get(p -
     * 1)`.
     */
    private ArrayList<MusicInfo> mMusicList = new ArrayList<>();
    /**
     * Last play-state event passed to track rows. `setData` resets it to null.
     */
    private KplayStateEvent mKplayStateEvent;
    private KMusicLst.Collection mCollection;

    public KplayMusicAdapter(Context context) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
    }

    /**
     * Ignores a null collection and keeps the current data. Otherwise it replaces the list with
     * the tracks `KMSourceUtil` returns for the collection's id.
     */
    public void setData(KMusicLst.Collection collection) {
        if (collection != null) {
            mCollection = collection;
            mMusicList.clear();
            mMusicList.addAll(KMSourceUtil.getInstance().getMusicListByColect(mCollection.playid));
            notifyData((null));
        }
    }

    public void notifyData(KplayStateEvent event) {
        mKplayStateEvent = event;
        notifyDataSetChanged();
    }

    /**
     * Returns the index in `mMusicList` of the first track whose id equals `audioId`, or -1 when
     * the id is empty or nothing matches. Null entries are skipped.
     */
    private int getPosition(String audioId) {
        if (!MyTextUtils.isEmpty(audioId)) {
            for (int i = 0; i < mMusicList.size(); i++) {
                MusicInfo info = mMusicList.get(i);
                if (info != null) {
                    if (audioId.equals(info.adid)) {
                        return i;
                    }
                }
            }
            return -1;
        } else {
            return -1;
        }
    }

    public void update(String audioId) {
        int position = getPosition(audioId);
        if (position >= 0) {
            // List index plus one gives the adapter row because the header sits at 0. For example,
            // list index 2 redraws row 3; the header is redrawn as well.
            notifyItemChanged(position + 1);
            notifyItemChanged(0);
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        View view;
        RecyclerView.ViewHolder holder = null;
        switch (type) {
            case ITEM_F_HEADER:
                view = mInflater.inflate(R.layout.item_frequency_header, parent, false);
                holder = new VHKPlayMusicHeader(view, mContext);
                break;
            case ITEM_F_LIST://列表数据
                view = mInflater.inflate(R.layout.item_frequency_list, parent, false);
                holder = new VHKPlayMusicList(view, mContext);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case ITEM_F_HEADER:
                if (holder instanceof VHKPlayMusicHeader) {
                    ((VHKPlayMusicHeader) holder).bindData(mCollection);
                }
                break;
            case ITEM_F_LIST://列表数据

                // Shifts past the header: row 1 shows list index 0.
                MusicInfo musicInfo = mMusicList.get(position - 1);
                VHKPlayMusicList vhKplayMusicList = (VHKPlayMusicList) holder;
                // Passes the row's position and the last row's position. With 5 tracks the count
                // is 6, so the last position passed is 5.
                vhKplayMusicList.bindData(mCollection, musicInfo, mKplayStateEvent, position, getItemCount() - 1);
                break;

        }
    }

    @Override
    public int getItemCount() {
        // One header row plus one row per track, so an empty list still shows the header.
        return mMusicList == null ? 1 : mMusicList.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 is the header; every other position is a track row.
        if (position == 0) {//头布局
            return ITEM_F_HEADER;
        } else {//列表
            return ITEM_F_LIST;
        }
    }
}
