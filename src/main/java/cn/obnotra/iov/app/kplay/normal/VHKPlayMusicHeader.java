package cn.obnotra.iov.app.kplay.normal;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.obnotra.iov.app.kplay.model.KMusicLst;
import cn.mitenix.kartor3.R;

/**
 * Header row of a collection's track list: its name and author.
 */
public class VHKPlayMusicHeader extends RecyclerView.ViewHolder {

    private final TextView mTitleText;
    private final TextView mAuthorText;

    public VHKPlayMusicHeader(View itemView, Context context) {
        super(itemView);
        mTitleText = (TextView) itemView.findViewById(R.id.audio_title_tv);
        mAuthorText = (TextView) itemView.findViewById(R.id.audio_name);
    }

    public void bindData(KMusicLst.Collection collection) {
        if (collection != null) {
            mTitleText.setText(collection.playname);
            mAuthorText.setText(collection.author);
        }
    }
}
