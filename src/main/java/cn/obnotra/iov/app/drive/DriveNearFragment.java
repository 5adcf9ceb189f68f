/*
 * Shows a panel of nearby-place shortcuts in drive mode and turns each tap into a
 * NearInstructionEvent posted on the global event bus. The back label depends on whether a POI
 * keyword is active. It starts from the keyword in the fragment arguments and is then updated by
 * SwitchToDriveNearEvent, which arrives while the fragment is registered on the bus between
 * onResume and onStop. Category taps also record a statistics event before posting.
 */
package cn.obnotra.iov.app.drive;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseFragment;
import cn.obnotra.iov.app.drive.data.NearInstructionEnum;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.NearInstructionEvent;
import cn.obnotra.iov.app.sys.eventbus.events.SwitchToDriveNearEvent;
import cn.obnotra.iov.app.sys.eventbus.util.EventBusUtils;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.statistics.KartorStatsCommonAgent;
import cn.mitenix.kartor3.R;

public class DriveNearFragment extends BaseFragment {
    @InjectView(R.id.back_tv)
    TextView mBackTv;

    /**
     * Argument key under which newInstance stores the keyword that onViewCreated reads back.
     */
    public static final String INTENT_KEY_POI_KEYWORDS = "intent_key_poi_keywords";

    /**
     * Carries the keyword in the arguments bundle so it is kept when the fragment is recreated; a
     * null or empty keyword makes the back label show the plain back text.
     */
    public static DriveNearFragment newInstance(String poiKeywords) {
        DriveNearFragment driveNearFragment = new DriveNearFragment();
        Bundle bundle = new Bundle();
        bundle.putString(INTENT_KEY_POI_KEYWORDS, poiKeywords);
        driveNearFragment.setArguments(bundle);
        return driveNearFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_drive_mode_near, container, false);
        // Binds mBackTv and the click handlers to the inflated view; onViewCreated relies on this
        // having run first.
        ButterKnife.inject(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = getArguments();
        String poiKeywords = bundle.getString(INTENT_KEY_POI_KEYWORDS);
        // Example: newInstance(null) or newInstance("") gives the plain back text, while
        // newInstance("hotel") gives the back-and-clear-marks text.
        if (TextUtils.isEmpty(poiKeywords)) {
            mBackTv.setText(getString(R.string.back));
        } else {
            mBackTv.setText(getString(R.string.back_and_clear_marks));
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // The check keeps a repeated onResume from registering twice. Registering sticky delivers
        // the latest SwitchToDriveNearEvent at once, so the label catches up with events posted
        // while the fragment was not listening.
        if (!EventBusManager.global().isRegistered(this)) {
            EventBusManager.global().registerSticky(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Label updates stop while the fragment is not visible; the next onResume registers it
        // again.
        EventBusManager.global().unregister(this);
    }

    public void onEventMainThread(SwitchToDriveNearEvent event) {
        Log.d(tag, "on event:" + EventBusUtils.getEventName(event));
        // A null event is ignored and leaves the current label unchanged.
        if (event != null) {
            String poiKeywords = event.getPoiKeywords();
            // A keyword equal to the plain "back" text counts as no search keyword
            if (TextUtils.isEmpty(poiKeywords) || getString(R.string.back).equals(poiKeywords)) {
                mBackTv.setText(getString(R.string.back));
            } else {
                mBackTv.setText(getString(R.string.back_and_clear_marks));
            }
        }
    }

    @OnClick(R.id.m_tv_back)
    void back() {
        // Listeners of NearInstructionEvent decide what BACK does; this fragment only sends the
        // instruction.
        EventBusManager.global().post(new NearInstructionEvent(NearInstructionEnum.BACK));
    }

    @OnClick(R.id.gas_station_fl)
    void gasStation() {
        // Each category handler records its own statistics id and then posts its instruction, so
        // every tap produces both.
        KartorStatsCommonAgent.onEvent(mActivity, "200601");
        EventBusManager.global().post(new NearInstructionEvent(NearInstructionEnum.GAS_STATION));
    }

    @OnClick(R.id.parking_place_fl)
    void parkingPlace() {
        KartorStatsCommonAgent.onEvent(mActivity, "200602");
        EventBusManager.global().post(new NearInstructionEvent(NearInstructionEnum.PARKING_PLACE));
    }

    @OnClick(R.id.delicious_food_fl)
    void deliciousFood() {
        KartorStatsCommonAgent.onEvent(mActivity, "200603");
        EventBusManager.global().post(new NearInstructionEvent(NearInstructionEnum.DELICIOUS_FOOD));
    }

    @OnClick(R.id.hotel_fl)
    void hotel() {
        KartorStatsCommonAgent.onEvent(mActivity, "200604");
        EventBusManager.global().post(new NearInstructionEvent(NearInstructionEnum.HOTEL));
    }

    @OnClick(R.id.bank_fl)
    void bank() {
        KartorStatsCommonAgent.onEvent(mActivity, "200605");
        EventBusManager.global().post(new NearInstructionEvent(NearInstructionEnum.BANK));
    }

}
