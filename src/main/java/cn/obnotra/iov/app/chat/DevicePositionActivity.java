/*
 * Shows where the device is and lets the user send that place into a group chat. onCreate reads
 * the group id and type from the intent and registers a location listener on the map manager. Each
 * location it reports is stored in mLat and mLng and turned into an address shown in mPlaceTv. The
 * header's send button logs a statistics event, asks for confirmation, then builds a position
 * message from the current coordinates and address text and sends it, while the lifecycle
 * callbacks pass resume, stop and destroy on to the map manager.
 */
package cn.obnotra.iov.app.chat;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.bmap.KartorMapManager;
import cn.obnotra.iov.app.bmap.listener.OnDeviceLocationLoadedListener;
import cn.obnotra.iov.app.bmap.model.KartorMapLatLng;
import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.messages.factory.OutgoingMessageFactory;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.statistics.KartorStatsCommonAgent;
import cn.mitenix.kartor3.R;

import com.cylemex.android.geocoding.addressloader.AddressLoader;
import com.cylemex.android.util.location.CoordinateType;

public class DevicePositionActivity extends BaseActivity {
    @InjectView(R.id.pos_tv)
    TextView mPlaceTv;

    private KartorMapManager mMapManager;
    /**
     * -1 marks that no location has arrived yet; the send check rejects negative coordinates, so
     * sending waits for the first location callback.
     */
    private double mLat = -1;
    private double mLng = -1;
    private String address;
    private String mGroupId;
    private String mGroupType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_pos_map_activity);
        ButterKnife.inject(this);

        mMapManager = KartorMapManager.create(getApplicationContext(), getFragmentManager());

        setHeaderLeftTextBtn();
        setHeaderTitle(getString(R.string.person_position));
        setPageInfoStatic();
        setHeaderRightTextBtn(getString(R.string.send));
        // Either may be null: mGroupType only picks a statistics event here, and both are handed
        // to the outgoing message factory.
        mGroupId = IntentExtra.getGroupId(getIntent());
        mGroupType = IntentExtra.getGroupType(getIntent());

        initMap();
    }

    private void initMap() {
        // Each reported location replaces the stored coordinates and refreshes the shown address,
        // so a later send uses the latest one.
        mMapManager.addDeviceLocationListener(new OnDeviceLocationLoadedListener() {
            @Override
            public void onDeviceLocationLoaded(KartorMapLatLng latLng) {
                mLat = latLng.lat;
                mLng = latLng.lng;

                AddressLoader.getInstance().displayAddress(mLat, mLng,
                        CoordinateType.BD09_LL, mPlaceTv);
            }
        });
    }

    @OnClick(R.id.header_right_text)
    public void setSharelBtn() {
        // Group types "1" and "6" each log their own event; any other type, or null, logs nothing
        // and still opens the dialog.
        if (mGroupType != null) {
            switch (mGroupType) {
                case "1":
                    KartorStatsCommonAgent.onEvent(mActivity, "020301");
                    break;
                case "6":
                    KartorStatsCommonAgent.onEvent(mActivity, "100203");
                    break;
            }
        }
        DialogUtils.showAlertDialogChoose(mActivity, getString(R.string.tip),
                getString(R.string.whether_share_position), getString(R.string.cancle),
                getString(R.string.confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Only BUTTON_NEGATIVE leads to a send; any other button just closes the
                        // dialog.
                        switch (which) {
                            case DialogInterface.BUTTON_NEGATIVE:
                                // The address is requested again for the stored coordinates, and
                                // then whatever text mPlaceTv currently holds is taken as the
                                // address.
                                AddressLoader.getInstance()
                                        .displayAddress(mLat, mLng,
                                                CoordinateType.BD09_LL, mPlaceTv);
                                address = mPlaceTv.getText().toString();
                                // For example, before any location arrives mLat is -1, so the
                                // check fails and a wait toast appears instead of a send; an empty
                                // address text fails the same way.
                                if (!TextUtils.isEmpty(address) && !(mLat < 0) && !(mLng < 0)) {
                                    OutgoingMessageFactory outGoingMessageFactory = null;
                                    outGoingMessageFactory = new OutgoingMessageFactory(
                                            getAppHelper().getUserId(), mGroupId, mGroupType);
                                    Message message = outGoingMessageFactory.createInstructPersonPosition(getString(R.string.i_am_in)
                                            + address, mLat, mLng, address);
                                    AppHelper.getInstance().getMessageController().sendMessage(getAppHelper().getUserId(), message);
                                    // After a send the activity closes; when the check fails it
                                    // stays open so the user can try again.
                                    finish();
                                } else {
                                    ToastUtils.show(mActivity, getString(R.string.access_location_information_wait));
                                    return;
                                }
                                break;
                        }
                    }
                }
        );
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mMapManager != null) {
            mMapManager.onResume();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mMapManager != null) {
            mMapManager.onStop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Setting the manager to null after destroy makes the resume and stop guards skip it.
        if (mMapManager != null) {
            mMapManager.onDestroy();
            mMapManager = null;
        }
    }
}
