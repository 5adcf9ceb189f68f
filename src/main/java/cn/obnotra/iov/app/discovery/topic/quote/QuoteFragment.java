/*
 * Runs the comment input bar of a topic screen: typed text, emoji, a reply target and at most one
 * attached "quote" about the user's selected car. onResume loads the user's cars, sorts them,
 * moves the saved car to the front and rebuilds the radio bar, which selects and stores the first
 * car. Each quote button launches a screen with a request code, and onActivityResult turns the
 * returned CommentQuoteData into a tagged quote. The PK quote goes instead through a dialog, a web
 * request and a PkQuoteResultEvent delivered over EventBus. Sending builds a CommentInfoResJo,
 * hands it to the host's MyCallback and clears the bar, so a callback must be registered before
 * sending does anything.
 */
package cn.obnotra.iov.app.discovery.topic.quote;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.BaseFragment;
import cn.obnotra.iov.app.car.track.TrackListActivity;
import cn.obnotra.iov.app.data.content.CarInfo;
import cn.obnotra.iov.app.discovery.topic.ui.QuoteBreakRuleView;
import cn.obnotra.iov.app.discovery.topic.ui.ShowStartPkView;
import cn.obnotra.iov.app.discovery.topic.ui.SmallQuoteBreakRuleView;
import cn.obnotra.iov.app.discovery.topic.ui.SmallStartPkView;
import cn.obnotra.iov.app.discovery.topic.ui.SquareQuoteView;
import cn.obnotra.iov.app.discovery.topic.ui.TopicExpression;
import cn.obnotra.iov.app.discovery.topic.util.TopicDataUtil;
import cn.obnotra.iov.app.service.CheckAppUpdateService;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.PageInfo;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.CommentInfoEvent;
import cn.obnotra.iov.app.sys.eventbus.events.PkQuoteResultEvent;
import cn.obnotra.iov.app.sys.navi.ActivityNavChat;
import cn.obnotra.iov.app.sys.navi.ActivityNavDiscovery;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.ActionSheetDialog;
import cn.obnotra.iov.app.util.CarPromptUtils;
import cn.obnotra.iov.app.util.ImageUtils;
import cn.obnotra.iov.app.util.ListSortUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.QuoteSharedPreferencesUtils;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.util.StatisticsUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.DiscoveryWebService;
import cn.obnotra.iov.app.webapi.bean.KartorEmotionData;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.entity.CommentInfoResJo;
import cn.obnotra.iov.app.webapi.task.QuoteBreakRuleTask;
import cn.obnotra.iov.app.webapi.task.QuoteStartPkTask;
import cn.obnotra.iov.statistics.KartorStatsCommonAgent;
import cn.mitenix.kartor3.R;

import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * quoteData and isHaveQuote together keep the bar to one quote at a time. While isHaveQuote is
 * true, every quote button shows the quote_tip toast instead of starting a new quote. It returns
 * to false when a quote is deleted through one of the preview delete listeners.
 */
public class QuoteFragment extends BaseFragment {

    @InjectView(R.id.message_send_tv)
    EditText mInputEdit;
    @InjectView(R.id.comments_send_btn)
    Button mSendBtn;


    @InjectView(R.id.more_exp_rg)
    LinearLayout mExpLinearLayout;
    @InjectView(R.id.indicator)
    CirclePageIndicator mIndicator;
    @InjectView(R.id.my_viewpager)
    ViewPager mViewPager;
    @InjectView(R.id.exp_choose_layout)
    LinearLayout mExpChooseLinearLayout;

    @InjectView(R.id.reply_layout)
    RelativeLayout mReplyLayout;
    @InjectView(R.id.square_quote_view)
    SquareQuoteView mPreviewLinear;
    @InjectView(R.id.reply_content)
    TextView mReplyContent;

    @InjectView(R.id.quote_panel_layout)
    LinearLayout mQuoteLayout;
    @InjectView(R.id.history_trace_btn)
    Button mHistoryBtn;
    @InjectView(R.id.car_position_btn)
    Button mCarPositionBtn;
    @InjectView(R.id.car_report_btn)
    Button mCarReportBtn;
    @InjectView(R.id.car_condition_btn)
    Button mCarConditionBtn;
    @InjectView(R.id.break_rule_btn)
    Button mBreakRuleBtn;
    @InjectView(R.id.pk_btn)
    Button mPkBtn;
    @InjectView(R.id.friend_chat_smile_switch_btn)
    Button mExpressionBtn;
    @InjectView(R.id.quote_more_type_btn)
    Button mMoreBtn;
    @InjectView(R.id.expression_layout)
    RelativeLayout mExpressionLayout;
    @InjectView(R.id.keyboard_text_left)
    Button mLeftTextBtn;
    @InjectView(R.id.keyboard_text_right)
    Button mRightTextBtn;
    @InjectView(R.id.quote_car_choose_bar)
    RadioGroup mRadioGroup;
    @InjectView(R.id.quote_start_pk)
    ShowStartPkView mStartPkView;
    @InjectView(R.id.small_start_pk)
    SmallStartPkView mSmallPkView;

