/*
 * Shows one row for another user: avatar, name, a distance and last-login line, sex, mood text,
 * VIP mark, up to five cars from the info's own car list, and up to two labels. The constructor
 * binds views and reads the last stored location once, so distances use the location from when the
 * holder was created. bindData fills the row, and bindForSearch reuses it, then highlights the
 * matched name and hides the time line and labels. setCurrentAct stores a value that the row click
 * checks against 102 to send an ad event and pass 102 on to navigation.
 */
package cn.obnotra.iov.app.discovery.carloopers;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.bmap.model.KartorMapLatLng;
import cn.obnotra.iov.app.discovery.carloopers.data.CarlooperInfo;
import cn.obnotra.iov.app.discovery.topic.util.TopicDataUtil;
import cn.obnotra.iov.app.discovery.util.SearchUtil;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.navi.ActivityNavDiscovery;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.util.TimeUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.entity.BindCarResJo;
import cn.obnotra.iov.app.webapi.entity.LabelResJo;
import cn.obnotra.iov.app.widget.CircularImage;
import cn.obnotra.iov.app.widget.LabelView;
import cn.obnotra.iov.statistics.KartorStatsCommonAgent;
import cn.mitenix.kartor3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;
import com.cst.android.widget.AdjustBoundsImageGrayView;

import java.util.List;

public class VHForCarlooper extends RecyclerView.ViewHolder {

    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Read once in the constructor. When it is null no distance is computed, so the time line
     * stays hidden.
     */
    private KartorMapLatLng mDevicePoint;
    /**
     * Stays 0 until setCurrentAct is called, and is read when the row is clicked, not when it is
     * bound.
     */
    private int mCurrentAct;

    @InjectView(R.id.id_avatar)
    CircularImage avatar;
    @InjectView(R.id.time)
    TextView timeTv;
    @InjectView(R.id.name)
    TextView nameTv;
    @InjectView(R.id.signature)
    TextView signature;
    @InjectView(R.id.long_broad_line)
    View longBroadLine;
    @InjectView(R.id.sort_line)
    View sortLine;
    @InjectView(R.id.long_line)
    View longLine;
    @InjectView(R.id.sex)
    ImageView sexImg;
    @InjectView(R.id.icon_v)
    ImageView vipImg;
    @InjectView(R.id.car_layout)
    LinearLayout carsLayout;
    @InjectView(R.id.label_layout)
    LinearLayout labelLayout;

    public VHForCarlooper(Context context, View itemView) {
        super(itemView);
        ButterKnife.inject(this, itemView);
        mContext = context;
        labelLayout.removeAllViews();
        carsLayout.removeAllViews();
        mInflater = LayoutInflater.from(context);
        mDevicePoint = SharedPreferencesUtils.getLastLoc(context);
    }

