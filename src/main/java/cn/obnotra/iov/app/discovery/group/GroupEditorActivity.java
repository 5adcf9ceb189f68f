/*
 * Edits a group's data. onCreate takes the group from the intent, fills in the name, address and
 * introduction, and puts the album fragment into edit mode. The fragment's callbacks send a new
 * background or album through save. The name, address and introduction each open another screen
 * with their own request code. onActivityResult matches that code and writes the returned text
 * into the matching view.
 */
package cn.obnotra.iov.app.discovery.group;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.mitenix.kartor3.R;
import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.navi.ActivityNavDiscovery;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.webapi.GroupWebService;
import cn.obnotra.iov.app.webapi.bean.UserImageRequest;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.EditGroupInfoTask;
import cn.obnotra.iov.app.webapi.task.GetGroupDetailTask;

import java.util.ArrayList;
import java.util.Map;

/**
 * 编辑群资料: the group of the group-info extra. Its album (GroupImagesFragment) is saved after
 * every change to it; the name and the rows open the renaming, address and introduction screens,
 * which save their own change and hand back the new text.
 */
public class GroupEditorActivity extends BaseActivity implements View.OnClickListener {

    /**
     * GroupDescActivity allows its long form (300 characters) for this request code.
     */
    private static final int REQUEST_DESC = 2038;
    /**
     * The three request codes must differ, because onActivityResult uses them alone to tell which
     * text came back.
     */
    private static final int REQUEST_ADDRESS = 2040;
    private static final int REQUEST_NAME = 2041;

    private GetGroupDetailTask.GroupInfo mGroupInfo;
    private TextView mNameTv;
    private TextView mAddressTv;
    private TextView mDescTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_editor);
        setHeaderLeftTextBtn();
        setPageInfoStatic();
        // The group-info extra must be present: every field read below and every click uses it.
        mGroupInfo = IntentExtra.getGroupInfo(getIntent());
        setHeaderTitle(R.string.perfect_group_data);
        mNameTv = (TextView) findViewById(R.id.text_group_edit_name);
        mNameTv.setText(mGroupInfo.gname);
        mNameTv.setOnClickListener(this);
        mAddressTv = (TextView) findViewById(R.id.text_group_edit_address);
        mAddressTv.setText(mGroupInfo.gaddress);
        mDescTv = (TextView) findViewById(R.id.text_group_edit_sign);
        mDescTv.setText(mGroupInfo.gcontent);
        findViewById(R.id.lin_group_edit_address).setOnClickListener(this);
        findViewById(R.id.lin_group_edit_sign).setOnClickListener(this);

        GroupImagesFragment imagesFragment =
                (GroupImagesFragment) getFragmentManager().findFragmentById(R.id.user_images_fragment);
        imagesFragment.initFragment(true, mGroupInfo.gid, new GroupImagesFragment.BackGroundSettingCallBack() {
            @Override
            public void setBackGround(String url) {
                // A background change is saved with no callback, so a failure is shown as a toast
                // here.
                save(EditGroupInfoTask.BodyJOBuilder.create().groupId(mGroupInfo.gid).groupBackground(url), null);
            }

            @Override
            public void setAvatar(int type, ArrayList<UserImageRequest> list, UpdateGroupInfoCallBack callBack) {
                // The album is saved with the fragment's callback, which learns the outcome. The
                // type argument is not sent.
                save(EditGroupInfoTask.BodyJOBuilder.create().groupId(mGroupInfo.gid).groupAlbum(list), callBack);
            }

            @Override
            public void setViewHeight(int count) {
                // The grid sizes itself to its rows; nothing around it follows the count.
            }
        });
        imagesFragment.setImages(mGroupInfo.galbum);
    }

    @Override
    public void onClick(View v) {
        // Only the name text and the two rows have this handler, so any other id reaching the else
        // branch is the introduction row.
        if (v.getId() == R.id.text_group_edit_name) {
            // The current text is passed so the renaming screen starts from it; the address screen
            // gets no current text.
            ActivityNav.chat().startUpdateCircleName(mActivity, mGroupInfo.gid,
                    mNameTv.getText().toString(), REQUEST_NAME, mPageInfo);
        } else if (v.getId() == R.id.lin_group_edit_address) {
            ActivityNavDiscovery.getInstance().startGroupEditAddressActivity(mActivity, mGroupInfo.gid,
                    REQUEST_ADDRESS, mPageInfo);
        } else {
            ActivityNavDiscovery.getInstance().startGroupDescActivity(mActivity, mGroupInfo.gid,
                    mDescTv.getText().toString(), REQUEST_DESC, mPageInfo);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result, or one without data, leaves the texts as they were.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == REQUEST_ADDRESS) {
            // Only the view changes; mGroupInfo keeps its old values.
            mAddressTv.setText(IntentExtra.getAddress(data));
        } else if (requestCode == REQUEST_NAME) {
            mNameTv.setText(IntentExtra.getCircleName(data).trim());
        } else if (requestCode == REQUEST_DESC) {
            mDescTv.setText(IntentExtra.getContent(data));
        }
    }

    /**
     * callBack, when given, is told the outcome and shows its own message on failure.
     */
    private void save(EditGroupInfoTask.BodyJOBuilder body, final UpdateGroupInfoCallBack callBack) {
        // The body is sent as built: the callers set only the group id and the one changed value.
        GroupWebService.getInstance().editGroupInfo(body,
                new MyAppServerTaskCallback<EditGroupInfoTask.QueryParams, Map<String, Object>, EditGroupInfoTask.ResJO>() {
                    @Override
                    public void onSuccess(EditGroupInfoTask.QueryParams queryParams, Map<String, Object> body,
                                          EditGroupInfoTask.ResJO resJO) {
                        if (callBack != null) {
                            callBack.callBack(true);
                        }
                    }

                    @Override
                    public void onFailure(EditGroupInfoTask.QueryParams queryParams, Map<String, Object> body,
                                          EditGroupInfoTask.ResJO resJO) {
                        // With a callback, only false is passed and any message is left to it;
                        // without one, the failure is shown here.
                        if (callBack != null) {
                            callBack.callBack(false);
                        } else {
                            ToastUtils.showFailure(mActivity, resJO);
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        if (callBack != null) {
                            callBack.callBack(false);
                        } else {
                            ToastUtils.showError(mActivity);
                        }
                    }

                    @Override
                    public boolean acceptResp() {
                        return !isDestroyedCompat();
                    }
                });
    }

    /**
     * Told whether a change of the group's data (its images) was saved.
     */
    public interface UpdateGroupInfoCallBack {
        /**
         * Receives true once the server accepted the change, and false on a failure reply or an
         * error.
         */
        void callBack(boolean bool);
    }
}