    @InjectView(R.id.quote_content_layout)
    LinearLayout mQuoteContentLayout;
    @InjectView(R.id.no_car_quote_content)
    TextView mNoCarQuoteContent;

    @InjectView(R.id.quote_break_rule_view)
    QuoteBreakRuleView mBreakRuleView;
    @InjectView(R.id.small_quote_break_rule_view)
    SmallQuoteBreakRuleView mSmallBreakRuleView;

    private LayoutInflater mInflater;
    /**
     * Replaced on each onResume with the user's car list, which may be null or empty. In that case
     * the quote content and the car bar are hidden.
     */
    private List<CarInfo> mCarInfoList = new ArrayList<>();

    /**
     * Empty until initCarChooseBar selects a car. Every quote launch, the PK request and isBand
     * read this id, and showBoundCarDialog shows nothing while it is empty.
     */
    private String mSelectedCarId = "";
    private PageInfo mPageInfo;
    private boolean isHaveQuote = false;
    /**
     * Only compared against 104 in getRequestFocus, where it decides whether an ad event is sent
     * with mTopicId.
     */
    private int mCurrentAct;
    private String mTopicId;
    private boolean saveIsSuccess;
    /**
     * The pending quote, set by onActivityResult or by a successful PK request. getCommentInfo
     * attaches it to the outgoing comment, and deleting the preview or clearInputEdit sets it back
     * to null.
     */
    private CommentQuoteData quoteData;
    private ActionSheetDialog mCarReportChooseDialog;
    private List<RadioButton> mCarBarRadioButtons = new ArrayList<>();
    /**
     * Assigned by the PkChoseDialog constructor and read only by that dialog's init.
     */
    private Context mContext;
    /**
     * Preference file "carId", key "selectedId". It is assigned in initView during
     * onActivityCreated, which runs before onResume reads it.
     */
    private SharedPreferences mPreferences;

    /**
     * Lets the host pass its screen code and topic id, which getRequestFocus uses when sending its
     * ad event.
     */
    public void setCurrentAct(int currentAct, String topicId) {
        this.mCurrentAct = currentAct;
        this.mTopicId = topicId;
    }

    /**
     * Without a callback, setCallback skips everything. Sending then neither delivers the comment
     * nor clears the input.
     */
    public void addMyCallback(MyCallback myCallback) {
        this.mCallback = myCallback;
    }

    private MyCallback mCallback;

    /**
     * Receives each finished comment, from the send button or from picking an emoji, and the host
     * decides what to do with it.
     */
    public interface MyCallback {
        void addCallback(CommentInfoResJo commentInfoResJo);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.quote_fragment, container, false);
        ButterKnife.inject(this, view);
        mInflater = LayoutInflater.from(mActivity);
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
        EventBusManager.global().register(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusManager.global().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        String carId = mPreferences.getString("selectedId", "");
        mCarInfoList = getAppHelper().getCarData().getMyCarList(getUserId());
        if (mCarInfoList != null && mCarInfoList.size() >= 1) {
            ViewUtils.visible(mQuoteContentLayout);
            ViewUtils.gone(mNoCarQuoteContent);
            // Cars are sorted by CarAddTimeComparator first. The saved car, if it is still in the
            // list, is then moved to index 0 so initCarChooseBar selects it.
            ListSortUtils.sort(mCarInfoList, new CarInfo.CarAddTimeComparator());
            if (!carId.equals("")) {
                // index keeps the last match, and stays -1 when the saved id is not in the list,
                // which leaves the sorted order untouched.
                int index = -1;
                for (int i = 0; i < mCarInfoList.size(); i++) {
                    if (carId.equals(mCarInfoList.get(i).carId)) {
                        index = i;
                    }
                }
                if (index != -1) {
                    // Adding at 0 shifts the old entry one place right, hence remove(index+1).
                    // Example: [A,B,C] with C saved at index 2 becomes [C,A,B,C], and remove(3)
                    // leaves [C,A,B].
                    mCarInfoList.add(0, mCarInfoList.get(index));
                    mCarInfoList.remove(index+1);
                }
            }
        } else {
            ViewUtils.gone(mQuoteContentLayout);
            ViewUtils.visible(mNoCarQuoteContent);
        }
        // Rebuilding the bar selects index 0 and writes its id back to preferences.
        initCarChooseBar();
        // A visible preview means a quote is attached, so the car bar's tip listener is set again.
        if (ViewUtils.isVisible(mPreviewLinear)) {
            setBtnValid();
        }
        mInputEdit.clearFocus();
        hindKeyboard();

    }

    private void init() {
        mPageInfo = ((BaseActivity) mActivity).getPageInfo();
    }

