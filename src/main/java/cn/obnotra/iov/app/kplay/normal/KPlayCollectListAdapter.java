/*
 * RecyclerView adapter for a channel's collections. setData copies the collections into the
 * adapter's own list, and notifyData stores the latest player event; both redraw every row.
 * Binding a row sets the title and author, colours the title by whether any of the collection's
 * tracks has the playing adid, and wires a click that opens the track screen for that collection's
 * playid. The two calls may come in either order: with no event yet, no row is highlighted.
 */
package cn.obnotra.iov.app.kplay.normal;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.kplay.KplayStateEvent;
import cn.obnotra.iov.app.kplay.model.KMusicLst;
import cn.obnotra.iov.app.sys.navi.ActivityNavKPlay;
import cn.mitenix.kartor3.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The collections of a channel; the one holding the playing track is shown in blue, and a tap
 * opens a collection's track list.
 */
public class KPlayCollectListAdapter extends RecyclerView.Adapter<KPlayCollectListAdapter.ViewHolder> {

    private final Activity mActivity;
    private final List<KMusicLst.Collection> mList = new ArrayList<>();
    /**
     * Latest player event, null until notifyData; only its track is read, never its play state, so
     * a paused track still marks its collection.
     */
    private KplayStateEvent mKplayStateEvent;

    public KPlayCollectListAdapter(Activity activity) {
        mActivity = activity;
    }

    /**
     * Copies rather than keeps the caller's list, so later changes to that list show only after
     * another setData; a null list makes addAll throw.
     */
    public void setData(List<KMusicLst.Collection> list) {
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }

    public void notifyData(KplayStateEvent event) {
        mKplayStateEvent = event;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mActivity).inflate(R.layout.item_frequencys, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final KMusicLst.Collection collection = mList.get(position);
        holder.mTitleText.setText(collection.playname);
        holder.mAuthorText.setText(collection.author);
        holder.mTitleText.setTextColor(isPlaying(collection) ? 0xFF1E88E5 : 0xFF222222);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast requires the adapter's activity to be a BaseActivity; its page info is
                // passed on to the navigator.
                ActivityNavKPlay.getInstance().startKplayMusic(mActivity, collection.playid,
                        ((BaseActivity) mActivity).getPageInfo());
            }
        });
    }

    /**
     * Linear scan for a track whose adid equals the playing track's; e.g. playing id a7 with
     * tracks [a3, a7] returns true. A null event, track, track list, list item or id yields false.
     */
    private boolean isPlaying(KMusicLst.Collection collection) {
        if (mKplayStateEvent == null || mKplayStateEvent.getMusicInfo() == null || collection.audioes == null) {
            return false;
        }
        String adid = mKplayStateEvent.getMusicInfo().adid;
        for (int i = 0; i < collection.audioes.size(); i++) {
            if (collection.audioes.get(i) != null && adid != null && adid.equals(collection.audioes.get(i).adid)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView mTitleText;
        final TextView mAuthorText;

        ViewHolder(View itemView) {
            super(itemView);
            mTitleText = (TextView) itemView.findViewById(R.id.audio_title_tv);
            mAuthorText = (TextView) itemView.findViewById(R.id.audio_name);
        }
    }
}
