/*
 * View holder for one track row. bindData labels the row with position/count and the name,
 * highlights it when its adid matches the event's track, and wires two clicks: the row starts,
 * pauses or resumes KMusicPlayer, and the download button queues the track in KMDownloadUtil. The
 * button's visibility is read from KMDownloadUtil at each bind.
 */
package cn.obnotra.iov.app.kplay.normal;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.obnotra.iov.app.kplay.KMDownloadUtil;
import cn.obnotra.iov.app.kplay.KMusicPlayer;
import cn.obnotra.iov.app.kplay.KplayStateEvent;
import cn.obnotra.iov.app.kplay.model.KMusicLst;
import cn.obnotra.iov.app.kplay.model.MusicInfo;
import cn.mitenix.kartor3.R;

import java.util.Collections;

/**
 * Track row: its number of the count and name; the track the player is on is shown in blue. A
 * tap plays the track (pauses or goes on with it when it is the player's), the download button,
 * shown until the track is downloaded or downloading, downloads it.
 */
public class VHKPlayMusicList extends RecyclerView.ViewHolder {

    private final TextView mNameText;
    private final TextView mDownloadBtn;

    public VHKPlayMusicList(View itemView, Context context) {
        super(itemView);
        mNameText = (TextView) itemView.findViewById(R.id.audio_name);
        mDownloadBtn = (TextView) itemView.findViewById(R.id.btn_download);
    }

    public void bindData(final KMusicLst.Collection collection, final MusicInfo musicInfo, KplayStateEvent event,
                         int position, int count) {
        // E.g. position 3 and count 12 put "3/12  " before the name; position is shown as passed,
        // so the caller decides whether counting starts at 0 or 1.
        mNameText.setText(position + "/" + count + "  " + musicInfo.adname);
        boolean current = event != null && event.getMusicInfo() != null
                && musicInfo.adid != null && musicInfo.adid.equals(event.getMusicInfo().adid);
        mNameText.setTextColor(current ? 0xFF1E88E5 : 0xFF222222);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KMusicPlayer player = KMusicPlayer.getInstance();
                MusicInfo playing = player.getCurrentPlay();
                // If there is no current track or it is a different one, this track starts with
                // its collection; the same adid toggles between pause and resume according to the
                // player's state.
                if (playing == null || !musicInfo.adid.equals(playing.adid)) {
                    player.play(collection, musicInfo);
                } else if (player.isPlaying()) {
                    player.pause();
                } else {
                    player.resume();
                }
            }
        });
        final KMDownloadUtil downloads = KMDownloadUtil.getInstance();
        mDownloadBtn.setVisibility(downloads.isDownloading(musicInfo.adid)
                || downloads.getDownloadedFile(musicInfo.adid) != null ? View.GONE : View.VISIBLE);
        mDownloadBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This is java.util.Collections, not the model class of the same name; the button
                // hides at once instead of waiting for the next bind.
                downloads.createDownload(Collections.singletonList(musicInfo));
                mDownloadBtn.setVisibility(View.GONE);
            }
        });
    }
}
