/*
 * Shows the admin settings of one group taken from the launching intent, mirrors its flags in
 * three checkboxes and a verification label, and sends each change to the server through
 * updateGroupInfo. onCreate sets the layout and injects views before init fills them, and every
 * click handler reads mGroupInfo, which init sets. Three member buttons open the same
 * member-manager screen with different mode numbers. The verification choice uses an action sheet
 * that is built on first use and then reused. The view state is changed before the server answers,
 * and a failed request only shows a toast.
 */
package cn.obnotra.iov.app.discovery.group;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.sys.CarData;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.navi.ActivityNavDiscovery;
import cn.obnotra.iov.app.util.ActionSheetDialog;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.GroupWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.EditGroupInfoTask;
import cn.obnotra.iov.app.webapi.task.GetGroupDetailTask;
import cn.mitenix.kartor3.R;

import java.util.Map;

public class AdminGroupActivity extends BaseActivity {
    @InjectView(R.id.text_group_dian_xi)
    CheckBox switchFiring;
    @InjectView(R.id.text_group_edit_on)
    CheckBox mTextGroupCheck;
    @InjectView(R.id.text_group_team)
    CheckBox mGroupTeam;
    @InjectView(R.id.add_group_verify)
    TextView AddGroupVerify;
    @InjectView(R.id.button_group_edit_transfer)
    LinearLayout mGroupTransferBtn;

    /**
     * Created lazily by startAddGroupVerify and kept for later taps, so its buttons and listener
     * are built once.
     */
    private ActionSheetDialog mGasnoChooseDialog;

