/*
 * Shows three track-list fragments from the layout (all, merged and collected), switches between
 * them with a tab bar, and offers a search panel and a more-actions sheet. onCreate runs in order:
 * layout, view injection, intent extras, then initView, which gives each fragment the car, group
 * and start type and shows the all tab. Tab clicks update mFragmentType, which the tab styling and
 * the delete action both read. Search bounds are kept as epoch seconds and sent with any keyword
 * suggestion to the search result screen. Results from launched screens return through
 * onActivityResult, which forwards them to all three fragments first.
 */
package cn.obnotra.iov.app.car.track;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.bmap.model.SuggestionResult;
import cn.obnotra.iov.app.chat.ui.DateActionSheetDialog;
import cn.obnotra.iov.app.data.content.CarInfo;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.navi.ActivityNavCar;
import cn.obnotra.iov.app.util.ActionSheetDialog;
import cn.obnotra.iov.app.util.TimeUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.mitenix.kartor3.R;

import java.util.Calendar;
import java.util.Date;

public class TrackListActivity extends BaseActivity {

	@InjectView(R.id.car_track_all)
	TextView mAllText;
	@InjectView(R.id.car_track_merge)
	TextView mMergeText;
	@InjectView(R.id.car_track_collect)
	TextView mCollectText;
	@InjectView(R.id.search_layout)
	LinearLayout mSearchLayout;
	@InjectView(R.id.track_search_key)
	TextView mKeyWord;
	@InjectView(R.id.track_search_start_time)
	TextView mStartTimeTv;
	@InjectView(R.id.track_search_end_time)
	TextView mEndTimeTv;
	@InjectView(R.id.submit)
	Button mButton;
	@InjectView(R.id.track_operate_layout)
	LinearLayout mTrackOperateLayout;
	@InjectView(R.id.circle_chat_map_btn)
	ImageButton mSearchBtn;
	@InjectView(R.id.head_detail_btn)
	ImageButton mMoreBtn;

	/**
	 * These are the tab identifiers stored in mFragmentType and passed to setData and the delete
	 * screen; showFragment and setSelectTitleStatus switch on exactly these values.
	 */
	public static final int ALL = 0;
	public static final int MERGE = 1;
	public static final int COLLECT = 2;

	private String mCid;
	private String mGroupId;
	private String mGroupType;
	private long mReportTime;
	/**
	 * The start type comes from the intent. It is passed to every fragment and launched screen and
	 * decides whether delete is offered.
	 */
	private StartType mStartType;
	/**
	 * This is set only by a keyword result (request 2066) and cleared by search(). It is passed to
	 * the result screen as-is, possibly null.
	 */
	private SuggestionResult mSuggestionResult = null;
	/**
	 * These hold the search range in epoch seconds, with 0 meaning no bound. The date picker fills
	 * them as dates are picked, and submit fills in a missing side.
	 */
	private long mStartTime;
	private long mEndTime;

	private int mFragmentType = ALL;