    private void initView() {

        goneView();
        ViewUtils.visible(mMoreBtn, mExpressionBtn);

        // The preference file is private to the app. The key "selectedId" is read in onResume and
        // written by saveSelectedCarId.
        this.mPreferences = mActivity.getSharedPreferences("carId", mActivity.MODE_PRIVATE);

        mInputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The send button follows the text only: non-empty text enables it, and empty text
                // disables it even when a quote is attached.
                if (MyTextUtils.isNotEmpty(s)) {
                    setSendBtnClick();
                } else {
                    mSendBtn.setBackgroundResource(R.drawable.topic_send_disable);
                    mSendBtn.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        initExpression();
    }

    /**
     * TopicExpression builds the emoji pager and indicator from the stored emotion data. Picking
     * an emoji sends at once a comment that carries the current text, reply prefix and quote
     * together with that emoji.
     */
    public void initExpression() {
        KartorEmotionData data = SharedPreferencesUtils.getKartorEmotionData(mActivity);
        new TopicExpression(mActivity, mInputEdit, mViewPager, mIndicator, data, mExpLinearLayout,mExpChooseLinearLayout,
                getFragmentManager(), new TopicExpression.MyCallback() {
            @Override
            public void addCallback(KartorEmotionData.EmotionItem data) {
                CommentInfoResJo commentInfoResJo = getCommentInfo();
                if (commentInfoResJo != null) {
                    commentInfoResJo.emoji = data;
                    setCallback(commentInfoResJo);
                }


            }
        });
    }

    /**
     * Clears and refills the radio bar on every call, so its buttons always match mCarInfoList.
     * The list of buttons is kept in mCarBarRadioButtons.
     */
    private void initCarChooseBar() {

        if (mCarInfoList != null && mCarInfoList.size() >= 1) {
            ViewUtils.visible(mRadioGroup);
            mRadioGroup.removeAllViews();
            mCarBarRadioButtons.clear();
            RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // With fewer than three cars, the buttons split the width equally through weight 1 and
            // zero width. With three or more, each button is a fixed 130 dp, converted to pixels.
            if (mCarInfoList.size() < 3) {
                params.width = 0;
                params.weight = 1.0f;
            } else {
                params.width = ViewUtils.dip2px(mActivity, 130);
            }

            for (int i = 0; i < mCarInfoList.size(); i++) {
                // Inflated without a parent; the shared params passed to addView supply its
                // layout.
                RadioButton button = (RadioButton) mInflater.inflate(R.layout.car_choose_radio_btn, null);
                final CarInfo carInfo = mCarInfoList.get(i);
                String title = carInfo.getDisplayName();
                button.setText(title);

                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Selecting a car only stores its id. The RadioGroup itself moves the
                        // checked state.
                        saveSelectedCarId(carInfo.carId);
                    }
                });

                mCarBarRadioButtons.add(button);
                mRadioGroup.addView(button, i, params);
            }
            // The first car is checked and saved on every rebuild, which is the saved car whenever
            // onResume moved it to the front.
            mCarBarRadioButtons.get(0).setChecked(true);
            saveSelectedCarId(mCarInfoList.get(0).carId);
        } else {
            ViewUtils.gone(mRadioGroup);
        }
    }

    /**
     * apply writes asynchronously, while mSelectedCarId changes at once for the quote buttons.
     */
    private void saveSelectedCarId(String carId) {
        mSelectedCarId = carId;
        mPreferences.edit().putString("selectedId", carId).apply();
    }

    /**
     * Called by setQuoteView for quotes shown in the large preview. PK and violation quotes use
     * the small views instead.
     */
    private void visibleQuotePreview() {
        ViewUtils.visible(mPreviewLinear);
        setBtnValid();
        isHaveQuote = true;
    }

    /**
     * Puts a click listener on the RadioGroup container that shows quote_tip. Nothing in this
     * class removes it.
     */
    private void setBtnValid() {
        mRadioGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtils.show(mActivity, getString(R.string.quote_tip));
            }
        });
    }

    /**
     * Hides every switchable part of the bar, so each caller shows only the buttons and panels it
     * needs.
     */
    private void goneView() {
        ViewUtils.gone(mMoreBtn, mLeftTextBtn, mExpressionBtn, mRightTextBtn,
                mQuoteLayout, mExpressionLayout);
    }

    /**
     * Opens the quote panel in place of the keyboard and keeps the cursor in the input.
     */
    @OnClick(R.id.keyboard_plus_switch_btn)
    void showQuotePanel() {
        StatisticsUtils.onEvent(mActivity, "find_comment");
        hindKeyboard();
        goneView();
        ViewUtils.visible(mQuoteLayout, mLeftTextBtn, mExpressionBtn);
        mInputEdit.requestFocus();
        mInputEdit.setCursorVisible(true);
    }

    /**
     * Goes back from the quote panel to the keyboard, with the emoji and more buttons shown again.
     */
    @OnClick(R.id.keyboard_text_left)
    void showLeftTextKeyboard() {
        goneView();
        ViewUtils.visible(mMoreBtn, mExpressionBtn);
        mInputEdit.requestFocus();
        mInputEdit.setCursorVisible(true);
        showKeyboards();
    }

    @OnClick(R.id.keyboard_text_right)
    void showRightTestKeyboard() {
        goneView();
        ViewUtils.visible(mExpressionBtn, mMoreBtn);
        showKeyboards();
    }

    /**
     * Hides the keyboard and shows the emoji panel, with the right-hand text button offered to
     * switch back.
     */
    @OnClick(R.id.smile_switch_btn)
    void showExpressionPanel() {
        StatisticsUtils.onEvent(mActivity, "find_comment");
        hindKeyboard();
        goneView();
        ViewUtils.visible(mRightTextBtn, mExpressionLayout, mMoreBtn);
        mInputEdit.requestFocus();
    }

    /**
     * Tapping the input returns the bar to its keyboard layout. The ad event fires only when the
     * host passed screen code 104.
     */
    @OnClick(R.id.message_send_tv)
    void getRequestFocus() {
        StatisticsUtils.onEvent(mActivity, "find_comment");
        goneView();
        ViewUtils.visible(mMoreBtn, mExpressionBtn);
        if (mCurrentAct == 104) {
            KartorStatsCommonAgent.onADEvent(mActivity, "ad3024", mTopicId);
        }
    }

    /**
     * Posts an empty CommentInfoEvent and hides the reply banner. setCallback also calls this
     * after each send.
     */
    @OnClick(R.id.reply_btn)
    void cancelReply() {
        EventBusManager.global().post(new CommentInfoEvent());
        ViewUtils.gone(mReplyLayout);
    }

    /**
     * A null content is ignored. The banner text is built here as "回复" + content + "：", a format
     * that getCommentInfo later parses.
     */
    public void setReply(String content) {
        if (content != null) {
            StatisticsUtils.onEvent(mActivity, "find_details_reply");
            ViewUtils.visible(mReplyLayout);
            mReplyContent.setText("回复" + content + "：");
        }
    }

    /**
     * Hides the large preview. Send is disabled only when the input is empty, so typed text stays
     * sendable.
     */
    private void reset() {
        ViewUtils.gone(mPreviewLinear);
        if (mInputEdit.getText().toString().length() < 1) {
            mSendBtn.setBackgroundResource(R.drawable.topic_send_disable);
            mSendBtn.setEnabled(false);
        }
    }

    /**
     * Sends the current text, reply prefix and quote through the host callback.
     */
    @OnClick(R.id.comments_send_btn)
    void publishComments() {
        StatisticsUtils.onEvent(mActivity, "find_comment_send");
        setCallback(getCommentInfo());
    }

    /**
     * toggleSoftInput flips the keyboard, so it shows the keyboard only when the keyboard is
     * hidden at that moment.
     */
    public void showKeyboards() {
        goneView();
        ViewUtils.visible(mMoreBtn, mExpressionBtn);
        mInputEdit.requestFocus();
        if (ViewUtils.isVisible(mQuoteLayout)) {
            ViewUtils.gone(mQuoteLayout);
        }
        InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * type is "1" when the reply banner is visible and "0" otherwise; usertype is always "1". The
     * reply prefix is cut at its first "(". Example: "回复abc(x)：" has "(" at index 5, so the prefix
     * becomes "回复abc：".
     */
    private CommentInfoResJo getCommentInfo() {
        CommentInfoResJo commentInfoResJo = new CommentInfoResJo();
        commentInfoResJo.usertype = "1";
        commentInfoResJo.type = "0";
        String replyString = "";
        if (ViewUtils.isVisible(mReplyLayout)) {
            replyString = mReplyContent.getText().toString();
            int end;
            end = replyString.indexOf("(");
            if (end < 0) {
                replyString = mReplyContent.getText().toString();
            } else {
                replyString = replyString.substring(0, end) + "：";
            }
            commentInfoResJo.type = "1";
        }

        // The reply prefix is kept as is, and only the typed text is trimmed.
        commentInfoResJo.content = replyString + mInputEdit.getText().toString().trim();
        // ctime is in whole seconds.
        commentInfoResJo.ctime = System.currentTimeMillis() / 1000;
        // quotes stays null when no quote is attached, and otherwise holds only quoteData.
        ArrayList<CommentQuoteData> quotes = null;
        if (quoteData != null) {
            quotes = new ArrayList<CommentQuoteData>();
            quotes.add(quoteData);
        }
        commentInfoResJo.quotes = quotes;
        commentInfoResJo.userinfo = TopicDataUtil.getTopicMyInfo();
        return commentInfoResJo;
    }

    /**
     * Order: deliver the comment, then drop the reply state, then clear the input and the quote.
     * With no callback, all three steps are skipped.
     */
    private void setCallback(CommentInfoResJo commentInfoResJo) {
        if (mCallback != null) {
            mCallback.addCallback(commentInfoResJo);
            cancelReply();
            clearInputEdit();
        }
    }

    /**
     * Setting empty text fires the watcher, which disables send. All quote state is dropped, the
     * small PK and violation views are hidden, and every quote button is enabled again.
     */
    public void clearInputEdit() {
        mInputEdit.setText("");
        goneView();
        ViewUtils.visible(mMoreBtn, mExpressionBtn);
        if (quoteData != null) {
            quoteData = null;
            isHaveQuote = false;
        }
        reset();
        ViewUtils.gone(mSmallPkView, mSmallBreakRuleView);
        setQuoteBtnEnable();
        hindKeyboard();
    }

    /**
     * Unlike showKeyboards, this asks for the keyboard on the input directly and leaves the panel
     * buttons as they are.
     */
    public void showKeyboard() {
        mInputEdit.requestFocus();
        InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(mInputEdit, 0);
    }

    /**
     * 历史轨迹引用
     */
    @OnClick(R.id.history_trace_btn)
    void quoteHistory() {
        KartorStatsCommonAgent.onEvent(mActivity, "220501");
        StatisticsUtils.onEvent(mActivity, "find_citation_history");
        StatisticsUtils.onEvent(mActivity, "find_guote");
        // This check and pattern are shared by the quote buttons below. An attached quote gives
        // the tip, and a car without a bound device gets the no-device dialog.
        if (!isHaveQuote) {
            if (isBand()) {
                ActivityNav.car().startTrackListActivity(mActivity, mSelectedCarId, getUserId(),
                        System.currentTimeMillis() / 1000, TrackListActivity.StartType.QUOTATION, mPageInfo);
            } else {
                showBoundCarDialog();
            }
        } else {
            ToastUtils.show(mActivity, getString(R.string.quote_tip));
        }
    }

    /**
     * 车辆位置引用
     */
    @OnClick(R.id.car_position_btn)
    public void quoteCarPosition() {
        KartorStatsCommonAgent.onEvent(mActivity, "220502");
        StatisticsUtils.onEvent(mActivity, "find_citation_car_position");
        StatisticsUtils.onEvent(mActivity, "find_guote");
        if (!isHaveQuote) {
            if (isBand()) {
                // 2044 is the request code, and its case in onActivityResult turns the result into
                // a "loc" quote.
                ActivityNavChat.getInstance().startMapLocation(mActivity, mActivity.getString(R.string.car_position), 0.0, 0.0, 19,
                        mSelectedCarId, 2044, mPageInfo);
            } else {
                showBoundCarDialog();
            }
        } else {
            ToastUtils.show(mActivity, getString(R.string.quote_tip));
        }
    }

    /**
     * 车验报告引用
     */
    @OnClick(R.id.car_report_btn)
    public void quoteCarReport() {
        KartorStatsCommonAgent.onEvent(mActivity, "220505");
        StatisticsUtils.onEvent(mActivity, "find_citation_report");
        StatisticsUtils.onEvent(mActivity, "find_guote");
        if (!isHaveQuote) {
            if (isBand()) {
                showCarReportDialog();
            } else {
                showBoundCarDialog();
            }
        } else {
            ToastUtils.show(mActivity, getString(R.string.quote_tip));
        }
    }

    /**
     * 车体状况引用
     */
    @OnClick(R.id.car_condition_btn)
    void quoteCarCondition() {
        KartorStatsCommonAgent.onEvent(mActivity, "220503");
        StatisticsUtils.onEvent(mActivity, "find_citation_car_condition");
        StatisticsUtils.onEvent(mActivity, "find_guote");
        if (!isHaveQuote) {
            if (isBand()) {
                // Request code 2047 returns through onActivityResult as a "condition" quote.
                ActivityNavDiscovery.getInstance().startQuoteCarCondition(mActivity, mSelectedCarId, 2047);
            } else {
                showBoundCarDialog();
            }
        } else {
            ToastUtils.show(mActivity, getString(R.string.quote_tip));
        }
    }

    /**
     * 车辆违章引用
     */
    @OnClick(R.id.break_rule_btn)
    void quoteBreakRule() {
        KartorStatsCommonAgent.onEvent(mActivity, "220504");
        StatisticsUtils.onEvent(mActivity, "find_citation_violation");
        StatisticsUtils.onEvent(mActivity, "find_guote");
        if (!isHaveQuote) {
            // Unlike the other quote buttons, this one does not check isBand. Its result returns
            // under request code 2043 as a "violation" quote.
            ActivityNav.discovery().startQuoteBreakRuleActivity(mActivity, mSelectedCarId, 2043);
        } else {
            ToastUtils.show(mActivity, getString(R.string.quote_tip));
        }
    }

    /**
     * 车辆PK
     */
    @OnClick(R.id.pk_btn)
    public void quotePk() {
        KartorStatsCommonAgent.onEvent(mActivity, "220506");
        StatisticsUtils.onEvent(mActivity, "find_citation_pk");
        StatisticsUtils.onEvent(mActivity, "find_guote");
        if (!isHaveQuote) {
            if (isBand()) {
                // The dialog opens only while no large preview is shown. It is created on first
                // use and then reused.
                if (!ViewUtils.isVisible(mPreviewLinear)) {
                    if (null == chooseDialog) {
                        chooseDialog = new PkChoseDialog(mActivity);
                    }
                    chooseDialog.show();
                }
            } else {
                showBoundCarDialog();
            }
        } else {
            ToastUtils.show(mActivity, getString(R.string.quote_tip));
        }
    }

    private PkChoseDialog chooseDialog;

    /**
     * Shows nothing when no car is selected, which happens when the user has no cars.
     */
    private void showBoundCarDialog() {
        if (!mSelectedCarId.equals("")) {
            CarPromptUtils.showNoCarDeviceDialog(mActivity, mSelectedCarId);
        }
    }

    /**
     * Each option dismisses the sheet and requests a PK quote with a type string from "1" to "5".
     * Cancel only dismisses it.
     */
    class PkChoseDialog extends ActionSheetDialog {
        public PkChoseDialog(Context context) {
            super(context);
            mContext = context;
            // Runs after super so the dialog exists before its content view is set and its buttons
            // are wired.
            init();
        }

        private void init() {
            View view = LayoutInflater.from(mContext).inflate(R.layout.chat_circle_pk_chose, null);
            ButterKnife.inject(this, view);
            setContentView(view);
        }

        @OnClick(R.id.pk_oil)
        public void pkOil(Button button) {
            dismiss();
            getQuoteStartPk("1");
        }

        @OnClick(R.id.pk_mile)
        public void pkMile(Button button) {
            dismiss();
            getQuoteStartPk("2");
        }

        @OnClick(R.id.pk_time)
        public void pkTime(Button button) {
            dismiss();
            getQuoteStartPk("3");
        }

        @OnClick(R.id.pk_speed)
        public void pkSpeed(Button button) {
            dismiss();
            getQuoteStartPk("4");
        }

        @OnClick(R.id.pk_comfort)
        public void pkComfort(Button button) {
            dismiss();
            getQuoteStartPk("5");
        }

        @OnClick(R.id.pk_cancel)
        public void pkCancel(Button button) {
            dismiss();
        }

    }

    /**
     * 车辆报告选择
     */
    public void showCarReportDialog() {
        // A new sheet is built on each call. The day, month and year options launch with request
        // codes 2036, 2045 and 2046, and onActivityResult treats all three as "report" quotes.
        mCarReportChooseDialog = new ActionSheetDialog(mActivity);
        View view = mInflater.inflate(R.layout.car_report_choose, null);
        mCarReportChooseDialog.setContentView(view);
        mCarReportChooseDialog.show();

        Button dayReport, monthReport, yearReport, btnCancel;
        dayReport = (Button) view.findViewById(R.id.day_report);
        monthReport = (Button) view.findViewById(R.id.month_report);
        yearReport = (Button) view.findViewById(R.id.year_report);
        btnCancel = (Button) view.findViewById(R.id.report_cancel);

        dayReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCarReportChooseDialog.dismiss();
                ActivityNav.car().startCarInformForResult(mActivity, mSelectedCarId, 1,
                        1, 2036, ((BaseActivity) mActivity).getPageInfo());
            }
        });

        monthReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCarReportChooseDialog.dismiss();
                ActivityNav.car().startDriveReportWebView(mActivity, mSelectedCarId,
                        2, 1,
                        2045, mPageInfo);
            }
        });
        yearReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCarReportChooseDialog.dismiss();
                ActivityNav.car().startDriveReportWebView(mActivity, mSelectedCarId,
                        3, 1,
                        2046, mPageInfo);
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCarReportChooseDialog.dismiss();
            }
        });
    }


    private void getQuoteStartPk(String id) {
        getQuote(id);
    }

    /**
     * EventBus calls this on the main thread. A non-empty description is the success signal from
     * getQuote. Failure and error post an empty event, which discards quoteData.
     */
    public void onEventMainThread(PkQuoteResultEvent event) {
        if (event != null) {
            if (MyTextUtils.isNotEmpty(event.getDescription())) {
                setStartPkView(quoteData);
                // 100 ms after the PK view's data is set, the view is drawn to a bitmap and saved
                // as a temp image. quoteData.img gets the path only if the save succeeded, and
                // setQuoteView then disables the PK button.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Bitmap bitmap = ViewUtils.convertViewToBitmap(mStartPkView);
                        saveIsSuccess = ImageUtils.saveQuoteImageTempFilePath(mActivity, bitmap);
                        if (saveIsSuccess) {
                            quoteData.img = ImageUtils.getQuoteImageTempFilePath(mActivity);
                        }
                        setQuoteView(quoteData, mPkBtn);
                    }
                }, 100);

            } else {
                quoteData = null;
            }
        }
    }

    /**
     * Precondition: the user has at least one car, because a missing quote car id falls back to
     * carInfos.get(0), the earliest-added car after sorting. The large view is filled for capture,
     * and the small view is the visible attachment.
     */
    private void setStartPkView(CommentQuoteData quoteData) {
        String userAvatar = this.getAppHelper().getUserInfoData().getMyInfo(this.getUserId()).getAvatarPath();
        String carId = QuoteSharedPreferencesUtils.getQuoteCarId(mActivity, this.getUserId());
        List<CarInfo> carInfos = this.getAppHelper().getCarData().getMyCarList(getUserId());
        ListSortUtils.sort(carInfos, new CarInfo.CarAddTimeComparator());
        if (MyTextUtils.isEmpty(carId)) {
            carId = carInfos.get(0).carId;
        }
        String carAvatar = this.getAppHelper().getCarData().getCarInfo(this.getUserId(), carId).avatarPath;
        mStartPkView.setCommentQuoteData(quoteData, userAvatar, carAvatar);
        mSmallPkView.setCommentQuoteData(quoteData, userAvatar, carAvatar);
        ViewUtils.visible(mSmallPkView);
        // Deleting the small PK view drops the quote and enables every quote button again.
        mSmallPkView.setOnDeleteListener(new SmallStartPkView.DeletStartPkViewListener() {
            @Override
            public void onDeleteView() {
                QuoteFragment.this.quoteData = null;
                ViewUtils.gone(mSmallPkView);
                reset();
                setQuoteBtnEnable();
                isHaveQuote = false;
            }
        });
        isHaveQuote = true;
    }

    /**
     * A blocking dialog stays up for the request and is dismissed in each of the three outcomes.
     * acceptResp drops the response once the hosting activity is destroyed.
     */
    private void getQuote(final String id) {

        final BlockDialog blockDialog = new BlockDialog(mActivity);
        QuoteStartPkTask.Data data = new QuoteStartPkTask.Data();
        data.type = id;
        data.cid = mSelectedCarId;
        blockDialog.show();
        DiscoveryWebService.getInstance().getQuoteStartPk(true, mSelectedCarId,
                data, new MyAppServerTaskCallback<QuoteStartPkTask.QueryParams,
                        QuoteStartPkTask.BodyJO, QuoteStartPkTask.ResJO>() {

                    @Override
                    public void onSuccess(QuoteStartPkTask.QueryParams queryParams, QuoteStartPkTask.BodyJO bodyJO,
                                          QuoteStartPkTask.ResJO resJO) {
                        blockDialog.dismiss();
                        // With a null result, nothing is posted and quoteData is left unchanged.
                        if (resJO.result != null) {
                            quoteData = new CommentQuoteData();
                            quoteData.des = resJO.result.des;
                            quoteData.data.pkbatch = resJO.result.pkbatch;
                            quoteData.data.cid = mSelectedCarId;
                            quoteData.type = "start_pk";
                            quoteData.data.type = id;
                            // The event carries des, which onEventMainThread checks before showing
                            // the PK view.
                            EventBusManager.global().post(new PkQuoteResultEvent(resJO.result.des));

                        }

                    }

                    @Override
                    public void onFailure(QuoteStartPkTask.QueryParams queryParams, QuoteStartPkTask.BodyJO bodyJO,
                                          QuoteStartPkTask.ResJO resJO) {
                        blockDialog.dismiss();
                        ToastUtils.showFailure(mActivity, resJO);
                        EventBusManager.global().post(new PkQuoteResultEvent());
                    }

                    @Override
                    public void onError(Throwable ex) {
                        blockDialog.dismiss();
                        ToastUtils.showError(mActivity);
                        EventBusManager.global().post(new PkQuoteResultEvent());
                    }

                    @Override
                    public boolean acceptResp() {
                        if (mActivity instanceof BaseActivity) {
                            return !((BaseActivity) mActivity).isDestroyedCompat();
                        }
                        return true;
                    }

                });
    }

    /**
     * Each request code maps to one quote kind, read from the "data" extra. RESULT_OK and a
     * non-null intent are both required, and otherwise the existing quote stays as it was.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 2036:
            case 2045:
            case 2046:
                if (resultCode == Activity.RESULT_OK && null != data) {
                    quoteData = (CommentQuoteData) data.getSerializableExtra("data");
                    quoteData.type = "view";
                    quoteData.data.type = "report";
                    setQuoteView(quoteData, mCarReportBtn);
                }
                break;
            case 2043:
                if (resultCode == Activity.RESULT_OK && null != data) {
                    quoteData = (CommentQuoteData) data.getSerializableExtra("data");
                    quoteData.type = "view";
                    quoteData.data.type = "violation";
                    // Violation results carry a second extra. It fills both break-rule views, and
                    // the large one is saved as the quote image, the same way as the PK capture.
                    QuoteBreakRuleTask.Data breakRuleData = (QuoteBreakRuleTask.Data) data.getSerializableExtra("breakRuleData");
                    setBreakRuleViewData(breakRuleData);
                    Bitmap bitmap = ViewUtils.convertViewToBitmap(mBreakRuleView);
                    saveIsSuccess = ImageUtils.saveQuoteImageTempFilePath(mActivity, bitmap);
                    if (saveIsSuccess) {
                        quoteData.img = ImageUtils.getQuoteImageTempFilePath(mActivity);
                    }
                    setQuoteView(quoteData, mBreakRuleBtn);
                }
                break;
            case 2035:
                if (resultCode == Activity.RESULT_OK && null != data) {
                    quoteData = (CommentQuoteData) data.getSerializableExtra("data");
                    quoteData.type = "view";
                    quoteData.data.type = "historical_track";
                    setQuoteView(quoteData, mHistoryBtn);
                }
                break;
            case 2044:
                if (resultCode == Activity.RESULT_OK && null != data) {
                    quoteData = (CommentQuoteData) data.getSerializableExtra("data");
                    quoteData.type = "view";
                    quoteData.data.type = "loc";
                    setQuoteView(quoteData, mCarPositionBtn);
                }
                break;
            case 2047:
                if (resultCode == Activity.RESULT_OK && null != data) {
                    quoteData = (CommentQuoteData) data.getSerializableExtra("data");
                    quoteData.type = "view";
                    quoteData.data.type = "condition";
                    setQuoteView(quoteData, mCarConditionBtn);
                }
            default:
                break;
        }
    }

    /**
     * Sets the preview data and enables send for every quote. The large preview and its listeners
     * are used only for quotes other than PK and violation, and the source button is always
     * disabled.
     */
    private void setQuoteView(CommentQuoteData quoteData, Button button) {
        mPreviewLinear.setCommentQuote(quoteData);
        setSendBtnClick();
        if (quoteData != null && !quoteData.type.equals("start_pk")) {
            if ((quoteData.data != null) && !quoteData.data.type.equals("violation")) {
                visibleQuotePreview();
                mPreviewLinear.setOnQuoteDeleteListener(new SquareQuoteView.OnQuoteDeleteListener() {
                    @Override
                    public void onDelete() {
                        if (null != QuoteFragment.this.quoteData) {
                            QuoteFragment.this.quoteData = null;
                        }
                        ViewUtils.gone(mPreviewLinear);
                        reset();
                        setQuoteBtnEnable();
                        isHaveQuote = false;
                    }
                });
                mPreviewLinear.setOnQuotePreviewListener(new SquareQuoteView.OnQuotePreviewListener() {
                    @Override
                    public void onPreview() {
                        // Tapping a "view" quote opens its preview. Any other type except start_pk
                        // shows the unsupported-function update dialog.
                        if ("view".equals(QuoteFragment.this.quoteData.type)) {
                            CommentQuoteClickListener.onCommentQuoteClick(mActivity, "jump_mode_quote_preview", QuoteFragment.this.quoteData);
                        } else if (!"start_pk".equals(QuoteFragment.this.quoteData.type)) {
                            CheckAppUpdateService.showCheckUpdateDialogForUnsupportedFunction(mActivity);
                        }
                    }
                });
            }
        }
        button.setEnabled(false);
    }

    /**
     * The large view only feeds the bitmap capture in onActivityResult. The small view is the
     * visible attachment, and deleting it clears the quote.
     */
    private void setBreakRuleViewData(QuoteBreakRuleTask.Data breakRuleData) {
        mBreakRuleView.setQuoteView(breakRuleData);
        ViewUtils.visible(mSmallBreakRuleView);
        mSmallBreakRuleView.setQuoteView(breakRuleData);
        mSmallBreakRuleView.setOnDeleteListener(new SmallQuoteBreakRuleView.OnDeleteListener() {
            @Override
            public void onDelete() {
                QuoteFragment.this.quoteData = null;
                ViewUtils.gone(mSmallBreakRuleView);
                reset();
                setQuoteBtnEnable();
                isHaveQuote = false;
            }
        });
        isHaveQuote = true;
    }

    private void hindKeyboard() {
        ViewUtils.hideSoftInput(mActivity);
    }

    /**
     * True only when the selected car is in mCarInfoList and reports a bound device. An unmatched
     * id gives false.
     */
    private boolean isBand() {
        CarInfo mCarInfo = null;
        for (CarInfo carInfo : mCarInfoList) {
            if (carInfo.carId.equals(mSelectedCarId)) {
                mCarInfo = carInfo;
                break;
            }
        }
        return mCarInfo != null && mCarInfo.isCarDeviceBound();
    }

    /**
     * Closes the quote panel first, so the keyboard never opens on top of it.
     */
    public void setShowOrHideSoftInput(boolean isShow) {
        if (ViewUtils.isVisible(mQuoteLayout)) {
            ViewUtils.gone(mQuoteLayout);
        }
        if (isShow) {
            showKeyboard();
        } else {
            mInputEdit.clearFocus();
            hindKeyboard();
        }
    }


    /**
     * Called for any attached quote and for any non-empty text.
     */
    private void setSendBtnClick() {
        mSendBtn.setBackgroundResource(R.drawable.topic_send);
        mSendBtn.setEnabled(true);
    }

    /**
     * Enables all six quote buttons, undoing the disable that setQuoteView applied to one of them.
     */
    private void setQuoteBtnEnable() {
        mHistoryBtn.setEnabled(true);
        mCarPositionBtn.setEnabled(true);
        mCarReportBtn.setEnabled(true);
        mCarConditionBtn.setEnabled(true);
        mBreakRuleBtn.setEnabled(true);
        mPkBtn.setEnabled(true);

    }

}
