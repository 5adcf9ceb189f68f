/*
 * Shows the profile of one public account, identified by the id and name in the launching Intent.
 * It lets the user follow, unfollow, chat, call, open the address on a map, browse photos and open
 * a history-message web page. onCreate binds views, reads the extras and calls init, which starts
 * getPublicDetail. On success the response is kept in mPublicInfo and showSuccessView fills the
 * screen, while ViewTipModule switches between success and failure states. Follow, unfollow and
 * chat requests each show mBlockDialog until their callback dismisses it.
 */
package cn.obnotra.iov.app.publics;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.appserver.WebViewUrl;
import cn.obnotra.iov.app.data.content.CityData;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.ActionSheetDialog;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.Tools;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.GroupWebService;
import cn.obnotra.iov.app.webapi.PublicWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.AttentionPublicTask;
import cn.obnotra.iov.app.webapi.task.GetGroupTask;
import cn.obnotra.iov.app.webapi.task.GetPublicInfoTask;
import cn.obnotra.iov.app.webview.CommonWebViewActivity;
import cn.obnotra.iov.app.widget.CircularImage;
import cn.obnotra.iov.statistics.KartorStatsCommonAgent;
import cn.mitenix.kartor3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;
import com.wefika.flowlayout.FlowLayout;

public class PublicDetailActivity extends BaseActivity {
	/**
	 * Shown while the user is not following; hidden once following, or when the account has force
	 * == 1.
	 */
	@InjectView(R.id.attention_btn)
	Button	mAttentionBtn;
	/**
	 * Shown only in followed mode; tapping it fetches a group id before opening the chat.
	 */
	@InjectView(R.id.action_public_btn)
	Button	mActionPublicBtn;
	@InjectView(R.id.data_layout)
	ScrollView mDataLayout;
	@InjectView(R.id.main_layout)
	RelativeLayout mMainLayout;

	// 展示公众基本信息
	@InjectView(R.id.nick_name_text)
	TextView	mNickNameText;
	@InjectView(R.id.public_type_image)
	ImageView	mPublicTypeImage;
	@InjectView(R.id.account_text)
	TextView	mAccountText;
	@InjectView(R.id.identify_type)
	TextView	mIdentityType;
	@InjectView(R.id.desc_text)
	TextView	mDescText;

	@InjectView(R.id.telephone_text)
	TextView	mTelephoneText;
	@InjectView(R.id.telephone_layout)
	LinearLayout mTelephoneLayout;

	@InjectView(R.id.address_title_text)
	TextView	mAddressTitleText;
	@InjectView(R.id.address_text)
	TextView	mAddressText;
	@InjectView(R.id.address_layout)
	LinearLayout mAddressLayout;
	@InjectView(R.id.address_arrow_view)
	View		mAddressArrowView;

	// 用户写真 最多放六张
	@InjectView(R.id.image1)
	ImageView	mImage1;
	@InjectView(R.id.image2)
	ImageView	mImage2;
	@InjectView(R.id.image3)
	ImageView	mImage3;
	@InjectView(R.id.image4)
	ImageView	mImage4;
	@InjectView(R.id.image5)
	ImageView	mImage5;
	@InjectView(R.id.image6)
	ImageView	mImage6;
	@InjectView(R.id.to_photo_grid_layout)
	LinearLayout mToPhotoGridLayout;

	@InjectView(R.id.flowLayout)
	FlowLayout	mFlowLayout;
	@InjectView(R.id.to_service_detail_layout)
	LinearLayout mToServiceDetailLayout;

	@InjectView(R.id.avatar_image)
	CircularImage mAvatarImage;
	@InjectView(R.id.photo_count_text)
	TextView	mPhotoCountText;
	@InjectView(R.id.category_count_text)
	TextView	mCategoryCountText;
	@InjectView(R.id.public_show_image)
	ImageView	mPublicShowImage;
	@InjectView(R.id.header_right_btn)
	ImageButton mImageButton;

