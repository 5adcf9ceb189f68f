/*
 * Shows a small now-playing bar with a cover image, a track name and an animated playing
 * indicator, and turns a tap anywhere on the bar into entering drive mode. A tap runs
 * enterDriveMode, which looks at the signed-in user's bound cars. With no cars it starts drive
 * mode with no car id, and with a preset id it uses that id. Otherwise getChooseCarId either picks
 * the only car or asks the user through a list dialog. Every path ends in toDriveMode, which
 * builds the page settings and starts the screen, while the host feeds in track data and play or
 * pause state through the public setters.
 */
package cn.obnotra.iov.app.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.obnotra.iov.app.Constans;
import cn.obnotra.iov.app.DialogListAdapter;
import cn.obnotra.iov.app.data.content.CarInfo;
import cn.obnotra.iov.app.kplay.model.MusicInfo;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.PageInfo;
import cn.obnotra.iov.app.sys.navi.ActivityNavCar;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.mitenix.kartor3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;

import java.util.ArrayList;
import java.util.List;

public class KplayBarLayout extends RelativeLayout {

    CircularImage mKplayMusicIcon;
    TextView mKplayMusicName;
    ImageView mKplayStateIv;
    RelativeLayout mKplayLayout;
    /**
     * Kept for dialogs and navigation; toDriveMode casts it to Activity, so the bar must be
     * created with an Activity context.
     */
    final Context mContext;
    /**
     * Frame animation taken from the state icon's background; it runs while playing and is stopped
     * while paused.
     */
    AnimationDrawable mAnimationDrawable;
    private OnStatisticListener mOnStatisticListener;
    /**
     * The last car-choice dialog, held so it can be dismissed before a new one opens and when an
     * item is picked.
     */
    private AlertDialog mCarDialog;
    private String mUserId;

    public void setOnStatisticListener(OnStatisticListener onStatisticListener) {
        mOnStatisticListener = onStatisticListener;
    }

    public interface OnStatisticListener {
        void onStatistic();
    }


    public KplayBarLayout(Context context) {
        this(context, null);
    }

    public KplayBarLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KplayBarLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        // Inflating with this as parent attaches the layout to the bar, so the returned view is
        // the bar itself and the lookups below search its children.
        View view = LayoutInflater.from(context).inflate(R.layout.kplay_bar_layout_small, this);
        mKplayMusicIcon = ((CircularImage) view.findViewById(R.id.icon_play_music));
        mKplayMusicName = ((TextView) view.findViewById(R.id.kplay_play_name));
        mKplayStateIv = ((ImageView) view.findViewById(R.id.icon_play_state));
        mKplayLayout = ((RelativeLayout) view.findViewById(R.id.kplay_bar_layout_small_layout));
        // The cast requires the state icon's background to be an AnimationDrawable; stopping it
        // here makes the bar start in the paused look.
        mAnimationDrawable = (AnimationDrawable) mKplayStateIv.getBackground();
        if (mAnimationDrawable.isRunning()) {
            mAnimationDrawable.stop();
        }
        mKplayLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 行车模式
                enterDriveMode();

                // The statistic callback fires after the drive-mode request on every tap,
                // whichever path enterDriveMode took.
                if (mOnStatisticListener != null) {
                    mOnStatisticListener.onStatistic();
                }
            }
        });
    }

    public void setUserId(String userId) {
        mUserId = userId;
    }

    /**
     * A non-empty id in Constans.sEnterDriveModeCarId skips the choice; with no bound cars drive
     * mode still opens, with a null car id.
     */
    private void enterDriveMode() {
        if (hasBindCars()) {
            String carId = Constans.sEnterDriveModeCarId;
            if (TextUtils.isEmpty(carId)) {
                getChooseCarId();
            } else {
                toDriveMode(carId);
            }
        } else {
            toDriveMode(null);
        }
    }

    /**
     * Reloads the bound-car list: one car goes straight to drive mode, several open a list dialog
     * whose picked position indexes bindCars, and an empty list does nothing. Any dialog still
     * showing is closed first so two never stack.
     */
    private void getChooseCarId() {
        if (mCarDialog != null && mCarDialog.isShowing()) {
            mCarDialog.dismiss();
        }

        final ArrayList<CarInfo> bindCars = AppHelper.getInstance().getCarData().getMyBoundCarList(AppHelper.getInstance().getUserId());
        if (bindCars.size() == 1) {
            CarInfo carInfo = bindCars.get(0);
            toDriveMode(carInfo.carId);
        } else if (bindCars.size() > 1) {
            List<DialogListAdapter.Item> data = new ArrayList<>();
            for (int i = 0; i < bindCars.size(); i++) {
                CarInfo carInfo = bindCars.get(i);
                if (carInfo != null) {
                    DialogListAdapter.Item item = new DialogListAdapter.Item();
                    item.imgSrcId = R.drawable.circle_share_car_pos_car_selector;
                    item.des = carInfo.getDisplayName();
                    data.add(item);
                }
            }


            mCarDialog = DialogUtils.showListItenChooseDiadog(mContext, data, new DialogListAdapter.CallBack() {
                @Override
                public void onItemClick(int position, DialogListAdapter.Item item) {
                    if (mCarDialog != null && mCarDialog.isShowing()) {
                        mCarDialog.dismiss();
                    }
                    // bindCars is final so this callback can still read it after getChooseCarId
                    // has returned.
                    toDriveMode(bindCars.get(position).carId);
                }
            });

        }
    }

    private void toDriveMode(String carId) {
        PageInfo pageInfo = createPageInfo();
        // Starts drive mode, then overrides the pending transition so the new screen slides in
        // from the right and the bar's screen slides out left.
        ActivityNavCar.getInstance().startDriveMode(mContext, carId, true, pageInfo);
        ((Activity) mContext).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    @NonNull
    private PageInfo createPageInfo() {
        // Drive mode opens with the black color status and a fixed title taken from the app name
        // string.
        PageInfo pageInfo = new PageInfo();
        pageInfo.setStatus(PageInfo.ColorStatus.DRIVE_MODE_BLACK);
        pageInfo.setStaticTitle(1);
        pageInfo.setTitle(mContext.getString(R.string.app_name_inside));
        return pageInfo;
    }

    private boolean hasBindCars(){
        final ArrayList<CarInfo> bindCars = AppHelper.getInstance().getCarData().getMyBoundCarList(AppHelper.getInstance().getUserId());
        // A null list counts the same as an empty one.
        return !(bindCars == null || bindCars.isEmpty());
    }


    public void setKplayMusicInfo(MusicInfo musicInfo) {
        if (musicInfo != null) {
            // The default artwork is set before loading adpath so the previous track's image is
            // not left showing; a null musicInfo leaves the bar unchanged.
            mKplayMusicName.setText(musicInfo.adname);
            mKplayMusicIcon.setImageResource(R.drawable.kplay_bar_layout_default_music_img);
            ImageLoaderHelper.displayImage(musicInfo.adpath, mKplayMusicIcon, ImageLoaderHelper.OPTIONS_SERVER_IMAGE);
        }
    }

    /**
     * The running checks make play and pause repeatable without side effects, so repeated play
     * calls do not restart the animation.
     */
    public void setKplayPlayingState() {
        if (mAnimationDrawable != null && !mAnimationDrawable.isRunning())
            mAnimationDrawable.start();
    }

    public void setKplayPauseState() {
        if (mAnimationDrawable != null && mAnimationDrawable.isRunning()) {
            mAnimationDrawable.stop();
        }
    }

}
