/*
 * Shows up to eight group pictures in a four-column grid and, when editing is on, lets the user
 * add, replace, delete or promote a picture or set a background. A tap records the pending
 * operation in clickType and the target position in mIndex, then opens an action sheet. Picked or
 * captured photos go through cropping and upload in onActivityResult. The upload result or a
 * direct list edit yields a new list in mImagesInfos, which uploadImageHandle and requestAlbum
 * push to the adapter and the host callback before it replaces mAllDataList. initFragment must run
 * after onCreateView and before setImages, because it creates the adapter and stores the callback.
 */
package cn.obnotra.iov.app.discovery.group;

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
import cn.obnotra.iov.app.data.content.TempFileProvider;
import cn.obnotra.iov.app.discovery.activity.listener.RecyclerItemClickListener;
import cn.obnotra.iov.app.publics.BasePhotoViewActivity;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.user.UserImagesAdapter;
import cn.obnotra.iov.app.util.ActionSheetDialog;
import cn.obnotra.iov.app.util.ActivityIntentHelper;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.CommonDataWebService;
import cn.obnotra.iov.app.webapi.bean.UserImageRequest;
import cn.obnotra.iov.app.webapi.bean.UserImagesInfo;
import cn.obnotra.iov.app.webapi.callback.UploadFileTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetGroupDetailTask;
import cn.obnotra.iov.app.webapi.task.UploadFileTask;
import cn.obnotra.iov.app.widget.CustomRecyclerView;
import cn.mitenix.kartor3.R;

import java.io.File;
import java.util.ArrayList;

/**
 * Opens itself as the grid's item-click listener, so every tap lands in onRecyclerItemClick.
 */
public class GroupImagesFragment extends BaseFragment implements RecyclerItemClickListener {

    @InjectView(R.id.grid_view)
    CustomRecyclerView mRecyclerView;
    @InjectView(R.id.bg_set_btn)
    TextView          mBackgroundSetBtn;

    private LayoutInflater              mInflater;
    private UserImagesAdapter           mImagesAdapter;
    /**
     * Current picture list. Edits build a copy in mImagesInfos, and requestAlbum swaps that copy
     * in here once the adapter and host have been updated.
     */
    private ArrayList<UserImagesInfo>   mAllDataList    = new ArrayList<>();
    /**
     * Edited list waiting to be applied. It is set by moveData, deleteData, addData or updateData,
     * and read by requestAlbum.
     */
    private ArrayList<UserImagesInfo>   mImagesInfos;
    /**
     * Reused for every request, so the host receives the same list object each time, refilled.
     */
    private ArrayList<UserImageRequest> mImagesReqList  = new ArrayList<>();
    /**
     * Per-picture action sheet, built anew on each tap so the cover button can be hidden for the
     * head picture.
     */
    private ActionSheetDialog           chooseDialog1;
    /**
     * Photo-source sheet, built once and reused.
     */
    private ActionSheetDialog           chooseDialog2;
    /**
     * Pending operation, one of the VALUE_ constants, or -1 before any choice. cropImage, the
     * upload callback and requestAlbum all branch on it, so it must be set before the user
     * finishes picking an image.
     */
    private int                         clickType       = -1;
    /**
     * Grid position of the picture being acted on. It is -1 for an add, which has no target.
     */
    private int                         mIndex          = -1;
    private boolean                     mIsEnableEdit   = false;
    private BackGroundSettingCallBack   mCallBack;


