/*
 * Shows the group just created, read from the serializable "groupInfo" extra, and offers three
 * exits. Complete just finishes; edit and invite open their screens and then finish this one. If
 * the extra is missing, the name and image stay empty and edit and invite do nothing.
 */
package cn.obnotra.iov.app.discovery.group;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.sys.navi.ActivityNavDiscovery;
import cn.obnotra.iov.app.util.StatisticsUtils;
import cn.obnotra.iov.app.webapi.task.GetGroupDetailTask;
import cn.obnotra.iov.statistics.KartorStatsCommonAgent;
import cn.mitenix.kartor3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;

public class GroupCreateSuccessActivity extends BaseActivity{

    @InjectView(R.id.image_group_head)
    public ImageView mGroupHead;
    @InjectView(R.id.text_group_name)
    public TextView mGroupName;

    private GetGroupDetailTask.GroupInfo mGroupInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_group_create_success);
        ButterKnife.inject(mActivity);

        setHeaderRightTextBtn(getString(R.string.complete));
        setHeaderTitle(getString(R.string.create_success));
        setPageInfoStatic();
        init();
    }

    private void init() {
        // A missing extra gives null, which is guarded by the null checks here and in goEdit and
        // goInvite.
        mGroupInfo = (GetGroupDetailTask.GroupInfo)getIntent().getSerializableExtra("groupInfo");
        if(mGroupInfo != null){
            mGroupName.setText(mGroupInfo.gname);
            ImageLoaderHelper.displayImage(mGroupInfo.gpic, mGroupHead, ImageLoaderHelper.OPTIONS_SERVER_IMAGE);
        }
    }

    /**
     * The empty override means that whatever BaseActivity calls onBackBtnClick for no longer
     * leaves this screen; the way out is complete, edit or invite.
     */
    @Override
    protected void onBackBtnClick() {
        //返回按钮不做处理
    }

    //-响应事件

    @OnClick(R.id.header_right_text)
    public void goComplete(){
        finish();
    }

    @OnClick(R.id.button_group_edit_group)
    public void goEdit(){
        if(mGroupInfo != null){
            // Records stats events before opening the edit screen.
            KartorStatsCommonAgent.onEvent(mActivity, "150512");
            StatisticsUtils.onEvent(mActivity, "me_group_success_perfect");
            ActivityNavDiscovery.getInstance().startGroupEditActivity(mActivity, mGroupInfo , mPageInfo);
            // finish runs after the next screen starts, so going back from the edit screen does
            // not return here.
            finish();
        }
    }

    @OnClick(R.id.lin_invite_member)
    public void goInvite(){
        if (mGroupInfo != null) {
            // Records three stats events, then opens member invitation and finishes this screen.
            KartorStatsCommonAgent.onEvent(mActivity, "150412");
            StatisticsUtils.onEvent(mActivity, "me_group_success_invite");
            KartorStatsCommonAgent.onEvent(mActivity, "2501");
            ActivityNavDiscovery.getInstance().startInvitedMemberActivity(mActivity, "3", mGroupInfo, mPageInfo);
            finish();
        }
    }

}
