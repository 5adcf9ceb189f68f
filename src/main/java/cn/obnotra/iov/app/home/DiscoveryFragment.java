/*
 * Shows two swipeable tabs, a life page at position 0 and a car-friends page at position 1, and
 * swaps the header control between a publish-topic button and a filter label to match the selected
 * tab. The pages and their adapter are built only on the first call to delayLoad, so
 * manualRefreshPage and any filter change must come after that call. Picking a filter saves a
 * CarLooperFilter to shared preferences, updates the label and refreshes page 1. The last filter
 * option opens a filter activity instead, and its OK result triggers the same refresh. A
 * statistics timer runs between onResume and onPause.
 */
package cn.obnotra.iov.app.home;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.OnLongClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.BaseFragment;
import cn.obnotra.iov.app.discovery.activity.listener.RecyclerItemClickListener;
import cn.obnotra.iov.app.discovery.carloopers.CarlooperFilterActivity;
import cn.obnotra.iov.app.discovery.carloopers.CarloopersFragment;
import cn.obnotra.iov.app.discovery.carloopers.data.CarLooperFilter;
import cn.obnotra.iov.app.discovery.life.LifeFragment;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.util.ActionSheetDialog;
import cn.obnotra.iov.app.util.KartorActionDialog;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.util.StatisticsUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.util.ui.MyFragmentUtils;
import cn.obnotra.iov.app.widget.SlidingTabLayout;
import cn.obnotra.iov.statistics.KartorStatsCommonAgent;
import cn.mitenix.kartor3.R;

import java.util.ArrayList;

public class DiscoveryFragment extends BaseFragment {
    /**
     * Passed to startActivityForResult in showFilterDialog and matched again in onActivityResult,
     * so both places must use this value.
     */
    public static final int REQUESTCODE_CARLOOPER_FILTER = 1;

