/*
 * Fragment holding the finished-download list. onViewCreated builds the RecyclerView and its
 * adapter, then refresh reloads the finished tracks from KMDownloadUtil into one list that the
 * adapter shares. refresh must run only after onViewCreated, because before that the adapter is
 * null.
 */
package cn.obnotra.iov.app.kplay.normal;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.obnotra.iov.app.BaseFragment;
import cn.obnotra.iov.app.kplay.KMDownloadUtil;
import cn.obnotra.iov.app.kplay.model.MusicInfo;
import cn.mitenix.kartor3.R;

import java.util.ArrayList;

/**
 * Lists the finished downloads.
 */
public class KPlayDownloadFragment extends BaseFragment {

    /**
     * Cleared and refilled in place by each refresh; the adapter keeps this same object, so its
     * removals show up here too.
     */
    private final ArrayList<MusicInfo> mMusicInfoList = new ArrayList<>();
    private KPlayDownloadAdapter mDownloadAdapter;

    public static KPlayDownloadFragment newInstance() {
        return new KPlayDownloadFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_kplay_download, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RecyclerView list = (RecyclerView) view.findViewById(R.id.downloading_list_view);
        list.setLayoutManager(new LinearLayoutManager(mActivity));
        mDownloadAdapter = new KPlayDownloadAdapter(mActivity);
        list.setAdapter(mDownloadAdapter);
        refresh();
    }

    /**
     * Called when this tab becomes selected, so the list shows downloads finished meanwhile.
     */
    public void refresh() {
        mMusicInfoList.clear();
        mMusicInfoList.addAll(KMDownloadUtil.getInstance().getKPlayDownloadedData());
        // View status 1 is not 2, so a finished-status update only redraws a row and never removes
        // it from this list.
        mDownloadAdapter.setList(mMusicInfoList, 1);
    }
}
