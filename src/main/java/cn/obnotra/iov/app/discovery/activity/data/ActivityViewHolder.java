/*
 * Shows one activity as a row of a RecyclerView list and reports taps on it. The constructor binds
 * the views and sets the row up once for its list type: the friends' avatar strip, the space
 * holder or the top arrow. It also reads the saved location once. bindData then fills the row from
 * an ActivityEntity and uses that location to add a distance to the address. Taps on the row go to
 * the RecyclerItemClickListener, and taps on the top arrow post a sticky event carrying the row
 * position.
 */
package cn.obnotra.iov.app.discovery.activity.data;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.obnotra.iov.app.bmap.model.KartorMapLatLng;
import cn.obnotra.iov.app.bmap.util.KartorMapUtils;
import cn.obnotra.iov.app.discovery.activity.adapter.SignedUserAvatorAdapter;
import cn.obnotra.iov.app.discovery.activity.listener.RecyclerItemClickListener;
import cn.obnotra.iov.app.discovery.activity.model.ActivityEntity;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.EventTopArrowEvent;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.MyDateUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.widget.DividerItemDecoration;
import cn.mitenix.kartor3.R;

import com.cylemex.android.geocoding.addressloader.GeoCodingAddressDO;
import com.cylemex.android.imageloader.ImageLoaderHelper;

import java.util.ArrayList;
import java.util.List;

public class ActivityViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {


    @InjectView(R.id.iv_activity_cover)
    ImageView coverIv;
    @InjectView(R.id.tv_activity_name)
    TextView nameTv;
    @InjectView(R.id.tv_activity_time)
    TextView timeTv;
    @InjectView(R.id.tv_activity_location)
    TextView locationTv;
    @InjectView(R.id.tv_signed_numbers)
    TextView numberTv;
    @InjectView(R.id.signed_layout)
    RelativeLayout signedLayout;
    @InjectView(R.id.tv_signed_hints)
    TextView signedHintsTv;
    @InjectView(R.id.tv_activity_type)
    TextView typeTv;

    @InjectView(R.id.signed_user_avators)
    RecyclerView signedAvatorsView;
    @InjectView(R.id.root_layout)
    LinearLayout mRootLayout;

    /**
     * May be null, and then clicks on the row are ignored.
     */
    private RecyclerItemClickListener mListener = null;

    @InjectView(R.id.iv_top_arrow)
    ImageView topArrow;
    @InjectView(R.id.iv_arrow)
    ImageView centerArrow;

    @InjectView(R.id.iv_over_type)
    ImageView mIvOver;  // 活动结束、报名结束标记

    @InjectView(R.id.top_long_line)
    public View mTopLongLine;
    @InjectView(R.id.bottom_long_line)
    public View mBtomLongLine;
    @InjectView(R.id.bottom_short_line)
    public View mBtomShortLine;
    @InjectView(R.id.type_top_line)
    public View mTopTypeLine;
    @InjectView(R.id.activity_bottom_gap)
    public View mBtomGap;
    @InjectView(R.id.space_holder_view)
    View mSpaceHolderView;

    @InjectView(R.id.type_content)
    public LinearLayout mTypeLayout;

    private Context mContext;
    /**
     * Fixed for the holder's life: it chooses the one-time setup in the constructor and the
     * per-bind branch in bindData.
     */
    private int mActivityType;
    private ActivityEntity mEntity;
    private int mPadding;

    private BlockDialog mBlockDialog;

    /**
     * Stays null when no location was saved, and then addresses are shown without a distance.
     */
    private KartorMapLatLng mKartorLatLng;

    public ActivityViewHolder(View itemView, Context context, int activityType, RecyclerItemClickListener listener) {
        super(itemView);

        mContext = context;
        mActivityType = activityType;
        mListener = listener;
        // 10 dp converted to pixels for the type label's padding; at a density of 3.0 this gives
        // 30.
        mPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, mContext.getResources().getDisplayMetrics());

        mBlockDialog = new BlockDialog(mContext);
        // Must run before the listener and visibility calls below, because they use the injected
        // views.
        ButterKnife.inject(this, itemView);

        itemView.setOnClickListener(this);

        topArrow.setOnClickListener(this);

        // These are the defaults for every type: the centre arrow shows and the top arrow is
        // hidden, and type 5 swaps them below.
        centerArrow.setVisibility(View.VISIBLE);
        topArrow.setVisibility(View.GONE);

