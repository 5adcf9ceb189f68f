/*
 * Keeps a list of picture paths that it shares with its grid adapter, the quote panel fragment,
 * and the quote now attached. Pictures arrive through onActivityResult, which passes every other
 * request code on to the panel. Quotes arrive over the global event bus, on which the activity is
 * registered from onCreate to onDestroy. Publishing runs as a chain: publish checks the input and
 * shows the blocking dialog, upload sends each picture in turn and then the quote's image, and
 * send posts the topic. Every failure ends with the dialog dismissed.
 */
package cn.obnotra.iov.app.discovery.topic;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;

import cn.mitenix.kartor3.R;
import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.albumpicker.SinglepickActivity;
import cn.obnotra.iov.app.albumpicker.model.PictureModel;
import cn.obnotra.iov.app.data.content.TempFileProvider;
import cn.obnotra.iov.app.discovery.topic.quote.CommentQuoteData;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.CommentAddEvent;
import cn.obnotra.iov.app.sys.eventbus.events.TopicInfoEvent;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.ActivityIntentHelper;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.CommonDataWebService;
import cn.obnotra.iov.app.webapi.DiscoveryWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.callback.UploadFileTaskCallback;
import cn.obnotra.iov.app.webapi.task.PublishTopicTask;
import cn.obnotra.iov.app.webapi.task.UploadFileTask;

/**
 * 发话题: the text (prefilled from the intent's content), up to nine pictures (the intent's view
 * status 1 starts with the camera, 2 with the album), and the quote panel (PublishTopicQuoteFragment),
 * whose quote (a CommentAddEvent) the topic carries. Publishing uploads the pictures and the
 * quote's picture, sends the topic and hands it to the lists (TopicInfoEvent, type 3).
 */
public class PublishTopicActivity extends BaseActivity {

    /**
     * These request codes are handled by the activity itself. Any other code that reaches
     * onActivityResult belongs to the panel.
     */
    private static final int REQUEST_CAMERA = 3001;
    private static final int REQUEST_ALBUM = 3002;
    private static final int MAX_PICTURES = 9;