    private static final int VALUE_BG_SET           = 1;
    private static final int VALUE_IMAGE_ADD        = 2;
    private static final int VALUE_IMAGE_RESET      = 3;
    private static final int VALUE_IMAGE_DELETE     = 4;
    private static final int VALUE_IMAGE_SET_AVATAR = 5;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.images_fragment_gridview, container, false);
        ButterKnife.inject(this, view);
        mInflater = mActivity.getLayoutInflater();
        return view;
    }


    public void initFragment(boolean enable, String roomId, BackGroundSettingCallBack callBack) {
        mIsEnableEdit = enable;
        mCallBack = callBack;
        // Uses a four-column grid. With at most eight pictures this gives two rows.
        mRecyclerView.setLayoutManager(new GridLayoutManager(mActivity, 4));
        mImagesAdapter = new UserImagesAdapter(mActivity, roomId);
        mRecyclerView.setAdapter(mImagesAdapter);
        mImagesAdapter.setOnItemClickListener(this);
        if (enable) {
            ViewUtils.visible(mBackgroundSetBtn);
        } else {
            ViewUtils.invisible(mBackgroundSetBtn);
        }
    }

    /**
     * Only refreshes the adapter. The flag itself is read again by onRecyclerItemClick and passed
     * to the adapter on the next setImages call.
     */
    public void setEditEnable(boolean enable) {
        mIsEnableEdit = enable;
        mImagesAdapter.notifyDataSetChanged();
    }


    /**
     * Copies at most eight pictures, so ten incoming pictures keep only the first eight. Null
     * entries are skipped. A blank id becomes the source index as a string and is also written
     * back into the source picture. A blank album_url falls back to url. Only the entry at source
     * index 0 is marked as head. type 1 marks a real picture.
     */
    public void setImages(ArrayList<GetGroupDetailTask.GroupPicture> array) {
        mAllDataList.clear();
        if (array != null) {
            int size = array.size() <= 8 ? array.size() : 8;
            for (int i = 0; i < size; i++) {
                GetGroupDetailTask.GroupPicture userImage = array.get(i);
                if (userImage == null) {
                    continue;
                }
                UserImagesInfo info = new UserImagesInfo();
                if (MyTextUtils.isBlank(userImage.id)) {
                    userImage.id = info.id = "" + i;
                }
                info.id = userImage.id;
                if (MyTextUtils.isBlank(userImage.album_url)) {
                    userImage.album_url = userImage.url;
                }
                info.album_url = userImage.album_url;
                info.is_head = i == 0;
                info.type = 1;
                info.isGroup = true;
                mAllDataList.add(info);
            }
        }
        // In view mode an empty group still gets one placeholder item, so the grid is never empty.
        if (!mIsEnableEdit && mAllDataList.size() == 0) {
            mAllDataList.add(new UserImagesInfo(true));
        }

        mImagesAdapter.setData(mAllDataList, mIsEnableEdit);
        // Resizes the grid and the host to the adapter's count, which may differ from mAllDataList
        // if the adapter adds its own slots.
        setHeight(mImagesAdapter.getItemCount());
    }



    @OnClick(R.id.bg_set_btn)
    void onSetImageBgClick() {
        showUploadImageDialog();
        // Setting this after show() still works, because no sheet button can be pressed until this
        // method has returned.
        clickType = VALUE_BG_SET;
    }


    /**
     * In view mode any tap opens the photo viewer. In edit mode, a type 1 item opens the picture
     * sheet and records its position. A type 2 item starts an add, so mIndex is reset to -1.
     */
    @Override
    public void onRecyclerItemClick(int position) {
        if (!mIsEnableEdit) {
            startPhotoDetail(position);
        } else {
            UserImagesInfo imagesInfo = mImagesAdapter.getItem(position);
            if (imagesInfo.type == 1) {
                showImagesProcessDialog(imagesInfo, position);
                mIndex = position;
            } else if (imagesInfo.type == 2) {
                mIndex = -1;
                showUploadImageDialog();
                clickType = VALUE_IMAGE_ADD;
            }
        }
    }

    /**
     * Shared by both sheets. Both are dismissed first, so a button from either sheet closes
     * whatever is open, and the cancel buttons do nothing else.
     */
    private View.OnClickListener mSheetListener = new View.OnClickListener() {
        public void onClick(View v) {

            if (chooseDialog1 != null) {
                chooseDialog1.dismiss();
            }

            if (chooseDialog2 != null) {
                chooseDialog2.dismiss();
            }

            switch (v.getId()) {
                case R.id.image_choose_takephoto_btn:
                    // Request codes: 20121 is camera capture, 20122 is album pick and 20123 is
                    // crop. onActivityResult keys on the same numbers.
                    startActivityForResult(ActivityIntentHelper.getCaptureImageIntent(mActivity), 20121);
                    break;
                case R.id.image_choose_album_btn:
                    startActivityForResult(ActivityIntentHelper.getSelectImageIntent(mActivity), 20122);
                    break;

                case R.id.sheet_image_set_avatar: // 设为封面
                    clickType = VALUE_IMAGE_SET_AVATAR;
                    // Promoting a picture to cover needs no upload. The reordered list is applied
                    // directly.
                    mImagesInfos = moveData(mAllDataList, mIndex);
                    uploadImageHandle(mImagesInfos);
                    break;
                case R.id.sheet_image_big_img: // 查看大图
                    startPhotoDetail(mIndex);
                    break;
                case R.id.sheet_image_reupload: // 重新上传
                    clickType = VALUE_IMAGE_RESET;
                    // Keeps mIndex from the picture sheet, so the uploaded image replaces that
                    // position.
                    showUploadImageDialog();
                    break;
                case R.id.sheet_image_delete: // 删除
                    clickType = VALUE_IMAGE_DELETE;
                    // Refuses to delete the last remaining picture and shows a tip. clickType has
                    // already been set to delete.
                    if (mAllDataList.size() == 1) {
                        ToastUtils.show(mActivity, getString(R.string.user_info_image_delete_tip));
                        return;
                    }
                    mImagesInfos = deleteData(mAllDataList, mIndex);
                    uploadImageHandle(mImagesInfos);
                    break;
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // The camera writes into temp file slot 101, so the result intent is not read here.
            case 20121:
                if (resultCode == Activity.RESULT_OK) {
                    String path = TempFileProvider.getTempFilePath(mActivity, 101);
                    File file = new File(path);
                    cropImage(Uri.fromFile(file));
                }
                break;
            case 20122:
                // An album pick returns the image URI in the result intent, so a null intent is
                // ignored.
                if (resultCode == Activity.RESULT_OK && data != null) {
                    cropImage(data.getData());
                }
                break;
            case 20123:
                if (resultCode == Activity.RESULT_OK) {
                    // The crop output is read back from temp file slot 102 and uploaded.
                    updateUserAvatar(TempFileProvider.getTempFilePath(mActivity, 102));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Background images and group pictures use different crop intents, both writing to
     * CONTENT_URI_CROP_IMAGE and both returning under 20123.
     */
    private void cropImage(Uri source) {
        Intent intent;
        if (clickType == VALUE_BG_SET) {
            intent = ActivityIntentHelper.getCropBackgroundIntent(mActivity, source, TempFileProvider.CONTENT_URI_CROP_IMAGE);
            startActivityForResult(intent, 20123);
        } else {
            intent = ActivityIntentHelper.getCropUserAvatarIntent(mActivity, source, TempFileProvider.CONTENT_URI_CROP_IMAGE);
            startActivityForResult(intent, 20123);
        }

    }

    private void updateUserAvatar(String avatarPath) {
        uploadImage(avatarPath);

    }

    private void uploadImage(String filePath) {
        // Uploads with FileType.AVATAR for every operation, including backgrounds.
        CommonDataWebService.getInstance().uploadFile(true, UploadFileTask.FileType.AVATAR, filePath, new UploadFileTaskCallback() {
            @Override
            public boolean acceptResp() {
                // Drops the response once the fragment is destroyed, so the callbacks below never
                // touch a dead view.
                return !isDestroyedCompat();
            }

            @Override
            public void onSuccess(String url) {
                // Dispatches on the operation recorded before the upload. Background URLs go
                // straight to the host. Add and reset build a new list and apply it.
                switch (clickType) {
                    case VALUE_BG_SET:
                        mCallBack.setBackGround(url);
                        break;
                    case VALUE_IMAGE_ADD:
                        mImagesInfos = addData(mAllDataList, url);
                        uploadImageHandle(mImagesInfos);
                        break;
                    case VALUE_IMAGE_RESET:
                        mImagesInfos = updateData(mAllDataList, mIndex, url);
                        uploadImageHandle(mImagesInfos);
                        break;
                    // Delete and set-cover never upload a file: mSheetListener applies them
                    // directly, so there is nothing to do here.
                    case VALUE_IMAGE_DELETE:
                        break;
                    case VALUE_IMAGE_SET_AVATAR:
                        break;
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
     * Mirrors each edit on the adapter first, then sends the whole request list and the operation
     * type to the host. A false result only shows a toast. The adapter change is kept whether or
     * not the host call succeeds.
     */
    private void requestAlbum(ArrayList<UserImageRequest> list) {
        switch (clickType) {
            case VALUE_BG_SET:
                break;
            case VALUE_IMAGE_ADD:
                // The picture to add is the last element of mImagesInfos, since addData appends.
                mImagesAdapter.add(mImagesInfos.get(mImagesInfos.size() - 1));
                mCallBack.setAvatar(clickType, list, new GroupEditorActivity.UpdateGroupInfoCallBack() {
                    @Override
                    public void callBack(boolean bool) {
                        if (!bool) {
                            ToastUtils.show(mActivity, "添加图片失败");
                        }
                    }
                });
                break;
            case VALUE_IMAGE_RESET:
                mImagesAdapter.update(mIndex, mImagesInfos.get(mIndex).album_url);
                mCallBack.setAvatar(clickType, list, new GroupEditorActivity.UpdateGroupInfoCallBack() {
                    @Override
                    public void callBack(boolean bool) {
                        if (!bool) {
                            ToastUtils.show(mActivity, "重置图片失败");
                        }
                    }
                });
                break;
            case VALUE_IMAGE_DELETE:
                mImagesAdapter.delete(mIndex);
                mCallBack.setAvatar(clickType, list, new GroupEditorActivity.UpdateGroupInfoCallBack() {
                    @Override
                    public void callBack(boolean bool) {
                        if (!bool) {
                            ToastUtils.show(mActivity, "删除图片失败");
                        }
                    }
                });
                break;
            case VALUE_IMAGE_SET_AVATAR:
                mImagesAdapter.move(mIndex);
                mCallBack.setAvatar(clickType, list, new GroupEditorActivity.UpdateGroupInfoCallBack() {
                    @Override
                    public void callBack(boolean bool) {
                        if (!bool) {
                            ToastUtils.show(mActivity, "设置头像失败");
                        }
                    }
                });
                break;
        }
        // Runs for every operation, including background, so the grid height follows the adapter
        // after each change.
        setHeight(mImagesAdapter.getItemCount());

        // Commits the edited list. A background change leaves mImagesInfos as it was, so this
        // reapplies the previous edit or nothing.
        if (mImagesInfos != null) {
            mAllDataList = mImagesInfos;
        }
    }

    /**
     * The grid and the host container are both sized from the same item count.
     */
    private void setHeight(int count) {
        mRecyclerView.setRecyclerViewHeight(count);
        mCallBack.setViewHeight(count);
    }

    /**
     * Builds one request per picture. is_head is true only at list index 0, so a reordered list
     * moves the head flag with it. Null entries are skipped, but they still consume an index.
     */
    private void uploadImageHandle(final ArrayList<UserImagesInfo> imagesInfos) {
        mImagesReqList.clear();
        for (int i = 0; i < imagesInfos.size(); i++) {
            UserImagesInfo info = imagesInfos.get(i);
            if (info == null) {
                continue;
            }
            UserImageRequest userImageRequest = new UserImageRequest();
            userImageRequest.id = info.id;
            userImageRequest.album_url = info.album_url;
            userImageRequest.is_head = (i == 0);
            mImagesReqList.add(userImageRequest);
        }

        requestAlbum(mImagesReqList);
    }

    /**
     * Returns null rather than an empty array when the list is empty or holds only null entries.
     */
    private String[] getImageUrls(final ArrayList<UserImagesInfo> imagesInfos) {
        String[] array = null;
        if (imagesInfos != null && imagesInfos.size() != 0) {
            ArrayList<String> images = new ArrayList<>();
            for (UserImagesInfo info : imagesInfos) {
                if (info != null) {
                    images.add(info.album_url);
                }
            }
            if (images.size() > 0) {
                array = images.toArray(new String[images.size()]);
            }
        }
        return array;
    }

    /**
     * index refers to mAllDataList. The cast requires the host activity to be a BaseActivity.
     */
    private void startPhotoDetail(int index) {
        BasePhotoViewActivity.PhotosData data = new BasePhotoViewActivity.PhotosData();
        data.currentItemIndex = index;
        data.filePath = getImageUrls(mAllDataList);
        ActivityNav.publicAccount().startPhotoDetailActivity(mActivity, data, ((BaseActivity) mActivity).getPageInfo());
    }

    private void showImagesProcessDialog(UserImagesInfo info, int position) {
        chooseDialog1 = new ActionSheetDialog(mActivity);
        View view = mInflater.inflate(R.layout.images_item_sheet_dialog, null);
        chooseDialog1.setContentView(view);

        chooseDialog1.show();

        Button cover = (Button) view.findViewById(R.id.sheet_image_set_avatar);
        Button originalImg = (Button) view.findViewById(R.id.sheet_image_big_img);
        Button reUpload = (Button) view.findViewById(R.id.sheet_image_reupload);
        Button delete = (Button) view.findViewById(R.id.sheet_image_delete);
        Button cancel = (Button) view.findViewById(R.id.sheet_cancel);

        // The current head picture cannot be made cover again, so that button is hidden.
        if (info.is_head) {
            ViewUtils.gone(cover);
        }

        cover.setOnClickListener(mSheetListener);
        originalImg.setOnClickListener(mSheetListener);
        reUpload.setOnClickListener(mSheetListener);
        delete.setOnClickListener(mSheetListener);
        cancel.setOnClickListener(mSheetListener);
    }

    /**
     * Built lazily on first use and shown again on later calls.
     */
    private void showUploadImageDialog() {
        if (chooseDialog2 == null) {
            chooseDialog2 = new ActionSheetDialog(mActivity);

            View view = mInflater.inflate(R.layout.user_image_action_sheet, null);
            chooseDialog2.setContentView(view);

            Button takePhotoBtn = (Button) view.findViewById(R.id.image_choose_takephoto_btn);
            Button imageChooseBtn = (Button) view.findViewById(R.id.image_choose_album_btn);
            Button cancelBtn = (Button) view.findViewById(R.id.action_sheet_cancel_btn);

            takePhotoBtn.setOnClickListener(mSheetListener);
            imageChooseBtn.setOnClickListener(mSheetListener);
            cancelBtn.setOnClickListener(mSheetListener);
        }

        chooseDialog2.show();
    }

    /**
     * Works on a shallow copy, so the element objects are shared with the source list. Example:
     * [A(head), B, C] with index 2 becomes [C, A, B]. C gets is_head true and A gets false. The
     * list needs at least two items, because element 1 is read.
     */
    private ArrayList<UserImagesInfo> moveData(ArrayList<UserImagesInfo> list, int index) {
        ArrayList<UserImagesInfo> temp;
        if (list == null || list.size() == 0) {
            temp = new ArrayList<>();
        } else {
            temp = new ArrayList<>(list);
            UserImagesInfo info = temp.get(index);
            info.is_head = true;
            temp.remove(index);
            temp.add(0, info);
            temp.get(1).is_head = false;
        }
        return temp;
    }

    /**
     * Example: deleting index 0 from [A(head), B, C] gives [B, C], and B becomes head. Deleting a
     * later index leaves the head unchanged. The caller keeps at least one item.
     */
    private ArrayList<UserImagesInfo> deleteData(ArrayList<UserImagesInfo> list, int index) {
        ArrayList<UserImagesInfo> temp;
        if (list == null || list.size() == 0) {
            temp = new ArrayList<>();
        } else {
            temp = new ArrayList<>(list);
            temp.remove(index);
            if (index == 0) {
                temp.get(0).is_head = true;
            }
        }
        return temp;
    }

    /**
     * A new picture has an empty id and is head only when the list was empty. It is appended at
     * the end. A null list yields an empty list without the new picture.
     */
    private ArrayList<UserImagesInfo> addData(ArrayList<UserImagesInfo> list, String imgUrl) {
        ArrayList<UserImagesInfo> temp;
        if (list == null) {
            temp = new ArrayList<>();
        } else {
            temp = new ArrayList<>(list);
            UserImagesInfo info = new UserImagesInfo();
            info.id = "";
            info.album_url = imgUrl;
            info.is_head = temp.size() < 1;
            info.type = 1;
            info.isGroup = true;
            temp.add(temp.size(), info);
        }
        return temp;
    }

    /**
     * Changes the shared element in place, so the picture in mAllDataList gets the new URL at
     * once, before requestAlbum runs.
     */
    private ArrayList<UserImagesInfo> updateData(ArrayList<UserImagesInfo> list, int index, String imgUrl) {
        ArrayList<UserImagesInfo> temp;
        if (list == null || list.size() == 0) {
            temp = new ArrayList<>();
        } else {
            temp = new ArrayList<>(list);
            UserImagesInfo info = temp.get(index);
            info.album_url = imgUrl;
        }
        return temp;
    }

    /**
     * Implemented by the host: it applies a background URL, sends the reordered picture list for
     * an operation type, and resizes its layout to the grid's item count.
     */
    public interface BackGroundSettingCallBack {
        void setBackGround(String url);

        void setAvatar(int type, ArrayList<UserImageRequest> list, GroupEditorActivity.UpdateGroupInfoCallBack callBack);

        void setViewHeight(int count);
    }

}
