/*
 * Shows a user's picture wall in a four-column grid of at most eight pictures. When editing is
 * enabled, it also lets the user add, replace, delete or promote a picture, or choose a new
 * background. An action sheet sets clickType and mIndex, then a camera capture or album pick leads
 * to a crop, and the cropped file is uploaded. The returned URL is merged into a copy of
 * mAllDataList by addData or updateData, while moveData and deleteData rearrange a copy without
 * uploading. That full list goes to requestAlbum, whose success handler reads clickType again to
 * update the adapter and the host callbacks. initFragment must run after onCreateView and before
 * setImages, because it creates the adapter and stores the callback used later.
 */
package cn.obnotra.iov.app.user;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.BaseFragment;
import cn.obnotra.iov.app.albumpicker.SinglepickActivity;
import cn.obnotra.iov.app.albumpicker.model.PictureModel;
import cn.obnotra.iov.app.data.content.TempFileProvider;
import cn.obnotra.iov.app.discovery.activity.listener.RecyclerItemClickListener;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.publics.BasePhotoViewActivity;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.RefreshDataEvent;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.ActionSheetDialog;
import cn.obnotra.iov.app.util.ActivityIntentHelper;
import cn.obnotra.iov.app.util.StatisticsUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.CommonDataWebService;
import cn.obnotra.iov.app.webapi.UserWebService;
import cn.obnotra.iov.app.webapi.bean.UserImage;
import cn.obnotra.iov.app.webapi.bean.UserImageRequest;
import cn.obnotra.iov.app.webapi.bean.UserImagesInfo;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.callback.UploadFileTaskCallback;
import cn.obnotra.iov.app.webapi.task.AddUserAlbumTask;
import cn.obnotra.iov.app.webapi.task.UploadFileTask;
import cn.obnotra.iov.app.widget.CustomRecyclerView;
import cn.mitenix.kartor3.R;

import java.io.File;
import java.util.ArrayList;

public class UserImagesFragment extends BaseFragment implements RecyclerItemClickListener {
    /**
     * Action codes stored in clickType. They choose the crop intent and the branch taken in the
     * upload and album-save success handlers.
     */
    private static final int VALUE_BG_SET = 0x01;
    private static final int VALUE_IMAGE_ADD = 0x02;
    private static final int VALUE_IMAGE_RESET = 0x03;
    private static final int VALUE_IMAGE_DELETE = 0x04;
    private static final int VALUE_IMAGE_SET_AVATAR = 0x05;

    @InjectView(R.id.full_ratio_tv)
    TextView mFullRatioTv;
    @InjectView(R.id.bg_set_btn)
    TextView mBackgroundSetBtn;
    @InjectView(R.id.grid_view)
    CustomRecyclerView mRecyclerView;