    public void bindData(final CarlooperInfo info) {
        if (info != null) {

            if (TextUtils.isEmpty(info.path)) {
                avatar.setImageResource(R.drawable.user_default_icon_dp_45);
            } else {
                ImageLoaderHelper.displayAvatar(info.path, avatar);
            }

            nameTv.setText(MyTextUtils.isEmpty(info.nickname) ? "　" : info.nickname);

            // Hidden by default. It is shown only when lat, lng and lastlogintime are all present
            // and both the distance and the time text come back non-empty.
            ViewUtils.gone(timeTv);
            if (!TextUtils.isEmpty(info.lat) && !TextUtils.isEmpty(info.lng) && !TextUtils.isEmpty(info.lastlogintime)) {
                String distance = "";
                if (mDevicePoint != null) {
                    distance = TopicDataUtil.getDistance(mDevicePoint, Double.valueOf(info.lat), Double.valueOf(info.lng));
                }
                long loginTime;
                // A lastlogintime that cannot be parsed falls back to the current time instead of
                // hiding the line.
                try {
                    loginTime = Long.valueOf(info.lastlogintime);
                } catch (Exception e) {
                    loginTime = System.currentTimeMillis();
                }
                String timeStr = TimeUtils.getCarlooperDisplayTime(loginTime);
                // Distance and time are joined as "distance | time".
                if (!TextUtils.isEmpty(distance) && !TextUtils.isEmpty(timeStr)) {
                    timeTv.setText(distance + " | " + timeStr);
                    ViewUtils.visible(timeTv);
                }
            }

            ViewUtils.visible(sexImg);
            if (info.sex == 1) {
                sexImg.setImageResource(R.drawable.sex_man_icon_24);
            } else if (info.sex == 2) {
                sexImg.setImageResource(R.drawable.sex_woman_icon_24);
            } else {
                ViewUtils.gone(sexImg);
            }
            // An empty des shows the mood hint string in place of a blank signature.
            signature.setText(TextUtils.isEmpty(info.des) ? mContext.getString(R.string.friend_home_mood_hint) : info.des);

            if (!"0".equals(info.vip) && info.vip != null) {
                ViewUtils.visible(vipImg);
            } else {
                ViewUtils.gone(vipImg);
            }

            List<BindCarResJo> carDatas = info.cars;
            // Old car rows are cleared before adding, because the holder is recycled.
            carsLayout.removeAllViews();
            if (carDatas != null && !carDatas.isEmpty()) {
                View item;
                AdjustBoundsImageGrayView carAvatar;
                TextView carName;
                int size = 5;
                // Caps at five rows: 7 cars give 5, and 2 cars give 2.
                if (carDatas.size() > 5) {
                    size = 5;
                } else {
                    size = carDatas.size();
                }
                BindCarResJo carInfo;
                for (int i = 0; i < size; i++) {
                    item = mInflater.inflate(R.layout.topics_item_car_layout, null);
                    carAvatar = (AdjustBoundsImageGrayView) item.findViewById(R.id.car_avatar);
                    carName = (TextView) item.findViewById(R.id.car_name);
                    carInfo = carDatas.get(i);
                    carAvatar.setImageResource(R.drawable.car_default_icon_dp_35);
                    // The default image is set first; the third argument is true when the car's
                    // bind value is 0.
                    ImageLoaderHelper.displayCarModel(carInfo.carbrand, carAvatar, carInfo.bind == 0);
                    carName.setText(carInfo.nick);
                    carsLayout.addView(item);
                }
                ViewUtils.visible(carsLayout);
            } else {
                ViewUtils.gone(carsLayout);
            }

            // Clears labels from the previous bind before adding the new ones.
            labelLayout.removeAllViews();
            if (info.labels != null && !info.labels.isEmpty()) {
                for (int i = 0; i < info.labels.size(); i++) {
                    // Only indexes 0 and 1 are considered, and a null entry is skipped without
                    // taking a later one: labels [null, A, B] show only A.
                    if (i <= 1) {//最多显示两个
                        final LabelResJo label = info.labels.get(i);
                        if (label != null) {
                            LabelView labelView = new LabelView(mContext);
                            labelView.setLabel(label.type, label.name);
                            labelView.setOnLabelClickListener(label.url, new LabelView.OnLabelClickListener() {
                                @Override
                                public void onClick(String labStr) {
                                    ActivityNavDiscovery.getInstance().startCarlooperListActivity(mContext,
                                            label.type, label.name, ((BaseActivity) mContext).getPageInfo());
                                }
                            });
                            labelLayout.addView(labelView);
                        }
                    }
                }
            }

            // On click, the ad event with the user id is sent only when mCurrentAct is 102. Event
            // "2210" is always sent, and navigation gets 102 or -1.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e("BMA", "[onClick] nickname = " + info.nickname);
                    if (mCurrentAct == 102) {
                        KartorStatsCommonAgent.onADEvent(mContext, "ad3014", info.uid);
                    }
                    KartorStatsCommonAgent.onEvent(mContext, "2210");
                    ActivityNav.user().startFriendHomeNotFromPublic(mContext, info.uid, info.nickname,
                            ((BaseActivity) mContext).getPageInfo(), mCurrentAct == 102 ?
                                    102 : -1);
                }
            });
        }
    }

    /**
     * 搜索
     *
     * @param info CarlooperInfo
     */
    public void bindForSearch(final CarlooperInfo info) {
        // The highlight runs after bindData, which has already set the plain nickname text.
        if (info != null) {
            bindData(info);
            SearchUtil.hightLightServerMarch(nameTv, info.nickname, info.match);
        }
        // Runs even for a null info, so the time line and labels are hidden in search rows either
        // way.
        labelLayout.removeAllViews();
        ViewUtils.gone(timeTv, labelLayout);
    }

    /**
     * Takes effect on the next click without rebinding, because the click listener reads the field
     * at click time.
     */
    public void setCurrentAct(int act) {
        mCurrentAct = act;
    }

    /**
     * Shows one divider and hides the other two. A type outside the three cases changes nothing,
     * and a null type throws NullPointerException.
     */
    public void showBottomLine(CarlooperListAdapter.LineType type) {
        switch (type) {
            case LONG:
                ViewUtils.visible(longLine);
                ViewUtils.gone(sortLine, longBroadLine);
                break;
            case SORT:
                ViewUtils.visible(sortLine);
                ViewUtils.gone(longLine, longBroadLine);
                break;
            case LONG_BROAD:
                ViewUtils.visible(longBroadLine);
                ViewUtils.gone(longLine, sortLine);
                break;
        }
    }
}
