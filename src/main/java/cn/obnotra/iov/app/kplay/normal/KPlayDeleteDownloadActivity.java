/*
 * Screen for deleting several downloads at once. onCreate picks the in-progress or the finished
 * list from the intent's view status, shows the names in a multiple-choice list, and makes the
 * header's right button run delete. delete maps the checked positions back to tracks, hands them
 * to KMDownloadUtil in one call and closes the screen.
 */
package cn.obnotra.iov.app.kplay.normal;

import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import cn.mitenix.kartor3.R;
import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.kplay.KMDownloadUtil;
import cn.obnotra.iov.app.kplay.model.MusicInfo;
import cn.obnotra.iov.app.sys.IntentExtra;

import java.util.ArrayList;

/**
 * 批量删除下载：勾选下载中（viewStatus 2）或已下载的曲目，删除后关闭
 */
public class KPlayDeleteDownloadActivity extends BaseActivity {

    private ListView mListView;
    private ArrayList<MusicInfo> mList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kplay_delete_download_activity);
        setHeaderLeftTextBtn();
        setHeaderTitle(R.string.delete);
        setHeaderRightTextBtn(getString(R.string.kplay_delete));
        KMDownloadUtil downloads = KMDownloadUtil.getInstance();
        // Any view status other than 2 falls back to the finished downloads.
        mList = IntentExtra.getViewStatus(getIntent()) == 2 ? downloads.getKPlayDownloadingData()
                : downloads.getKPlayDownloadedData();
        // Names are added in the same order as mList, so one list position indexes both.
        ArrayList<String> names = new ArrayList<>();
        for (MusicInfo info : mList) {
            names.add(info.adname);
        }
        mListView = (ListView) findViewById(R.id.delete_download_list);
        mListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        mListView.setAdapter(new ArrayAdapter<>(this, R.layout.delete_download_list_item, names));
        findViewById(R.id.header_right_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delete();
            }
        });
    }

    private void delete() {
        ArrayList<MusicInfo> checked = new ArrayList<>();
        SparseBooleanArray positions = mListView.getCheckedItemPositions();
        // Unchecked or never-touched positions read false; with nothing checked, an empty list is
        // still passed and the screen still closes.
        for (int i = 0; i < mList.size(); i++) {
            if (positions.get(i)) {
                checked.add(mList.get(i));
            }
        }
        KMDownloadUtil.getInstance().deleteDownloads(checked);
        finish();
    }
}
