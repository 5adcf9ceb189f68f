/*
 * Shows the recommend-the-app screen and shares one message, built from the app name, the share
 * description and the download URL strings, to the platform the user picks. onCreate sets up the
 * header, then builds the message and a share listener around it. Every button handler calls that
 * listener, so none of them can work before onCreate has run.
 */
package cn.obnotra.iov.app.setting;

import android.os.Bundle;

import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.share.data.AppShareMsg;
import cn.obnotra.iov.app.share.listener.AppShareListener;
import cn.obnotra.iov.app.share.util.ShareUtils;
import cn.mitenix.kartor3.R;

public class RecommendActivity extends BaseActivity {

    private AppShareMsg mAppShareMsg;
    private AppShareListener mAppShareListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.about_recommend);
        ButterKnife.inject(this);
        initViews();
        mAppShareMsg = new AppShareMsg(
                getString(R.string.app_name) + " APP",
                getString(R.string.app_share_desc),
                getString(R.string.app_download_url)
        );
        mAppShareListener = new AppShareListener(mActivity, mAppShareMsg);
    }

    void initViews() {
        setHeaderLeftTextBtn();
        setHeaderTitle(R.string.mainmenu_about_recommend);
        setPageInfoStatic();
    }

    @OnClick(R.id.recommend_share_by_weixin)
    public void shareByWeixin() {
        mAppShareListener.shareToWeiXin();
    }

    @OnClick(R.id.recommend_share_by_firendes)
    public void shareByFriends() {
        mAppShareListener.shareToFriendCircle();
    }

    @OnClick(R.id.recommend_share_by_qq)
    public void shareByQQ() {
        mAppShareListener.shareToQQ();
    }

    @OnClick(R.id.recommend_share_by_more)
    public void moreByShare() {
        // Opens the platform picker dialog with the same listener, so whichever platform is picked
        // shares the same message.
        ShareUtils.showSharePlatformDialog(mActivity, 205, mAppShareListener);
    }
}
