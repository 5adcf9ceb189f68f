/*
 * Drives the detail screen of one activity as a single RecyclerView: header, apply state,
 * participant rows, a ranking block and an empty placeholder. The row kind comes from the class of
 * each object in the list. Header objects carry their own kind, so one entity class can render as
 * either the standard or the custom header. Activity id, type, organizer id, title, picture and
 * the two listeners are fixed at construction and handed to holders as they are created; only the
 * list and the empty-row height change later.
 */
package cn.obnotra.iov.app.discovery.activity.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import cn.obnotra.iov.app.discovery.activity.data.EmptyDataHolder;
import cn.obnotra.iov.app.discovery.activity.data.IntroApplyStateHolder;
import cn.obnotra.iov.app.discovery.activity.data.IntroCustomTopHolder;
import cn.obnotra.iov.app.discovery.activity.data.IntroParticipantHolder;
import cn.obnotra.iov.app.discovery.activity.data.IntroRankHolder;
import cn.obnotra.iov.app.discovery.activity.data.IntroTopHolder;
import cn.obnotra.iov.app.discovery.activity.listener.ApplyStateChangeListener;
import cn.obnotra.iov.app.discovery.activity.listener.RecyclerItemClickListener;
import cn.obnotra.iov.app.discovery.activity.model.IntroApplyStateEntity;
import cn.obnotra.iov.app.discovery.activity.model.IntroRankEntity;
import cn.obnotra.iov.app.discovery.activity.model.IntroTopEntity;
import cn.obnotra.iov.app.discovery.activity.model.ParticipantEntity;
import cn.mitenix.kartor3.R;

import java.util.ArrayList;
import java.util.List;

public class ActivityIntroAdapter extends RecyclerView.Adapter {

    /**
     * Values returned by getItemViewType. IntroTopEntity.topViewType is returned as is, so it must
     * equal INTRO_VIEW_TYPE_TOP or INTRO_VIEW_TYPE_CUSTOM_TOP for a header holder to be created
     * and bound.
     */
    public static final int INTRO_VIEW_TYPE_TOP = 0;
    public static final int INTRO_VIEW_TYPE_APPLY_STATE = 1;
    public static final int INTRO_VIEW_TYPE_PARTICIPANTS = 2;
    public static final int INTRO_VIEW_TYPE_EMPTY_DATA = 3;
    public static final int INTRO_VIEW_TYPE_CUSTOM_TOP = 4;
    public static final int INTRO_VIEW_TYPE_ACTIVITY_RANK = 5;

    /**
     * Starts empty rather than null, so getItemCount is 0 and no row is requested before setList
     * is called.
     */
    private List<Object> mParticipants = new ArrayList<>();
    private LayoutInflater mInflater = null;
    private Activity mContext = null;
    private int mEmptyHeight = 0;

    private long mActivityId;
    private int mActivityType;
    private String mOrgId;
    private String mActTitle;
    private String mActPic;
    private ApplyStateChangeListener mStateChangeListener;
    private RecyclerItemClickListener mItemClickListener;

    public ActivityIntroAdapter(Activity context,
                                long activityId, int activityType,
                                String orgId, String title, String pic,
                                ApplyStateChangeListener initListener,
                                RecyclerItemClickListener listener) {
        mContext = context;
        mActivityId = activityId;
        mActivityType = activityType;
        mOrgId = orgId;
        mActTitle = title;
        mActPic = pic;
        mStateChangeListener = initListener;
        mItemClickListener = listener;
        mInflater = LayoutInflater.from(mContext);
    }

    /**
     * 设置列表并通知刷新
     *
     * @param list 数据列表
     */
    public void setList(List<Object> list) {
        // A null list is ignored and the current rows stay. Otherwise the list is copied, so later
        // changes to the caller's list do not show until setList is called again.
        if (list != null) {
            mParticipants = new ArrayList<Object>(list);
            notifyDataSetChanged();
        }
    }

    /**
     * No refresh follows; the height applies the next time an empty row is bound.
     */
    public void setEmptyHeight(int height) {
        mEmptyHeight = height;
    }