        switch (mActivityType) {
            case 1:
                ViewUtils.visible(mSpaceHolderView);
                break;
            case 2:
                signedLayout.setVisibility(View.VISIBLE);
                signedAvatorsView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
                signedAvatorsView.setHasFixedSize(true);
                signedAvatorsView.addItemDecoration(new DividerItemDecoration(mContext, LinearLayoutManager.HORIZONTAL));
                break;
            case 5:
                centerArrow.setVisibility(View.GONE);
                topArrow.setVisibility(View.VISIBLE);
                break;
        }
        // Read once per holder, so a location saved later only affects holders built afterwards.
        GeoCodingAddressDO locationData = SharedPreferencesUtils.getLocationData(mContext);
        if (locationData != null) {
            mKartorLatLng = new KartorMapLatLng(locationData.lat, locationData.lng);
        }
    }

    @Override
    public void onClick(View v) {
        // The top arrow has its own id; every other click target, here the whole row, falls to the
        // default branch.
        switch (v.getId()) {
            case R.id.iv_top_arrow:
                if (5 == mActivityType) {
                    // Only type 5 shows this arrow, and only type 5 posts from here.
                    EventBusManager.global().postSticky(new EventTopArrowEvent(getAdapterPosition()));
                }
                break;
            default:
                if (mListener != null) {
                    mListener.onRecyclerItemClick(getAdapterPosition());
                }
                break;
        }
    }

    /**
     * A null entity leaves the row showing whatever it showed before. sameType only matters for
     * type 3, where it decides whether the type label block is shown.
     */
    public void bindData(ActivityEntity entity, boolean sameType) {
        if (null != entity) {
            mEntity = entity;

            nameTv.setText(entity.title);
            timeTv.setText(MyDateUtils.toActivityTime(entity.stime, entity.etime));
            numberTv.setText("已有" + entity.applycnt + "人报名参加");
            if (!TextUtils.isEmpty(entity.pic)) {
                ImageLoaderHelper.displayThumbnail(true, entity.pic, coverIv, ImageLoaderHelper.OPTIONS_DEF_ACTIVITY_BG);
            } else {
                coverIv.setImageResource(R.drawable.activity_bg_drawable);
            }

            // An address made only of whitespace counts as missing and hides the location text.
            if (!MyTextUtils.isBlank(entity.addr)) {
                ViewUtils.visible(locationTv);
                KartorMapLatLng latLng = new KartorMapLatLng(entity.lat, entity.lng);
                String addrDist = entity.addr;
                if (mKartorLatLng != null) {
                    double distance = KartorMapUtils.getDistance(mKartorLatLng, latLng);
                    // Below 500 the suffix is a fixed "(<500m)". From 500 up to 1000 it is the
                    // truncated value, so 750.6 gives "(750m)". From 1000 up it is divided by 1000
                    // to one decimal, so 2345 gives "(2.3km)". A negative value adds nothing.
                    if (distance >= 0 && distance < 500) {
                        addrDist += " (<500m)";
                    } else if (distance >= 500 && distance < 1000) {
                        addrDist += " (" + (int) distance + "m)";
                    } else if (distance >= 1000) {
                        // String.format uses the default locale, so the decimal separator follows
                        // the device's language.
                        addrDist += " (" + String.format("%.1f", (distance / 1000)) + "km)";
                    }
                }

                locationTv.setText(addrDist);
            } else {
                ViewUtils.gone(locationTv);
            }

            // actst == 3：活动已结束；applyended == 1：报名已结束
            ViewUtils.gone(mIvOver);
            // mIvOver was hidden just above, so a reused row never keeps a previous entity's
            // marker; an ended activity wins over closed registration.
            if (entity.actst == 3) {
                ViewUtils.visible(mIvOver);
                mIvOver.setImageResource(R.drawable.ic_activity_is_over);
            } else if (entity.applyended == 1) {
                ViewUtils.visible(mIvOver);
                mIvOver.setImageResource(R.drawable.ic_apply_is_over);
            }

            switch (mActivityType) {
                case 2:
                    List<String> mAvators = new ArrayList<String>();
                    // Collects the avatar picture of each friend who signed up, in list order.
                    for (int i = 0; i < entity.friends.size(); i++) {
                        mAvators.add(entity.friends.get(i).pic);
                    }
                    int size = mAvators.size();
                    // The count is the whole friend list, so 4 gives "4位好友已报名", and from 6 on a
                    // "等" prefix is added, as in "等7位好友已报名".
                    signedHintsTv.setText((size < 6 ? "" : "等") + size + "位好友已报名");
                    // A new adapter is built on every bind, replacing the one from the row's
                    // previous entity.
                    SignedUserAvatorAdapter avatorAdapter = new SignedUserAvatorAdapter(mContext, mAvators);
                    signedAvatorsView.setAdapter(avatorAdapter);
                    break;
                case 3:
                    // With sameType false, the whole type block, label included, is hidden.
                    if (sameType) {
                        mTypeLayout.setVisibility(View.VISIBLE);
                        typeTv.setPadding(mPadding, 0, mPadding, mPadding);
                        // A type outside 1 to 3 leaves typeTv with its previous text.
                        if (entity.type == 1) {
                            typeTv.setText("我组织的");
                        } else if (entity.type == 2) {
                            typeTv.setText("我参与的");
                        } else if (entity.type == 3) {
                            typeTv.setText("历史的");
                        }
                    } else {
                        mTypeLayout.setVisibility(View.GONE);
                    }
                    break;
                // Type 1, type 5 and any other unlisted type get nothing beyond the common fields.
                case 1:
                default:
                    break;
            }
        }
    }

}
