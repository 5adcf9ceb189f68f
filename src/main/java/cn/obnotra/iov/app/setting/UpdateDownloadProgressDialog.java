/*
 * Shows the progress of an app update download that DownloadManager is already running under
 * mDownloadId. show inflates the dialog and starts mRunnable, which queries the download row every
 * second, updates the MB text, percent and bar, and reposts itself while the download is pending
 * or running. On success it clears the background-download flag and opens the file with the
 * package installer intent. On failure or pause it toasts a reason, removes the download and
 * offers a retry dialog chosen by network state. The cancel button removes the download; the other
 * button and Back keep it running, and a forced update also sends the user home.
 */
package cn.obnotra.iov.app.setting;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.obnotra.iov.app.service.CheckAppUpdateService;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.webapi.task.CheckVersionUpdateTask;
import cn.mitenix.kartor3.R;

import java.io.File;

public class UpdateDownloadProgressDialog extends AlertDialog {
    @InjectView(R.id.alert_dialog_title_tv)
    TextView mTitleTv;
    @InjectView(R.id.progress_tv)
    TextView mProgressTv;
    @InjectView(R.id.progress_tv_percent)
    TextView mProgressTvPercent;
    @InjectView(R.id.pb_progressbar)
    ProgressBar mProgressBar;
    @InjectView(R.id.alert_dialog_left_btn)
    TextView mCancelTv;
    @InjectView(R.id.alert_dialog_right_btn)
    TextView mBackgroundDownloadTv;

    private Context mContext;
    private CheckVersionUpdateTask.ResJO.Result mServerData;
    private String mTitle;
    /**
     * -1 marks no download; both the poll and the cancel removal skip when the id is -1.
     */
    private long mDownloadId = -1;
    private DownloadManager mDownloadManager;
    private String mLocalUri;

    public UpdateDownloadProgressDialog(Context context, String title,
                                        long downloadId, CheckVersionUpdateTask.ResJO.Result data) {
        super(context);
        mContext = context;
        mDownloadId = downloadId;
        mServerData = data;
        mTitle = title;
        mDownloadManager = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
    }

