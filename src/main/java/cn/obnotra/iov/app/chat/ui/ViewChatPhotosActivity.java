/*
 * Pages through the image messages of one group or public-helper chat in a full-screen pager.
 * onCreate reads the chat type, group id and starting message id from the intent. initView asks
 * the matching message store for a map whose list entry holds the messages and whose mid entry
 * holds the page to open, then installs the adapter and makes this class the page-change and
 * touch-intercept listener. Registered screen listeners are polled on each intercept check to
 * decide which swipe directions the pager must leave alone, and are activated on each page change.
 * A function button opens a reusable action sheet to forward or save the current image, while taps
 * on the background or a photo close the screen.
 */
package cn.obnotra.iov.app.chat.ui;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.chat.util.ChatType;
import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.photogallery.IPhotoViewActivity;
import cn.obnotra.iov.app.photogallery.PhotoViewPager;
import cn.obnotra.iov.app.photogallery.PhotoViewPager.InterceptType;
import cn.obnotra.iov.app.share.data.ForwardMessage;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.util.ActionSheetDialog;
import cn.obnotra.iov.app.util.MessageUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.mitenix.kartor3.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

public final class ViewChatPhotosActivity extends BaseActivity implements PhotoViewPager.OnInterceptTouchListener, IPhotoViewActivity,
        ViewPager.OnPageChangeListener {

    @InjectView(R.id.viewpager)
    PhotoViewPager mViewPager;
    @InjectView(R.id.func_btn)
    View mFuncBtn;

    private String mGroupId;
    private String mInitMessageId;
    private ChatType mChatType;

    /**
     * True whenever the pager is dragging or settling rather than idle; it keeps the function
     * button disabled meanwhile.
     */
    private boolean mViewScrolling;

    /**
     * A set, so adding the same listener twice keeps one entry; iteration order is not defined.
     */
    private HashSet<IPhotoViewActivity.OnScreenListener> mScreenListeners = new HashSet<IPhotoViewActivity.OnScreenListener>();

    private ViewChatPhotosPagerAdapter mPhotoPagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getIntentData();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_view_chat_photos);
        ButterKnife.inject(mActivity);

        // Repeats the check from getIntentData, so no pages or listeners are set up when the
        // arguments were rejected.
        if ((mChatType != null) && MyTextUtils.isNotBlank(mGroupId)) {
            initView();
        }
    }

    private void getIntentData() {
        boolean isArgsValid = false;

        Intent intent = getIntent();
        mChatType = IntentExtra.getChatType(intent);
        mGroupId = IntentExtra.getGroupId(intent);
        mInitMessageId = IntentExtra.getMessageId(intent);

        if ((mChatType != null) && MyTextUtils.isNotBlank(mGroupId)) {
            isArgsValid = true;
        }

        if (!isArgsValid) {
            onInitError(true);
        }
    }

    private void initView() {
        Map<String, Object> map = null;
        // Only GROUP and PUBLIC_HELPER have a source; any other type leaves map null, which hides
        // the pager and button below.
        switch (mChatType) {
            case GROUP:
                map = getAppHelper().getMessageData().getGroupImageMessages(getAccountUserId(), mGroupId, mInitMessageId);
                break;
            case PUBLIC_HELPER:
                map = getAppHelper().getPublicHelperMessageData().getImageMessageList(getAccountUserId(), mGroupId, mInitMessageId);
                break;
            default:
                break;
        }

        if (map != null) {
            // An empty list falls through to the code that hides the pager and the function
            // button.
            ArrayList<Message> mPhotoList = (ArrayList) map.get("list");

            if (mPhotoList.size() != 0) {
                // Keeps one page on each side of the current one alive.
                mViewPager.setOffscreenPageLimit(1);
                mViewPager.setPageMargin(calculateViewPagerPageMargin());
                mViewPager.setOnInterceptTouchListener(this);
                mViewPager.setOnPageChangeListener(this);

                mPhotoPagerAdapter = new ViewChatPhotosPagerAdapter(getFragmentManager(), mPhotoList, mChatType);
                mViewPager.setAdapter(mPhotoPagerAdapter);

                // The mid entry is unboxed to the starting index; the return skips the hiding code
                // below.
                int curItemIndex = (Integer) map.get("mid");
                mViewPager.setCurrentItem(curItemIndex);
                return;
            }
        }

        mViewPager.setVisibility(View.GONE);
        mFuncBtn.setVisibility(View.GONE);
    }

    /**
     * Linear search for the first message whose msgId equals mInitMessageId. It returns 0 when the
     * id is blank, the list is null or empty, or nothing matches; for example, ids a, b, c with b
     * wanted give 1.
     */
    private int getViewPagerInitItemIndex(ArrayList<Message> messages) {
        int initPos = 0;
        String initMsgId = mInitMessageId;
        if (MyTextUtils.isNotBlank(initMsgId) && messages != null && messages.size() > 0) {
            Message msg;
            int len = messages.size();
            for (int i = 0; i < len; i++) {
                msg = messages.get(i);
                if (msg != null && initMsgId.equals(msg.msgId)) {
                    initPos = i;
                    break;
                }
            }
        }
        return initPos;
    }

    private int calculateViewPagerPageMargin() {
        DisplayMetrics metric = new DisplayMetrics();
        WindowManager windowManager = getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        display.getMetrics(metric);
        int screenWidthPx = metric.widthPixels;
        // The margin is 20 percent of the screen width, truncated: a 1080 px wide display gives
        // 1080 * 20 * 0.01 = 216 px.
        return (int) (screenWidthPx * 20 * 0.01);
    }

    /**
     * Returns null until initView has built the adapter, so callers check before using the
     * message.
     */
    private Message getCurrentItemData() {
        if (mViewPager != null && mPhotoPagerAdapter != null) {
            return mPhotoPagerAdapter.getItemData(mViewPager.getCurrentItem());
        }
        return null;
    }

    /**
     * Taps on the root view close the screen, the same as taps on a photo through
     * onPhotoViewClick.
     */
    @OnClick(R.id.root_view)
    void onBackgroundLayoutClick() {
        onTapScreen();
    }


    private void onTapScreen() {
        finish();
    }

    @OnClick(R.id.func_btn)
    void onFuncBtnClick() {
        showFuncBtnDialog();
    }

    private void changeFuncBtnEnableStatus() {
        // Disabled whenever a page scroll is in progress, and enabled again once the pager is
        // idle.
        mFuncBtn.setEnabled(!mViewScrolling);
    }

    private void changeFuncBtnVisibleStatus() {
        boolean isFuncBtnVisible = false;

        // The button shows only when the current page offers at least one action.
        if (mViewPager != null && mViewPager.getCurrentItem() >= 0) {
            ArrayList<FuncBtnItem> funcBtnItems = getFuncBtnItems(mViewPager.getCurrentItem());
            if (funcBtnItems != null && funcBtnItems.size() > 0) {
                isFuncBtnVisible = true;
            }
        }

        mFuncBtn.setVisibility(isFuncBtnVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * Needs mPhotoPagerAdapter to be set. FORWARD is checked before SAVE, and a null message for
     * the position yields an empty list.
     */
    private ArrayList<FuncBtnItem> getFuncBtnItems(int position) {
        ArrayList<FuncBtnItem> funcBtnItems = new ArrayList<ViewChatPhotosActivity.FuncBtnItem>();

        Message message = mPhotoPagerAdapter.getItemData(position);
        if (message != null) {
            if (MessageUtils.checkImageMessageUseFuncForward(message)) {
                funcBtnItems.add(FuncBtnItem.FORWARD);
            }

            if (MessageUtils.checkImageMessageUseFuncSave(message)) {
                funcBtnItems.add(FuncBtnItem.SAVE);
            }
        }

        return funcBtnItems;
    }

    private static enum FuncBtnItem {
        SAVE, FORWARD
    }

    /**
     * Built once on the first showFuncBtnDialog call and then reused; the two action buttons are
     * kept so their visibility can be reset before every show.
     */
    private ActionSheetDialog mFuncBtnDialog;
    private Button mFuncBtnForward;
    private Button mFuncBtnSave;

    private void showFuncBtnDialog() {
        if (mFuncBtnDialog == null) {
            mFuncBtnDialog = new ActionSheetDialog(mActivity);
            View rootView = mActivity.getLayoutInflater().inflate(R.layout.action_sheet_view_chat_photos_func, null);
            mFuncBtnDialog.setContentView(rootView);

            mFuncBtnForward = (Button) rootView.findViewById(R.id.forward);
            mFuncBtnSave = (Button) rootView.findViewById(R.id.save);
            Button cancelBtn = (Button) rootView.findViewById(R.id.action_sheet_cancel_btn);

            mFuncBtnForward.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mFuncBtnDialog.dismiss();

                    // The current page is read at click time, not when the dialog was opened.
                    Message message = getCurrentItemData();
                    if (message != null) {
                        // Opens the sharing-platform picker with the current message wrapped for
                        // forwarding and this page's info.
                        ActivityNav.common().startSelectSharingPlatfrom(
                                mActivity,
                                new ForwardMessage(message),
                                true,
                                ((BaseActivity) mActivity).getPageInfo());
                    }
                }
            });

            mFuncBtnSave.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mFuncBtnDialog.dismiss();

                    Message message = getCurrentItemData();
                    if (message != null) {
                        MessageUtils.saveImageMessageImageToLocal(message, true);
                    }
                }
            });

            cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mFuncBtnDialog.dismiss();
                }
            });
        }

        // Recomputed on every show, because the current page may have changed since the dialog was
        // built.
        ArrayList<FuncBtnItem> funcBtnItems = getFuncBtnItems(mViewPager.getCurrentItem());
        mFuncBtnSave.setVisibility(funcBtnItems.contains(FuncBtnItem.SAVE) ? View.VISIBLE : View.GONE);
        mFuncBtnForward.setVisibility(funcBtnItems.contains(FuncBtnItem.FORWARD) ? View.VISIBLE : View.GONE);

        mFuncBtnDialog.show();
    }

    @Override
    public boolean isFragmentActive(Fragment fragment) {
        // True only while the adapter reports the fragment's position as equal to the pager's
        // current index; false before the adapter exists.
        return mViewPager != null
                && mPhotoPagerAdapter != null
                && (mViewPager.getCurrentItem() == mPhotoPagerAdapter.getItemPosition(fragment));
    }

    @Override
    public void onPhotoViewClick() {
        onTapScreen();
    }

    @Override
    public void addScreenListener(OnScreenListener onScreenListener) {
        mScreenListeners.add(onScreenListener);
    }

    @Override
    public void removeScreenListener(OnScreenListener onScreenListener) {
        mScreenListeners.remove(onScreenListener);
    }

    /**
     * Merges the answers of all screen listeners. Each direction is asked of listeners until one
     * returns true, and after that no more are asked for that direction. Every listener is still
     * activated. For example, A blocking left only and B blocking right only give BOTH, and no
     * blocking at all gives NONE.
     */
    @Override
    public InterceptType onTouchIntercept(float origX, float origY) {
        OnScreenListener listener;
        Iterator<OnScreenListener> iterator = mScreenListeners.iterator();
        boolean interceptMoveLeft = false;
        boolean interceptMoveRight = false;

        while (iterator.hasNext()) {
            listener = iterator.next();
            if (!interceptMoveLeft) {
                interceptMoveLeft = listener.onInterceptMoveLeft(origX, origY);
            }

            if (!interceptMoveRight) {
                interceptMoveRight = listener.onInterceptMoveRight(origX, origY);
            }

            listener.onViewActivated();
        }

        InterceptType interceptType = InterceptType.NONE;

        if (interceptMoveLeft && interceptMoveRight) {
            interceptType = InterceptType.BOTH;
        } else if (interceptMoveLeft) {
            interceptType = InterceptType.LEFT;
        } else if (interceptMoveRight) {
            interceptType = InterceptType.RIGHT;
        }

        return interceptType;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Any state other than idle, such as dragging or settling, counts as scrolling.
        mViewScrolling = (state != ViewPager.SCROLL_STATE_IDLE);
        changeFuncBtnEnableStatus();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Each page change re-activates every screen listener and refreshes whether the function
        // button shows for the new page.
        setViewActivated();
        changeFuncBtnVisibleStatus();
    }

    /**
     * Calls onViewActivated on every registered listener, with no intercept query.
     */
    private void setViewActivated() {
        Iterator<OnScreenListener> iterator = mScreenListeners.iterator();
        while (iterator.hasNext()) {
            iterator.next().onViewActivated();
        }
    }
}
