/*
 * Renders a chat message of news-card type in a reused list row and routes its taps. The
 * constructor binds the widgets from the row view, and bindData first clears what a previous
 * message left, then parses the body and fills title, summary and image from the first card entry.
 * Taps on the read area or image go to cardReadClick, which chooses between a shareable detail
 * screen and a plain URL by the body type. Extra buttons from the body are inflated by flowButton,
 * and each one routes to carButtonClick. loadImage shows and hides the progress bar from the image
 * loader's callbacks.
 */
package cn.obnotra.iov.app.chat.holder;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.appserver.WebViewUrl;
import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.messages.factory.MessageBody;
import cn.obnotra.iov.app.service.CheckAppUpdateService;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.TimeUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webview.data.KartorDataUtils;
import cn.mitenix.kartor3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;

public class VHForNewsCard extends VHForBase {
    /**
     * These literals are the values matched against body.type in cardReadClick and button.type in
     * carButtonClick; being final and set from literals, they are constants and can serve as
     * switch cases.
     */
    private final String CARD_TYPE_BY_ID = "by_id";
    private final String CARD_TYPE_VIEW_URL = "view_url";
    private final String CARD_TYPE_BUTTON_TYPE_VIEW = "view";
    /**
     * Host screen for every navigation; cardReadClick casts it to BaseActivity, so it has to be
     * one.
     */
    protected final Activity mActivity;
    @InjectView(R.id.news_card_layout)
    public LinearLayout mNewsLayout;
    @InjectView(R.id.lin_new_card_btn)
    public LinearLayout mLinNewsButtons;
    @InjectView(R.id.new_card_read_layout)
    public RelativeLayout mNewsRead;
    @InjectView(R.id.tv_time)
    public TextView mReceiveTime;
    @InjectView(R.id.title)
    public TextView mTitle;
    @InjectView(R.id.summary_tv)
    public TextView mSummary;
    @InjectView(R.id.news_img)
    public ImageView img;
    @InjectView(R.id.loading)
    public ProgressBar progressBar;


    /**
     * The superclass is set up first, then ButterKnife fills the annotated fields from the row
     * view, so they are ready before any bindData call.
     */
    public VHForNewsCard(View itemView, Activity context) {
        super(itemView);
        mActivity = context;
        ButterKnife.inject(this, itemView);
    }

    @Override
    public void bindData(final Message message, boolean shouldDisplayTime) {
        // The time label shows only when the caller asks for it, and is removed from layout
        // otherwise.
        if (shouldDisplayTime) {
            ViewUtils.visible(mReceiveTime);
            mReceiveTime.setText(TimeUtils.getChatDisplayTime(message.msgSendTime));
        } else {
            ViewUtils.gone(mReceiveTime);
        }
        // Holders are reused across messages, so old text, image and tap listener are cleared, and
        // the pending image task is cancelled so a slow load for an earlier message cannot land in
        // this row.
        mTitle.setText("");
        mSummary.setText("");
        img.setImageResource(R.drawable.transparent);
        img.setOnClickListener(null);
        progressBar.setVisibility(View.GONE);
        ImageLoaderHelper.cancelDisplayTask(img);

        // Only the first entry of cnt is shown and later entries are ignored; a null or empty
        // list, or a null first entry, leaves title, summary and image blank.
        final MessageBody.NewsCard body = MessageBody.parseNewsCardBody(message.msgBody);
        ArrayList<MessageBody.NewsCard.CardData> cardDatas = body.cnt;
        if (cardDatas != null && cardDatas.size() > 0) {
            final MessageBody.NewsCard.CardData data = cardDatas.get(0);
            if (data != null) {
                mTitle.setText(data.title);
                mSummary.setText(data.summary);

                loadImage(data.img);
                // The detail URL comes from the card id and the body's from field; both tap
                // listeners below capture this same value.
                final String webUrl = WebViewUrl.getNewCardUrl(data.id, body.from);
                mNewsRead.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cardReadClick(mActivity, data.title, webUrl, data.summary, body);
                    }
                });

