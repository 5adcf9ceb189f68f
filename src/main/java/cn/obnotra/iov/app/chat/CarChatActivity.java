/*
 * Car group chat screen. onCreate reads the group and car ids from the intent and closes with an
 * error toast if either is empty; otherwise it wires the input fragment, the chat list and the
 * important-message banner. Banner state comes from intent extras or, when those are absent, from
 * a server query in getImportMessage, which also reruns on every CarImportMessageChangeEvent from
 * the global event bus. bannerShowText keeps the last known message text and decides whether
 * tapping the icon may reopen the banner.
 */
package cn.obnotra.iov.app.chat;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.ChatBaseFragment;
import cn.obnotra.iov.app.appserverlib.http.util.TextUtils;
import cn.obnotra.iov.app.data.content.CarInfo;
import cn.obnotra.iov.app.home.card.CardsAdapter;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.util.GuideDialog;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.ImportantCarMessageTask;
import cn.obnotra.iov.app.widget.KeyBoardResizeLayout;
import cn.obnotra.iov.app.widget.MessageBannerView;
import cn.mitenix.kartor3.R;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

import java.util.List;

public class CarChatActivity extends ChatBaseFragment {

	public static final String TAG = "CarChatActivity";
    /**
     * These two values are matched against the isread flag; any other value leaves the icon and
     * banner untouched.
     */
    public static final int READRD_IMPORT_CAR_MESSAGE = 1;
    public static final int UNREAD_IMPORT_CAR_MESSAGE = 2;

    @InjectView(R.id.resize_layout)
	KeyBoardResizeLayout resizeLayout;
	@InjectView(R.id.car_chat_lv)
	PullToRefreshRecyclerView mRefreshView;

	@InjectView(R.id.import_message)
	MessageBannerView messageBannerView;
    @InjectView(R.id.import_message_icon)
    ImageView iconImageView;

	private CarChatInputFragment mChatInputFragment;
	private GuideDialog mGuideDialog;

	private String mCid;

