/*
 * Chat screen for one merchant's public account, built on the shared chat base. onCreate reads the
 * group id, merchant id and merchant name from the launching intent, sets up the header, and hands
 * the same values to the input fragment before it starts the base's message loading on the
 * pull-to-refresh list. A keyboard listener and a list touch listener tie the input fragment's
 * panel to what the user is doing. Each onStart refreshes the group info and requests the
 * merchant's service types.
 */
package cn.obnotra.iov.app.publics;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.ChatBaseFragment;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.webapi.PublicWebService;
import cn.obnotra.iov.app.widget.KeyBoardResizeLayout;
import cn.mitenix.kartor3.R;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

public class PublicAccountChatActivity extends ChatBaseFragment {
    @InjectView(R.id.resize_layout)
    KeyBoardResizeLayout resizeLayout;
    @InjectView(R.id.chat_lv)
    PullToRefreshRecyclerView mRefreshView;
    private String mMerchantId;
    private String mMerchantName;
    private PublicAccountChatInputFragment mChatInputFragment;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.public_account_chat_activity);
        ButterKnife.inject(this);
        mGroupId = IntentExtra.getGroupId(getIntent());
        // mGroupType is set before the input fragment is configured and is sent again in onStart;
        // the fragment gets the same literal directly.
        mGroupType = "8";
        mMerchantId = IntentExtra.getMerchantId(getIntent());
        mMerchantName = IntentExtra.getMerchantName(getIntent());

        setHeaderTitle(mMerchantName);
        setHeaderLeftTextBtn();
        setHeaderRightImageBtn(R.drawable.public_chat_service_detail_btn);
        // The input fragment comes from the inflated layout, so setContentView has to run before
        // this lookup.
        mChatInputFragment = (PublicAccountChatInputFragment) getFragmentManager().findFragmentById(R.id.input_fragment);
        mChatInputFragment.setMerchantServices(mGroupId, "8", mMerchantId, mMerchantName);
        mChatInputFragment.initExpression();
        addViewListener();
        // Runs last so that the views and the input fragment are ready before messages are loaded
        // into mRefreshView.
        initChatBaseFragmentAndGetMeg(mRefreshView);

    }

    private void addViewListener() {
        resizeLayout.setKeyBoardStateListener(new KeyBoardResizeLayout.KeyBoardStateListener() {
            @Override
            public void stateChange(int state) {
                // Delayed 50 ms so the list is re-stacked after the layout has been resized for
                // the keyboard change, not before it.
                mRefreshView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setStackFromEnd();
                    }
                }, 50);
            }
        });
        mRefreshView.getRefreshableView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mChatInputFragment.hidePanle();
                // Returning false lets the list still scroll and handle the touch after the panel
                // is hidden.
                return false;
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        updateGroupInfoAndMember();
        PublicWebService.getInstance().getPublicServiceType(true, mMerchantId, mGroupType, null);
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

    @OnClick(R.id.header_right_btn)
    public void setHeaderRightBtn() {
        ActivityNav.publicAccount().startPublicDetailActivity(mActivity, mMerchantId, mMerchantName, ((BaseActivity) mActivity).getPageInfo());
    }

}
