/*
 * Shows a home-screen row that sums up public-account messages, active only when the saved
 * preferences mark the current user as bound to a public account. While active, a refresh
 * controller runs between onStart and onStop and delivers each message list to onSuccess. The row
 * stays hidden until a non-empty list arrives. With one account it shows that account's avatar,
 * name and unread count, and a tap opens its messages. With several it shows a fixed title and a
 * dot, and a tap opens the chat list. Every result posts the unread total on the global event bus.
 */
package cn.obnotra.iov.app.home.publichelper;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.publics.helper.PublicHelperListRefreshController;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.HomePublicHelperUnreadRefreshEvent;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.webapi.task.GetPublicHelperMessageInfoListTask.ResJO.ResultItem;
import cn.mitenix.kartor3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;
import com.makeramen.rounded.RoundedImageView;

import java.util.ArrayList;

public class HomePublicHelperItemFragment extends Fragment implements PublicHelperListRefreshController.Callback {

    private final static String TAG = HomePublicHelperItemFragment.class.getSimpleName();
    @InjectView(R.id.home_list_item_name_tv)
    TextView mNameTv;
    @InjectView(R.id.home_list_item_time_tv)
    TextView mTimeTv;
    @InjectView(R.id.home_list_item_content_tv)
    TextView mContentTv;
    @InjectView(R.id.home_list_item_pic_v)
    RoundedImageView mPicV;
    @InjectView(R.id.home_list_item_pic_count_v)
    TextView mPicCountV;
    @InjectView(R.id.dot_alert)
    ImageView mDotAlertImg;
    private PublicHelperListRefreshController mRefreshController;
    private boolean mNeedRefreshPublicHelperList;
    /**
     * Set only when the last result held exactly one account, and it picks which screen a tap
     * opens.
     */
    private String mOnlyOnePublicId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read once per creation, so a binding made later takes effect only when the fragment is
        // created again.
        mNeedRefreshPublicHelperList = SharedPreferencesUtils.getBindPublic(getActivity(), AppHelper.getInstance().getUserId());
        if (mNeedRefreshPublicHelperList) {
            // With no controller, startRefresh and stopRefresh do nothing.
            mRefreshController = new PublicHelperListRefreshController(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_home_public_helper_item, container, false);
        // Views are bound only when refreshing is on. Otherwise the fields stay null and nothing
        // ever fills them, and binding errors are caught and printed.
        if (mNeedRefreshPublicHelperList) {
            try {
                ButterKnife.inject(this, rootView);
                mPicV.setOval(true);
                rootView.findViewById(R.id.line).setVisibility(View.GONE);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        // Hidden until onSuccess has something to show.
        rootView.setVisibility(View.GONE);

        return rootView;
    }

    @OnClick(R.id.home_list_item_layout)
    void onItemClick() {

        try {
            if (mOnlyOnePublicId != null) {
                ActivityNav.publicAccount().startPublicMessageListActivity(getActivity(), mOnlyOnePublicId,
                        ((BaseActivity) getActivity()).getPageInfo());
            } else {
                ActivityNav.publicAccount().startPublicHelperChatListActivity(getActivity(), ((BaseActivity) getActivity())
                        .getPageInfo());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (mNeedRefreshPublicHelperList) {
            startRefresh();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        stopRefresh();
    }

    /**
     * Each result starts from zero unread and no single account, so state from the previous result
     * never leaks into this one.
     */
    @Override
    public void onSuccess(ArrayList<ResultItem> result) {
        int unReadCount = 0;
        mOnlyOnePublicId = null;
        // An empty or null list turns refreshing off for this fragment instance, so onStart will
        // not restart it. A zero unread count is still posted below.
        if (result == null || result.isEmpty()) {
            mNeedRefreshPublicHelperList = false;
            stopRefresh();
            hideView();
        } else {
            try {
                int listSize = result.size();
                ResultItem latestItem = null;
                if (listSize == 1) {
                    latestItem = result.get(0);
                    unReadCount = latestItem.unreadMessageCount;
                    mOnlyOnePublicId = latestItem.publicid;
                } else {
                    // Picks the item with the greatest time, keeping the earlier one on ties, and
                    // sums every item's unread count. For example, times 5, 9, 9 with unread 2, 0,
                    // 3 select the second item and give 5.
                    for (ResultItem item : result) {
                        if (latestItem == null || item.time > latestItem.time) {
                            latestItem = item;
                        }
                        unReadCount += item.unreadMessageCount;
                    }
                }
                String name = latestItem.publicname;
                String picPath = latestItem.path;
                String content = latestItem.getLastMsgDisplayString();
                String timeStr = latestItem.getTimeDisplayString();
                // Resets both badges and the avatar to defaults first, so only the branch below
                // decides what shows.
                mPicCountV.setVisibility(View.GONE);
                mDotAlertImg.setVisibility(View.GONE);
                mPicV.setImageResource(R.drawable.public_merchant_avatar_default_dp_45);
                if (listSize == 1) {
                    // Only the single-account case shows a numeric badge and loads the account's
                    // own avatar, and the badge stays hidden when the count is zero.
                    mNameTv.setText("来自" + name);
                    if (unReadCount > 0) {
                        mPicCountV.setText(String.valueOf(unReadCount));
                        mPicCountV.setVisibility(View.VISIBLE);
                    }
                    ImageLoaderHelper.displayAvatar(picPath, mPicV);
                } else {
                    mNameTv.setText("公众号助手");
                    if (unReadCount > 0) {
                        mDotAlertImg.setVisibility(View.VISIBLE);
                    }
                }
                mContentTv.setText(content);
                mTimeTv.setText(timeStr);
                showView();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Posted after both branches, even if filling the views threw, using whatever count was
        // summed before the failure.
        EventBusManager.global().post(new HomePublicHelperUnreadRefreshEvent(unReadCount));
    }

    private void showView() {
        getView().setVisibility(View.VISIBLE);
    }

    private void hideView() {
        getView().setVisibility(View.GONE);
    }

    private void startRefresh() {
        if (mRefreshController != null) {
            mRefreshController.startGetPublicHelperMessageInfo();
        }
    }

    private void stopRefresh() {
        if (mRefreshController != null) {
            mRefreshController.stopGetPublicHelperMessageInfo();
        }
    }

}
