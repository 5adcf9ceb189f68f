/*
 * Builds the header row of the contacts page with four entries: add friend, add car, public
 * accounts and circles. Each tap logs two statistics events and opens a screen through the
 * navigation helpers, passing the page info of the hosting ContactActivity. A dot and hint on the
 * add friend entry stay visible until the user has either tapped it once or allowed contact sync;
 * both facts are kept in shared preferences.
 */
package cn.obnotra.iov.app.mainmenu;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.navi.ActivityNavDiscovery;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.util.StatisticsUtils;
import cn.obnotra.iov.statistics.KartorStatsCommonAgent;
import cn.mitenix.kartor3.R;

/**
 * 通讯录页的HeaderView
 */
public class HeaderSelectView extends LinearLayout {

    @InjectView(R.id.friend_dot)
    ImageView friendDotView;
    @InjectView(R.id.friend_hint)
    TextView friendHintView;

    /**
     * Set from the constructor's context, so this view must be created with a ContactActivity or
     * the cast throws ClassCastException.
     */
    private ContactActivity mRightMenuActivity;

    public HeaderSelectView(Context context) {
        super(context);
        mRightMenuActivity = (ContactActivity) context;
        // 初始化View
        initView();
    }

    /**
     * 初始化View
     */
    private void initView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.contact_list_header, this, true);
        // Binds the two fields and the four @OnClick methods to views inside the inflated layout;
        // those methods are package-private because ButterKnife cannot reach private members.
        ButterKnife.inject(this, view);

        // Either stored flag hides the hint for good; the hint text is set only on the branch that
        // shows it.
        if (SharedPreferencesUtils.isClickedAddFriend(mRightMenuActivity) ||
                SharedPreferencesUtils.isAuthoritySyncContact(mRightMenuActivity)) {
            //设置添加朋友栏隐藏
            friendHintView.setVisibility(GONE);
            friendDotView.setVisibility(View.GONE);
        } else {
            friendHintView.setText(getResources().getString(R.string.contacts_friend_hint));
            friendHintView.setVisibility(View.VISIBLE);
            friendDotView.setVisibility(View.VISIBLE);
        }
    }

    //添加朋友
    @OnClick(R.id.addFriend)
    void onAddFriend() {
        StatisticsUtils.onEvent(mRightMenuActivity, "friend_add");
        KartorStatsCommonAgent.onEvent(mRightMenuActivity, "2101");
        // The hint's visibility doubles as the first-tap flag: once it is hidden, taps go straight
        // to the add friend screen.
        if (friendHintView.getVisibility() == GONE) {
            ActivityNav.user().startAddFriend(mRightMenuActivity, mRightMenuActivity.getPageInfo());
        } else {
            // The flag is saved and the hint hidden before the dialog appears, so this prompt runs
            // only once, whichever button is chosen.
            SharedPreferencesUtils.setClickedAddFriend(mRightMenuActivity);
            friendHintView.setVisibility(GONE);
            friendDotView.setVisibility(View.GONE);
            DialogUtils.showAlertDialogChoose(mRightMenuActivity,
                    getContext().getString(R.string.start_phone_list_match),
                    String.format(getContext().getString(R.string.check_who_use_kartor),
                            getContext().getString(R.string.app_name_inside)),
                    "否", "是", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // Only BUTTON_NEGATIVE grants contact sync and opens the phone contact
                            // list; any other choice just closes the dialog.
                            if (which == DialogInterface.BUTTON_NEGATIVE) {
                                SharedPreferencesUtils.setAuthoritySyncContact(mRightMenuActivity);
                                ActivityNav.user().startMobileContact(mRightMenuActivity, true, mRightMenuActivity.getPageInfo());
                            }
                        }
                    });
        }
    }

    //添加车辆
    @OnClick(R.id.addCar)
    void onAddCar() {
        StatisticsUtils.onEvent(mRightMenuActivity, "friend_add_car");
        KartorStatsCommonAgent.onEvent(mRightMenuActivity, "2102");
        ActivityNav.car().startAddCar(mRightMenuActivity, mRightMenuActivity.getPageInfo());
    }

    //公众号
    @OnClick(R.id.getPublicAccount)
    void onGetPublicAccount() {
        StatisticsUtils.onEvent(mRightMenuActivity, "friend_public");
        KartorStatsCommonAgent.onEvent(mRightMenuActivity, "2103");
        ActivityNav.publicAccount().startPublicAccount(mRightMenuActivity, null,
                mRightMenuActivity.getPageInfo());
    }

    //查看圈子
    @OnClick(R.id.getCircleList)
    void onGetCircleList() {
        StatisticsUtils.onEvent(mRightMenuActivity, "friend_group");
        KartorStatsCommonAgent.onEvent(mRightMenuActivity, "2104");
        // Circles open through ActivityNavDiscovery instead of ActivityNav, with the same page
        // info.
        ActivityNavDiscovery.getInstance().startMyGroupsActivity(mRightMenuActivity, mRightMenuActivity.getPageInfo());
    }
}
