/*
 * Lets the user pick a single picture from a three-column grid and closes with the tapped picture
 * as the result. The grid shows either the newest images on external storage or the image files in
 * one folder. The header's left text and the back key open AlbumPathListActivity to choose a
 * folder, and its reply reloads the grid through refreshAllViews; other replies close this screen
 * or pass their data on. getSourceData refills mResourceList in place, and the adapter holds that
 * same list, so the grid only needs notifyDataSetChanged.
 */
package cn.obnotra.iov.app.albumpicker;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore.Images.Media;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.albumpicker.albumutils.ScreenUtils;
import cn.obnotra.iov.app.albumpicker.albumwidget.AlbumGridItemDecoration;
import cn.obnotra.iov.app.albumpicker.model.PictureModel;
import cn.mitenix.kartor3.R;

import java.io.File;
import java.util.ArrayList;

public class SinglepickActivity extends BaseActivity {

    public static final String PICTURE_MODEL = "pictureModel";

    /**
     * Result code this screen sets when a picture is tapped; onActivityResult also matches it.
     */
    public static final int SINGLE_RESULT_REFRESH = 90;
    @InjectView(R.id.header_left_text)
    TextView mHeadLeftView;

    @InjectView(R.id.id_singlepic_recyclerview)
    RecyclerView mRecyclerView;

    public static final String INTENT_EXTRA_TITLE = "title";
    public static final String INTENT_EXTRA_DIRECTORY = "directory";
    private ArrayList<PictureModel> mResourceList = new ArrayList<>();
    /**
     * Null or empty means the newest images are shown instead of a folder.
     */
    private String mFileDirectory = null;