	/**
	 * Created in init around mMainLayout and mDataLayout; its callback re-runs getPublicDetail
	 * whenever the module asks for data.
	 */
	private ViewTipModule	mViewTipModule;
	/**
	 * Public account id from the Intent; sent with every request and used to build the history
	 * URL.
	 */
	private String              merchantid;
	private String              publicName;
	/**
	 * Null until the first successful detail response; every handler that reads it assumes the
	 * page has loaded.
	 */
	private GetPublicInfoTask.ResJO.Result mPublicInfo;
	/**
	 * Index i holds the slot for photo[i], for i from 0 to 5.
	 */
	private ImageView[]         photoImageArr;
	/**
	 * Holds the most recent action sheet so that its button listeners can dismiss it.
	 */
	private ActionSheetDialog	chooseDialog;
	private String				mStrUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.public_detail_act);
		// Injection must come before init, which reads the bound views and copies them into
		// photoImageArr.
		ButterKnife.inject(this);
		// Extras are read before init, because the header title and the first request use
		// publicName and merchantid.
		getIntentExtra();
		init();
	}

	private void init() {
		setHeaderLeftTextBtn();
		setHeaderTitle(publicName);
		setPageInfoStatic();

		// mBlockDialog is declared in BaseActivity; it must exist before any click handler shows
		// it.
		mBlockDialog = new BlockDialog(mActivity);

		mViewTipModule = new ViewTipModule(  mActivity, mMainLayout, mDataLayout,
				new ViewTipModule.Callback() {
			@Override
			public void getData() {
				getPublicDetail();
			}
		});
		photoImageArr = new ImageView[] { mImage1, mImage2, mImage3, mImage4,
				mImage5, mImage6 };

		// First load; any later loads come only through the ViewTipModule callback.
		getPublicDetail();
	}

	private void getIntentExtra() {
		Intent intent = getIntent();
		merchantid = IntentExtra.getPublicId(intent);
		publicName = IntentExtra.getPublicName(intent);
	}

	@SuppressWarnings("unchecked")
	void getPublicDetail() {
		// acceptResp returns false once the activity is destroyed, signalling that late responses
		// should be dropped. The fail codes "1001" and "1002" separate a server failure response
		// from a thrown error.
		PublicWebService.getInstance().getPublicDetail(true, merchantid,
				new MyAppServerGetTaskCallback<GetPublicInfoTask.QueryParams, GetPublicInfoTask.ResJO>() {
					@Override
					public void onSuccess(GetPublicInfoTask.QueryParams queryParams, Void sendValue, GetPublicInfoTask.ResJO resJO) {
						mPublicInfo = resJO.result;
						publicName = resJO.result.publicname;
						showSuccessView();
						mViewTipModule.showSuccessState();
					}

					@Override
					public void onFailure(GetPublicInfoTask.QueryParams queryParams, Void sendValue, GetPublicInfoTask.ResJO resJO) {
						mViewTipModule.showFailState("1001");
						ToastUtils.showFailure(mActivity, resJO);
					}

					@Override
					public void onError(Throwable e) {
						mViewTipModule.showFailState("1002");
						ToastUtils.showError(mActivity);
					}

					@Override
					public boolean acceptResp() {
						return !isDestroyedCompat();
					}

				});
	}

	/**
	 * Fills every section from mPublicInfo, so it must run only after that field is set. ptype 1
	 * shows a company with its street address, and ptype 2 shows a person with a province and city
	 * line. Any other ptype leaves the type badge, identity text and address row as the layout has
	 * them. Sections with blank data are hidden with ViewUtils.gone rather than left empty.
	 */
	void showSuccessView() {
		ImageLoaderHelper.displayAvatar(mPublicInfo.logo, mAvatarImage);
		// baseInfo
		mNickNameText.setText(mPublicInfo.publicname);
		if (mPublicInfo.ptype == 1) {
			mPublicTypeImage.setImageResource(R.drawable.public_identify_business);
			mPublicShowImage.setImageResource(R.drawable.public_company_default_bg);
			mIdentityType.setText("认证企业");

			mAddressTitleText.setText(getString(R.string.address));
			if (MyTextUtils.isNotBlank(mPublicInfo.address)) {
				mAddressText.setText(mPublicInfo.address);
			} else {
				ViewUtils.gone(mAddressLayout);
			}

		} else if (mPublicInfo.ptype == 2) {
			mPublicTypeImage.setImageResource(R.drawable.public_identity_person);
			mPublicShowImage.setImageResource(R.drawable.public_personal_default_bg);
			mIdentityType.setText("认证个人");

			mAddressTitleText.setText(getString(R.string.city));

			String personalStr = "";
			boolean proviceIsValid = MyTextUtils.isNotBlank(mPublicInfo.province);
			boolean cityIsValid = MyTextUtils.isNotBlank(mPublicInfo.city);
			CityData cityData = getAppHelper().getCityData();

			// Province and city codes are resolved through CityData. A valid province with a blank
			// city gives just the province name, and both valid gives "province city" joined by
			// one space. If both are blank the string stays empty, so the address row is hidden.
			if (proviceIsValid && !cityIsValid) {
				personalStr = cityData.getProvinceName(mPublicInfo.province);

			} else if (!proviceIsValid && cityIsValid) {
				personalStr = cityData.getCityName(mPublicInfo.city);

			} else if (proviceIsValid && cityIsValid) {
				personalStr = cityData.getProvinceName(mPublicInfo.province) + " "
						+ cityData.getCityName(mPublicInfo.city);
			}

			if (MyTextUtils.isNotBlank(personalStr)) {
				// The arrow is hidden because doAddress acts only for ptype 1, so a person's city
				// row does nothing when tapped.
				ViewUtils.gone(mAddressArrowView);
				mAddressText.setText(personalStr);

			} else {
				ViewUtils.gone(mAddressLayout);
			}
		}

		mAccountText.setText(mPublicInfo.publicNo);
		mDescText.setText(mPublicInfo.des);
		if (MyTextUtils.isNotBlank(mPublicInfo.mobile)) {
			mTelephoneText.setText(mPublicInfo.mobile);
		} else {
			ViewUtils.gone(mTelephoneLayout);
		}

		// 用户写真
		int photoLen = mPublicInfo.photo.length;
		// The count label shows the full number while at most six slots are filled. For example,
		// with 9 photos the label uses 9, and slots 0 to 5 become visible and load photo[0] to
		// photo[5]. With no photos the whole photo row is hidden.
		if (photoLen > 0) {
			mPhotoCountText.setText(String.format(getString(R.string.count_text), photoLen));
			photoLen = photoLen > 6 ? 6 : photoLen;
			for (int i = 0; i < photoLen; i++) {
				ViewUtils.visible(photoImageArr[i]);
				ImageLoaderHelper.displayAvatar(mPublicInfo.photo[i], photoImageArr[i]);
			}
		} else {
			ViewUtils.gone(mToPhotoGridLayout);
		}
		// 公众封面
		ImageLoaderHelper.displayAvatar(mPublicInfo.homepicture, mPublicShowImage);

		//服务项
		ViewUtils.gone(mToServiceDetailLayout);
		// force == 1 hides the follow button and sets neither mode. Otherwise attention "1" shows
		// the chat button and the header menu, and "0" shows the follow button. Any other value
		// changes neither button.
		if (mPublicInfo.force==1) {
			ViewUtils.gone(mAttentionBtn);
		} else{
			if ("1".equals(mPublicInfo.attention)) {
				showAttentionMode();
				setHeaderRightImageBtn(R.drawable.friend_home_more_btn);
			} else if ("0".equals(mPublicInfo.attention)) {
				showUnAttentionMode();
			}
		}

	}

	@OnClick(R.id.telephone_layout)
	void doTelephone() {
		// Does nothing when the mobile number is blank, which matches the telephone row being
		// hidden in that case.
		if (MyTextUtils.isNotBlank(mPublicInfo.mobile)) {
			Tools.dail(mActivity, mPublicInfo.mobile);
		}
	}

	@OnClick(R.id.address_layout)
	void doAddress() {
		// Only company accounts with an address open the map; the call passes zero coordinates
		// along with the address text.
		if (MyTextUtils.isNotBlank(mPublicInfo.address) && mPublicInfo.ptype == 1) {
			ActivityNav.chat().startAddressForMapActivity(mActivity, 0.0, 0.0,
					mPublicInfo.address, ((BaseActivity)mActivity).getPageInfo());
		}
	}

	@OnClick(R.id.to_photo_grid_layout)
	void toPhotoGrid() {
		// Passes the full photo array, not just the six images shown on this page.
		ActivityNav.publicAccount().startPhotoGridActivity(mActivity,
				mPublicInfo.photo, ((BaseActivity)mActivity).getPageInfo());
	}

	@OnClick(R.id.to_service_detail_layout)
	void toServersDetail() {
		ActivityNav.publicAccount().startServersDetailActivity(mActivity, merchantid, ((BaseActivity)mActivity).getPageInfo());
	}

	@SuppressWarnings("unchecked")
	@OnClick(R.id.attention_btn)
	void attention() {
		KartorStatsCommonAgent.onADEvent(mActivity,"ad3013",merchantid);
		mBlockDialog.show();
		PublicWebService.getInstance().attentionPublic(true, merchantid, "8", "1",
				new MyAppServerTaskCallback<AttentionPublicTask.QueryParams, AttentionPublicTask.BodyJO, AttentionPublicTask.ResJO>() {
					@Override
					public void onSuccess(AttentionPublicTask.QueryParams queryParams, AttentionPublicTask.BodyJO bodyJO, AttentionPublicTask.ResJO appServerResJO) {
						ToastUtils.show(mActivity, getString(R.string.focus_success));
						getAppHelper().getPublicData().onPublicFollow(getAccountUserId());
						setHeaderRightImageBtn(R.drawable.friend_home_more_btn);
						showAttentionMode();
						mBlockDialog.dismiss();
					}

					@Override
					public void onFailure(AttentionPublicTask.QueryParams queryParams, AttentionPublicTask.BodyJO bodyJO, AttentionPublicTask.ResJO appServerResJO) {
						ToastUtils.show(mActivity, getString(R.string.focus_failure));
						mBlockDialog.dismiss();
					}

					@Override
					public void onError(Throwable e) {
						ToastUtils.show(mActivity, getString(R.string.focus_failure));
						mBlockDialog.dismiss();
					}

					@Override
					public boolean acceptResp() {
						return !isDestroyedCompat();
					}
				});
	}

	@SuppressWarnings("unchecked")
	@OnClick(R.id.action_public_btn)
	void startPublicChat() {
		mBlockDialog.show();
		GroupWebService.getInstance().getGroup(true, merchantid, "8",
				new MyAppServerTaskCallback<GetGroupTask.QueryParams, GetGroupTask.BodyJO, GetGroupTask.ResJO>() {
					@Override
					public void onSuccess(GetGroupTask.QueryParams queryParams, GetGroupTask.BodyJO bodyJO, GetGroupTask.ResJO resJO) {
						if (resJO.result != null && MyTextUtils.isNotEmpty(resJO.result.gid)) {
							ActivityNav.publicAccount().startPublicChatActivity(mActivity, merchantid,
									resJO.result.gid, mPublicInfo.publicname, null);
						}
						mBlockDialog.dismiss();
					}

					@Override
					public void onFailure(GetGroupTask.QueryParams queryParams, GetGroupTask.BodyJO bodyJO, GetGroupTask.ResJO resJO) {
						ToastUtils.showFailure(mActivity, resJO);
						mBlockDialog.dismiss();
					}

					@Override
					public void onError(Throwable e) {
						ToastUtils.showError(mActivity);
						mBlockDialog.dismiss();
					}

					@Override
					public boolean acceptResp() {
						return !isDestroyedCompat();
					}
				});
	}

	@SuppressWarnings("unchecked")
	private void unfollow() {
		mBlockDialog.show();
		PublicWebService.getInstance().attentionPublic(true, merchantid, "8", "0",
				new MyAppServerTaskCallback<AttentionPublicTask.QueryParams, AttentionPublicTask.BodyJO, AttentionPublicTask.ResJO>() {
					@Override
					public void onSuccess(AttentionPublicTask.QueryParams queryParams, AttentionPublicTask.BodyJO bodyJO, AttentionPublicTask.ResJO appServerResJO) {
						ToastUtils.show(mActivity, getString(R.string.cancel_focus_success));
						if (appServerResJO.result != null) {
							getAppHelper().getPublicData().onPublicUnfollow(getAccountUserId(),
									merchantid, appServerResJO.result.gid);
						}
						ActivityNav.home().startHomeActivity(mActivity, null);
						mBlockDialog.dismiss();
					}

					@Override
					public void onFailure(AttentionPublicTask.QueryParams queryParams, AttentionPublicTask.BodyJO bodyJO, AttentionPublicTask.ResJO appServerResJO) {
						ToastUtils.show(mActivity, getString(R.string.cancel_focus_failure));
						mBlockDialog.dismiss();
					}

					@Override
					public void onError(Throwable e) {
						ToastUtils.show(mActivity, getString(R.string.cancel_focus_failure));
						mBlockDialog.dismiss();
					}

					@Override
					public boolean acceptResp() {
						return !isDestroyedCompat();
					}
				});
	}

	/**
	 * Followed mode hides the follow button and shows the chat button; showUnAttentionMode does
	 * the reverse.
	 */
	void showAttentionMode() {
		ViewUtils.gone(mAttentionBtn);
		ViewUtils.visible(mActionPublicBtn);
	}

	void showUnAttentionMode() {
		ViewUtils.gone(mActionPublicBtn);
		ViewUtils.visible(mAttentionBtn);
	}

	/** 右上角弹出层 */
	@OnClick(R.id.header_right_btn)
	void rightBtn() {
		LayoutInflater layoutInflater = mActivity.getLayoutInflater();
		chooseDialog = new ActionSheetDialog(mActivity);
		View view_nestReport = layoutInflater.inflate(
				R.layout.friend_home_right_btn_action_sheet, null);
		chooseDialog.setContentView(view_nestReport);
		chooseDialog.show();

		// 取消关注
		Button cancelFocusBtn = (Button) view_nestReport
				.findViewById(R.id.friend_home_report_btn);
		// 取消
		Button cancelBtn = (Button) view_nestReport
				.findViewById(R.id.action_sheet_cancel_btn);

		cancelFocusBtn.setBackgroundResource(R.drawable.activity_sheet_single_btn);
		cancelFocusBtn.setText(getString(R.string.cancel_focus));

		cancelFocusBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				unfollow();
				chooseDialog.dismiss();
			}
		});

		cancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				chooseDialog.dismiss();
			}
		});
	}
	//转向历史消息webview
	@OnClick(R.id.to_webview_layout)
	void GoHistoryMessage() {
		// Opens the common web view on the history-message URL built from merchantid, which is
		// also kept in mStrUrl.
		mStrUrl = WebViewUrl.getHistoryMsg(merchantid);
		CommonWebViewActivity.CommonWebviewHeaderController mNoCloseBtnHeaderContoller = new CommonWebViewActivity.CommonWebviewHeaderController();
		mNoCloseBtnHeaderContoller.isNeedCloseBtn = false;
		ActivityNav.common().startCommonWebView(mActivity, mStrUrl, null);
	}
}
