/*
 * Lets the user edit the carlooper search filter (gender, sort order, age band and car brand or
 * model) and writes it back only when the header confirm text is tapped. onCreate loads the stored
 * filter, or a fresh one, into mCarLooperFilter and mFilterValue, then paints every control from
 * them. Click handlers change mFilterValue in place and repaint, and a brand or model picked on
 * another screen returns through onActivityResult. Confirming saves the filter through
 * saveCarLooperFilter, sends a statistics event and finishes with RESULT_OK.
 */
package cn.obnotra.iov.app.discovery.carloopers;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.appserverlib.util.MyJsonUtils;
import cn.obnotra.iov.app.discovery.activity.listener.RecyclerItemClickListener;
import cn.obnotra.iov.app.discovery.carloopers.data.CarLooperFilter;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.KartorActionDialog;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.statistics.KartorStatsCommonAgent;
import cn.mitenix.kartor3.R;

public class CarlooperFilterActivity extends BaseActivity {

	@InjectView(R.id.gender_not_limited_tv)
	TextView genderUnlimited;
	@InjectView(R.id.man_filter_layout)
	View manFilterLayout;
	@InjectView(R.id.man_filter_tv)
	TextView manFilterTv;
	@InjectView(R.id.woman_filter_layout)
	View womanFilterLayout;
	@InjectView(R.id.woman_filter_tv)
	TextView womanFilterTv;
	@InjectView(R.id.last_online_time)
	TextView lastOnlineTime;
	@InjectView(R.id.recent_distance)
	TextView recentDistance;
	@InjectView(R.id.filter_age_tv)
	TextView filterAgeTv;
	@InjectView(R.id.filter_car_tv)
	TextView filterCarTv;
	private CarLooperFilter mCarLooperFilter;
	/**
	 * The one value object every handler edits; getFilterData points it at mCarLooperFilter.mValue
	 * and confirm puts it into the filter it saves.
	 */
	private CarLooperFilter.FilterValue mFilterValue;

	/**
	 * Indexed by age code 0-4; setAgeTv reads these two arrays, while the age dialog reads
	 * string-array resources instead.
	 */
	private String[] mManAgeStr = new String[]{
			"不限",
			"鲜肉少年",
			"英俊帅哥",
			"成熟先生",
			"睿智大叔"};
	private String[] mWomanAgeStr = new String[]{
			"不限",
			"元气少女",
			"窈窕美女",
			"成熟丽人",
			"长青阿姨"};

	/**
	 * An entry's index is the typeorbrand code set by startChooseCar: 0-2 apply directly, 3 and 4
	 * open a brand or model picker.
	 */
	private String[] mCarStr = new String[]{
			"不限",
			"同车型",
			"同品牌",
			"其他品牌",
			"其他车型"
	};
	/**
	 * Holds the labels of the age dialog last shown so its listener can read them by position.
	 */
	String[] currentAgeStr = new String[]{};

