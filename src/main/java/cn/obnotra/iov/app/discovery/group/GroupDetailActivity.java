/*
 * Shows a group's profile. onCreate reads the group id, puts the album fragment into view-only
 * mode, and hooks six buttons to one click handler. Every onResume asks GroupWebService for the
 * group again. showGroup then fills the texts, album and background, and picks the buttons to show
 * from the user's role. mGroupInfo stays null until the first reply, and onClick ignores taps
 * until then.
 */
package cn.obnotra.iov.app.discovery.group;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.mitenix.kartor3.R;
import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.navi.ActivityNavDiscovery;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.GroupWebService;
import cn.obnotra.iov.app.webapi.bean.UserImageRequest;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetGroupDetailTask;

import com.cylemex.android.imageloader.ImageLoaderHelper;

import java.util.ArrayList;

/**
 * 群资料: the group of the group-id extra as the server gives it, loaded on every resume. A
 * member opens the group's chat, settings, cars and the cars' message settings, the owner and
 * admins the admin page; anyone else asks to join.
 */
public class GroupDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Read once from the intent. Every request and every screen opened from here uses it.
     */
    private String mGroupId;
    /**
     * The last group received; null until a load succeeds.
     */
    private GetGroupDetailTask.GroupInfo mGroupInfo;
    private GroupImagesFragment mImagesFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_detail);
        setHeaderLeftTextBtn();
        setPageInfoStatic();
        setHeaderTitle(R.string.group);
        mGroupId = IntentExtra.getGroupId(getIntent());
        mImagesFragment = (GroupImagesFragment) getFragmentManager().findFragmentById(R.id.user_images_fragment);
        // Shown only: the album is edited in GroupEditorActivity.
        mImagesFragment.initFragment(false, mGroupId, new GroupImagesFragment.BackGroundSettingCallBack() {
            @Override
            public void setBackGround(String url) {
            }

            @Override
            public void setAvatar(int type, ArrayList<UserImageRequest> list,
                                  GroupEditorActivity.UpdateGroupInfoCallBack callBack) {
            }

            @Override
            public void setViewHeight(int count) {
            }
        });
        // All six buttons share onClick, which tells them apart by view id.
        for (int id : new int[] {R.id.group_details_cars, R.id.group_details_car_msg,
                R.id.group_details_admin, R.id.group_details_send, R.id.group_details_setting,
                R.id.group_details_join}) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than in onCreate means changes made on a screen opened from this
        // page show when the user returns.
        loadGroup();
    }

    private void loadGroup() {
        GroupWebService.getInstance().getGroupDetail(mGroupId,
                new MyAppServerGetTaskCallback<GetGroupDetailTask.QueryParams, GetGroupDetailTask.ResJO>() {
                    @Override
                    public void onSuccess(GetGroupDetailTask.QueryParams queryParams, Void aVoid,
                                          GetGroupDetailTask.ResJO resJO) {
                        // A success without a result leaves the page as it was.
                        if (resJO.result != null) {
                            showGroup(resJO.result);
                        }
                    }

                    @Override
                    public void onFailure(GetGroupDetailTask.QueryParams queryParams, Void aVoid,
                                          GetGroupDetailTask.ResJO resJO) {
                        ToastUtils.showFailure(mActivity, resJO);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        ToastUtils.showError(mActivity);
                    }

                    @Override
                    public boolean acceptResp() {
                        // Replies that arrive after the activity is destroyed are dropped, so no
                        // view is touched after onDestroy.
                        return !isDestroyedCompat();
                    }
                });
    }

    private void showGroup(GetGroupDetailTask.GroupInfo info) {
        mGroupInfo = info;
        setHeaderTitle(info.gname);
        // An empty background leaves bg_img_view showing whatever it had.
        if (MyTextUtils.isNotEmpty(info.background)) {
            ImageLoaderHelper.displayPhotoImage(info.background, (ImageView) findViewById(R.id.bg_img_view));
        }
        mImagesFragment.setImages(info.galbum);
        setText(R.id.text_group_name, info.gname);
        setText(R.id.text_group_number, getString(R.string.group_detail_number, info.gnumber));
        setText(R.id.text_group_member_man, getString(R.string.group_sex_num, info.mancount));
        setText(R.id.text_group_member_woman, getString(R.string.group_sex_num, info.womancount));
        setText(R.id.text_group_sign, info.gcontent);
        setText(R.id.text_group_address, info.gaddress);
        // role: 0 not in the group, 1 member, 2 admin, 3 owner.
        boolean joined = info.role > 0;
        ViewUtils.setVisible(findViewById(R.id.group_details_joined), joined);
        ViewUtils.setVisible(findViewById(R.id.group_details_not_join), !joined);
        // The admin entry needs role 2 or 3. For example, a member with role 1 sees the chat,
        // settings and cars entries but not admin.
        ViewUtils.setVisible(findViewById(R.id.group_details_admin), info.role >= 2);
    }

    /**
     * Hides the view when the text is empty, so a group with no sign or address leaves no blank
     * row.
     */
    private void setText(int viewId, String text) {
        TextView view = (TextView) findViewById(viewId);
        view.setText(text);
        ViewUtils.setVisible(view, MyTextUtils.isNotEmpty(text));
    }

    @Override
    public void onClick(View v) {
        // Nothing to open before the group has loaded.
        if (mGroupInfo == null) {
            return;
        }
        ActivityNavDiscovery nav = ActivityNavDiscovery.getInstance();
        switch (v.getId()) {
            case R.id.group_details_cars:
                nav.startGroupCarsActivity(mActivity, mGroupId, mPageInfo);
                break;
            case R.id.group_details_car_msg:
                nav.startGroupCarMsgSettingActivity(mActivity, mGroupId, mPageInfo);
                break;
            case R.id.group_details_admin:
                // The admin and settings screens get the whole loaded group; the others get only
                // its id.
                nav.startAdminGroupActivity(mActivity, mGroupInfo, mPageInfo);
                break;
            case R.id.group_details_send:
                ActivityNav.chat().startCircleChat(mActivity, mGroupId, "6", mPageInfo);
                break;
            case R.id.group_details_setting:
                nav.startGroupSettingActivity(mActivity, mGroupInfo, mPageInfo);
                break;
            case R.id.group_details_join:
                nav.startJoinGroupActivity(mActivity, mGroupId, mPageInfo);
                break;
        }
    }
}
