/*
 * Everything is set up once in onCreate: the car id from the intent goes into the static
 * Constans.sEnterDriveModeCarId, then the plate line, the parking button and the channel rows are
 * filled from KMSourceUtil's current list. The activity registers on the global event bus before
 * asking KMSourceUtil to load, so a KplayRefershEvent raised by that load rebuilds the rows.
 * onDestroy undoes the registration.
 */
package cn.obnotra.iov.app.drive;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.mitenix.kartor3.R;
import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.Constans;
import cn.obnotra.iov.app.data.content.CarInfo;
import cn.obnotra.iov.app.kplay.KMSourceUtil;
import cn.obnotra.iov.app.kplay.events.KplayRefershEvent;
import cn.obnotra.iov.app.kplay.model.KMusicLst;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.navi.ActivityNavKPlay;

/**
 * 驾驶模式：记住进入时的车（首页再次进入时直接用它），标题下显示这辆车；
 * 停车位按钮打开停车场页面（带上这辆车，地图上显示它的位置）；下面是车载音乐的频道，点频道打开它的专辑
 */
public class DriveModeActivity extends BaseActivity {

    private ViewGroup mChannelLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drive_mode);
        setHeaderTitle(R.string.drive_mode);
        setHeaderLeftTextBtn();
        String carId = IntentExtra.getCarId(getIntent());
        Constans.sEnterDriveModeCarId = carId;
        // A car not found for this account leaves the plate line empty instead of failing.
        CarInfo car = getAppHelper().getCarData().getCarInfo(getAccountUserId(), carId);
        ((TextView) findViewById(R.id.car_plate_num)).setText(car == null ? "" : car.getDisplayName());
        findViewById(R.id.drive_mode_parking_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click reads the static field when tapped, not the local carId, so it uses
                // whatever id the field holds at that moment.
                ActivityNav.car().startParking(mActivity, Constans.sEnterDriveModeCarId, getPageInfo());
            }
        });
        mChannelLayout = (ViewGroup) findViewById(R.id.kplay_channel_layout);
        showChannels();
        EventBusManager.global().register(this);
        KMSourceUtil.getInstance().loadSource();
    }

    private void showChannels() {
        // Rows are cleared first so a rebuild replaces them rather than appending; an empty
        // channel list leaves the area blank.
        mChannelLayout.removeAllViews();
        for (final KMusicLst.BaseInfo channel : KMSourceUtil.getInstance().getChannels()) {
            // Inflating against the parent with attachToRoot false gives the row the parent's
            // layout params without attaching it; addView attaches it below.
            TextView row = (TextView) LayoutInflater.from(this).inflate(R.layout.drive_kplay_channel,
                    mChannelLayout, false);
            row.setText(channel.cname);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityNavKPlay.getInstance().startKPlayCollectList(mActivity, channel.channelid,
                            getPageInfo());
                }
            });
            mChannelLayout.addView(row);
        }
    }

    /**
     * Written in the event bus's main-thread handler form; every KplayRefershEvent rebuilds all
     * rows.
     */
    public void onEventMainThread(KplayRefershEvent event) {
        showChannels();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusManager.global().unregister(this);
    }
}