    /**
     * The injected views are bound by ButterKnife.inject in onViewCreated and nulled by
     * ButterKnife.reset in onDestroyView, so they can be used only between those two calls.
     */
    @InjectView(R.id.find_pager)
    ViewPager mFindPager;
    @InjectView(R.id.sliding_tab_layout)
    SlidingTabLayout mSlidingTabLayout;
    @InjectView(R.id.publish_topic_btn)
    ImageButton mPublishTopicBtn;
    @InjectView(R.id.carloopers_filter_tv)
    TextView mCarloopersFilterTv;
    /**
     * Built on the first publish click and reused afterwards, so the sheet view and its listeners
     * are set up once.
     */
    private ActionSheetDialog mSheetDialog;
    /**
     * Set after initFragments runs so that later delayLoad calls do not rebuild the pages.
     */
    private boolean mDelayLoadData;
    /**
     * Stays null until delayLoad runs; manualRefreshPage and refreshFilterData dereference it
     * without a check.
     */
    private FindAdapter mAdapter;
    /**
     * Starts at 0 and is changed only by the tab listener, so it follows the tab the user selects.
     */
    private int mCurrPagePosition;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_menu_discovery, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views must be injected before setFilterText, which writes to mCarloopersFilterTv.
        ButterKnife.inject(this, view);
        // The label shows the saved filter as soon as the view exists, even before the pages are
        // loaded.
        setFilterText();
    }

    private void initFragments() {
        // The order here fixes the tab positions: index 0 is LifeFragment and index 1 is
        // CarloopersFragment. mTabTitles and the casts in manualRefreshPage and refreshFilterData
        // rely on this order.
        ArrayList<Fragment> fragments = new ArrayList<>();
        fragments.add(LifeFragment.newInstance());
        fragments.add(CarloopersFragment.newInstance());

        mAdapter = new FindAdapter(MyFragmentUtils.getChildFragmentManager(this));
        mAdapter.setList(fragments);
        mFindPager.setAdapter(mAdapter);
        mSlidingTabLayout.setViewPager(mFindPager);
        // With pos 0 the publish button is shown and the filter label hidden; with pos 1 it is the
        // other way round.
        mSlidingTabLayout.setOnPageChangedListener(new SlidingTabLayout.OnPageChangedListener() {
            @Override
            public void onPageChanged(int pos) {
                mCurrPagePosition = pos;
                ViewUtils.visible(pos == 0 ? mPublishTopicBtn : mCarloopersFilterTv);
                ViewUtils.gone(pos == 0 ? mCarloopersFilterTv : mPublishTopicBtn);
            }
        });
    }

    /**
     * Can be called many times; only the first call builds the pages.
     */
    public void delayLoad() {
        if (!mDelayLoadData) {
            initFragments();
            mDelayLoadData = true;
        }
    }

    @Override
    public void onResume() {
        // Event "2201" starts its timer here and ends it in onPause, so each visible period is
        // timed once.
        super.onResume();
        // 汽友圈计时事件开始
        KartorStatsCommonAgent.onStartTimeEvent("2201");
    }

    @Override
    public void onPause() {
        super.onPause();
        // 汽友圈计时事件结束
        KartorStatsCommonAgent.onEndTimeEvent(mActivity, "2201");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this the injected view fields are null until the view is created again.
        ButterKnife.reset(this);
    }

    public void manualRefreshPage() {
        // Uses the page recorded by the tab listener; the casts below depend on the order in
        // initFragments. Positions other than 0 and 1 do nothing.
        Fragment fragment = mAdapter.getItem(mCurrPagePosition);
        if (mCurrPagePosition == 0) {
            ((LifeFragment) fragment).manualRefresh();
        } else if (mCurrPagePosition == 1) {
            ((CarloopersFragment) fragment).manualRefresh();
        }

    }

    /**
     * Adds tab titles to the pager adapter; title index i belongs to the fragment at index i, so
     * adding a page needs a matching title.
     */
    private class FindAdapter extends MainPagerAdapter {
        private String[] mTabTitles = {"生活", "车友"};

        public FindAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTabTitles[position];
        }
    }

    @OnClick({R.id.publish_topic_btn, R.id.carloopers_filter_tv})
    public void onClick(View v) {
        // Both controls share this handler; each one records its own statistics event before
        // opening its dialog.
        switch (v.getId()) {
            case R.id.publish_topic_btn:
                // 车友汽友圈发布话题统计
                KartorStatsCommonAgent.onEvent(mActivity, "2204");
                showUploadImageDialog();
                break;
            case R.id.carloopers_filter_tv:
                // 车友汽友圈筛选统计
                KartorStatsCommonAgent.onEvent(mActivity, "2207");
                showFilterDialog();
                break;
        }
    }

    /**
     * Returning true consumes the long press, so the normal click that opens the photo sheet does
     * not also fire. The long press starts publishing directly with an empty string and mode 0.
     */
    @OnLongClick(R.id.publish_topic_btn)
    boolean longClick() {
        // 车友汽友圈长按发布话题
        KartorStatsCommonAgent.onEvent(mActivity, "2205");
        ActivityNav.discovery().startPublishTopic(mActivity, "", 0, ((BaseActivity) mActivity).getPageInfo());
        return true;
    }

    private void showFilterDialog() {
        // A new dialog is built on each click; its items come from the car_looper_filter string
        // array, and the clicked position selects the case below.
        KartorActionDialog dialog = new KartorActionDialog(mActivity);
        dialog.addDialogContent(getResources().getStringArray(R.array.car_looper_filter));
        dialog.addOnClickListener(new RecyclerItemClickListener() {
            @Override
            public void onRecyclerItemClick(int position) {
                if (dialog.isShowing()) dialog.dismiss();
                // Cases 0 to 3 each save a filter with only mType set and then refresh. Case 4
                // saves nothing here, and its refresh happens only through onActivityResult.
                // Positions above 4 do nothing.
                CarLooperFilter filter = new CarLooperFilter();
                switch (position) {
                    case 0:// 车友汽友圈选择全部统计
                        KartorStatsCommonAgent.onEvent(mActivity, "220701", "1");
                        filter.mType = CarLooperFilter.CarlooperSearchType.ALL;
                        SharedPreferencesUtils.saveCarLooperFilter(mActivity, filter);
                        refreshFilterData();
                        break;
                    case 1:// 车友汽友圈选择只看男生统计
                        KartorStatsCommonAgent.onEvent(mActivity, "220701", "2");
                        filter.mType = CarLooperFilter.CarlooperSearchType.MAN;
                        SharedPreferencesUtils.saveCarLooperFilter(mActivity, filter);
                        refreshFilterData();
                        break;
                    case 2:// 车友汽友圈选择只看女生统计
                        KartorStatsCommonAgent.onEvent(mActivity, "220701", "3");
                        filter.mType = CarLooperFilter.CarlooperSearchType.WOMAN;
                        SharedPreferencesUtils.saveCarLooperFilter(mActivity, filter);
                        refreshFilterData();
                        break;
                    case 3:// 车友汽友圈选择本群好友统计
                        KartorStatsCommonAgent.onEvent(mActivity, "220701", "4");
                        filter.mType = CarLooperFilter.CarlooperSearchType.GROUP;
                        SharedPreferencesUtils.saveCarLooperFilter(mActivity, filter);
                        refreshFilterData();
                        break;
                    case 4:// 车友汽友圈选择更多筛选统计
                        KartorStatsCommonAgent.onEvent(mActivity, "220701", "5");
                        Intent intent = new Intent();
                        intent.setClass(mActivity, CarlooperFilterActivity.class);
                        startActivityForResult(intent, REQUESTCODE_CARLOOPER_FILTER);
                        break;
                }
            }
        });
        dialog.show();
    }

    /**
     * A missing filter, ALL, and any unmatched type all give the default label. For example, a
     * saved MAN filter gives the car_looper_filter_man text.
     */
    private void setFilterText() {
        CarLooperFilter filter = SharedPreferencesUtils.getCarLooperFilter(mActivity);
        if (filter == null) {
            mCarloopersFilterTv.setText(mActivity.getResources().getString(
                    R.string.car_looper_filter));
        } else {
            switch (filter.mType) {
                case ALL:
                    mCarloopersFilterTv.setText(mActivity.getResources().getString(
                            R.string.car_looper_filter));
                    break;
                case MAN:
                    mCarloopersFilterTv.setText(mActivity.getResources().getString(
                            R.string.car_looper_filter_man));
                    break;
                case WOMAN:
                    mCarloopersFilterTv.setText(mActivity.getResources().getString(
                            R.string.car_looper_filter_woman));
                    break;
                case GROUP:
                    mCarloopersFilterTv.setText(mActivity.getResources().getString(
                            R.string.car_looper_filter_group));
                    break;
                case MORE:
                    mCarloopersFilterTv.setText(mActivity.getResources().getString(
                            R.string.car_looper_filter_more));
                    break;
                default:
                    mCarloopersFilterTv.setText(mActivity.getResources().getString(
                            R.string.car_looper_filter));
                    break;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes and cancelled results are ignored, so backing out of the filter
        // activity leaves the label and list unchanged.
        if (requestCode == REQUESTCODE_CARLOOPER_FILTER && resultCode == Activity.RESULT_OK) {
            refreshFilterData();
        }
    }

    /**
     * Updates the label first and then reloads page 1, the car-friends page, whichever tab is
     * showing; this needs delayLoad to have run.
     */
    private void refreshFilterData() {
        setFilterText();
        ((CarloopersFragment) mAdapter.getItem(1)).manualRefresh();
    }

    private void showUploadImageDialog() {
        if (mSheetDialog == null) {
            mSheetDialog = new ActionSheetDialog(mActivity);
            // The sheet layout is inflated without a parent and then set as the dialog content.
            View sheetView = LayoutInflater.from(mActivity).inflate(
                    R.layout.user_image_action_sheet, null);
            mSheetDialog.setContentView(sheetView);

            Button takePhotoBtn = (Button) sheetView
                    .findViewById(R.id.image_choose_takephoto_btn);
            Button albumBtn = (Button) sheetView
                    .findViewById(R.id.image_choose_album_btn);
            Button cancelBtn = (Button) sheetView
                    .findViewById(R.id.action_sheet_cancel_btn);

            takePhotoBtn.setOnClickListener(mSheetListener);
            albumBtn.setOnClickListener(mSheetListener);
            cancelBtn.setOnClickListener(mSheetListener);
        }

        mSheetDialog.show();
    }

    /**
     * The field is set when the fragment is constructed, so it already exists when
     * showUploadImageDialog attaches it. Every button, including cancel, dismisses the sheet and
     * records both statistics events. Camera starts publishing with mode 1 and album with mode 2;
     * cancel matches no case.
     */
    private View.OnClickListener mSheetListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            mSheetDialog.dismiss();
            // 车友汽友圈发布话题点击统计
            KartorStatsCommonAgent.onEvent(mActivity, "040811");
            StatisticsUtils.onEvent(mActivity, "find_topic_publish");
            switch (v.getId()) {
                case R.id.image_choose_takephoto_btn:
                    // 从相机上传
                    ActivityNav.discovery().startPublishTopic(mActivity, null,
                            1,
                            ((BaseActivity) mActivity).getPageInfo());
                    break;
                case R.id.image_choose_album_btn:
                    // 从相册上传
                    ActivityNav.discovery().startPublishTopic(mActivity, null,
                            2,
                            ((BaseActivity) mActivity).getPageInfo());
                    break;
            }
        }
    };
}