	/**
	 * Tells the picker to list brands or models; request codes 1007 and 1008 carry the same split
	 * back to onActivityResult.
	 */
	public static final int FILTER_OTHER_BRAND = 0;
	public static final int FILTER_OTHER_TYPE = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.search_carlooper_filter);
		ButterKnife.inject(this);
		setHeaderTitle("更多车友");
		setHeaderRightTextBtn("确定");
		setHeaderLeftTextBtn();
		// Must run before the set* calls, which all dereference mFilterValue or mCarLooperFilter.
		getFilterData();
		setGenderColor();
		setSortColor();
		setAgeTv();
		setCarTv();
	}

	private void getFilterData() {
		mCarLooperFilter = SharedPreferencesUtils.getCarLooperFilter(mActivity);
		// With nothing stored, or a stored filter lacking a value, a new filter is built and
		// linked to a new value so both fields still share one object.
		if (mCarLooperFilter != null && mCarLooperFilter.mValue != null) {
			mFilterValue = mCarLooperFilter.mValue;
		} else {
			mCarLooperFilter = new CarLooperFilter();
			mFilterValue = new CarLooperFilter.FilterValue();
			mCarLooperFilter.mValue = mFilterValue;
		}
	}

	private void setCarTv() {
		if (MyTextUtils.isBlank(mCarLooperFilter.mBrandOrTypeName)) {
			filterCarTv.setText("不限");
		} else {
			filterCarTv.setText(mCarLooperFilter.mBrandOrTypeName);
		}
	}

	private void setAgeTv() {
		// For age 1-4 sex 1 takes mManAgeStr and any other sex mWomanAgeStr, e.g. sex 2 with age 3
		// shows mWomanAgeStr[3]; a code outside 0-4 leaves the text unchanged.
		switch (mFilterValue.age) {
			case 0:
				filterAgeTv.setText("不限");
				break;
			case 1:
				filterAgeTv.setText(mFilterValue.sex == 1 ? mManAgeStr[1] : mWomanAgeStr[1]);
				break;
			case 2:
				filterAgeTv.setText(mFilterValue.sex == 1 ? mManAgeStr[2] : mWomanAgeStr[2]);
				break;
			case 3:
				filterAgeTv.setText(mFilterValue.sex == 1 ? mManAgeStr[3] : mWomanAgeStr[3]);
				break;
			case 4:
				filterAgeTv.setText(mFilterValue.sex == 1 ? mManAgeStr[4] : mWomanAgeStr[4]);
				break;
		}
	}

	private void setGenderColor() {
		switch (mFilterValue.sex) {
			case 0:
				setGenderColor(true, false, false);
				break;
			case 1:
				setGenderColor(false, true, false);
				break;
			case 2:
				setGenderColor(false, false, true);
				break;
		}
	}

	private void setSortColor() {
		// Order 1 highlights recentDistance and order 2 lastOnlineTime; any other order repaints
		// nothing.
		switch (mFilterValue.order) {
			case 1:
				setSortColor(false, true);
				break;
			case 2:
				setSortColor(true, false);
				break;
		}
	}


	@OnClick(R.id.gender_not_limited_tv)
	void anyGender() {
		// Age labels belong to one gender, so each gender click drops the age to 0 and its label
		// to the no-limit text.
		filterAgeTv.setText("不限");
		mFilterValue.sex = 0;
		mFilterValue.age = 0;
		setGenderColor();
	}

	@OnClick(R.id.man_filter_layout)
	void chooseMan() {
		filterAgeTv.setText("不限");
		mFilterValue.sex = 1;
		mFilterValue.age = 0;
		setGenderColor();
	}

	@OnClick(R.id.woman_filter_layout)
	void chooseWoman() {
		filterAgeTv.setText("不限");
		mFilterValue.sex = 2;
		mFilterValue.age = 0;
		setGenderColor();
	}

	/**
	 * The callers set exactly one flag; that cell gets the bg_cf3 background and left_orange text,
	 * the others white and gray.
	 */
	private void setGenderColor(boolean isAny, boolean isMan, boolean isWoman) {
		genderUnlimited.setBackgroundColor(isAny ? getResources().getColor(R.color.bg_cf3) : getResources().getColor(R.color.white));
		genderUnlimited.setTextColor(isAny ? getResources().getColor(R.color.left_orange) : getResources().getColor(R.color.gray));
		manFilterLayout.setBackgroundColor(isMan ? getResources().getColor(R.color.bg_cf3) : getResources().getColor(R.color.white));
		manFilterTv.setTextColor(isMan ? getResources().getColor(R.color.left_orange) : getResources().getColor(R.color.gray));
		womanFilterLayout.setBackgroundColor(isWoman ? getResources().getColor(R.color.bg_cf3) : getResources().getColor(R.color.white));
		womanFilterTv.setTextColor(isWoman ? getResources().getColor(R.color.left_orange) : getResources().getColor(R.color.gray));
	}

	@OnClick(R.id.last_online_time)
	void chooseTimeSort() {
		mFilterValue.order = 2;
		setSortColor();
	}

	@OnClick(R.id.recent_distance)
	void chooseDistanceSort() {
		mFilterValue.order = 1;
		setSortColor();
	}

	private void setSortColor(boolean isShort, boolean isLong) {
		lastOnlineTime.setBackgroundColor(isShort ? getResources().getColor(R.color.bg_cf3) : getResources().getColor(R.color.white));
		lastOnlineTime.setTextColor(isShort ? getResources().getColor(R.color.left_orange)
				: getResources().getColor(R.color.gray));
		recentDistance.setBackgroundColor(isLong ? getResources().getColor(R.color.bg_cf3)
				: getResources().getColor(R.color.white));
		recentDistance.setTextColor(isLong ? getResources().getColor(R.color.left_orange)
				: getResources().getColor(R.color.gray));
	}

	@OnClick(R.id.choose_age)
	void startChooseAge() {
		// Age bands depend on gender, so with sex 0 only an alert appears and no dialog opens.
		if (mFilterValue.sex == 0) {
			DialogUtils.showAlertDialog(mActivity, "请先选择车友性别", "", "知道了", null);
		} else {
			showChooseAgeDialog(mFilterValue.sex);
		}
	}

	private void showChooseAgeDialog(int sex) {
		final KartorActionDialog dialog = new KartorActionDialog(mActivity);
		if (sex == 1) {
			// Kept in a field, not a local, so the listener below reads these labels after the
			// dialog is shown.
			currentAgeStr = getResources().getStringArray(R.array.car_looper_age_man);
		} else {
			currentAgeStr = getResources().getStringArray(R.array.car_looper_age_woman);
		}
		dialog.addDialogContent(currentAgeStr);
		dialog.addOnClickListener(new RecyclerItemClickListener() {
			@Override
			public void onRecyclerItemClick(int position) {
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
				// Positions 0-4 map straight to age codes 0-4; any other position only closes the
				// dialog.
				switch (position) {
					case 0:
						filterAgeTv.setText(currentAgeStr[0]);
						mFilterValue.age = 0;
						break;
					case 1:
						filterAgeTv.setText(currentAgeStr[1]);
						mFilterValue.age = 1;
						break;
					case 2:
						filterAgeTv.setText(currentAgeStr[2]);
						mFilterValue.age = 2;
						break;
					case 3:
						filterAgeTv.setText(currentAgeStr[3]);
						mFilterValue.age = 3;
						break;
					case 4:
						filterAgeTv.setText(currentAgeStr[4]);
						mFilterValue.age = 4;
						break;
				}
			}
		});
		dialog.show();
	}

	@OnClick(R.id.choose_car)
	void startChooseCar() {
		final KartorActionDialog dialog = new KartorActionDialog(mActivity);
		// when another brand or type is selected, its entry shows the chosen name
		String[] tempCarStr = new String[]{"不限",
				"同车型",
				"同品牌",
				"其他品牌",
				"其他车型"};
		// A fresh array is built so mCarStr keeps its plain labels; for code 3 or 4 the matching
		// entry gets the current filterCarTv text appended.
		if(mFilterValue.typeorbrand == 3){
			tempCarStr[3] = "其他品牌—" + filterCarTv.getText().toString();
			dialog.addDialogContent(tempCarStr);
		}else if(mFilterValue.typeorbrand == 4){
			tempCarStr[4] = "其他车型—" + filterCarTv.getText().toString();
			dialog.addDialogContent(tempCarStr);
		}else{
			dialog.addDialogContent(mCarStr);
		}

		dialog.addOnClickListener(new RecyclerItemClickListener() {
			@Override
			public void onRecyclerItemClick(int position) {
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
				// Options 0-2 apply at once and clear typeorbrandid; options 3 and 4 only open the
				// picker, so the code and label change in onActivityResult and stay as they were
				// if the picker is cancelled.
				switch (position) {
					case 0:
						filterCarTv.setText(mCarStr[0]);
						mFilterValue.typeorbrand = 0;
						mFilterValue.typeorbrandid = "";
						break;
					case 1:
						filterCarTv.setText(mCarStr[1]);
						mFilterValue.typeorbrand = 1;
						mFilterValue.typeorbrandid = "";
						break;
					case 2:
						filterCarTv.setText(mCarStr[2]);
						mFilterValue.typeorbrand = 2;
						mFilterValue.typeorbrandid = "";
						break;
					case 3:
						ActivityNav.car().startFilterCarBrandOrType(mActivity, 1007, mPageInfo, FILTER_OTHER_BRAND);
						break;
					case 4:
						ActivityNav.car().startFilterCarBrandOrType(mActivity, 1008, mPageInfo, FILTER_OTHER_TYPE);
						break;
				}
			}
		});
		dialog.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK updates the code, the label and the id; any other result keeps the
		// earlier choice.
		switch (requestCode) {
			case 1007:
				if (resultCode == Activity.RESULT_OK) {
					mFilterValue.typeorbrand = 3;
					filterCarTv.setText(IntentExtra.getFilterCarBrandName(data));
					mFilterValue.typeorbrandid = IntentExtra.getFilterCarBrandId(data);
				}
				break;
			case 1008:
				if (resultCode == Activity.RESULT_OK) {
					mFilterValue.typeorbrand = 4;
					filterCarTv.setText(IntentExtra.getTypeName(data));
					mFilterValue.typeorbrandid = IntentExtra.getTypeId(data);
				}
				break;

		}
	}

	@OnClick(R.id.header_right_text)
	void onRightTextClick() {
		// Stores the current car label as mBrandOrTypeName so setCarTv can restore it on the next
		// visit.
		CarLooperFilter filter = new CarLooperFilter();
		filter.mType = CarLooperFilter.CarlooperSearchType.MORE;
		filter.mBrandOrTypeName = filterCarTv.getText().toString();
		filter.mValue = mFilterValue;
		SharedPreferencesUtils.saveCarLooperFilter(mActivity, filter);
		int age;
		// Folds gender into the age sent to statistics: no gender gives 0, sex 1 keeps age, any
		// other sex adds 5, e.g. sex 2 with age 2 sends 7.
		if (mFilterValue.sex == 0) {//不限性别
			age = 0;
		} else if (1 == mFilterValue.sex) {//男
			age = mFilterValue.age;
		} else {
			age = mFilterValue.age + 5;
		}

		String typeBrand = filterCarTv.getText().toString();
		// "0" when the car label is empty or equals the R.string.any text, otherwise "1".
		String typeCounter = (TextUtils.isEmpty(typeBrand) || getString(R.string.any).equals(typeBrand)) ? "0" : "1";
		//车友页面点击确定过滤器按钮.
		KartorStatsCommonAgent.onEvent(mActivity, "220703", String.valueOf(mFilterValue.sex),
				String.valueOf(mFilterValue.order), String.valueOf(age),typeCounter);
		Log.i("CarlooperFilterActivity", "======" + MyJsonUtils.beanToJson(filter));
		setResult(Activity.RESULT_OK);
		finish();
	}

	@Override
	protected void setHeaderLeftTextBtn() {
		super.setHeaderLeftTextBtn();
		// Replaces the inherited left button's text with cancel and strips its compound drawables;
		// the null check skips layouts without header_left_text.
		TextView leftTv = (TextView) findViewById(R.id.header_left_text);
		if (leftTv != null) {
			leftTv.setText(R.string.text_cancel);
			leftTv.setCompoundDrawables(null, null, null, null);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Starts the timed event that onStop ends, so the span from resume to stop is measured.
		KartorStatsCommonAgent.onStartTimeEvent("220702");

	}

	@Override
	protected void onStop() {
		super.onStop();
		KartorStatsCommonAgent.onEndTimeEvent(mActivity,"220702");

	}
}