    /**
     * Stays empty until the intent or the server supplies text, and while empty the icon cannot
     * reopen the banner.
     */
    private String bannerShowText = "";


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_car_chat);

		ButterKnife.inject(this);

		setHeaderLeftTextBtn();
		setHeaderRightImageBtn(R.drawable.car_chat_header_detail_btn);

		mGroupId = IntentExtra.getGroupId(getIntent());
		mCid = IntentExtra.getCarId(getIntent());

		// Returning here skips fragment setup and event bus registration entirely.
		if (TextUtils.isEmpty(mGroupId) || TextUtils.isEmpty(mCid)) {
			ToastUtils.show(mActivity, getString(R.string.error));

			finish();
			return;
		}

		// The input fragment comes from the layout and must receive the group and car ids before
		// the touch listener can call hidePanle on it.
		mChatInputFragment = (CarChatInputFragment) getFragmentManager()
				.findFragmentById(R.id.car_chat_input_fragment);
		mChatInputFragment.setCommonBarData(mGroupId);
		mChatInputFragment.setCid(mCid);
		addViewListener();
		initChatBaseFragmentAndGetMeg(mRefreshView);

		// The guide shows only while this flag is false, and showGuide sets it to true, so it
		// appears on the first visit only.
		boolean isFirstEnter = SharedPreferencesUtils
				.getIsFirstCarConversation(mActivity);

		if (!isFirstEnter) {
			showGuide();
		}

        Intent intent = getIntent();
        // The icon is shown in every case; only its image reflects the read state.
        ViewUtils.setVisible(iconImageView, true);
        if(intent != null){
            // A value of -1 means the caller passed no read state, so the server is asked. With 2
            // the icon turns on and the banner shows the content. With 1 the icon turns off and
            // the banner stays hidden, but the text is kept so a tap on the icon can still open
            // it.
            int isread = intent.getIntExtra("car_import_message_is_read",-1);
            if(isread == -1) {
                getImportMessage();
            }else{
                String content  = intent.getStringExtra("car_import_message_content");
                bannerShowText = content;
                if(isread == READRD_IMPORT_CAR_MESSAGE){
                    setImportMessageIcon(false);
                }else if(isread == UNREAD_IMPORT_CAR_MESSAGE){
                    setImportMessageIcon(true);
                    setImportMessage(content);
                }
            }
        }

        // Registration comes last, after the ids and views are set, because the event handler
        // relies on them.
        EventBusManager.global().register(this);
    }

    /**
     * Queries important messages and keeps only entries whose carid equals mCid. Errors and
     * failures are just logged, leaving the current banner state unchanged.
     */
    public void getImportMessage(){
        CardsAdapter.getImortantCarMessage(new MyAppServerTaskCallback<ImportantCarMessageTask.QueryParams, ImportantCarMessageTask.BodyJO, ImportantCarMessageTask.ResJO>() {
            @Override
            public void onError(Throwable e) {
                Log.v(TAG,""+e.getMessage());
            }

            @Override
            public void onFailure(ImportantCarMessageTask.QueryParams urlParams, ImportantCarMessageTask.BodyJO body, ImportantCarMessageTask.ResJO res) {
                Log.v(TAG,"onFailure");
            }

            @Override
            public void onSuccess(ImportantCarMessageTask.QueryParams urlParams, ImportantCarMessageTask.BodyJO body, ImportantCarMessageTask.ResJO res) {
                List<ImportantCarMessageTask.Result> resultList = res.result;
                for(int i = 0;i < resultList.size(); i++){
                    ImportantCarMessageTask.Result result = resultList.get(i);
                    // If several entries match, each one overwrites bannerShowText, so the last
                    // match decides the text and the icon.
                    if(result.carid.equals(mCid)){
                        bannerShowText = result.text;
                        if(result.isread == UNREAD_IMPORT_CAR_MESSAGE){
                            setImportMessageIcon(true);
                            setImportMessage(result.text);
                        }else if(result.isread == READRD_IMPORT_CAR_MESSAGE){
                            setImportMessageIcon(false);
                        }
                    }
                }
            }
        });
    }

    /**
     * EventBus finds this handler by its onEventMainThread name and calls it on the main thread,
     * where it refreshes the banner from the server.
     */
    public void onEventMainThread(CardsAdapter.CarImportMessageChangeEvent e){
        getImportMessage();
    }

    /**
     * The null check lets this run even when the icon field is not set.
     */
    public void setImportMessageIcon(boolean haveImportMessage){
        if(iconImageView != null){
            if(haveImportMessage){
                iconImageView.setImageResource(R.drawable.import_message_on);
            }else{
                iconImageView.setImageResource(R.drawable.import_message_off);
            }
        }
    }

    /**
     * Shows the banner and sets its text without changing the icon.
     */
    public void setImportMessage(String text){
        ViewUtils.visible(messageBannerView);
        messageBannerView.setContent(text);
    }

	private void showGuide() {
		// Creates the dialog at most once per screen and never once the screen is destroyed.
		if (mGuideDialog == null && !isDestroyedCompat()) {

			mGuideDialog = new GuideDialog(mActivity);
			View view = LayoutInflater.from(mActivity).inflate(
					R.layout.dialog_first_car_conversation, null);
			mGuideDialog.setContentView(view);
			mGuideDialog.show();

			// The flag is saved as soon as the dialog shows, so later visits skip it however this
			// one is closed.
			SharedPreferencesUtils.putIsFirstCarConversation(mActivity, true);

			View guideTopic = view.findViewById(R.id.guide_conversation);
			guideTopic.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					mGuideDialog.dismiss();
				}
			});

		}
	}

	private void addViewListener() {
		resizeLayout.setKeyBoardStateListener(new KeyBoardResizeLayout.KeyBoardStateListener() {

			@Override
			public void stateChange(int state) {
				// The 50 ms delay lets the resized layout settle before the list is scrolled to
				// its end.
				mRefreshView.postDelayed(new Runnable() {

					@Override
					public void run() {
						setStackFromEnd();
					}
				}, 50);
			}
		});

		mRefreshView.getRefreshableView().setOnTouchListener(
				new View.OnTouchListener() {

					@Override
					public boolean onTouch(View view, MotionEvent motionEvent) {
						// Returning false hides the input panel on touch while still letting the
						// list scroll.
						mChatInputFragment.hidePanle();
						return false;
					}
				});
	}

	@Override
	protected void onStart() {
		super.onStart();

		// Runs on every start, so the group info and the car title refresh each time the screen
		// returns; the title is set only if the car info exists.
		updateGroupInfoAndMember();

		CarInfo carInfo = getAppHelper().getCarData().getCarInfo(mUserId,
				mCid);
		if (carInfo != null) {
			mChatInputFragment.setCarInfo(carInfo);
			String title = carInfo.getDisplayName();
			setHeaderTitle(title);
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		if (mChatInputFragment != null) {
			mChatInputFragment.hidePanle();
		}
	}

	@Override
	protected void onBackBtnClick() {
		super.onBackBtnClick();
		if (mChatInputFragment != null) {
			mChatInputFragment.hidePanle();
		}
	}
	
	/**
	 * Toggles the banner. Hiding turns the icon off; showing happens only when some text is known,
	 * and then turns the icon on.
	 */
	@OnClick(R.id.import_message_icon)
	public void clickImportIcon(){
        if(ViewUtils.isVisible(messageBannerView)){
            ViewUtils.gone(messageBannerView);
            iconImageView.setImageResource(R.drawable.import_message_off);
        }else{
            if(!MyTextUtils.isEmpty(bannerShowText)){
                ViewUtils.visible(messageBannerView);
                iconImageView.setImageResource(R.drawable.import_message_on);
            }
        }
    }
	
	@OnClick(R.id.import_message)
	public void onClickImportMessageBanner(){
		// The cast assumes the hosting activity is a BaseActivity, whose page info is passed to
		// the next screen.
		ActivityNav.chat().startCarImportMessageActivity(mActivity, mGroupId, mCid, getAccountUserId(),((BaseActivity)mActivity).getPageInfo());
	}

	@OnClick(R.id.header_right_btn)
	public void setCarDetailBtn() {
		ActivityNav.chat().startCarChatSettingActivity(mActivity, mGroupId,
				mCid, ((BaseActivity) mActivity).getPageInfo());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
        // Undoes the registration from onCreate so events stop reaching a destroyed screen.
        EventBusManager.global().unregister(this);
	}

}
