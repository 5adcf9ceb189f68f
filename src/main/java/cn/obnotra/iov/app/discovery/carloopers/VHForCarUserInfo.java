/*
 * Fills one RecyclerView row with a user's own profile: avatar, nickname, sex icon, signature, VIP
 * mark, up to five cars read from the local car database, and a prompt when the profile is less
 * than 70 percent complete. The constructor binds views through ButterKnife and keeps the context,
 * which the click handlers later cast to BaseActivity to get page info for navigation. The
 * CarlooperDataUtil singleton flag isNeedHideUserInfo is shared across rows: closing the prompt
 * sets it, and every later bind then skips the prompt. showBottomLine shows one of three divider
 * views and hides the other two.
 */
package cn.obnotra.iov.app.discovery.carloopers;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.data.content.CarInfo;
import cn.obnotra.iov.app.data.content.UserInfo;
import cn.obnotra.iov.app.data.database.DbHelperCarInfo;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.UserInfoUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.widget.CircularImage;
import cn.mitenix.kartor3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;
import com.cst.android.widget.AdjustBoundsImageGrayView;

import java.util.ArrayList;

public class VHForCarUserInfo extends RecyclerView.ViewHolder {

    private Context mContext;
    private LayoutInflater mInflater;

    @InjectView(R.id.id_avatar)
    CircularImage avatar;
    @InjectView(R.id.name)
    TextView nameTv;
    @InjectView(R.id.signature)
    TextView signature;
    @InjectView(R.id.sex)
    ImageView sexImg;
    @InjectView(R.id.icon_v)
    ImageView vipImg;
    @InjectView(R.id.car_layout)
    LinearLayout carsLayout;
    @InjectView(R.id.user_info_layout)
    RelativeLayout userLayout;
    @InjectView(R.id.user_incomplete_layout)
    RelativeLayout userIncompleteLayout;
    @InjectView(R.id.id_close_layout)
    RelativeLayout closeBtn;
    @InjectView(R.id.incomplete_percent_tv)
    TextView showMsgTv;
    @InjectView(R.id.sort_line)
    View sortLine;
    @InjectView(R.id.long_line)
    View longLine;
    @InjectView(R.id.long_broad_line)
    View longBroadLine;

    /**
     * ButterKnife.inject has to come before any field access, because carsLayout is still null
     * until it runs.
     */
    public VHForCarUserInfo(Context context, View itemView) {
        super(itemView);
        ButterKnife.inject(this, itemView);
        mContext = context;
        // Clears any car rows the layout may hold at inflation, so bindData starts from an empty
        // container.
        carsLayout.removeAllViews();
        mInflater = LayoutInflater.from(context);
    }

    /**
     * A null info changes nothing, so the row keeps the text and listeners from its previous bind.
     */
    public void bindData(final UserInfo info) {
        if (info != null) {

            if (TextUtils.isEmpty(info.getAvatarPath())) {
                avatar.setImageResource(R.drawable.user_default_icon_dp_45);
            } else {
                ImageLoaderHelper.displayAvatar(info.getAvatarPath(), avatar);
            }

            // An empty nickname is replaced by one wide blank character rather than an empty
            // string, so the name line keeps its height.
            nameTv.setText(MyTextUtils.isEmpty(info.getNickname()) ? "　" : info.getNickname());

            // The icon is made visible first because the holder is reused; sex 1 and 2 pick an
            // icon and any other value hides it.
            ViewUtils.visible(sexImg);
            if (info.getSex() == 1) {
                sexImg.setImageResource(R.drawable.sex_man_icon_24);
            } else if (info.getSex() == 2) {
                sexImg.setImageResource(R.drawable.sex_woman_icon_24);
            } else {
                ViewUtils.gone(sexImg);
            }

            if (!TextUtils.isEmpty(info.getSignature())) {
                ViewUtils.visible(signature);
                signature.setText(info.getSignature());
            } else {
                ViewUtils.gone(signature);
            }

            // The VIP mark shows for any vip value except null and "0".
            if (!"0".equals(info.vip) && info.vip != null) {
                ViewUtils.visible(vipImg);
            } else {
                ViewUtils.gone(vipImg);
            }

            // Removing old car rows first is required on a recycled holder; without it, rows from
            // earlier binds would pile up.
            carsLayout.removeAllViews();
            ArrayList<CarInfo> carInfos = DbHelperCarInfo.getMyCarList(info.getUserId());
            if (carInfos != null && !carInfos.isEmpty()) {
                ViewUtils.visible(carsLayout);
                View item;
                AdjustBoundsImageGrayView carAvatar;
                TextView carName;
                // Caps the car rows at five: with 8 cars size stays 5, and with 3 cars it becomes
                // 3.
                int size = 5;
                if (carInfos.size() <= 5) {
                    size = carInfos.size();
                }
                CarInfo carInfo;
                for (int i = 0; i < size; i++) {
                    item = mInflater.inflate(R.layout.topics_item_car_layout, null);
                    carAvatar = (AdjustBoundsImageGrayView) item.findViewById(R.id.car_avatar);
                    carName = (TextView) item.findViewById(R.id.car_name);
                    carInfo = carInfos.get(i);
                    // The default car image is set before the load, so a slow or failed load never
                    // leaves another car's picture. The third argument is true when the car has no
                    // bound device.
                    carAvatar.setImageResource(R.drawable.car_default_icon_dp_35);
                    ImageLoaderHelper.displayCarModel(carInfo.avatarPath, carAvatar, !carInfo.isCarDeviceBound());
                    carName.setText(carInfo.getDisplayName());
                    carsLayout.addView(item);
                }
            } else {
                ViewUtils.gone(carsLayout);
            }

            // Listeners are reattached on every bind so they capture the current info instead of
            // an earlier user's.
            userLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityNav.user().startFriendHomeNotFromPublic(mContext, info.getUserId(),
                            info.getNickname(), ((BaseActivity) mContext).getPageInfo(), -1);
                }
            });

            // For example, a fill ratio of 40 gives leftRatio 60, and "60%" is formatted into the
            // incomplete-profile text. Ratios of 70 or more, or a prompt already closed, hide it.
            int ratio = UserInfoUtils.getFullRatio(info);
            if (ratio < 70 && !CarlooperDataUtil.getInstance().isNeedHideUserInfo) {
                ViewUtils.visible(userIncompleteLayout);
                int leftRatio = 100 - ratio;
                String showStr = leftRatio + "%";
                showMsgTv.setText(mContext.getResources().getString(R.string.userinfo_incomplete_percent, showStr));
            } else {
                ViewUtils.gone(userIncompleteLayout);
            }

            // Closing hides this row's prompt and sets the shared flag, so later binds of any row
            // skip it.
            closeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewUtils.gone(userIncompleteLayout);
                    CarlooperDataUtil.getInstance().isNeedHideUserInfo = true;
                }
            });

            userIncompleteLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityNav.user().startFriendHomeNotFromPublic(mContext, info.getUserId(),
                            info.getNickname(), ((BaseActivity) mContext).getPageInfo(), -1);
                }
            });

        }
    }

    /**
     * A type outside the three cases leaves all lines as they were, and a null type throws
     * NullPointerException from the enum switch.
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
                ViewUtils.gone(sortLine, longLine);
                break;
        }
    }
}
