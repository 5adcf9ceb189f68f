/*
 * Adapter for a download list whose rows are keyed by track adid. setList installs the list and
 * its kind. setProgress, update and delete each turn a download id into an audio id through
 * KMDownloadUtil, find that row by adid, and then store a percentage, redraw the row or remove it.
 * Percentages live in a map keyed by adid, are read during binding, and are dropped when their row
 * goes.
 */
package cn.obnotra.iov.app.kplay.normal;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.obnotra.iov.app.kplay.KMDownloadUtil;
import cn.obnotra.iov.app.kplay.model.MusicInfo;
import cn.mitenix.kartor3.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Rows of downloads: each track's name and, while it downloads, its progress in percent.
 */
public class KPlayDownloadAdapter extends RecyclerView.Adapter<KPlayDownloadAdapter.ViewHolder> {

    private final Activity mActivity;
    /**
     * setList replaces this with the caller's own list object, not a copy, so the removals below
     * also shrink the caller's list.
     */
    private ArrayList<MusicInfo> mList = new ArrayList<>();
    /** Which list the rows show (2: downloads in progress). */
    private int mViewStatus;
    /**
     * Last known percent per adid; rows without an entry show an empty progress text.
     */
    private final Map<String, Integer> mPercents = new HashMap<>();

    public KPlayDownloadAdapter(Activity activity) {
        mActivity = activity;
    }

    public void setList(ArrayList<MusicInfo> list, int viewStatus) {
        mList = list;
        mViewStatus = viewStatus;
        notifyDataSetChanged();
    }

    /**
     * Returns the first row whose adid equals audioId, or -1 when none does; a null audioId never
     * matches.
     */
    private int getPosition(String audioId) {
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i) != null && mList.get(i).adid != null && mList.get(i).adid.equals(audioId)) {
                return i;
            }
        }
        return -1;
    }

    public void setProgress(String downloadId, long count, long current) {
        String audioId = KMDownloadUtil.getInstance().getAudioId(downloadId);
        int position = getPosition(audioId);
        // Unknown rows and a count of zero or less are skipped, which also avoids dividing by
        // zero; e.g. 512 of 2048 stores 25.
        if (position >= 0 && count > 0) {
            // The multiplication is done in long before the cast, so large byte counts do not
            // overflow int first.
            mPercents.put(audioId, (int) (current * 100 / count));
            notifyItemChanged(position);
        }
    }

    /**
     * A finished download (status 6) leaves the in-progress list; other statuses redraw its row.
     */
    public void update(String downloadId, int status) {
        String audioId = KMDownloadUtil.getInstance().getAudioId(downloadId);
        int position = getPosition(audioId);
        if (position >= 0) {
            if (status == 6 && mViewStatus == 2) {
                // The row and its percentage are removed together, so no stale percent shows if
                // the track is listed again.
                mList.remove(position);
                mPercents.remove(audioId);
                notifyItemRemoved(position);
            } else {
                notifyItemChanged(position);
            }
        }
    }

    public void delete(String downloadId) {
        String audioId = KMDownloadUtil.getInstance().getAudioId(downloadId);
        int position = getPosition(audioId);
        if (position >= 0) {
            mList.remove(position);
            mPercents.remove(audioId);
            notifyItemRemoved(position);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mActivity).inflate(R.layout.kplay_downloading_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        MusicInfo info = mList.get(position);
        holder.mNameText.setText(info.adname);
        Integer percent = mPercents.get(info.adid);
        holder.mProgressText.setText(percent == null ? "" : percent + "%");
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView mNameText;
        final TextView mProgressText;

        ViewHolder(View itemView) {
            super(itemView);
            mNameText = (TextView) itemView.findViewById(R.id.audio_name);
            mProgressText = (TextView) itemView.findViewById(R.id.audio_title_tv);
        }
    }
}