    @Override
    public int getItemCount() {
        return mParticipants != null ? mParticipants.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        Object object = mParticipants.get(position);
        // Checked in order: header entity, apply-state entity, participant, ranking entity; any
        // other object falls through to the empty-data row. For example, [IntroTopEntity with
        // topViewType 0, IntroApplyStateEntity, ParticipantEntity, ParticipantEntity] gives 0, 1,
        // 2, 2.
        int viewType = object instanceof IntroTopEntity ?
                ((IntroTopEntity) object).topViewType :
                object instanceof IntroApplyStateEntity ?
                        INTRO_VIEW_TYPE_APPLY_STATE :
                        object instanceof ParticipantEntity ?
                                INTRO_VIEW_TYPE_PARTICIPANTS :
                                object instanceof IntroRankEntity ?
                                        INTRO_VIEW_TYPE_ACTIVITY_RANK :
                                        INTRO_VIEW_TYPE_EMPTY_DATA;
        return viewType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // Each case matches one constant above; a view type outside them leaves holder null.
        switch (viewType) {
            case INTRO_VIEW_TYPE_TOP:
                holder = new IntroTopHolder(mInflater.inflate(R.layout.activity_intro_top_layout, null, false),
                        mContext, mActivityId, mActivityType);
                break;
            case INTRO_VIEW_TYPE_APPLY_STATE:
                holder = new IntroApplyStateHolder(mInflater.inflate(R.layout.list_item_activity_participants_header, null, false),
                        mStateChangeListener);
                break;
            case INTRO_VIEW_TYPE_PARTICIPANTS:
                holder = new IntroParticipantHolder(mInflater.inflate(R.layout.list_item_activity_participants, null, false),
                        mContext, mActivityId, mActivityType, mOrgId, mActTitle, mActPic, mItemClickListener);
                break;
            case INTRO_VIEW_TYPE_EMPTY_DATA:
                holder = new EmptyDataHolder(mInflater.inflate(R.layout.empty_data_layout, null, false), mContext);
                break;
            case INTRO_VIEW_TYPE_CUSTOM_TOP:
                holder = new IntroCustomTopHolder(mInflater.inflate(R.layout.activity_intro_custom_top_layout, null, false), mContext, mActivityId, mActivityType);
                break;
            case INTRO_VIEW_TYPE_ACTIVITY_RANK:
                // Only this layout is inflated against the parent, so its root layout attributes
                // are resolved with the RecyclerView's layout params; the other cases pass a null
                // root.
                holder = new IntroRankHolder(mInflater.inflate(R.layout.activity_details_web_layout, parent, false), mContext);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        switch (viewType) {
            case INTRO_VIEW_TYPE_TOP:
                ((IntroTopHolder) holder).bindData((IntroTopEntity) mParticipants.get(position));
                break;
            case INTRO_VIEW_TYPE_APPLY_STATE:
                ((IntroApplyStateHolder) holder).bindData((IntroApplyStateEntity) mParticipants.get(position));
                break;
            case INTRO_VIEW_TYPE_PARTICIPANTS:
                ((IntroParticipantHolder) holder).bindData((ParticipantEntity) mParticipants.get(position));
                break;
            // The empty row binds a fixed drawable, a fixed text and mEmptyHeight, and never reads
            // the item at this position.
            case INTRO_VIEW_TYPE_EMPTY_DATA:
            {
                ((EmptyDataHolder) holder).bindData(R.drawable.ic_tip_image_02, R.string.empty_data_suggest7, mEmptyHeight);
            }
            break;
            // Both header kinds bind the same IntroTopEntity type; only the holder and the layout
            // differ.
            case INTRO_VIEW_TYPE_CUSTOM_TOP:
                ((IntroCustomTopHolder) holder).bindData((IntroTopEntity) mParticipants.get(position));
                break;
            case INTRO_VIEW_TYPE_ACTIVITY_RANK:
                ((IntroRankHolder) holder).bindData((IntroRankEntity) mParticipants.get(position));
                break;
        }
    }

}
