/*
 * View holder for the header above a collection's tracks. bindData fills the title and author,
 * reads the favourite flag from KMSourceUtil once, and wires two buttons. The collect button asks
 * KMSourceUtil to set the opposite flag and shows failures as toasts. The volume button hands
 * every track that KMSourceUtil returns for the collection to KMDownloadUtil.createDownload.
 * Nothing is bound for a null collection.
 */
package cn.obnotra.iov.app.kplay.normal;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.obnotra.iov.app.kplay.KMDownloadUtil;
import cn.obnotra.iov.app.kplay.KMSourceUtil;
import cn.obnotra.iov.app.kplay.model.KMusicLst;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.KPlayFavouriteListTask;
import cn.obnotra.iov.app.webapi.task.KPlayFavouriteOperateTask;
import cn.mitenix.kartor3.R;

/**
 * Header row of a collection's track list: its name and author, the favourite switch (saved on
 * the server; the screens reload on the change) and the download of all its tracks.
 */
public class VHKPlayMusicHeader extends RecyclerView.ViewHolder {

    /**
     * Context for the failure and error toasts.
     */
    private final Context mContext;
    private final TextView mTitleText;
    private final TextView mAuthorText;
    private final TextView mCollectBtn;
    private final TextView mVolumeDownloadBtn;

    public VHKPlayMusicHeader(View itemView, Context context) {
        super(itemView);
        mContext = context;
        mTitleText = (TextView) itemView.findViewById(R.id.audio_title_tv);
        mAuthorText = (TextView) itemView.findViewById(R.id.audio_name);
        mCollectBtn = (TextView) itemView.findViewById(R.id.btn_collect);
        mVolumeDownloadBtn = (TextView) itemView.findViewById(R.id.volume_download_btn);
    }

    public void bindData(final KMusicLst.Collection collection) {
        if (collection != null) {
            mTitleText.setText(collection.playname);
            mAuthorText.setText(collection.author);
            // Read only at bind time and captured by the click listener, so both the label and the
            // value sent stay as they were until the header is bound again.
            final boolean favourite = KMSourceUtil.getInstance().isFavourite(collection.playid);
            mCollectBtn.setText(favourite ? R.string.cancel_collect : R.string.kplay_collect);
            mCollectBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sends the inverse of the bound flag, so a favourite collection is asked to
                    // become not favourite; success does nothing here, and the label changes only
                    // on the next bind.
                    KMSourceUtil.getInstance().setFavourite(collection.playid, !favourite,
                            new MyAppServerTaskCallback<KPlayFavouriteOperateTask.QueryParams,
                                    KPlayFavouriteOperateTask.BodyJO, KPlayFavouriteListTask.ResJO>() {
                                @Override
                                public void onSuccess(KPlayFavouriteOperateTask.QueryParams queryParams,
                                                      KPlayFavouriteOperateTask.BodyJO bodyJO, KPlayFavouriteListTask.ResJO resJO) {
                                }

                                @Override
                                public void onFailure(KPlayFavouriteOperateTask.QueryParams queryParams,
                                                      KPlayFavouriteOperateTask.BodyJO bodyJO, KPlayFavouriteListTask.ResJO resJO) {
                                    // A failed response shows a toast built from that response; a
                                    // thrown error shows a generic toast instead.
                                    ToastUtils.showFailure(mContext, resJO);
                                }

                                @Override
                                public void onError(Throwable error) {
                                    ToastUtils.showError(mContext);
                                }
                            });
                }
            });
            mVolumeDownloadBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The track list is looked up by playid when the button is tapped, not when
                    // the header is bound, so it reflects what KMSourceUtil holds at that moment.
                    KMDownloadUtil.getInstance().createDownload(
                            KMSourceUtil.getInstance().getMusicListByColect(collection.playid));
                }
            });
        }
    }
}
