/*
 * Shows a pager for browsing a list of pictures and lets the user toggle which ones are chosen, up
 * to a maximum count. initViews reads the list, the cap and a starting path from the launching
 * Intent. After that, mChooseList and mCurrentPictureModel follow the page shown and each select
 * tap, and refreshBottom shows the chosen count on the submit button. Back returns the whole list,
 * with each model's choose flag, under RESULT_OK; submit returns only mChooseList. Touch
 * interception and page changes are shared with OnScreenListener objects added through
 * addScreenListener.
 */
package cn.obnotra.iov.app.albumpicker;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.albumpicker.albumwidget.PicSelectView;
import cn.obnotra.iov.app.albumpicker.model.PictureModel;
import cn.obnotra.iov.app.photogallery.IPhotoViewActivity;
import cn.obnotra.iov.app.photogallery.PhotoViewPager;
import cn.mitenix.kartor3.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

public class PictureChooseActivity extends BaseActivity implements PhotoViewPager.OnInterceptTouchListener,
        ViewPager.OnPageChangeListener, IPhotoViewActivity {

    /**
     * Intent keys for the picture list, the choose cap and the path of the picture to open first.
     * The list key is also used for the list returned on back.
     */
    public static final String INTENT_EXTRA_LIST = "list";
    public static final String INTENT_EXTRA_MAXPICK = "maxpicknum";
    public static final String INTENT_CURRENT_FILEPATH = "filePath";

    @InjectView(R.id.viewpager)
    PhotoViewPager mViewPager;

    @InjectView(R.id.id_submit)
    TextView mSubmitTV;
    @InjectView(R.id.header_title)
    TextView mTitleView;
    @InjectView(R.id.id_photo_select)
    PicSelectView mPicSelectView;


    @InjectView(R.id.title_layout)
    RelativeLayout mTopLayout;
    @InjectView(R.id.id_bottom_layout)
    RelativeLayout mBottomLayout;

    @InjectView(R.id.view_photo)
    RelativeLayout mContentLayout;


    /**
     * Model on the current page; pickPicture toggles this one.
     */
    private PictureModel mCurrentPictureModel;
    private ArrayList<PictureModel> mDataList = new ArrayList<>();
    /**
     * Models currently chosen. New choices are appended at the end, its size is checked against
     * mMaxChooseNum, and the count is shown on the submit button.
     */
    private ArrayList<PictureModel> mChooseList = new ArrayList<>();


    private PictureChooseAdapter mPhotoPagerAdapter;
    private int mMaxChooseNum;
    private int mChoosePosition;
    /**
     * Flipped by each photo tap; true means the header and bottom bars are hidden.
     */
    private boolean isFullScreen = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //强制非全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

        setContentView(R.layout.activity_choose_photo_view);
        // Injection must follow setContentView so the views exist, and must come before initViews,
        // which uses them.
        ButterKnife.inject(this);

        initViews();
    }

    private void initViews() {

        // Defaults to 9 when the extra is absent.
        mMaxChooseNum = getIntent().getIntExtra(INTENT_EXTRA_MAXPICK,9);
        ArrayList<PictureModel> dataList = getIntent().getParcelableArrayListExtra(INTENT_EXTRA_LIST);
        String clickFilePath = getIntent().getStringExtra(INTENT_CURRENT_FILEPATH);
        // With no pictures, this calls onInitError(true) and returns before any view setup, so
        // mPhotoPagerAdapter stays null.
        if(dataList == null || dataList.isEmpty()){
            onInitError(true);
            return;
        }
        mDataList.clear();
        mDataList.addAll(dataList);


        // findPosition also rebuilds mChooseList, so it must run before refreshBottom reads that
        // list.
        mChoosePosition = findPosition(clickFilePath);
        int pageMargin = calculateViewPagerPageMargin();

        mViewPager.setPageMargin(pageMargin);
        mViewPager.setOnInterceptTouchListener(this);
        mViewPager.setOnPageChangeListener(this);
        mPhotoPagerAdapter = new PictureChooseAdapter(getFragmentManager(), mDataList);
        mViewPager.setAdapter(mPhotoPagerAdapter);
        mViewPager.setCurrentItem(mChoosePosition);
        // Keeps up to five pages on each side of the current one alive in the pager.
        mViewPager.setOffscreenPageLimit(5);


        // Sets, for the starting page, the same state onPageSelected sets for later pages. For
        // example, position 2 of 10 items gives the title 3/10.
        mCurrentPictureModel = mDataList.get(mChoosePosition);
        mPicSelectView.setChoosed(mCurrentPictureModel.isChoosed());
        mTitleView.setText((mChoosePosition + 1) + "/" + mDataList.size());
        refreshBottom();
    }

    /**
     * Returns the index of the model whose URL equals filePath, or 0 when none match; if two
     * models share the URL, the later one wins. Null models and models with an empty URL are
     * skipped, both for matching and for the chosen list. When filePath is empty, every model,
     * chosen or not, goes into mChooseList.
     */
    private int findPosition(String filePath) {
        int position = 0;
        mChooseList.clear();
        //ClickFilePath为空，则默认选择第一张
        if(TextUtils.isEmpty(filePath)){
            mChooseList.addAll(mDataList);
            return position;
        }


        for (int i = 0 ; i < mDataList.size() ; ++i){
            PictureModel model = mDataList.get(i);
            if(model == null || TextUtils.isEmpty(model.getPicUrl())){
                continue;
            }
            if(model.getPicUrl().equals(filePath)){
                position = i;
            }

            if(model.isChoosed()){
                mChooseList.add(model);
            }
        }

        return position;
    }


    /**
     * The page margin is 20% of the screen width in pixels. For example, a width of 1080 px gives
     * (int)(1080*20*0.01) = 216 px.
     */
    private int calculateViewPagerPageMargin() {
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        int screenWidthPx = metric.widthPixels;
        return (int)(screenWidthPx * 20 * 0.01);
    }


    @Override
    public boolean isFragmentActive(Fragment fragment) {
        return mViewPager != null && mPhotoPagerAdapter != null
                && mViewPager.getCurrentItem() == mPhotoPagerAdapter.getItemPosition(fragment);
    }

    @Override
    public void onPhotoViewClick() {
        // Each tap toggles the mode; low-profile mode dims the system bars while both bars are
        // hidden.
        isFullScreen = !isFullScreen;
        if(isFullScreen){
            mTopLayout.setVisibility(View.GONE);
            mBottomLayout.setVisibility(View.GONE);
            mContentLayout.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
        }else{
            mTopLayout.setVisibility(View.VISIBLE);
            mBottomLayout.setVisibility(View.VISIBLE);
            mContentLayout.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }

    }

    /**
     * Kept in a set, so adding the same listener twice registers it once; the order in which
     * listeners are visited is not defined.
     */
    HashSet<OnScreenListener> mScreenListeners = new HashSet<OnScreenListener>();
    @Override
    public void addScreenListener(OnScreenListener l) {
        mScreenListeners.add(l);
    }

    @Override
    public void removeScreenListener(OnScreenListener l) {
        mScreenListeners.remove(l);
    }
    @Override
    public PhotoViewPager.InterceptType onTouchIntercept(float origX, float origY) {
        boolean intercept_left = false;
        boolean intercept_right = false;

        Iterator<OnScreenListener> it = mScreenListeners.iterator();
        while (it.hasNext()) {
            OnScreenListener l = it.next();
            if (!intercept_left) {
                intercept_left = l.onInterceptMoveLeft(origX, origY);
            }
            if (!intercept_right) {
                intercept_right = l.onInterceptMoveRight(origX, origY);
            }
            l.onViewActivated();
        }
        PhotoViewPager.InterceptType type = PhotoViewPager.InterceptType.NONE;
        if (intercept_left && intercept_right) {
            type = PhotoViewPager.InterceptType.BOTH;
        } else if (intercept_left) {
            type = PhotoViewPager.InterceptType.LEFT;
        } else if (intercept_right) {
            type = PhotoViewPager.InterceptType.RIGHT;
        }
        return type;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageSelected(int position) {
        // Listeners are notified before the current model and counter change.
        setViewActivated();

        mChoosePosition = position;
        mCurrentPictureModel = mDataList.get(position);
        mPicSelectView.setChoosed(mCurrentPictureModel.isChoosed());
        mTitleView.setText((position + 1) + "/" + mDataList.size());
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }


    private void setViewActivated() {
        Iterator<OnScreenListener> it = mScreenListeners.iterator();
        while (it.hasNext()) {
            OnScreenListener l = it.next();
            l.onViewActivated();
        }
    }

    @OnClick(R.id.header_left_text)
    void clickBack() {
        Intent intent = new Intent();
        intent.putParcelableArrayListExtra(INTENT_EXTRA_LIST, mDataList);
        //设置传回到UI的返回值
        setResult(RESULT_OK, intent);
        onBackBtnClick();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key goes through clickBack so the list is returned rather than
        // dropped.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            clickBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @OnClick(R.id.id_submit)
    void clickSubmitButt() {
        //传出结果
        Intent intent = new Intent();
        // Only the chosen models are returned, under the key chooselist with result code 91.
        intent.putParcelableArrayListExtra("chooselist", mChooseList);
        //设置传回到UI的返回值
        setResult(91, intent);
        onBackBtnClick();
    }

    @OnClick(R.id.id_photo_select)
    void pickPicture() {
        boolean hasChoose;
        if (mCurrentPictureModel != null) {
            hasChoose = mCurrentPictureModel.isChoosed();
        } else {
            return;
        }
        if (!hasChoose && mChooseList.size() >= mMaxChooseNum) {
            Toast.makeText(this, "最多只能选择" + mMaxChooseNum + "张图片", Toast.LENGTH_SHORT).show();
        } else {
            mPicSelectView.setChoosed(!hasChoose);
            // Removing first keeps the model from appearing twice when it is added back.
            mChooseList.remove(mCurrentPictureModel);
            if (!hasChoose) {
                mChooseList.add(mCurrentPictureModel);
            }
            mCurrentPictureModel.setIsChoosed(!hasChoose);
            refreshBottom();
        }
    }

    private void refreshBottom() {
        // With nothing chosen, the submit button shows the plain confirm text and stops taking
        // clicks. Otherwise it shows the count and is clickable.
        if (mChooseList == null || mChooseList.isEmpty() ){
            mSubmitTV.setText(getString(R.string.confirm));
            mSubmitTV.setBackgroundResource(R.drawable.btn_submit_0);
            mSubmitTV.setClickable(false);
        }else {
            mSubmitTV.setText(getString(R.string.tv_submit_num, mChooseList.size()));
            mSubmitTV.setBackgroundResource(R.drawable.bg_submit_select);
            mSubmitTV.setClickable(true);
        }

    }


}