                img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cardReadClick(mActivity, data.title, webUrl, data.summary, body);
                    }
                });
                // The button row is hidden when btns is null or empty, and otherwise rebuilt from
                // the list by flowButton.
                if (body.btns == null || body.btns.size() <= 0) {
                    ViewUtils.gone(mLinNewsButtons);
                } else {
                    ViewUtils.visible(mLinNewsButtons);
                    flowButton(mActivity, mLinNewsButtons, body.btns);
                }
            }
        }
        // Both long-press listeners are set even when no card data was found; they open the
        // message options dialog unless msgLocalType is "2", and return false so the event is not
        // marked as consumed.
        img.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (!"2".equals(message.msgLocalType)) {
                    DialogUtils.showChatLongClickDialog(mActivity, message);
                }
                return false;
            }
        });
        mNewsLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (!"2".equals(message.msgLocalType)) {
                    DialogUtils.showChatLongClickDialog(mActivity, message);
                }
                return false;
            }
        });
    }

    /**
     * A blank type, "by_id" or any unknown type opens the shareable detail screen with webUrl.
     * Only "view_url" differs: it opens body.url in normal jump mode and ignores webUrl. For
     * example, a type of "video" falls to the default branch and opens the detail screen.
     */
    private void cardReadClick(Activity context, String cardTitle, String webUrl, String summary,
            MessageBody.NewsCard body) {
        if (MyTextUtils.isBlank(body.type)) {
            ActivityNav.chat().startCardNewsDetailAbleToShare(context, cardTitle, webUrl, summary, body,
                    ((BaseActivity) context).getPageInfo());
            return;
        }
        switch (body.type) {
            case CARD_TYPE_BY_ID:
                ActivityNav.chat().startCardNewsDetailAbleToShare(context, cardTitle, webUrl, summary, body,
                        ((BaseActivity) context).getPageInfo());
                break;
            case CARD_TYPE_VIEW_URL:
                KartorDataUtils.openUrl(context, body.url, "jump_mode_normal");
                break;
            default:
                ActivityNav.chat().startCardNewsDetailAbleToShare(context, cardTitle, webUrl, summary, body,
                        ((BaseActivity) context).getPageInfo());
                break;
        }
    }

    /**
     * A blank type or a null param shows the unsupported-function update dialog. Of the remaining
     * cases, only "view" opens param.url in normal jump mode, and any other type shows the same
     * dialog.
     */
    private void carButtonClick(Activity activity, MessageBody.NewsCard.Button button) {
        if (MyTextUtils.isBlank(button.type) || button.param == null) {
            CheckAppUpdateService.showCheckUpdateDialogForUnsupportedFunction(mActivity);
            return;
        }
        if (button != null) {
            switch (button.type) {
                case CARD_TYPE_BUTTON_TYPE_VIEW:
                    String webUrl = button.param.url;
                    KartorDataUtils.openUrl(activity, webUrl, "jump_mode_normal");
                    break;
                default:
                    CheckAppUpdateService.showCheckUpdateDialogForUnsupportedFunction(mActivity);
                    break;
            }
        }
    }

    /**
     * Existing children are removed first so a reused row does not pile up buttons from earlier
     * messages. One item is inflated per non-null entry and null entries are skipped, so a list of
     * three with one null gives two buttons. Inflating with attachToRoot false applies
     * flowLayout's layout params while leaving addView as the single point where the item is
     * attached.
     */
    private void flowButton(Context context, LinearLayout flowLayout, ArrayList<MessageBody.NewsCard.Button> buttons) {
        flowLayout.removeAllViews();
        for (int i = 0; i < buttons.size(); i++) {
            final MessageBody.NewsCard.Button button = buttons.get(i);

            if (button != null) {
                View Flow = LayoutInflater.from(context).inflate(R.layout.item_new_card_add_button, flowLayout, false);
                TextView flowName = (TextView) Flow.findViewById(R.id.text_new_card_btn);
                RelativeLayout flowButton = (RelativeLayout) Flow.findViewById(R.id.lin_new_card_btn_group);
                flowName.setText(button.title);
                flowButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (button != null) {
                            carButtonClick(mActivity, button);
                        }
                    }
                });
                flowLayout.addView(Flow);
            }
        }
    }

    /**
     * The progress bar shows while loading and hides on completion or failure. On failure the
     * broken-image drawable is set as the background, so it appears behind the transparent
     * placeholder.
     */
    private void loadImage(String uri) {
        ImageLoaderHelper.displayImage(uri, img, ImageLoaderHelper.OPTIONS_TRACE_THUMBNAIL_DEFAULT,
                new SimpleImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                if (progressBar != null) {
                    progressBar.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
                img.setBackgroundResource(R.drawable.map_break_img);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
            }
        }, null);
    }
}
