/*
 * Screen for creating a group: the user picks or shoots a photo, crops it, uploads it, names the
 * group and confirms. goUpload shows an action sheet, and mSheetListener starts the camera or the
 * album. onActivityResult hands the picture to cropImage, and the crop result goes to uploadImage,
 * whose success stores the returned URL in mHeadPic and sets flag_head. goCreate then copies
 * mHeadPic and the typed name into mGroupInfo and calls requestCreateGroup. On success,
 * requestCreateGroup opens the success screen with the server's ids and finishes this one.
 */
package cn.obnotra.iov.app.discovery.group;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.data.content.TempFileProvider;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.navi.ActivityNavDiscovery;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.ActionSheetDialog;
import cn.obnotra.iov.app.util.ActivityIntentHelper;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.CommonDataWebService;
import cn.obnotra.iov.app.webapi.GroupWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.callback.UploadFileTaskCallback;
import cn.obnotra.iov.app.webapi.task.CreateGroupTask;
import cn.obnotra.iov.app.webapi.task.GetGroupDetailTask;
import cn.obnotra.iov.app.webapi.task.UploadFileTask;
import cn.obnotra.iov.app.widget.CircularImage;
import cn.obnotra.iov.statistics.KartorStatsCommonAgent;
import cn.mitenix.kartor3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;

import java.io.File;
import java.util.ArrayList;

public class GroupCreateActivity extends BaseActivity {
    @InjectView(R.id.lin_group_upload_head)
    LinearLayout mLinearLayout;
    @InjectView(R.id.lin_create_image_default)
    LinearLayout mLinearDefault;
    @InjectView(R.id.lin_create_image_head)
    LinearLayout mLinearHead;
    @InjectView(R.id.group_create_head)
    CircularImage mImageHead;
    @InjectView(R.id.common_item_input)
    EditText mEditText;

    /**
     * Created empty in init and filled in steps: goCreate adds picture, album and name, and the
     * create callback adds gid, gnumber, gType and role before the object is passed to the success
     * screen.
     */
    private GetGroupDetailTask.GroupInfo mGroupInfo;

    /**
     * Applied to the name field as a LengthFilter in onCreate; a value of 0 or less would leave
     * the field unfiltered.
     */
    private int maxLength = 20;
    private LayoutInflater mInflater;
    private ActionSheetDialog chooseDialog1;
    /**
     * Built on the first showUploadImageDialog and reused after that; both dialogs are dismissed
     * before any sheet button acts.
     */
    private ActionSheetDialog chooseDialog2;

    /**
     * Holds the URL returned by the upload, not the local file path; goCreate uses it both as gpic
     * and as the single album entry.
     */
    private String mHeadPic;

