/*
 * Builds the list of picture folders from the media store, then hands the tapped folder back to
 * the calling picker through setResult and leaves. onCreate asks getImageFolders for an ordered
 * map of folder to picture count. It copies the keys into mDirectories and the labels into the
 * adapter in the same loop, so one list position indexes both. The picker reads the directory and
 * title extras from the result intent.
 */
package cn.obnotra.iov.app.albumpicker;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore.Images.Media;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import cn.obnotra.iov.app.BaseActivity;
import cn.mitenix.kartor3.R;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Lists the folders that hold pictures, newest first. A tap returns the folder to the picker
 * (result 89 with its directory and name); cancel returns 90 so the picker closes too.
 */
public class AlbumPathListActivity extends BaseActivity {
    /**
     * Folder paths in list order. onItemClick looks up a tapped position here, so this list must
     * stay parallel to the adapter's labels.
     */
    private ArrayList<String> mDirectories = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.album_pathlist_layout);
        setPageInfoStatic();
        setHeaderTitle(R.string.title_choose_album);
        setHeaderRightTextBtn(getString(R.string.cancle));
        findViewById(R.id.header_right_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the result code is set here, with no data intent, unlike a tapped folder,
                // which also carries directory and title.
                setResult(SinglepickActivity.SINGLE_RESULT_REFRESH);
                onBackBtnClick();
            }
        });

        // Each label is the folder's last path segment plus its count in full-width brackets. For
        // example, /sdcard/DCIM/Camera with 12 pictures shows as Camera（12）.
        ArrayList<String> labels = new ArrayList<>();
        // Iterating the LinkedHashMap keeps its order, so both lists come out in the same
        // newest-first order.
        for (Map.Entry<String, Integer> folder : getImageFolders().entrySet()) {
            mDirectories.add(folder.getKey());
            labels.add(new File(folder.getKey()).getName() + "（" + folder.getValue() + "）");
        }
        ListView listView = (ListView) findViewById(R.id.album_path_lv);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, labels));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position is the label's index, and it matches mDirectories because both were
                // filled in one loop.
                String directory = mDirectories.get(position);
                Intent data = new Intent();
                data.putExtra(SinglepickActivity.INTENT_EXTRA_DIRECTORY, directory);
                // The title is the folder's own name, the same text as its label without the
                // count.
                data.putExtra(SinglepickActivity.INTENT_EXTRA_TITLE, new File(directory).getName());
                setResult(SinglepickActivity.ALBUM_RESULT_REFRESH, data);
                onBackBtnClick();
            }
        });
    }

    /**
     * Folder path to its number of jpg/jpeg/png pictures, in the order of their newest picture.
     */
    private LinkedHashMap<String, Integer> getImageFolders() {
        // A LinkedHashMap keeps the order in which each folder is first seen. With rows sorted by
        // modification time descending, that is the order of each folder's newest picture.
        LinkedHashMap<String, Integer> folders = new LinkedHashMap<>();
        // Only the file path column is read, for rows whose MIME type equals one of the three
        // values.
        Cursor cursor = getContentResolver().query(Media.EXTERNAL_CONTENT_URI, new String[] {
                Media.DATA
        }, Media.MIME_TYPE + "=? or " + Media.MIME_TYPE + "=? or " + Media.MIME_TYPE + "=?", new String[] {
                "image/jpg", "image/jpeg", "image/png"
        }, Media.DATE_MODIFIED + " desc");
        // A null cursor yields an empty map, so the list shows no folders.
        if (cursor == null) {
            return folders;
        }
        while (cursor.moveToNext()) {
            String path = cursor.getString(0);
            // Rows without a path are skipped. Otherwise the parent of /a/b/x.jpg, which is /a/b,
            // becomes the key.
            if (TextUtils.isEmpty(path)) {
                continue;
            }
            String parent = new File(path).getParent();
            Integer count = folders.get(parent);
            // The first picture of a folder stores 1, and each later one adds 1. Three pictures in
            // /a/b leave /a/b mapped to 3.
            folders.put(parent, count == null ? 1 : count + 1);
        }
        cursor.close();
        return folders;
    }
}
