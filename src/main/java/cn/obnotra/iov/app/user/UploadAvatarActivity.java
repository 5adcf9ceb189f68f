/*
 * Runs the profile-completion step where a new user sets an avatar and a sex before moving on to
 * interest tags. The avatar takes this path: an action-sheet choice, then the camera or the
 * gallery, then a crop and an upload, and the returned URL is kept in albumUrl. The sex is chosen
 * from the same action sheet and stored on mUserInfo. Two flags, seeded from the stored profile
 * and raised by those choices, gate the next button and its colour. Pressing next sends the album
 * list first when a new avatar was uploaded, then the sex, then opens the interest screen and
 * finishes this activity.
 */
package cn.obnotra.iov.app.user;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.data.content.TempFileProvider;
import cn.obnotra.iov.app.data.content.UserInfo;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.httpclient.util.MyJsonUtils;
import cn.obnotra.iov.app.sys.navi.ActivityNavUser;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.ActionSheetDialog;
import cn.obnotra.iov.app.util.ActivityIntentHelper;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.CommonDataWebService;
import cn.obnotra.iov.app.webapi.UserWebService;
import cn.obnotra.iov.app.webapi.bean.UserImage;
import cn.obnotra.iov.app.webapi.bean.UserImageRequest;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.callback.UpdateMyInfoDynamicFieldTaskCallback;
import cn.obnotra.iov.app.webapi.callback.UploadFileTaskCallback;
import cn.obnotra.iov.app.webapi.task.AddUserAlbumTask;
import cn.obnotra.iov.app.webapi.task.UpdateMyInfoDynamicFieldTask;
import cn.obnotra.iov.app.webapi.task.UploadFileTask;
import cn.obnotra.iov.app.widget.CircularImage;
import cn.mitenix.kartor3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

/**
 * 注册信息完善之头像上传
 */

public class UploadAvatarActivity extends BaseActivity {

    @InjectView(R.id.no_avatar)
    ImageView mImageView;
    @InjectView(R.id.upload_img)
    CircularImage mAvatarImg;
    @InjectView(R.id.header_right_text)
    TextView mNextBtn;
    @InjectView(R.id.set_sex)
    LinearLayout mSetSexView;
    @InjectView(R.id.sex_txt)
    TextView mSexTxt;
    @InjectView(R.id.upload_avatar_hint)
    TextView mViewHint;

    /**
     * Profile of the signed-in account, loaded in init; the sex choices write into it, and its
     * album JSON feeds the request built when next is pressed.
     */
    private UserInfo mUserInfo;
    private ActionSheetDialog chooseDialog;//头像/性别选择弹窗

    /**
     * Both flags must be true before the next button does anything or turns from gray to its
     * normal colour.
     */
    private boolean isSetSex = false;
    private boolean isSetAvatar = false;

    private final int SEX_MAN = 1;
    private final int SEX_WOMAN = 2;