    //头像是否上传成功
    private boolean flag_head;
    /**
     * goCreate sets this to true when the name is not blank and to false when it is, and
     * onActivityResult sets it to true on every result; requestCreateGroup checks it together with
     * flag_head.
     */
    private boolean flag_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_group);
        // Must come after setContentView, because the injector looks each id up in the inflated
        // layout; mEditText is used just below.
        ButterKnife.inject(mActivity);

        setHeaderLeftTextBtn();
        setHeaderTitle(getString(R.string.name_group_create));
        setHeaderRightTextBtn(getString(R.string.confirm));
        setPageInfoStatic();
        // Shown while the create request runs and dismissed in each of onSuccess, onFailure and
        // onError.
        mBlockDialog = new BlockDialog(mActivity);

        //default max length is 20
        if (maxLength > 0) {
            // Example: with maxLength 20, a pasted 25-character name is cut to its first 20
            // characters.
            mEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        }

        init();
    }

    private void init() {
        // showUploadImageDialog needs this inflater to build the sheet, so init must run before
        // the first upload click.
        mInflater = mActivity.getLayoutInflater();

        mGroupInfo = new GetGroupDetailTask.GroupInfo();
    }

    /**
     * A null or blank URL changes nothing and the default placeholder stays visible; otherwise the
     * placeholder is hidden and the head image loads from the server URL.
     */
    private void setHead(String headUrl) {
        if (MyTextUtils.isNotBlank(headUrl)) {
            ViewUtils.gone(mLinearDefault);
            ViewUtils.visible(mLinearHead);
            ImageLoaderHelper.displayImage(headUrl, mImageHead, ImageLoaderHelper.OPTIONS_SERVER_IMAGE);
        }
    }


    //-Dialog
    //拍照或从相册选取图片
    private View.OnClickListener mSheetListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Each sheet button first closes the sheet; cancel falls to the default branch, so
            // closing is all it does.
            if (chooseDialog1 != null) {
                chooseDialog1.dismiss();
            }
            if (chooseDialog2 != null) {
                chooseDialog2.dismiss();
            }

            switch (v.getId()) {
                case R.id.image_choose_album_btn:
                    // Request code 20122 is the album pick; onActivityResult reads the picked Uri
                    // from the result intent.
                    startActivityForResult(ActivityIntentHelper.getSelectImageIntent(mActivity), 20122);
                    break;
                case R.id.image_choose_takephoto_btn:
                    // Request code 20121 is the camera shot; onActivityResult ignores the result
                    // intent and reads the photo from TempFileProvider's path for 101.
                    startActivityForResult(ActivityIntentHelper.getCaptureImageIntent(mActivity), 20121);
                    break;
                default:
                    break;
            }
        }
    };

    private void showUploadImageDialog() {
        // The sheet is inflated and its three buttons are wired only once; later calls show the
        // same dialog again.
        if (chooseDialog2 == null) {
            chooseDialog2 = new ActionSheetDialog(mActivity);
            View rootView = mInflater.inflate(R.layout.user_image_action_sheet, null);
            chooseDialog2.setContentView(rootView);
            chooseDialog2.show();

            Button takePhotoBtn = (Button) rootView.findViewById(R.id.image_choose_takephoto_btn);
            Button albumBtn = (Button) rootView.findViewById(R.id.image_choose_album_btn);
            Button cancelBtn = (Button) rootView.findViewById(R.id.action_sheet_cancel_btn);

            takePhotoBtn.setOnClickListener(mSheetListener);
            albumBtn.setOnClickListener(mSheetListener);
            cancelBtn.setOnClickListener(mSheetListener);
        } else {//直接弹出
            chooseDialog2.show();
        }
    }

    //-业务逻辑
    private void requestCreateGroup(final GetGroupDetailTask.GroupInfo groupInfo) {

        // goCreate calls this only after it has set both flags, so from there the check passes;
        // otherwise the method returns without a request or a message.
        if (flag_head && flag_name) {
            // Read before the request so that all three callbacks can pass the page of origin to
            // their stats events.
            final int pageFrom = IntentExtra.getPageFrom(getIntent());
            mBlockDialog.show();
            GroupWebService.getInstance().createGroup(mActivity, groupInfo, new MyAppServerTaskCallback<CreateGroupTask.QueryParams, CreateGroupTask.Body, CreateGroupTask.ResJO>() {
                @Override
                public void onSuccess(CreateGroupTask.QueryParams queryParams, CreateGroupTask.Body body, CreateGroupTask.ResJO resJO) {
                    mBlockDialog.dismiss();

                    KartorStatsCommonAgent.onEvent(mActivity, "150212");
                    KartorStatsCommonAgent.onEvent(mActivity, "25","1",String.valueOf(pageFrom));

                    // If a success response has no result body, the dialog is dismissed but the
                    // screen stays open.
                    if(resJO.result != null){
                        mGroupInfo.gid = resJO.result.gid;
                        mGroupInfo.gnumber = resJO.result.gnumber;
                        mGroupInfo.gType = resJO.result.gtype;
                        mGroupInfo.role = 3;
                        // mGroupInfo is the same object goCreate passed in as groupInfo, so it
                        // already carries the name and picture when it is handed on.
                        ActivityNavDiscovery.getInstance().startCreateGroupSuccessActivity(mActivity, mGroupInfo);
                        finish();
                    }
                }

                @Override
                public void onFailure(CreateGroupTask.QueryParams queryParams, CreateGroupTask.Body body, CreateGroupTask.ResJO resJO) {
                    mBlockDialog.dismiss();
                    ToastUtils.showFailure(mActivity, resJO);
                    KartorStatsCommonAgent.onEvent(mActivity, "25","0",String.valueOf(pageFrom));
                }

                @Override
                public void onError(Throwable error) {
                    mBlockDialog.dismiss();
                    ToastUtils.showError(mActivity);
                    KartorStatsCommonAgent.onEvent(mActivity, "25","0",String.valueOf(pageFrom));
                }

                @Override
                public boolean acceptResp() {
                    // Returns false once the activity is destroyed; if mActivity is not a
                    // BaseActivity, it always returns true.
                    return mActivity instanceof BaseActivity ? !((BaseActivity) mActivity).isDestroyedCompat() : true;
                }
            });
        }


    }


    //--Event Response
    @OnClick(R.id.lin_group_upload_head)
    public void goUpload() {
        showUploadImageDialog();
    }

    @OnClick(R.id.header_right_text)
    public void goCreate() {

        // Without a successful upload nothing is sent and the photo prompt is shown; the name is
        // checked only after the photo.
        if (flag_head) {
            mGroupInfo.gpic = mHeadPic;
            // A new list is made on every tap, so repeated taps do not add more album entries; the
            // album always holds just the head picture.
            mGroupInfo.galbum = new ArrayList<GetGroupDetailTask.GroupPicture>();
            GetGroupDetailTask.GroupPicture groupPicture = new GetGroupDetailTask.GroupPicture();
            groupPicture.url = mHeadPic;
            mGroupInfo.galbum.add(groupPicture);
            // A name of only spaces counts as blank, but a name that passes is sent as typed, with
            // any spaces.
            if (!MyTextUtils.isBlank(mEditText.getText().toString())) {
                flag_name = true;
                mGroupInfo.gname = mEditText.getText().toString();
                requestCreateGroup(mGroupInfo);
            } else {
                flag_name = false;
                ToastUtils.show(mActivity, getString(R.string.name_group_create_tips));
            }
        } else {
            ToastUtils.show(mActivity, getString(R.string.group_create_photo_tips));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        flag_name = true;

        switch (requestCode) {
            case 20121:
                if (resultCode == Activity.RESULT_OK) {
                    // The camera result intent is not read here; the photo comes from the temp
                    // file path.
                    File photoFile = new File(TempFileProvider.getTempFilePath(
                            mActivity, 101));
                    cropImage(Uri.fromFile(photoFile));
                }
                break;
            case 20122:
                // data is null-checked here because the album result is the only source of the
                // picked Uri.
                if (resultCode == Activity.RESULT_OK && null != data) {
                    Uri originalUri = data.getData();
                    cropImage(originalUri);
                }
                break;
            case 20123:
                if (resultCode == Activity.RESULT_OK) {
                    // The cropped image is read from TempFileProvider's path for 102; cropImage
                    // passed CONTENT_URI_CROP_IMAGE as the crop output.
                    String croppedImagePath = TempFileProvider.getTempFilePath(
                            mActivity, 102);
                    updateUserAvatar(croppedImagePath);
                }
                break;
            default:
                break;
        }
    }

    private void cropImage(Uri imageUri) {
        Intent intent = ActivityIntentHelper.getCropUserAvatarIntent(
                mActivity, imageUri, TempFileProvider.CONTENT_URI_CROP_IMAGE);
        // Request code 20123 brings the crop result back to onActivityResult, which starts the
        // upload.
        startActivityForResult(intent, 20123);
    }

    private void updateUserAvatar(String avatarPath) {
        uploadImage(avatarPath);
    }

    private void uploadImage(String avatarPath) {
        // flag_head always follows the latest upload: success sets it and shows the picture, while
        // failure or cancel clears it. So a failed retry blocks create even after an earlier
        // success.
        CommonDataWebService.getInstance().uploadFile(true, UploadFileTask.FileType.AVATAR, avatarPath, new UploadFileTaskCallback() {
            @Override
            public void onSuccess(String avatarUrl) {
                flag_head = true;

                mHeadPic = avatarUrl;
                setHead(mHeadPic);
            }

            @Override
            public void onFailure() {
                flag_head = false;
                ToastUtils.show(mActivity, getString(R.string.sending_failure));
            }

            @Override
            public void onCancelled() {
                flag_head = false;
                ToastUtils.show(mActivity, getString(R.string.sending_failure));
            }

            @Override
            public boolean acceptResp() {
                return mActivity instanceof BaseActivity ? !((BaseActivity) mActivity).isDestroyedCompat() : true;
            }
        });
    }

}