	private TrackListFragment mAllTrackListFragment;
	private TrackListFragment mMergeTrackListFragment;
	private TrackListFragment mCollectTrackListFragment;
	private ActionSheetDialog mSheetDialog;
	private DateActionSheetDialog mDateActionSheet;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.track_list_act);
		ButterKnife.inject(this);

		getIntentExtra();
		initView();
	}

	private void getIntentExtra() {
		Intent intent = getIntent();
		mCid = IntentExtra.getCarId(intent);
		mGroupId = IntentExtra.getGroupId(intent);
		mGroupType = IntentExtra.getGroupType(intent);
		mStartType = IntentExtra.getTrackListStartType(intent);
		mReportTime = IntentExtra.getTraceStartTime(intent);
	}

	private void initView() {
		setHeaderLeftTextBtn();
		setPageInfoStatic();
		setHeaderTitle("\u5386\u53f2\u8f68\u8ff9");
		mSearchBtn.setImageResource(R.drawable.track_search_icon_bg);
		mMoreBtn.setImageResource(R.drawable.friend_home_more_btn);
		mSearchBtn.setPadding(mSearchBtn.getPaddingLeft(), 0,
				ViewUtils.dip2px(mActivity, 17.0F), 0);

		ViewUtils.visible(mSearchBtn, mMoreBtn);

		// The fragments are declared in the layout, so they are looked up rather than created. The
		// all tab is anchored at the intent's report time; the merge and collect tabs get the
		// current time in seconds.
		FragmentManager fragmentManager = getFragmentManager();
		mAllTrackListFragment = (TrackListFragment) fragmentManager
				.findFragmentById(R.id.all_fragment);
		mAllTrackListFragment
				.setData(mCid, mGroupId, mGroupType, mStartType, mReportTime, ALL);

		mMergeTrackListFragment = (TrackListFragment) fragmentManager
				.findFragmentById(R.id.merge_fragment);
		mMergeTrackListFragment.setData(mCid, mGroupId, mGroupType, mStartType, System
				.currentTimeMillis() / 1000, MERGE);

		mCollectTrackListFragment = (TrackListFragment) fragmentManager
				.findFragmentById(R.id.collect_fragment);
		mCollectTrackListFragment.setData(mCid, mGroupId, mGroupType, mStartType, System
				.currentTimeMillis() / 1000, COLLECT);

		showFragment(ALL);
	}

	@OnClick(R.id.circle_chat_map_btn)
	void search() {
		// Each opening of the panel starts a fresh search: the texts, the suggestion and both
		// bounds are cleared, and submit stays disabled until a date or keyword is picked.
		mKeyWord.setText("");
		mStartTimeTv.setText("");
		mEndTimeTv.setText("");
		mSuggestionResult = null;
		mStartTime = 0L;
		mEndTime = 0L;
		mButton.setEnabled(false);

		if (!ViewUtils.isVisible(mSearchLayout)) {
			ViewUtils.visible(mSearchLayout);
			mSearchLayout.setClickable(false);
		}
	}

	@OnClick(R.id.search_other)
	void display() {
		ViewUtils.gone(mSearchLayout);
	}

	@OnClick(R.id.submit)
	void submit() {
		String startTimeStr = mStartTimeTv.getText().toString();
		String endTimeStr = mEndTimeTv.getText().toString();
		Date startTime = TimeUtils.StringToDate(startTimeStr, "yyyy-MM-dd");
		Date endTime = TimeUtils.StringToDate(endTimeStr, "yyyy-MM-dd");

		// There are four cases. With neither date, both bounds become 0. With only a start date,
		// the picked start is kept and the range ends now. With only an end date, the start is two
		// months earlier. With both, the picker's values are kept.
		if (startTime == null && endTime == null) {
			mStartTime = 0L;
			mEndTime = 0L;
		} else if (startTime != null && endTime == null) {
			mEndTime = System.currentTimeMillis() / 1000;
		} else if (startTime == null && endTime != null) {
			// Only an end date: search from two months before it
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(endTime);
			// Calendar.add rolls the year as needed: an end date in month 1 gives month 11 of the
			// previous year. The +1 converts back to the 1-based month that setStartTime expects.
			calendar.add(Calendar.MONTH, -2);
			mStartTime = setStartTime(calendar.get(Calendar.YEAR), calendar
					.get(Calendar.MONTH) + 1, calendar.get(Calendar.DATE));
		}

		ActivityNavCar.getInstance().SearchResultActivity(mActivity, mCid, mGroupId, mGroupType,
				mStartType, mStartTime, mEndTime, mSuggestionResult);
		ViewUtils.gone(mSearchLayout);
	}

	@OnClick(R.id.track_search_key)
	void editKeyWord() {
		ActivityNavCar.getInstance().startTrackKeySearch(mActivity, getPageInfo(),
				2066);
	}

	@OnClick(R.id.track_search_start_time)
	void editStartTime() {
		setTimePicker(mStartTimeTv, true);
	}

	@OnClick(R.id.track_search_end_time)
	void editEndTime() {
		setTimePicker(mEndTimeTv, false);
	}

	/**
	 * Both fields share one date dialog. The done listener is replaced on every call, so it writes
	 * to whichever field opened the dialog. The dialog opens on that field's date, or today if the
	 * text does not parse.
	 */
	private void setTimePicker(final TextView tv, final boolean isStartTime) {
		Calendar calendar = Calendar.getInstance();
		Date date = TimeUtils.StringToDate(tv.getText().toString(), "yyyy-MM-dd");
		if (date != null) {
			calendar.setTimeInMillis(date.getTime());
		}

		if (mDateActionSheet == null) {
			mDateActionSheet = new DateActionSheetDialog(mActivity);
		}

		mDateActionSheet.setOnDoneListener(new DateActionSheetDialog.OnDoneListener() {
			@Override
			public void onDone(int year, int month, int dayOfMonth) {
				mButton.setEnabled(true);

				// month is 1-based here, matching the +1 passed to setNowDate and the -1 applied
				// in setStartTime and setEndTime.
				String time = year + "-" + month + "-" + dayOfMonth;
				if (isStartTime) {
					mStartTimeTv.setText(time);
					mStartTime = setStartTime(year, month, dayOfMonth);
				} else {
					mEndTimeTv.setText(time);
					mEndTime = setEndTime(year, month, dayOfMonth);
				}
			}
		});

		mDateActionSheet.setNowDate(calendar.get(Calendar.YEAR), calendar
				.get(Calendar.MONTH) + 1, calendar.get(Calendar.DATE));
		mDateActionSheet.show();
	}

	/**
	 * Converts a date with a 1-based month to epoch seconds at local midnight; for example,
	 * monthOfYear 3 becomes Calendar index 2. Milliseconds are zeroed so the result falls exactly
	 * at the start of the day.
	 */
	private long setStartTime(int year, int monthOfYear, int dayOfMonth) {
		Calendar calendar = Calendar.getInstance();
		calendar.set(year, monthOfYear - 1, dayOfMonth, 0, 0, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		return calendar.getTimeInMillis() / 1000;
	}

	/**
	 * Converts a date with a 1-based month to epoch seconds at the last second of that local day.
	 * The millisecond is dropped by the division to seconds.
	 */
	private long setEndTime(int year, int monthOfYear, int dayOfMonth) {
		Calendar calendar = Calendar.getInstance();
		calendar.set(year, monthOfYear - 1, dayOfMonth, 23, 59, 59);
		return calendar.getTimeInMillis() / 1000;
	}

	/**
	 * The fragment is switched and refreshed only when the tab changes, but the tab bar is
	 * restyled on every click; the other two tabs follow the same pattern.
	 */
	@OnClick(R.id.car_track_all)
	void selectAll() {
		if (mFragmentType != ALL) {
			showFragment(ALL);
			mFragmentType = ALL;
		}
		setSelectTitleStatus();
	}

	@OnClick(R.id.car_track_merge)
	void selectMerge() {
		if (mFragmentType != MERGE) {
			showFragment(MERGE);
			mFragmentType = MERGE;
		}
		setSelectTitleStatus();

	}

	@OnClick(R.id.car_track_collect)
	void selectCollect() {
		if (mFragmentType != COLLECT) {
			showFragment(COLLECT);
			mFragmentType = COLLECT;
		}
		setSelectTitleStatus();
	}

	@OnClick(R.id.head_detail_btn)
	void more() {
		showMoreAction();
	}

	/**
	 * The dialog is reused, but its content is inflated fresh each time, so button visibility and
	 * listeners are set again on every opening.
	 */
	private void showMoreAction() {
		if (mSheetDialog == null) {
			mSheetDialog = new ActionSheetDialog(mActivity);
		}

		View view = LayoutInflater.from(mActivity).inflate(R.layout.track_more_action_sheet, null);
		mSheetDialog.setContentView(view);

		Button mergeBtn = (Button) view.findViewById(R.id.action_sheet_merge_track);
		Button deleteBtn = (Button) view.findViewById(R.id.action_sheet_delete_track);
		Button cancelBtn = (Button) view.findViewById(R.id.action_sheet_cancel_btn);

		// Delete is offered only for the car-list and directing-way start types, and it is hidden
		// for enterprise cars whatever the start type.
		if (mStartType == StartType.CHAT_CAR_LIST || mStartType == StartType.DIRECTING_WAY) {
			ViewUtils.visible(deleteBtn);
		} else {
			ViewUtils.gone(deleteBtn);
		}
		
		CarInfo carInfo = getAppHelper().getCarData().getCarInfo(getAccountUserId(), mCid);
		if (carInfo.isCarDeviceTypeEnterprise()) {
			ViewUtils.gone(deleteBtn);
		}
		

		mergeBtn.setOnClickListener(mSheetListener);
		deleteBtn.setOnClickListener(mSheetListener);
		cancelBtn.setOnClickListener(mSheetListener);

		mSheetDialog.show();
	}

	/**
	 * The sheet is dismissed before any action, cancel included. Merge starts track selection with
	 * request 2065, and delete opens the delete screen for the current tab.
	 */
	private View.OnClickListener mSheetListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			mSheetDialog.dismiss();
			switch (v.getId()) {
				case R.id.action_sheet_merge_track:

					ActivityNavCar.getInstance().startSelectTrackListForResult(mActivity, mCid,
							2065, getPageInfo());
					break;
				case R.id.action_sheet_delete_track:
					switch (mFragmentType) {
						// The time passed matches what each fragment received in initView: the
						// report time for the all tab and the current seconds for the other two.
						case ALL:
							ActivityNavCar.getInstance().startDeleteTrackActivity(mActivity, mCid,
									mStartType, mFragmentType, mReportTime, 2062);
							break;
						case MERGE:
							ActivityNavCar.getInstance().startDeleteTrackActivity(mActivity, mCid,
									mStartType, mFragmentType, System.currentTimeMillis() / 1000,
									2062);
							break;
						case COLLECT:
							ActivityNavCar.getInstance().startDeleteTrackActivity(mActivity, mCid,
									mStartType, mFragmentType, System.currentTimeMillis() / 1000,
									2062);
							break;
					}
				default:
					break;
			}
		}
	};

	/**
	 * All three labels are reset to white, then the current tab gets a dark label and its tab bar
	 * background. This relies on mFragmentType already being updated.
	 */
	private void setSelectTitleStatus() {
		setTextColorDefault();
		switch (mFragmentType) {
			case ALL:
				mAllText.setTextColor(getResources().getColor(R.color.black_33));
				mTrackOperateLayout.setBackgroundResource(R.drawable.track_list_tabbar_all);
				break;
			case MERGE:
				mMergeText.setTextColor(getResources().getColor(R.color.black_33));
				mTrackOperateLayout.setBackgroundResource(R.drawable.track_list_tabbar_merge);
				break;
			case COLLECT:
				mCollectText.setTextColor(getResources().getColor(R.color.black_33));
				mTrackOperateLayout.setBackgroundResource(R.drawable.track_list_tabbar_collect);
				break;
		}
	}

	private void setTextColorDefault() {
		mAllText.setTextColor(getResources().getColor(R.color.white));
		mMergeText.setTextColor(getResources().getColor(R.color.white));
		mCollectText.setTextColor(getResources().getColor(R.color.white));
	}

	/**
	 * Hides the other two fragments and shows the requested one in a single transaction, then asks
	 * the shown fragment to reload. Any other type commits an empty transaction and refreshes
	 * nothing.
	 */
	private void showFragment(int type) {
		FragmentTransaction fragmentTransaction = getFragmentManager()
				.beginTransaction();
		switch (type) {
			case ALL:
				fragmentTransaction.hide(mMergeTrackListFragment)
						.hide(mCollectTrackListFragment)
						.show(mAllTrackListFragment);
				break;
			case MERGE:
				fragmentTransaction.hide(mAllTrackListFragment)
						.hide(mCollectTrackListFragment)
						.show(mMergeTrackListFragment);
				break;
			case COLLECT:
				fragmentTransaction.hide(mAllTrackListFragment)
						.hide(mMergeTrackListFragment)
						.show(mCollectTrackListFragment);
				break;
		}

		fragmentTransaction.commit();

		switch (type) {
			case ALL:
				mAllTrackListFragment.refreshData();
				break;
			case MERGE:
				mMergeTrackListFragment.refreshData();
				break;
			case COLLECT:
				mCollectTrackListFragment.refreshData();
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		mAllTrackListFragment.onActivityResult(requestCode, resultCode, data);
		mMergeTrackListFragment.onActivityResult(requestCode, resultCode, data);
		mCollectTrackListFragment.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
			case 2065:
				// After a successful merge, this switches to the merged tab and shows its success
				// state. The tab is refreshed even if it was already current.
				if (resultCode == Activity.RESULT_OK) {
					mFragmentType = MERGE;
					setSelectTitleStatus();
					showFragment(mFragmentType);

					mMergeTrackListFragment.showListSuccessData();
				}
				break;
			case 2066:
				if (resultCode == Activity.RESULT_OK) {
					// The suggestion is stored for submit and its key is displayed. Submit is
					// enabled because a keyword alone is enough to search.
					mSuggestionResult = IntentExtra.getSearchSuggestion(data);

					if (mKeyWord != null) {
						mKeyWord.setText(mSuggestionResult.getKey());
						mButton.setEnabled(true);
					}
				}
				break;
		}
	}

	public enum StartType {
		CHAT_PERSON, CHAT_CIRCLE, CHAT_CAR, CHAT_CAR_LIST, DIRECTING_WAY, QUOTATION, DAY_REPORT, PREVIEW_QUOTATION, MERGE_PREVIEW;
	}
}