    /**
     * Snapshot read from the intent in init; no method in this class assigns it again, so later
     * edits appear only in the views.
     */
    private GetGroupDetailTask.GroupInfo mGroupInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_group);
        // Must follow setContentView, since the injector looks up required views in the inflated
        // layout.
        ButterKnife.inject(this);
        setHeaderLeftTextBtn();
        setPageInfoStatic();
        setHeaderTitle(getString(R.string.admin_group));
        // Runs last because it writes into the injected views.
        init();
    }

    @OnClick(R.id.edit_group_info)
    void startGroupEdit() {
        ActivityNavDiscovery.getInstance().startGroupEditActivity(mActivity, mGroupInfo, mPageInfo);
    }

    private void init(){
        mGroupInfo = IntentExtra.getGroupInfo(getIntent());
        // needcheck is turned into a label by getIdString; a value outside 1 to 3 shows the same
        // text as 1.
        AddGroupVerify.setText(getIdString(mGroupInfo.needcheck));

        // Only an exact 1 checks switchFiring, while the other two flags count any nonzero value:
        // a value of 2 would leave switchFiring unchecked but check mTextGroupCheck.
        switchFiring.setChecked(mGroupInfo.dxhuo_switch == 1);
        mTextGroupCheck.setChecked(mGroupInfo.ispublic != 0);
        mGroupTeam.setChecked(mGroupInfo.gx_switch != 0);

        // The transfer entry is shown only when isMonster is true for this group.
        if(mGroupInfo.isMonster()){
            ViewUtils.visible(mGroupTransferBtn);
        }else {
            ViewUtils.gone(mGroupTransferBtn);
        }
    }

    @OnClick(R.id.group_delete_member)
    void goDelMember() {
        // The third argument is 2 here, 3 in startSettingAdmin and 4 in isChangeGroupMaster; this
        // number is the only difference between the three calls.
        ActivityNavDiscovery.getInstance()
                .startGroupMemberManagerActivity(mActivity, mGroupInfo.gid, 2, mGroupInfo.role, mPageInfo);
    }

    @OnClick(R.id.setting_admin)
    void startSettingAdmin(){
        ActivityNavDiscovery.getInstance()
                .startGroupMemberManagerActivity(mActivity, mGroupInfo.gid, 3, mGroupInfo.role, mPageInfo);
    }


    @OnClick(R.id.lin_group_verify)
    void startAddGroupVerify(){
        if(mGasnoChooseDialog == null) {
            mGasnoChooseDialog = new ActionSheetDialog(mActivity);
            View view = LayoutInflater.from(mActivity).inflate(R.layout.car_group_id_check_sheet,null);
            Button ok = (Button) view.findViewById(R.id.check_ok_btn);
            // The tags "1", "2" and "3" are sent as the groupCheck value and are the same codes
            // that getIdString turns into labels; the cancel button has no tag.
            ok.setTag("1");
            Button isIdBtn_ = (Button) view.findViewById(R.id.check_id_btn);
            isIdBtn_.setTag("2");
            Button noId = (Button) view.findViewById(R.id.check_no_btn);
            noId.setTag("3");
            Button cancelBtn = (Button) view.findViewById(R.id.action_sheet_cancel_btn);

            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The cancel button only dismisses the sheet. For an option, the label takes
                    // the button's text at once, before and whatever the server answers.
                    if (view.getId() != R.id.action_sheet_cancel_btn) {
                        String checkStr = (String) view.getTag();
                        String descript = ((Button) view).getText().toString();
                        AddGroupVerify.setText(descript);

                        // Returning here skips the dismiss call, so the sheet would stay open for
                        // an untagged option.
                        if (checkStr == null) {
                            return;
                        }
                        updateGroupInfo(EditGroupInfoTask.BodyJOBuilder.create().groupId(mGroupInfo.gid).groupCheck(checkStr),null);
                    }
                    mGasnoChooseDialog.dismiss();
                }
            };

            ok.setOnClickListener(onClickListener);
            isIdBtn_.setOnClickListener(onClickListener);
            noId.setOnClickListener(onClickListener);
            cancelBtn.setOnClickListener(onClickListener);
            mGasnoChooseDialog.setContentView(view);
        }
        mGasnoChooseDialog.show();
    }

    @OnClick(R.id.text_group_edit_on)
    void setIsSearch(){
        // The click has already toggled the box, so non-owners see a toast and the box is flipped
        // back, for example checked to unchecked to checked again.
        if (!mGroupInfo.isMonster()) {
            ToastUtils.show(mActivity, getString(R.string.group_editor_only_monster));
            mTextGroupCheck.setChecked(mTextGroupCheck.isChecked() ? false : true);
        } else if (!CarData.getInstance(mActivity).haveBindCar(getAccountUserId()) && mTextGroupCheck.isChecked()) {
            ToastUtils.show(mActivity, getString(R.string.group_editor_bind_box));
            mTextGroupCheck.setChecked(mTextGroupCheck.isChecked() ? false : true);
        } else {

            // Turning public on sends two requests: groupPublic "1", then groupCheck "2", with the
            // label set to the text for code 2. Turning it off sends only groupPublic "0".
            String value = mTextGroupCheck.isChecked() ? "1" : "0";
            updateGroupInfo(EditGroupInfoTask.BodyJOBuilder.create().groupId(mGroupInfo.gid).groupPublic(value), null);

            if (mTextGroupCheck.isChecked()) {
                AddGroupVerify.setText(getIdString(2));
                updateGroupInfo(EditGroupInfoTask.BodyJOBuilder.create().groupId(mGroupInfo.gid).groupCheck("2"), null);
            }

        }
    }

    @OnClick(R.id.text_group_team)
    void setIsTeam(){
        // Unlike setIsSearch there is no owner check; the new checked state is sent as "1" or "0".
        String value = mGroupTeam.isChecked() ? "1" : "0";
        updateGroupInfo(EditGroupInfoTask.BodyJOBuilder.create().groupId(mGroupInfo.gid).groupGxSwitch(value), null);
    }

    /**
     * Maps a verification code to its label text: 2 and 3 have their own strings, while 1 and any
     * other value share the "every" text.
     */
    private String getIdString(int type){
        String s = null;
        switch (type){
            case 1:
                s = getString(R.string.group_editor_check_every);
                break;
            case 2:
                s = getString(R.string.group_editor_check_need);
                break;
            case 3:
                s = getString(R.string.group_editor_check_no);
                break;
            default:
                s = getString(R.string.group_editor_check_every);
                break;
        }
        return s;
    }

    @OnClick(R.id.text_group_dian_xi)
    void goGroupDX(){
        String value = switchFiring.isChecked() ? "1" : "0";
        updateGroupInfo(EditGroupInfoTask.BodyJOBuilder.create().groupId(mGroupInfo.gid).groupDX(value), null);
    }

    /**
     * Every caller in this class passes a null callback, so in practice only the failure and error
     * toasts have an effect.
     */
    private void updateGroupInfo(EditGroupInfoTask.BodyJOBuilder body,final UpdateGroupInfoCallBack callBack) {
        GroupWebService.getInstance().editGroupInfo(body, new MyAppServerTaskCallback<EditGroupInfoTask.QueryParams, Map<String, Object>, EditGroupInfoTask.ResJO>() {
            @Override
            public void onSuccess(EditGroupInfoTask.QueryParams queryParams, Map<String, Object> stringObjectMap, EditGroupInfoTask.ResJO resJO) {
                if(callBack != null){
                    callBack.callBack(true);
                }
            }

            @Override
            public void onFailure(EditGroupInfoTask.QueryParams queryParams, Map<String, Object> stringObjectMap, EditGroupInfoTask.ResJO resJO) {
                ToastUtils.showFailure(mActivity, resJO);
                if(callBack != null){
                    callBack.callBack(false);
                }
            }

            @Override
            public void onError(Throwable throwable) {
                ToastUtils.showError(mActivity);
                if(callBack != null){
                    callBack.callBack(false);
                }
            }

            @Override
            public boolean acceptResp() {
                return !AdminGroupActivity.this.isDestroyedCompat();
            }
        });
    }

    @OnClick(R.id.button_group_edit_transfer)
    void isChangeGroupMaster() {
        ActivityNavDiscovery.getInstance()
                .startGroupMemberManagerActivity(mActivity, mGroupInfo.gid, 4, mGroupInfo.role, mPageInfo);
    }

    /**
     * isSuccess is true only from onSuccess, and false after a server failure or a thrown error.
     */
    public interface UpdateGroupInfoCallBack{
        void callBack(boolean isSuccess);
    }
}