    @Override
    public void show() {
        // The context must be an Activity: it is cast here, in onDownloadFailed and for the retry
        // dialogs, and nothing is shown once that Activity is finishing.
        if (mContext == null || ((Activity) mContext).isFinishing()) {
            return;
        }
        setCanceledOnTouchOutside(false);
        super.show();
        // setContentView and injection come after super.show, so the views exist only from here
        // on; mRunnable must not run before this point.
        setContentView(R.layout.update_version_dialog);
        ButterKnife.inject(this);
        mCancelTv.setOnClickListener(mClickListener);
        mBackgroundDownloadTv.setOnClickListener(mClickListener);
        setBackKeyListener();
        // The first poll runs one second after showing, and each later run schedules the next.
        mHandler.postDelayed(mRunnable, 1000);

    }

    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dismiss();
            switch (v.getId()) {
                case R.id.alert_dialog_left_btn:
                    if (mDownloadManager != null && mDownloadId != -1) {
                        mDownloadManager.remove(mDownloadId);
                    }
                    break;
                case R.id.alert_dialog_right_btn:
                    // Marks the download as continuing in the background; the poll clears this
                    // flag again when the download ends.
                    CheckAppUpdateService.saveBackgroundDownloading(true);
                    // When the server data demands a forced update, the user is sent to the home
                    // screen while the download carries on.
                    if (mServerData.isForceUpdate()) {
                        Intent intent = new Intent(Intent.ACTION_MAIN);
                        intent.addCategory(Intent.CATEGORY_HOME);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);
                    }
                    break;
            }
        }
    };

    private Handler mHandler = new Handler();
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            if (mDownloadId != -1 && mDownloadManager != null) {
                DownloadManager.Query query = new DownloadManager.Query();
                query.setFilterById(mDownloadId);
                Cursor c = mDownloadManager.query(query);
                if (c != null && c.moveToFirst()) {
                    // Only the first row is read, since the query is filtered to this single id.
                    int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
                    int reasonIdx = c.getColumnIndex(DownloadManager.COLUMN_REASON);
                    int titleIdx = c.getColumnIndex(DownloadManager.COLUMN_TITLE);
                    int fileSizeIdx = c.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES);
                    int bytesDLIdx = c.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR);
                    int localNameIdx = c.getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME);
                    String title = c.getString(titleIdx);
                    int fileSize = c.getInt(fileSizeIdx);
                    int bytesDL = c.getInt(bytesDLIdx);
                    // Sizes are shown in whole MB by integer division; for example, 5,767,168 of
                    // 20,971,520 bytes shows as 5 of 20.
                    mProgressTv.setText(mContext.getString(R.string.download_progress,
                            bytesDL / (1024 * 1024),fileSize/(1024*1024)));
                    // The percent is truncated: with the same numbers the ratio is 27.5, which
                    // shows as 27%.
                    String percent = (int) (((float) bytesDL / (float) fileSize) * 100) + "%";
                    mProgressTvPercent.setText(percent);
                    mProgressBar.setProgress((int) (((float) bytesDL / (float) fileSize) * 100));
                    switch (status) {
                        case DownloadManager.STATUS_PENDING:
                        case DownloadManager.STATUS_RUNNING:
                            // Only these two states keep polling; every other status ends the poll
                            // after this update.
                            mHandler.postDelayed(mRunnable, 1000);
                            break;
                        case DownloadManager.STATUS_SUCCESSFUL:
                            CheckAppUpdateService.saveBackgroundDownloading(false);
                            mProgressBar.setProgress(100);
                            // This local file name is the path later handed to the install intent.
                            mLocalUri = c.getString(localNameIdx);
                            onDownloadSuccess();
                            break;
                        case DownloadManager.STATUS_FAILED:
                        case DownloadManager.STATUS_PAUSED:
                            // The reason falls back to the unknown-reason text for PAUSED_UNKNOWN
                            // and for every code not listed, including failure codes.
                            int reason = c.getInt(reasonIdx);
                            String reasonString = mContext.getString(R.string.download_failed_reason_unknown);
                            switch (reason) {
                                case DownloadManager.PAUSED_QUEUED_FOR_WIFI:
                                    reasonString = mContext.getString(R.string.download_failed_reason_queued_for_wifi);
                                    break;
                                case DownloadManager.PAUSED_UNKNOWN:
                                    break;
                                case DownloadManager.PAUSED_WAITING_FOR_NETWORK:
                                    reasonString = mContext.getString(R.string.download_failed_reason_wait_for_network);
                                    break;
                                case DownloadManager.PAUSED_WAITING_TO_RETRY:
                                    reasonString = mContext.getString(R.string.download_failed_reason_wait_for_retry);
                                    break;
                            }
                            CheckAppUpdateService.saveBackgroundDownloading(false);
                            ToastUtils.show(mContext, mContext.getString(R.string.download_failed) + ":" + reasonString);
                            onDownloadFailed();
                            break;
                    }

                }
                // The cursor is closed on every path, including when it has no row.
                if (c != null) {
                    c.close();
                }
            }
        }
    };

    /**
     * Removes the download and closes the dialog, then chooses by network state. No connection
     * shows the not-connected dialog, a mobile connection shows the not-Wi-Fi dialog with restart
     * texts, and any other connected type shows nothing.
     */
    private void onDownloadFailed() {
        ConnectivityManager manager = (ConnectivityManager) mContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        mDownloadManager.remove(mDownloadId);
        dismiss();
        if (info == null || !info.isConnected()) {
            CheckAppUpdateService.showNotConnectedDialog((Activity) mContext, mServerData);
        } else if (info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE) {
            CheckAppUpdateService.showNotWifiDialog((Activity) mContext, mServerData, R.string.restart_download, R.string.restart_download);
        }
    }

    /**
     * mLocalUri is set from the download row just before this call; the intent asks the system to
     * view that file as an Android package archive.
     */
    private void onDownloadSuccess() {
        dismiss();
        Intent it = new Intent("android.intent.action.VIEW");
        it.setDataAndType(Uri.fromFile(new File(mLocalUri)), "application/vnd.android.package-archive");
        mContext.startActivity(it);
    }

    @SuppressLint("NewApi")
    private void setBackKeyListener() {
        this.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // 监听返回按钮事件
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                    mBackgroundDownloadTv.callOnClick();
                }
                return false;
            }
        });
    }
}
