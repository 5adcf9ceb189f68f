package cn.obnotra.iov.app.kplay.normal;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.obnotra.iov.app.kplay.KplayStateEvent;
import cn.obnotra.iov.app.kplay.model.MusicInfo;
import cn.mitenix.kartor3.R;

/**
 * Track row: its number of the count and name; the track the player is on is shown in blue.
 */
public class VHKPlayMusicList extends RecyclerView.ViewHolder {

    private final TextView mNameText;

    public VHKPlayMusicList(View itemView, Context context) {
        super(itemView);
        mNameText = (TextView) itemView.findViewById(R.id.audio_name);
    }

    public void bindData(MusicInfo musicInfo, KplayStateEvent event, int position, int count) {
        mNameText.setText(position + "/" + count + "  " + musicInfo.adname);
        boolean current = event != null && event.getMusicInfo() != null
                && musicInfo.adid != null && musicInfo.adid.equals(event.getMusicInfo().adid);
        mNameText.setTextColor(current ? 0xFF1E88E5 : 0xFF222222);
    }
}