    private EditText mContentEt;
    private View mQuoteLayout;
    private TextView mQuoteTv;
    private TopicAddPictureAdapter mPictureAdapter;
    /**
     * The same list object is handed to the adapter, so changes here change the adapter's data.
     * setList is still called after each change, to redraw the grid.
     */
    private final ArrayList<String> mPictures = new ArrayList<String>();
    private PublishTopicQuoteFragment mQuoteFragment;
    /**
     * Null when no quote is attached. upload and send read it, and the delete button sets it back
     * to null.
     */
    private CommentQuoteData mQuoteData;
    /** Numbers the camera's copies, so each shot keeps a file of its own. */
    private int mCaptureCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.publish_topic_layout);
        setHeaderLeftTextBtn();
        setHeaderTitle(R.string.navi_publish_topic_title);
        setHeaderRightTextBtn("发布");
        // Shown while publishing, and dismissed on every outcome of the upload and send callbacks.
        mBlockDialog = new BlockDialog(mActivity);
        mContentEt = (EditText) findViewById(R.id.topic_content);
        mContentEt.setText(IntentExtra.getContent(getIntent()));
        mQuoteLayout = findViewById(R.id.topics_quote_layout);
        mQuoteTv = (TextView) findViewById(R.id.topic_quote_content);

        mPictureAdapter = new TopicAddPictureAdapter(mActivity, mPictures);
        mPictureAdapter.setOnItemPreviewListener(new TopicAddPictureAdapter.OnItemPreviewListener() {
            @Override
            public void onPreview(int position) {
                // A position equal to the number of pictures is the cell past the last picture,
                // and only that cell opens the album. Example: with three pictures, position 3
                // opens the album and positions 0 to 2 do nothing here.
                if (position == mPictures.size()) {
                    startActivityForResult(new Intent(mActivity, SinglepickActivity.class), REQUEST_ALBUM);
                }
            }
        });
        mPictureAdapter.setOnItemDeleteListener(new TopicAddPictureAdapter.OnItemDeleteListener() {
            @Override
            public void onDelete(int position) {
                // Removing from the shared list and then handing it back redraws the grid without
                // that picture.
                mPictures.remove(position);
                mPictureAdapter.setList(mPictures);
            }
        });
        ((GridView) findViewById(R.id.topic_photos_view)).setAdapter(mPictureAdapter);

        findViewById(R.id.header_right_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                publish();
            }
        });
        mQuoteTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // a started PK's page, where its winner can be challenged
                if ("start_pk".equals(mQuoteData.type)) {
                    ActivityNav.discovery().startQuotePkDetail(mActivity, mQuoteData, getPageInfo());
                }
            }
        });
        findViewById(R.id.square_quote_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With the field cleared, send passes no quote and upload finds no quote image to
                // upload.
                mQuoteData = null;
                ViewUtils.gone(mQuoteLayout);
                mQuoteFragment.setHaveQuote(false);
                mQuoteFragment.resetBackground();
            }
        });

        // A new panel is created and replaces any restored one on each onCreate, so the field
        // always refers to the panel this activity added.
        mQuoteFragment = new PublishTopicQuoteFragment();
        mQuoteFragment.setPageInfo(getPageInfo());
        getFragmentManager().beginTransaction().replace(R.id.topic_quote_root_layout, mQuoteFragment).commit();
        // Registration lets onEventMainThread receive CommentAddEvent. It is undone in onDestroy.
        EventBusManager.global().register(this);

        // Runs only on a fresh start, so a recreated screen does not open the camera or album a
        // second time.
        if (savedInstanceState == null) {
            int viewStatus = IntentExtra.getViewStatus(getIntent());
            if (viewStatus == 1) {
                startActivityForResult(ActivityIntentHelper.getCaptureImageIntent(mActivity), REQUEST_CAMERA);
            } else if (viewStatus == 2) {
                startActivityForResult(new Intent(mActivity, SinglepickActivity.class), REQUEST_ALBUM);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusManager.global().unregister(this);
    }

    /**
     * A quote from the panel, or a PK challenge from the PK page, replaces the one held.
     */
    public void onEventMainThread(CommentAddEvent event) {
        mQuoteData = event.getQuoteData();
        mQuoteTv.setText(mQuoteData.des);
        ViewUtils.visible(mQuoteLayout);
        // Keeps the panel in step with the quote layout now shown; the delete button sets it back
        // to false.
        mQuoteFragment.setHaveQuote(true);
    }

    /**
     * The pictures' results are this screen's; the quote pages the panel started on this screen
     * report to the panel.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Stays null unless a camera or album result gave a path, and only then is a picture
        // added.
        String picture = null;
        if (requestCode == REQUEST_CAMERA) {
            if (resultCode == RESULT_OK) {
                // The one shared capture file is renamed to a numbered upload path, so the first
                // shot uses index 0 and the next uses 1. If the rename fails, the shot is dropped.
                picture = TempFileProvider.getTempFilePathForUploadImage(mActivity, mCaptureCount++);
                if (!new File(TempFileProvider.getTempFilePath(mActivity,
                        TempFileProvider.TEMP_FILE_CAPTURE_IMAGE)).renameTo(new File(picture))) {
                    picture = null;
                }
            }
        } else if (requestCode == REQUEST_ALBUM) {
            // The album answers with its own result code, not RESULT_OK, and the picked model's
            // url is used as the picture path.
            if (resultCode == SinglepickActivity.SINGLE_RESULT_REFRESH && data != null) {
                picture = ((PictureModel) data.getParcelableExtra(SinglepickActivity.PICTURE_MODEL)).getPicUrl();
            }
        } else {
            mQuoteFragment.onActivityResult(requestCode, resultCode, data);
        }
        // The nine-picture limit is checked only here, when a picture arrives, so a tenth picture
        // is dropped without any notice.
        if (picture != null && mPictures.size() < MAX_PICTURES) {
            mPictures.add(picture);
            mPictureAdapter.setList(mPictures);
        }
    }

    private void publish() {
        // The text is trimmed, so text of only spaces counts as empty. A topic needs text or at
        // least one picture.
        String content = mContentEt.getText().toString().trim();
        if (content.isEmpty() && mPictures.isEmpty()) {
            ToastUtils.show(mActivity, "说点什么吧");
            return;
        }
        ViewUtils.hideSoftInput(mActivity);
        mBlockDialog.show();
        // Starts the upload chain with an empty list of uploaded urls.
        upload(content, new ArrayList<String>());
    }

    /**
     * Uploads the pictures one after another (urls holds those done), then the quote's own
     * picture, and sends the topic.
     */
    private void upload(final String content, final ArrayList<String> urls) {
        // The number of urls already uploaded is the index of the next picture; once it equals the
        // picture count, the quote's image comes next. Example: with two pictures, the calls run
        // with 0, 1 and then 2 urls, and the third call handles the quote.
        final boolean quotePicture = urls.size() == mPictures.size();
        String path = quotePicture ? mQuoteData == null ? null : mQuoteData.img : mPictures.get(urls.size());
        // A null path, or one that is not a local file, ends the chain, and the topic is sent with
        // the urls gathered so far. For the quote, this covers having no quote, a quote with no
        // image, and an image that is not a local file.
        if (path == null || !new File(path).isFile()) {
            send(content, urls);
            return;
        }
        CommonDataWebService.getInstance().uploadFile(true, UploadFileTask.FileType.IMAGE, path,
                new UploadFileTaskCallback() {
                    @Override
                    public void onSuccess(String url) {
                        // The quote's image path is replaced by its uploaded url before sending,
                        // because send passes mQuoteData itself.
                        if (quotePicture) {
                            mQuoteData.img = url;
                            send(content, urls);
                        } else {
                            urls.add(url);
                            // Recursion continues with the longer list, one upload at a time, so
                            // the urls keep the pictures' order.
                            upload(content, urls);
                        }
                    }

                    @Override
                    public void onFailure() {
                        // Any failed upload stops the chain. The urls already uploaded are not
                        // kept, and the next publish starts again from an empty list.
                        mBlockDialog.dismiss();
                        ToastUtils.show(mActivity, getString(R.string.uploading_failure));
                    }

                    @Override
                    public void onCancelled() {
                        onFailure();
                    }

                    @Override
                    public boolean acceptResp() {
                        // Responses are ignored once isDestroyedCompat is true, so a closed screen
                        // gets no dialog, toast or follow-up upload.
                        return !isDestroyedCompat();
                    }
                });
    }

    private void send(String content, ArrayList<String> urls) {
        DiscoveryWebService.getInstance().publishTopic(true, content, urls, mQuoteData,
                new MyAppServerTaskCallback<PublishTopicTask.QueryParams, PublishTopicTask.BodyJO, PublishTopicTask.ResJO>() {
                    @Override
                    public void onSuccess(PublishTopicTask.QueryParams queryParams, PublishTopicTask.BodyJO bodyJO,
                                          PublishTopicTask.ResJO resJO) {
                        mBlockDialog.dismiss();
                        // Only a response that carries the new topic is posted to the lists, as a
                        // type 3 TopicInfoEvent with the topic's subid. The screen closes either
                        // way.
                        if (resJO.result != null) {
                            EventBusManager.global().post(new TopicInfoEvent(3, 0, resJO.result.subid,
                                    null, null, null, null, resJO.result));
                        }
                        finish();
                    }

                    @Override
                    public void onFailure(PublishTopicTask.QueryParams queryParams, PublishTopicTask.BodyJO bodyJO,
                                          PublishTopicTask.ResJO resJO) {
                        mBlockDialog.dismiss();
                        ToastUtils.showFailure(mActivity, resJO);
                    }

                    @Override
                    public void onError(Throwable t) {
                        mBlockDialog.dismiss();
                        ToastUtils.showError(mActivity);
                    }

                    @Override
                    public boolean acceptResp() {
                        return !isDestroyedCompat();
                    }
                });
    }
}
