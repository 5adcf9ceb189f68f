/*
 * Screen for editing a group's pass points: an ordered list of waypoint entries (type 0) and a
 * destination entry (type 1). The list comes from the intent, is shown by DestinationAdapter and
 * is saved through UserWebService.updatePassPoints. mLocations is the same list object the adapter
 * reads, so each change here is followed by a notify call. A location picked elsewhere returns
 * through onActivityResult and is copied into the existing entry. updateSaveDataState then
 * recomputes whether the save button is enabled.
 */
package cn.obnotra.iov.app.chat;

import static android.content.DialogInterface.BUTTON_NEGATIVE;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.UserWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.entity.PassPointResJo;
import cn.obnotra.iov.app.webapi.task.PassPointModTask;
import cn.mitenix.kartor3.R;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class DestinationActivity extends BaseActivity {
    /**
     * The result for this request must carry "choose_position_key" and
     * "destination_choose_location_key".
     */
    public static final int REQUEST_CODE_CHOOSE_LOCATION = 64;
    public static final int MAX_LOCATION_NUM = 9;

    @InjectView(R.id.destinations_list)
    PullToRefreshRecyclerView mRecyclerView;
    @InjectView(R.id.content_layout)
    RelativeLayout mContentLayout;
    @InjectView(R.id.header_left_text)
    TextView mHeaderLeftTv;//cancel
    @InjectView(R.id.header_right_text)
    TextView mHeaderRightTv;//save

    private DestinationAdapter mAdapter = null;
    private List<PassPointResJo> mLocations;
    /**
     * Holds the toString of the starting list. It stays null when the intent brought no entries,
     * which changes both the save path and the save-button rule.
     */
    private String mInitLocationsStr = null;
    private String mGroupId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mActivity is used by the dialogs and by the web callbacks below.
        mActivity = this;
        setContentView(R.layout.activity_destination);
        ButterKnife.inject(this);
        // loadData must run after inject because it styles mHeaderRightTv. It must also run before
        // the adapter is built, since the adapter keeps this same mLocations list.
        loadData();
        setHeaderTitle(R.string.destination);
        setHeaderLeftTextBtn();
        ViewUtils.visible(mHeaderRightTv);
        mHeaderRightTv.setText(R.string.save);
        mAdapter = new DestinationAdapter(mActivity, mLocations);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mRecyclerView.setAdapter(mAdapter);
    }

    private void loadData() {
        Intent intent = getIntent();
        mGroupId = IntentExtra.getGroupId(intent);
        mLocations = IntentExtra.getPassPoints(intent);
        if (mLocations == null) {
            mLocations = new ArrayList<>();
        }
        // A non-empty starting list enables save at once. An empty one gets a single default
        // destination and starts disabled.
        if (mLocations.size() > 0) {
            mInitLocationsStr = mLocations.toString();
            mHeaderRightTv.setTextColor(getResources().getColor(R.color.gray));
            mHeaderRightTv.setEnabled(true);
        } else {
            //初始化时至少是有一个'目的地'
            addDestinationView();
            mHeaderRightTv.setEnabled(false);
            mHeaderRightTv.setTextColor(getResources().getColor(R.color.header_text_color_selector));
        }
    }

    @Override
    protected void setHeaderLeftTextBtn() {
        super.setHeaderLeftTextBtn();
        mHeaderLeftTv.setText(R.string.cancle);
    }

    @OnClick(R.id.header_right_text)
    void setSaveClick() {
        String mod = mLocations.toString();
        // When the list started empty, saving happens without asking. Otherwise a confirmation
        // dialog comes first.
        if (mInitLocationsStr == null && MyTextUtils.isNotBlank(mod)) {
            saveData();
        } else {
            DialogUtils.showAlertDialogChoose(mActivity, getString(R.string.text_prompt), getString(R.string.whether_mod_location),
                    getString(R.string.text_cancel), getString(R.string.text_determine), true, false,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // Only the negative button saves. Which label sits on that button is
                            // decided inside DialogUtils.showAlertDialogChoose.
                            if (BUTTON_NEGATIVE == which) {
                                saveData();
                            }
                        }
                    });
        }
    }

    /**
     * 添加一个默认的'目的地'
     */
    private void addDestinationView() {
        PassPointResJo obj = new PassPointResJo();
        // Type 1 is what DestinationAdapter renders as the destination row.
        obj.type = 1;
        mLocations.add(obj);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_CHOOSE_LOCATION && resultCode == RESULT_OK && data != null) {
            // A missing position defaults to -1, which fails the range check in updateItem, so the
            // result is ignored.
            int pos = data.getIntExtra("choose_position_key", -1);
            PassPointResJo addr = (PassPointResJo) data.getSerializableExtra("destination_choose_location_key");
            updateItem(pos, addr);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Android delivers onActivityResult before onResume, so a location just picked is already
        // in the list when the state is recomputed.
        updateSaveDataState();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * The list is reset to one default destination instead of being left empty.
     */
    public void clearAll() {
        mLocations.clear();
        addDestinationView();
        mAdapter.notifyDataSetChanged();
        updateSaveDataState();
    }

    public void deleteLocation(int position) {
        // Out-of-range positions are ignored silently.
        if (0 <= position && position < mLocations.size()) {
            mLocations.remove(position);
            mAdapter.notifyDataSetChanged();
            updateSaveDataState();
        }
    }

    /**
     * The new waypoint goes just before the last entry, for example [dest] becomes [path, dest].
     * The list must not be empty, or index -1 throws. Save is disabled because the new entry has
     * no address yet.
     */
    public void addPathLocation() {
        PassPointResJo obj = new PassPointResJo();
        obj.type = 0;
        mLocations.add(mLocations.size() - 1, obj);
        mAdapter.notifyDataSetChanged();

        mHeaderRightTv.setEnabled(false);
        mHeaderRightTv.setTextColor(getResources().getColor(R.color.gray));
    }

    /**
     * Only coordinates and addresses are copied, so the entry keeps its type. Just that one row is
     * redrawn.
     */
    private void updateItem(int position, PassPointResJo newLocation) {
        if (0 <= position && position < mLocations.size() && newLocation != null) {
            PassPointResJo obj = mLocations.get(position);
            obj.lat = newLocation.lat;
            obj.lng = newLocation.lng;
            obj.sub_address = newLocation.sub_address;
            obj.address = newLocation.address;
            mAdapter.notifyItemChanged(position);
        }
    }

    private void saveData() {
        if (null == mBlockDialog) {
            mBlockDialog = new BlockDialog(mActivity);
        }
        mBlockDialog.show();
        List<PassPointResJo> lst = mLocations;
        // A list holding a single invalid entry is sent as null instead of the list.
        if (1 == mLocations.size() && isInvalidLocation(mLocations.get(0))) {
            lst = null;
        }
        UserWebService.getInstance().updatePassPoints(mGroupId, lst, new MyAppServerTaskCallback<PassPointModTask.QueryParams, PassPointModTask.BodyJO,
                AppServerResJO>() {
            @Override
            public void onSuccess(PassPointModTask.QueryParams queryParams, PassPointModTask.BodyJO bodyJO, AppServerResJO resJO) {
                // The dialog is dismissed only while the activity is not finishing. The screen
                // closes only on success.
                if (null != mActivity && !mActivity.isFinishing() && mBlockDialog != null) {
                    mBlockDialog.dismiss();
                }
                finish();
            }

            @Override
            public void onFailure(PassPointModTask.QueryParams queryParams, PassPointModTask.BodyJO bodyJO, AppServerResJO resJO) {
                if (null != mActivity && !mActivity.isFinishing() && mBlockDialog != null) {
                    mBlockDialog.dismiss();
                }
                ToastUtils.showFailure(mActivity, resJO);
            }

            @Override
            public void onError(Throwable e) {
                if (null != mActivity && !mActivity.isFinishing() && mBlockDialog != null) {
                    mBlockDialog.dismiss();
                }
                ToastUtils.showError(mActivity);
            }

            @Override
            public boolean acceptResp() {
                // Replies are dropped once isDestroyedCompat reports the activity destroyed. An
                // activity that is not a BaseActivity accepts every reply.
                return (mActivity instanceof BaseActivity) ? !((BaseActivity) mActivity).isDestroyedCompat() : true;
            }
        });
    }

    /**
     * 判断是否为无效的位置点
     */
    private boolean isInvalidLocation(PassPointResJo point) {
        // An entry is invalid if its address is blank or either coordinate is below 1e-6. A lat of
        // 0.0, or any negative lat or lng, counts as invalid.
        return MyTextUtils.isBlank(point.address) || point.lat < 1e-6 || point.lng < 1e-6;
    }

    private void updateSaveDataState() {
        // With two or more entries, any single invalid entry disables save.
        if (mLocations.size() > 1) {
            for (Object obj : mLocations) {
                if (obj instanceof PassPointResJo) {
                    PassPointResJo point = (PassPointResJo) obj;
                    if (isInvalidLocation(point)) {
                        mHeaderRightTv.setEnabled(false);
                        mHeaderRightTv.setTextColor(getResources().getColor(R.color.gray));
                        return;
                    }
                }
            }
        }
        // A lone invalid entry disables save only when the screen started empty. If it started
        // with entries, clearing to one blank entry still enables save, and saveData then sends
        // null.
        if (mInitLocationsStr == null && mLocations.size() == 1 && isInvalidLocation(mLocations.get(0))) {
            mHeaderRightTv.setEnabled(false);
            mHeaderRightTv.setTextColor(getResources().getColor(R.color.gray));
        } else {
            mHeaderRightTv.setEnabled(true);
            mHeaderRightTv.setTextColor(getResources().getColor(R.color.header_text_color_selector));
        }
    }
}