    public static final int RESULT_REQUEST_SOURCE = 1;
    /**
     * Result code that makes onActivityResult reload the grid from the directory and title in the
     * reply.
     */
    public static final int ALBUM_RESULT_REFRESH = 89;
    private SinglePicAdapter mSingleAdapter;
    private String mTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_singlepick);
        ButterKnife.inject(this);
        // Must come before SinglePicAdapter is created, because its image loader reads the screen
        // size.
        ScreenUtils.initScreen(this);
        setPageInfoStatic();

        mHeadLeftView.setText(R.string.title_album);
        mHeadLeftView.setVisibility(View.VISIBLE);
        // On first creation mTitle is still unset, so this picks the latest-pictures title.
        if (TextUtils.isEmpty(mTitle)) {
            setHeaderTitle(R.string.title_latest_pic);
        } else {
            setHeaderTitle(mTitle);
        }
        setHeaderRightTextBtn(getResources().getString(R.string.cancle));

        // Loaded before the adapter is created, so the first layout already has the items.
        getSourceData();

        mSingleAdapter = new SinglePicAdapter(this, mResourceList);
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        mRecyclerView.setAdapter(mSingleAdapter);
        mRecyclerView.addItemDecoration(new AlbumGridItemDecoration(getResources().getDimensionPixelSize(R.dimen.divider_size)));
        mSingleAdapter.setOnItemClick(new SinglePicAdapter.SinglePickerItemClickListener() {
            @Override
            public void onPicClick(int position, PictureModel picModel) {
                Intent data = new Intent();
                data.putExtra(PICTURE_MODEL, picModel);
                // The picture's path is also set as the Intent's data URI.
                data.setData(Uri.parse(picModel.getPicUrl()));
                setResult(SINGLE_RESULT_REFRESH, data);
                onBackBtnClick();
            }
        });
    }

    @OnClick(R.id.header_left_text)
    void clickLeftBtn() {
        Intent intent = new Intent(mActivity, AlbumPathListActivity.class);
        intent.putExtra("number", 1);
        // The reply arrives in onActivityResult, which switches only on the result code, not on
        // this request code.
        startActivityForResult(intent, RESULT_REQUEST_SOURCE);
        //进入相册的动画
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back opens the album list instead of leaving this screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            clickLeftBtn();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @OnClick(R.id.header_right_text)
    void clickCancel() {
        onBackBtnClick();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {//接收到回调结果。
        // Dispatch is on resultCode alone, so any activity started from here that replies with
        // these codes is handled the same way. Codes that don't match are ignored.
        switch (resultCode) {
            case ALBUM_RESULT_REFRESH://从相册回调本页面
                refreshAllViews(data);
                break;
            case SINGLE_RESULT_REFRESH:
                onBackBtnClick();
                break;
            case 91:
                // Passes the reply's data on unchanged, with the same code, before closing.
                setResult(91, data);
                onBackBtnClick();
                break;
        }
    }

    private void refreshAllViews(Intent data) {
        // A null reply keeps the current grid and title.
        if (data != null) {
            String path = data.getStringExtra(INTENT_EXTRA_DIRECTORY);
            mFileDirectory = path;
            mTitle = data.getStringExtra(INTENT_EXTRA_TITLE);
            getSourceData();
            if (TextUtils.isEmpty(mTitle)) {
                setHeaderTitle(R.string.title_latest_pic);
            } else {
                setHeaderTitle(mTitle);
            }
            mSingleAdapter.notifyDataSetChanged();
        }
    }

    private void getSourceData() {
        mResourceList.clear();

        ArrayList<PictureModel> tempList = null;
        if (TextUtils.isEmpty(mFileDirectory)) {
            // With no folder chosen, loads up to the 100 newest images.
            tempList = getLatestImagePaths(100);
        } else {
            tempList = getImageListByFolder();
        }
        if (tempList != null) {
            mResourceList.addAll(tempList);
        }

    }
    /**
     * Queries jpg, jpeg and png images sorted oldest first by modification date, then walks back
     * from the last row. The list therefore runs newest first and stops at maxCount. A row with an
     * empty path is skipped; continue in a do-while still checks the condition, so the cursor
     * keeps moving. Returns null when the query fails or finds no rows.
     */
    private ArrayList<PictureModel> getLatestImagePaths(int maxCount) {
        Uri mImageUri = Media.EXTERNAL_CONTENT_URI;
        String key_MIME_TYPE = Media.MIME_TYPE;
        String key_DATA = Media.DATA;

        ContentResolver mContentResolver = getContentResolver();
        Cursor cursor = mContentResolver.query(mImageUri, new String[] {
                key_DATA
        }, key_MIME_TYPE + "=? or "
                + key_MIME_TYPE + "=? or "
                + key_MIME_TYPE + "=?", new String[] {
                "image/jpg", "image/jpeg", "image/png"
        }, Media.DATE_MODIFIED);

        if (cursor == null) {
            return null;
        }

        if (!cursor.moveToLast()) {
            cursor.close();
            return null;
        }

        ArrayList<PictureModel> pictureModels = new ArrayList<PictureModel>();
        do {
            String path = cursor.getString(0);
            if (TextUtils.isEmpty(path)){
                continue;
            }
            pictureModels.add(new PictureModel(path, false));
        } while ( pictureModels.size() < maxCount && cursor.moveToPrevious());

        cursor.close();
        return pictureModels;
    }

    private ArrayList<PictureModel> getImageListByFolder() {
        File folder = new File(mFileDirectory);
        ArrayList<PictureModel> tempList = null;
        // File.list gives null when the path is not a readable directory. Null or no entries both
        // give a null result, which getSourceData treats as empty.
        String[] allFileNames = folder.list();
        if (allFileNames == null || allFileNames.length == 0) {
            return tempList;
        }
        tempList = new ArrayList<PictureModel>();
        // Walks the names from last to first, keeps only image names and joins each one to the
        // folder path.
        for (int i = allFileNames.length - 1; i >= 0; i--) {
            if (isImage(allFileNames[i])) {
                String filePath = mFileDirectory + File.separator + allFileNames[i];
                tempList.add(new PictureModel(filePath, false));
            }
        }

        return tempList;
    }

    /**
     * Matches lower-case extensions only, so photo.JPG and photo.gif are both rejected.
     */
    public boolean isImage(String fileName) {
        if (fileName.endsWith(".jpg")
                || fileName.endsWith(".jpeg")
                || fileName.endsWith(".png")) {
            return true;
        } else {
            return false;
        }
    }

}