    private UserImagesAdapter mImagesAdapter;
    /**
     * chooseDialog1 is the per-picture sheet and is rebuilt on every tap. chooseDialog2 is the
     * photo-source sheet and is built once and reused.
     */
    private ActionSheetDialog chooseDialog1;
    private ActionSheetDialog chooseDialog2;
    private LayoutInflater mInflater;
    /**
     * The list currently shown, with element 0 as the head picture. It is replaced by mImagesInfos
     * only after the server accepts a save.
     */
    private ArrayList<UserImagesInfo> mAllDataList = new ArrayList<>();
    /**
     * The pending edited list, built before a server save and read back in requestAlbum's success
     * handler.
     */
    private ArrayList<UserImagesInfo> mImagesInfos;
    private ArrayList<UserImageRequest> mImagesReqList = new ArrayList<>();
    private BlockDialog mBlockDialog;
    /**
     * A value of -1 means no action has been chosen yet, and the success switches ignore it.
     */
    private int clickType = -1;
    /**
     * Position of the tapped grid item, or -1 when the user is adding a picture.
     */
    private int mIndex = -1;
    private boolean mIsEnableEdit = false;
    /**
     * Used without a null check by setHeight and by the success handlers, so initFragment must
     * have stored it first.
     */
    private BackGroundSettingCallBack mCallBack;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.images_fragment_gridview, container, false);
        ButterKnife.inject(this, view);

        mInflater = mActivity.getLayoutInflater();
        // Blocks the screen during uploads and album saves.
        mBlockDialog = new BlockDialog(mActivity);
        return view;
    }

    /**
     * Uses the injected views, so it must be called after onCreateView. In read-only mode the
     * background button is made invisible rather than gone, so it keeps its space.
     */
    public void initFragment(boolean isEnableEdit, BackGroundSettingCallBack callBack) {
        mIsEnableEdit = isEnableEdit;
        mCallBack = callBack;
        mRecyclerView.setLayoutManager(new GridLayoutManager(mActivity, 4));
        mImagesAdapter = new UserImagesAdapter(mActivity);
        mRecyclerView.setAdapter(mImagesAdapter);
        mImagesAdapter.setOnItemClickListener(this);

        if (isEnableEdit) {
            ViewUtils.visible(mBackgroundSetBtn);
        } else {
            ViewUtils.invisible(mBackgroundSetBtn);
        }
    }

    public void setFullRatioTv(String message) {
        ViewUtils.visible(mFullRatioTv);
        mFullRatioTv.setText(message);
    }

    /**
     * 填充图片墙
     */
    public void setImages(ArrayList<UserImage> images) {
        // Rebuilds the display list from server pictures, considering only the first eight. Null
        // entries are skipped but still count toward the eight: with ten pictures and a null at
        // index 3, indices 0..7 are read and seven entries are added. Only index 0 is marked head,
        // and type 1 marks a real picture.
        mAllDataList.clear();

        if (images != null) {
            int size = images.size() > 8 ? 8 : images.size();
            for (int i = 0; i < size; i++) {
                UserImage image = images.get(i);
                if (image != null) {
                    UserImagesInfo userImages = new UserImagesInfo();
                    userImages.id = image.id;
                    userImages.album_url = image.album_url;
                    userImages.is_head = i == 0;
                    userImages.type = 1;
                    mAllDataList.add(userImages);
                }
            }
        }

        // In read-only mode an empty wall gets one entry from the boolean constructor, so the grid
        // is not empty.
        if (!mIsEnableEdit && mAllDataList.size() == 0) {
            mAllDataList.add(new UserImagesInfo(false));
        }

        mImagesAdapter.setData(mAllDataList, mIsEnableEdit);
        // The height follows the adapter's item count, which can differ from mAllDataList's size.
        setHeight(mImagesAdapter.getItemCount());
    }

    /**
     * 设置背景
     */
    @OnClick(R.id.bg_set_btn)
    void onSetImageBgClick() {
        StatisticsUtils.onEvent(mActivity, "me_data_context");
        showUploadImageDialog();
        // clickType is read only after the user picks a source and the camera or album result
        // returns, so setting it after the sheet opens is enough.
        clickType = VALUE_BG_SET;
    }

    /**
     * item点击事件
     */
    @Override
    public void onRecyclerItemClick(int position) {
        // Read-only mode opens the viewer at the tapped position. Edit mode branches on item type:
        // type 1 opens the per-picture sheet and remembers the position, and type 2 clears mIndex
        // and opens the source sheet to add a picture.
        if (!mIsEnableEdit) {
            startPhotoDetail(position);

        } else {
            UserImagesInfo imagesInfo = mImagesAdapter.getItem(position);
            if (imagesInfo.type == 1) {
                showImagesProcessDialog(imagesInfo);
                mIndex = position;
            } else if (imagesInfo.type == 2) {
                mIndex = -1;
                showUploadImageDialog();
                clickType = VALUE_IMAGE_ADD;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request codes chain together: 20121 is the camera capture and 20122 the album pick,
        // and both feed cropImage. 20123 is the crop, and its output is uploaded from the path
        // TempFileProvider returns for 102.
        switch (requestCode) {
            case 20121:
                if (resultCode == Activity.RESULT_OK) {
                    File file = new File(TempFileProvider.getTempFilePath(mActivity, 101));
                    cropImage(Uri.fromFile(file));
                }
                break;
            case 20122:
                // The album picker reports success with result code 90 rather than RESULT_OK and
                // returns a PictureModel whose path is a local file.
                if (resultCode == 90 && data != null) {
                    PictureModel pictureModel = data.getParcelableExtra("pictureModel");
                    File file = new File(pictureModel.getPicUrl());
                    cropImage(Uri.fromFile(file));
                }
                break;
            case 20123:
                if (resultCode == Activity.RESULT_OK) {
                    uploadImage(TempFileProvider.getTempFilePath(mActivity, 102));
                }
                break;
            default:
                break;
        }
    }

    /**
     * 裁切图片
     */
    private void cropImage(Uri uri) {
        Intent cropIntent;
        // A background choice uses the background crop. Both adding and replacing a picture use
        // the avatar crop, and every crop writes to CONTENT_URI_CROP_IMAGE.
        if (clickType == VALUE_BG_SET) {
            cropIntent = ActivityIntentHelper.getCropBackgroundIntent(mActivity, uri,
                    TempFileProvider.CONTENT_URI_CROP_IMAGE);

        } else {
            cropIntent = ActivityIntentHelper.getCropUserAvatarIntent(mActivity, uri,
                    TempFileProvider.CONTENT_URI_CROP_IMAGE);
        }
        startActivityForResult(cropIntent, 20123);
    }

    /**
     * 上传图片
     */
    private void uploadImage(String avatarPath) {
        mBlockDialog.show();
        // Every upload is sent with the AVATAR file type, background images included. The blocking
        // dialog stays up until the album save ends, except in the background case.
        CommonDataWebService.getInstance().uploadFile(true, UploadFileTask.FileType.AVATAR, avatarPath,
                new UploadFileTaskCallback() {

                    @Override
                    public boolean acceptResp() {
                        // Ignores responses once the fragment is destroyed.
                        return !isDestroyedCompat();
                    }

                    @Override
                    public void onSuccess(String avatarUrl) {
                        // A background choice only hands the URL to the host and makes no album
                        // save. Adding or replacing builds the pending list and chains into
                        // requestAlbum, leaving the blocking dialog showing.
                        switch (clickType) {
                            case VALUE_BG_SET:
                                mBlockDialog.dismiss();
                                mCallBack.setBackGround(avatarUrl);
                                break;
                            case VALUE_IMAGE_ADD:
                                mImagesInfos = addData(mAllDataList, avatarUrl);
                                uploadImageHandle(mImagesInfos);
                                break;
                            case VALUE_IMAGE_RESET:
                                // A replacement targets mIndex, which was kept from the tap that
                                // opened the per-picture sheet.
                                mImagesInfos = updateData(mAllDataList, mIndex, avatarUrl);
                                uploadImageHandle(mImagesInfos);
                                break;
                            default:
                                break;
                        }
                    }

                    @Override
                    public void onFailure() {
                        mBlockDialog.dismiss();
                        ToastUtils.show(mActivity, getString(R.string.uploading_failure));
                    }

                    @Override
                    public void onCancelled() {
                        mBlockDialog.dismiss();
                        ToastUtils.show(mActivity, getString(R.string.uploading_failure));
                    }
                });
    }

    /**
     * 上传图片请求服务器
     */
    private void uploadImageHandle(ArrayList<UserImagesInfo> imagesInfos) {
        // Sends the whole album, not only the change, with index 0 flagged as head. For example,
        // after C is moved to the front of [A,B,C], the requests are [C(head), A, B]. The list is
        // cleared first so no earlier entries remain.
        mImagesReqList.clear();
        for (int i = 0; i < imagesInfos.size(); i++) {
            UserImagesInfo info = imagesInfos.get(i);
            if (info != null) {
                UserImageRequest userImageRequest = new UserImageRequest();
                userImageRequest.id = info.id;
                userImageRequest.album_url = info.album_url;
                userImageRequest.is_head = (i == 0);
                mImagesReqList.add(userImageRequest);
            }
        }
        requestAlbum(mImagesReqList);
    }

    /**
     * 上传图片
     */
    private void requestAlbum(ArrayList<UserImageRequest> imagesReqList) {
        UserWebService.getInstance().addAlbum(true, imagesReqList,
                new MyAppServerTaskCallback<AddUserAlbumTask.QueryParams, AddUserAlbumTask.BodyJO, AppServerResJO>() {

                    @Override
                    public boolean acceptResp() {
                        return !isDestroyedCompat();
                    }

                    @Override
                    public void onSuccess(AddUserAlbumTask.QueryParams queryParams, AddUserAlbumTask.BodyJO bodyJO,
                            AppServerResJO appServerResJO) {
                        // Applies the pending change to the adapter locally instead of fetching
                        // the album again.
                        mBlockDialog.dismiss();
                        switch (clickType) {
                            // The new picture is last in mImagesInfos. If it is the only one, it
                            // also becomes the avatar.
                            case VALUE_IMAGE_ADD:
                                if (mImagesInfos != null) {
                                    if (mImagesInfos.size() == 1) {
                                        mCallBack.setAvatar(mImagesInfos.get(0).album_url);
                                    }
                                    mImagesAdapter.add(mImagesInfos.get(mImagesInfos.size() - 1));
                                }
                                break;
                            case VALUE_IMAGE_RESET:
                                // Reads the new URL back from the pending list at mIndex. A change
                                // at index 0 also updates the avatar.
                                UserImagesInfo imagesInfo = mImagesInfos.get(mIndex);
                                String url = imagesInfo.album_url;

                                if (mIndex == 0) {
                                    mCallBack.setAvatar(url);
                                }
                                mImagesAdapter.update(mIndex, url);
                                break;
                            case VALUE_IMAGE_DELETE:
                                // After the removal, element 0 of the pending list is the new
                                // head, so deleting the head passes that element's URL as the
                                // avatar.
                                mImagesAdapter.delete(mIndex);
                                if (mIndex == 0) {
                                    mCallBack.setAvatar(mImagesInfos.get(0).album_url);
                                }
                                break;
                            case VALUE_IMAGE_SET_AVATAR:
                                // The promoted picture is now at index 0. move(mIndex) mirrors the
                                // reorder in the adapter, and a global refresh event is posted.
                                mCallBack.setAvatar(mImagesInfos.get(0).album_url);
                                mImagesAdapter.move(mIndex);
                                EventBusManager.global().post(new RefreshDataEvent(true));
                                break;
                            default:
                                break;
                        }

                        setHeight(mImagesAdapter.getItemCount());
                        // The pending list becomes the displayed list only here, so after
                        // onFailure or onError mAllDataList is not replaced.
                        if (mImagesInfos != null) {
                            mAllDataList = mImagesInfos;
                        }
                    }

                    @Override
                    public void onFailure(AddUserAlbumTask.QueryParams queryParams, AddUserAlbumTask.BodyJO bodyJO,
                            AppServerResJO appServerResJO) {
                        mBlockDialog.dismiss();
                        ToastUtils.showFailure(mActivity, appServerResJO);
                    }

                    @Override
                    public void onError(Throwable error) {
                        mBlockDialog.dismiss();
                        ToastUtils.showError(mActivity);
                    }
                });
    }

    private void setHeight(int itemCount) {
        mRecyclerView.setRecyclerViewHeight(itemCount);
        // Resizes the grid and reports the same item count to the host.
        mCallBack.setViewHeight(itemCount);
    }

    /**
     * Returns null for a null or empty list, or when every entry is null. Otherwise it returns the
     * URLs of the non-null entries.
     */
    private String[] getImageUrls(ArrayList<UserImagesInfo> imageUrls) {
        String[] arr = null;
        if (imageUrls != null && imageUrls.size() != 0) {
            ArrayList<String> urlList = new ArrayList<>();
            for (UserImagesInfo image : imageUrls) {
                if (image != null) {
                    urlList.add(image.album_url);
                }
            }
            if (urlList.size() > 0) {
                arr = urlList.toArray(new String[urlList.size()]);
            }
        }
        return arr;
    }

    private void startPhotoDetail(int position) {
        BasePhotoViewActivity.PhotosData obj = new BasePhotoViewActivity.PhotosData();
        obj.currentItemIndex = position;
        obj.filePath = getImageUrls(mAllDataList);
        // Casts mActivity to BaseActivity, so the host activity must be a BaseActivity.
        ActivityNav.publicAccount().startPhotoDetailActivity(mActivity, obj, ((BaseActivity) mActivity).getPageInfo());
    }

    /**
     * 显示处理图片的dialog
     */
    private void showImagesProcessDialog(UserImagesInfo dataInfo) {
        // Rebuilt on every tap. For the head picture, the set-avatar button is hidden and the
        // view-large button takes the top-button background, because it becomes the first button.
        chooseDialog1 = new ActionSheetDialog(mActivity);
        View view = mInflater.inflate(R.layout.images_item_sheet_dialog, null);
        chooseDialog1.setContentView(view);
        chooseDialog1.show();

        Button setAvatarBtn = (Button) view.findViewById(R.id.sheet_image_set_avatar);
        Button lookBigImgBtn = (Button) view.findViewById(R.id.sheet_image_big_img);
        Button reUploadBtn = (Button) view.findViewById(R.id.sheet_image_reupload);
        Button deleteBtn = (Button) view.findViewById(R.id.sheet_image_delete);
        Button cancleBtn = (Button) view.findViewById(R.id.sheet_cancel);

        if (dataInfo.is_head) {
            ViewUtils.gone(setAvatarBtn);
            lookBigImgBtn.setBackgroundResource(R.drawable.activity_sheet_top_btn);
        }

        setAvatarBtn.setOnClickListener(mSheetListener);
        lookBigImgBtn.setOnClickListener(mSheetListener);
        reUploadBtn.setOnClickListener(mSheetListener);
        deleteBtn.setOnClickListener(mSheetListener);
        cancleBtn.setOnClickListener(mSheetListener);
    }

    /**
     * 显示选择图片来源的dialog
     */
    private void showUploadImageDialog() {
        // Created on first use only. All of its buttons share mSheetListener.
        if (chooseDialog2 == null) {
            chooseDialog2 = new ActionSheetDialog(mActivity);
            View view = mInflater.inflate(R.layout.user_image_action_sheet, null);
            chooseDialog2.setContentView(view);

            Button takePhotoBtn = (Button) view.findViewById(R.id.image_choose_takephoto_btn);
            Button albumBtn = (Button) view.findViewById(R.id.image_choose_album_btn);
            Button cancelBtn = (Button) view.findViewById(R.id.action_sheet_cancel_btn);

            takePhotoBtn.setOnClickListener(mSheetListener);
            albumBtn.setOnClickListener(mSheetListener);
            cancelBtn.setOnClickListener(mSheetListener);
        }
        chooseDialog2.show();
    }

    /**
     * sheet监听
     */
    private View.OnClickListener mSheetListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Dismisses both sheets on any click, whichever one was showing.
            if (chooseDialog1 != null) {
                chooseDialog1.dismiss();
            }
            if (chooseDialog2 != null) {
                chooseDialog2.dismiss();
            }

            switch (v.getId()) {
                case R.id.sheet_image_set_avatar:
                    // Promoting and deleting skip the upload and go straight to the album save
                    // with the rearranged list.
                    clickType = VALUE_IMAGE_SET_AVATAR;
                    mImagesInfos = moveData(mAllDataList, mIndex);
                    mBlockDialog.show();
                    uploadImageHandle(mImagesInfos);
                    break;
                case R.id.sheet_image_big_img:
                    startPhotoDetail(mIndex);
                    break;
                // Opens the source sheet, and mIndex still holds the tapped position, so
                // updateData later targets it.
                case R.id.sheet_image_reupload:
                    clickType = VALUE_IMAGE_RESET;
                    showUploadImageDialog();
                    break;
                case R.id.sheet_image_delete:
                    clickType = VALUE_IMAGE_DELETE;
                    // Refuses to delete the last picture. This also ensures deleteData has at
                    // least two items, so its get(0) after removing index 0 succeeds.
                    if (mAllDataList.size() == 1) {
                        ToastUtils.show(mActivity, getString(R.string.user_info_image_delete_tip));
                        return;
                    }
                    mImagesInfos = deleteData(mAllDataList, mIndex);
                    mBlockDialog.show();
                    uploadImageHandle(mImagesInfos);
                    break;
                case R.id.image_choose_takephoto_btn:
                    // The camera result comes back under 20121 and the album result under 20122,
                    // both in onActivityResult.
                    Intent captureIntent = ActivityIntentHelper.getCaptureImageIntent(mActivity);
                    startActivityForResult(captureIntent, 20121);
                    break;
                case R.id.image_choose_album_btn:
                    Intent intent = new Intent(mActivity, SinglepickActivity.class);
                    startActivityForResult(intent, 20122);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 将当前位置的图片移到首位作为头像
     */
    private ArrayList<UserImagesInfo> moveData(ArrayList<UserImagesInfo> imagesInfos, int position) {
        // Copies the list and moves the item at position to the front as head, clearing the old
        // head via rsl.get(1). For example, [A(head),B,C] with position 2 gives [C(head),A,B]. The
        // copy shares element objects with the input, so flag changes are also visible through the
        // input list.
        ArrayList<UserImagesInfo> rsl = null;
        if (imagesInfos == null || imagesInfos.size() == 0) {
            rsl = new ArrayList<>();
        } else {
            rsl = new ArrayList<>(imagesInfos);

            UserImagesInfo userImages = rsl.get(position);
            userImages.is_head = true;

            rsl.remove(position);
            rsl.add(0, userImages);
            rsl.get(1).is_head = false;
        }

        return rsl;
    }

    /**
     * 删除图片后整理数据
     */
    private ArrayList<UserImagesInfo> deleteData(ArrayList<UserImagesInfo> imagesInfos, int position) {
        // Copies the list and removes one item. If the head is removed, the next item becomes
        // head: [A(head),B,C] with position 0 gives [B(head),C].
        ArrayList<UserImagesInfo> rsl = null;
        if (imagesInfos == null || imagesInfos.size() == 0) {
            rsl = new ArrayList<>();
        } else {
            rsl = new ArrayList<>(imagesInfos);
            rsl.remove(position);
            if (position == 0) {
                rsl.get(0).is_head = true;
            }
        }
        return rsl;
    }

    /**
     * 添加图片后整理数据
     */
    private ArrayList<UserImagesInfo> addData(ArrayList<UserImagesInfo> imagesInfos, String avatarUrl) {
        // Appends a picture with an empty id and type 1, which is head only when the list was
        // empty: [A] becomes [A, new]. A null input returns an empty list without the new picture.
        ArrayList<UserImagesInfo> rsl = null;
        if (imagesInfos == null) {
            rsl = new ArrayList<>();
        } else {
            rsl = new ArrayList<>(imagesInfos);
            UserImagesInfo userImages = new UserImagesInfo();
            userImages.id = "";
            userImages.album_url = avatarUrl;
            userImages.is_head = (rsl.size() < 1);
            userImages.type = 1;
            rsl.add(rsl.size(), userImages);
        }
        return rsl;
    }

    /**
     * 修改图片后整理数据
     */
    private ArrayList<UserImagesInfo> updateData(ArrayList<UserImagesInfo> imagesInfos, int position,
            String avatarUrl) {
        // Sets the new URL on the element at position. That element is the same object as in the
        // input list.
        ArrayList<UserImagesInfo> rsl = null;
        if (imagesInfos == null || imagesInfos.size() == 0) {
            rsl = new ArrayList<>();
        } else {
            rsl = new ArrayList<>(imagesInfos);
            UserImagesInfo userImages = rsl.get(position);
            userImages.album_url = avatarUrl;
        }
        return rsl;
    }

    /**
     * Hooks back into the host for the background URL, the current head picture's URL and the grid
     * item count used for layout.
     */
    public interface BackGroundSettingCallBack {
        void setBackGround(String url);

        void setAvatar(String url);

        void setViewHeight(int size);
    }
}