    /**
     * Buttons of the shared action sheet, cached on first show; the first two act as man/woman for
     * sex and as camera/album for the avatar.
     */
    private Button SelectManOrPhotos, SelectWomanOrAlbum, cancelBtn;
    /**
     * URL returned by the latest successful upload; it stays null when the user keeps an existing
     * avatar, and then next skips the album request.
     */
    private String albumUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.upload_avatar_activity);
        // Injection must follow setContentView, and initView then uses the injected views.
        ButterKnife.inject(this);
        setHeaderLeftTextBtn();
        ViewUtils.visible(mNextBtn);

        // init must come before initView, since initView reads the mUserInfo that init loads.
        init();

        initView();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-applies gray on each resume while either step is missing; setRightBtnColor switches
        // to the normal colour once both are done.
        if (!isSetSex || !isSetAvatar) {
            mNextBtn.setTextColor(getResources().getColor(R.color.gray));
        }
        mNextBtn.setText("下一步");
    }

    /**
     * Treats a sex of 1 or 2 as already chosen and a non-empty avatar path as already uploaded, so
     * a returning user may need neither step.
     */
    private void init () {
        mUserInfo = getAppHelper().getUserInfoData().getMyInfo(getAccountUserId());
        int sex = mUserInfo.getSex();
        if(sex == SEX_MAN || sex == SEX_WOMAN) {
            isSetSex = true;
        }
        if (MyTextUtils.isNotEmpty(mUserInfo.getAvatarPath())) {
            isSetAvatar = true;
        }
    }

    private void initView () {
        if(MyTextUtils.isEmpty(mUserInfo.getAvatarPath())){
            ViewUtils.visible(mImageView, mViewHint);
        } else {
            ViewUtils.visible(mAvatarImg);
            ImageLoader.getInstance().displayImage(mUserInfo.getAvatarPath(), mAvatarImg);
        }
        // Only a stored sex of 0 makes the sex row visible here.
        if(mUserInfo.getSex() == 0){
            ViewUtils.visible(mSetSexView);
        }
        // The block dialog is built here, before any click can reach requestAlbum or syncUserInfo,
        // both of which show it.
        mBlockDialog = new BlockDialog(mActivity);
    }

    @OnClick(R.id.set_avatar)
    void uploadAvatar() {
        showDialog(getString(R.string.takephoto), getString(R.string.album), false);
    }

    @OnClick(R.id.set_sex)
    void startSelectSex() {
        showDialog(getResources().getString(R.string.man), getResources().getString(R.string.woman), true);
    }

    /**
     * One dialog serves both pickers. On the first call it inflates the sheet and caches its
     * buttons, and on every call it relabels them and replaces their listeners, because the
     * listeners capture this call's labels and isSex. Keeping the old listeners would, for
     * example, make the sex sheet start the camera.
     */
    private void showDialog(final String mUpBtnStr, final String mCenterBtnStr, final boolean isSex) {
        if (chooseDialog == null) {
            LayoutInflater inflater = mActivity.getLayoutInflater();
            chooseDialog = new ActionSheetDialog(mActivity);
            View rootView = inflater.inflate(R.layout.friend_home_right_btn_action_sheet, null);
            chooseDialog.setContentView(rootView);

            SelectManOrPhotos = (Button) rootView.findViewById(R.id.friend_home_delete_btn);
            SelectWomanOrAlbum = (Button) rootView.findViewById(R.id.friend_home_report_btn);
            cancelBtn = (Button) rootView.findViewById(R.id.action_sheet_cancel_btn);
        }

        SelectWomanOrAlbum.setText(mCenterBtnStr);
        ViewUtils.visible(SelectManOrPhotos);

        SelectManOrPhotos.setText(mUpBtnStr);
        chooseDialog.show();

        SelectManOrPhotos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For sex, the label shown is this button's own text and SEX_MAN is stored; for
                // the avatar, request code 20121 brings the camera result back to
                // onActivityResult.
                if(isSex){
                    mSexTxt.setText(mUpBtnStr);
                    mUserInfo.setSex(SEX_MAN);
                    isSetSex = true;
                    setRightBtnColor();
                } else {
                    startActivityForResult(ActivityIntentHelper.getCaptureImageIntent(mActivity),
                            20121);
                }
                chooseDialog.dismiss();
            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseDialog.dismiss();
            }
        });
        SelectWomanOrAlbum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same pattern as the upper button: SEX_WOMAN for sex, or the gallery picker
                // returning under request code 20122.
                if(isSex){
                    mSexTxt.setText(mCenterBtnStr);
                    mUserInfo.setSex(SEX_WOMAN);
                    isSetSex = true;
                    setRightBtnColor();
                } else {
                    startActivityForResult(ActivityIntentHelper.getSelectImageIntent(mActivity),
                            20122);
                }
                chooseDialog.dismiss();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Camera and gallery results both go to cropImage, whose result returns as 20123 and
        // starts the upload; any other code or a non-OK result is ignored.
        switch(requestCode){
            // 拍照
            case 20121:
                if(resultCode == RESULT_OK){
                    // The photo is read from the provider's temp path, not from data, so the
                    // result intent is not consulted here.
                    File file = new File(TempFileProvider.getTempFilePath(mActivity,101));
                    cropImage(Uri.fromFile(file));
                }
                break;
            // 相册选图
            case 20122:
                if(resultCode == RESULT_OK){
                    // A gallery result without an intent carries no image URI, so there is nothing
                    // to crop.
                    if(data == null){
                        return;
                    }
                    cropImage(data.getData());
                }
                break;
            // 裁剪完成
            case 20123:
                if(resultCode == RESULT_OK) {
                    // The cropped image is read back from a second temp path of the provider and
                    // then uploaded.
                    updateUserAvatar(TempFileProvider.getTempFilePath(mActivity,102));
                }
                break;
        }
    }
    private void cropImage(Uri uri) {
        // The crop output is directed to the provider's crop content URI.
        Intent intent = ActivityIntentHelper.getCropUserAvatarIntent(mActivity,uri,TempFileProvider.CONTENT_URI_CROP_IMAGE);
        startActivityForResult(intent, 20123);
    }

    private void updateUserAvatar(String imgPath){
        uploadImage(imgPath);
    }

    /**
     * Uploads the file as an avatar. Success only shows the image and records albumUrl; the
     * profile itself changes only when next is pressed.
     */
    private void uploadImage(String avatarPath){
        CommonDataWebService.getInstance().uploadFile(true, UploadFileTask.FileType.AVATAR, avatarPath, new UploadFileTaskCallback() {
            @Override
            public boolean acceptResp() {
                // Returns false once the activity is destroyed, signalling that this response
                // should not be handled.
                return !isDestroyedCompat();
            }

            @Override
            public void onSuccess(String url) {
                // An empty URL is treated like no result: the placeholder stays and isSetAvatar is
                // unchanged.
                if (MyTextUtils.isNotEmpty(url)) {
                    albumUrl = url;
                    ViewUtils.gone(mImageView);
                    ViewUtils.visible(mAvatarImg);
                    ImageLoaderHelper.displayImage(url, mAvatarImg, ImageLoaderHelper.OPTIONS_SERVER_IMAGE);
                    isSetAvatar = true;
                    setRightBtnColor();
                }
            }

            @Override
            public void onFailure() {
                ToastUtils.show(mActivity, getString(R.string.sending_failure));
            }

            @Override
            public void onCancelled() {
                ToastUtils.show(mActivity, getString(R.string.sending_failure));
            }
        });
    }

        /**
         * 向服务器更新用户信息
         */
    private void syncUserInfo(final UpdateMyInfoDynamicFieldTask.BodyJOBuilder bodyJOBuilder) {
        // Sends only the fields set on the builder. On success the interest screen opens and this
        // activity finishes; on failure or error the block dialog is hidden and a toast shows
        // either the server message or a generic save failure.
        mBlockDialog.show();
        UserWebService.getInstance().updateMyInfo(true, bodyJOBuilder, new UpdateMyInfoDynamicFieldTaskCallback() {
            @Override
            public boolean acceptResp() {
                return !isDestroyedCompat();
            }

            @Override
            public void onSuccess(UpdateMyInfoDynamicFieldTask.QueryParams queryParams,
                                  Map<String, Object> bodyJO, AppServerResJO appServerResJO) {
                super.onSuccess(queryParams, bodyJO, appServerResJO);
                mBlockDialog.show();
                startUserInterest();
            }

            @Override
            public void onFailure(UpdateMyInfoDynamicFieldTask.QueryParams queryParams,
                                  Map<String, Object> bodyJO, AppServerResJO appServerResJO) {
                super.onFailure(queryParams, bodyJO, appServerResJO);
                mBlockDialog.dismiss();
                ToastUtils.show(mActivity, appServerResJO.getMsg());
            }

            @Override
            public void onError(Throwable error) {
                super.onError(error);
                mBlockDialog.dismiss();
                ToastUtils.show(mActivity, getString(R.string.save_failure));
            }
        });
    }


    /*
    * 跳转到兴趣爱好
    * */
    @OnClick(R.id.header_right_text)
    void GoInterestAct() {
        // maxCount caps the album request at 8 entries, and the stored list is cut to that length.
        final int maxCount = 8;
        // Nothing happens until both steps are done, and with no new upload and an empty sex label
        // the click also does nothing.
        if (isSetSex && isSetAvatar) {
            if (MyTextUtils.isNotEmpty(albumUrl)) {
                ArrayList<UserImage> userImageList = null;
                ArrayList<UserImageRequest> imagesReqList = new ArrayList<>();
                try {
                    // obJectData holds the account's album as JSON; a parse failure is logged and
                    // then treated like an empty album.
                    userImageList = MyJsonUtils.jsonToBean(mUserInfo.obJectData,
                            new TypeToken<ArrayList<UserImage>>() {
                            }.getType());
                } catch (Exception e) {
                    Log.e("", e.getMessage());
                }
                if (userImageList != null && userImageList.size() > 0) {
                    // Example: 10 stored images give num 8. Entry 0 keeps its id but takes the new
                    // albumUrl and becomes head, while entries 1 to 7 keep their own URLs. Null
                    // entries are skipped, so fewer than num requests may result.
                    int num = userImageList.size() > maxCount ? maxCount : userImageList.size();
                    for (int i = 0; i < num; i++) {
                        UserImage userImage = userImageList.get(i);
                        if (userImage != null) {
                            UserImageRequest info = new UserImageRequest();
                            info.id = userImage.id;
                            if (i == 0) {
                                info.album_url = albumUrl;
                            } else {
                                info.album_url = userImage.album_url;
                            }
                            info.is_head = i == 0;
                            imagesReqList.add(info);
                        }
                    }
                } else {
                    // With no stored album, one head entry with an empty id carries the new avatar
                    // URL.
                    UserImageRequest userImage = new UserImageRequest();
                    userImage.id = "";
                    userImage.album_url = albumUrl;
                    userImage.is_head = true;
                    imagesReqList.add(userImage);
                }
                requestAlbum(imagesReqList);
            } else {
                // Without a new upload, only the sex is sent, and only if its label is filled.
                if (MyTextUtils.isNotEmpty(mSexTxt.getText().toString())) {
                    syncUserInfo(UpdateMyInfoDynamicFieldTask.BodyJOBuilder.create().sex(mUserInfo.getSex()));
                }
            }
        }
    }

    private void requestAlbum(ArrayList<UserImageRequest> imagesReqList) {
        mBlockDialog.show();
        // The album goes first and the sex second: on success the sex is synced when its label is
        // filled, otherwise the interest screen opens directly.
        UserWebService.getInstance().addAlbum(true, imagesReqList, new MyAppServerTaskCallback<AddUserAlbumTask.QueryParams, AddUserAlbumTask.BodyJO, AppServerResJO>() {
                    @Override
                    public boolean acceptResp() {
                        return !isDestroyedCompat();
                    }

                    @Override
                    public void onSuccess(AddUserAlbumTask.QueryParams queryParams, AddUserAlbumTask.BodyJO bodyJO, AppServerResJO appServerResJO) {
                mBlockDialog.dismiss();
                        if (MyTextUtils.isNotEmpty(mSexTxt.getText().toString())) {
                            syncUserInfo(UpdateMyInfoDynamicFieldTask.BodyJOBuilder.create().sex(mUserInfo.getSex()));
                        } else {
                            startUserInterest();
                        }
            }

            @Override
                    public void onFailure(AddUserAlbumTask.QueryParams queryParams, AddUserAlbumTask.BodyJO bodyJO, AppServerResJO appServerResJO) {
                mBlockDialog.dismiss();
                ToastUtils.show(mActivity, appServerResJO.getMsg());
            }

            @Override
                    public void onError(Throwable error) {
                mBlockDialog.dismiss();
                ToastUtils.show(mActivity, getString(R.string.save_failure));
            }
        });
    }

    /**
     * Only turns the button to its normal colour; setting it back to gray is left to onResume.
     */
    private void setRightBtnColor() {
        if (isSetSex && isSetAvatar) {
            mNextBtn.setTextColor(getResources().getColor(R.color.header_text_color_selector));
        }
    }

    /**
     * Finishing removes this step from the back stack, so pressing back on the interest screen
     * does not return here.
     */
    private void startUserInterest() {
        ActivityNavUser.getInstance().startInterestTag(mActivity, mPageInfo);
        finish();
    }
}
