/*
 * Shows a mixed life feed from one caller-owned List<Object>, choosing each row's view type from
 * the runtime class of its element. Search, banner, recommend, filter, topic and activity rows
 * each get their own holder. Banner and recommend rows share LinkHolder, which opens its url on
 * tap. The adapter keeps a reference to the caller's list rather than a copy, so the caller must
 * notify it after changing that list.
 */
package cn.obnotra.iov.app.discovery.life.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.obnotra.iov.app.discovery.life.entity.BannerEntity;
import cn.obnotra.iov.app.discovery.life.entity.FilterEntity;
import cn.obnotra.iov.app.discovery.life.entity.RecommendEntity;
import cn.obnotra.iov.app.discovery.life.entity.SearchEntity;
import cn.obnotra.iov.app.discovery.life.model.ActivityHolder;
import cn.obnotra.iov.app.discovery.life.model.SearchHolder;
import cn.obnotra.iov.app.discovery.life.model.TopicHolder;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.LifeFilterEvent;
import cn.obnotra.iov.app.webapi.entity.ActivityResJo;
import cn.obnotra.iov.app.webapi.entity.TopicResJo;
import cn.obnotra.iov.app.webapi.task.GetLifeListTask;
import cn.obnotra.iov.app.webview.data.KartorDataUtils;
import cn.mitenix.kartor3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;

import java.util.List;

/**
 * The life feed: the search bar, the banner and recommend rows, the filter row (a tap asks for
 * the filter dialog with a LifeFilterEvent), then topics and activities (the first of each run
 * titled with the way to the activity list). The row kind comes from each object's class; the
 * list is the caller's.
 */
public class LifeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View-type ids returned by getItemViewType and switched on in both onCreateViewHolder and
     * onBindViewHolder; they must stay distinct.
     */
    private static final int TYPE_SEARCH = 0;
    private static final int TYPE_BANNER = 1;
    private static final int TYPE_RECOMMEND = 2;
    private static final int TYPE_FILTER = 3;
    private static final int TYPE_TOPIC = 4;
    private static final int TYPE_ACTIVITY = 5;

    private final List<Object> mLifeData;
    private final int mType;

    /**
     * @param type the list the topic rows are in
     */
    public LifeAdapter(List<Object> lifeData, int type) {
        mLifeData = lifeData;
        // Passed unchanged to every TopicHolder this adapter creates.
        mType = type;
    }

    @Override
    public int getItemViewType(int position) {
        // The checks run in order and the first match wins; an element that matches none of them
        // is taken as an activity row.
        Object item = mLifeData.get(position);
        if (item instanceof SearchEntity) {
            return TYPE_SEARCH;
        } else if (item instanceof BannerEntity) {
            return TYPE_BANNER;
        } else if (item instanceof RecommendEntity) {
            return TYPE_RECOMMEND;
        } else if (item instanceof FilterEntity) {
            return TYPE_FILTER;
        } else if (item instanceof TopicResJo) {
            return TYPE_TOPIC;
        }
        // Anything reaching this point must be an ActivityResJo, because onBindViewHolder casts it
        // to one.
        return TYPE_ACTIVITY;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case TYPE_SEARCH:
                // The search row reuses the topics list header layout.
                return new SearchHolder(inflater.inflate(R.layout.topics_list_item_head, parent, false), "2201");
            case TYPE_BANNER:
                // Banner and recommend rows share LinkHolder; for a banner the title is bound as
                // null.
                return new LinkHolder(inflater.inflate(R.layout.life_item_banner, parent, false));
            case TYPE_RECOMMEND:
                return new LinkHolder(inflater.inflate(R.layout.life_item_recommend, parent, false));
            case TYPE_FILTER:
                return new FilterHolder(inflater.inflate(R.layout.life_item_filter, parent, false));
            case TYPE_TOPIC:
                return new TopicHolder(inflater.inflate(R.layout.life_item_topic, parent, false), mType);
            default:
                // Activity holders here are allowed to show the type title; per row, bindData
                // still decides.
                return new ActivityHolder(inflater.inflate(R.layout.life_item_activity, parent, false), true, true);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Object item = mLifeData.get(position);
        // The type is recomputed from the element, which matches the holder that
        // onCreateViewHolder built for this position as long as the list hasn't changed in
        // between.
        switch (getItemViewType(position)) {
            case TYPE_BANNER: {
                List<GetLifeListTask.ResJO.Banner> banners = ((BannerEntity) item).banners;
                // Only the first banner is shown, so banners needs at least one entry or get(0)
                // throws.
                GetLifeListTask.ResJO.Banner banner = banners.get(0);
                ((LinkHolder) holder).bind(banner.pic, null, banner.url);
                break;
            }
            case TYPE_RECOMMEND: {
                // Likewise only the first recommend entry is bound, and the list needs at least
                // one.
                GetLifeListTask.ResJO.Recommend recommend = ((RecommendEntity) item).recommends.get(0);
                ((LinkHolder) holder).bind(recommend.pic, recommend.title, recommend.url);
                break;
            }
            case TYPE_FILTER:
                ((FilterHolder) holder).mFilterTv.setText(((FilterEntity) item).getFilter());
                break;
            case TYPE_TOPIC:
                ((TopicHolder) holder).bindForSearch(null, (TopicResJo) item);
                break;
            // For example, in [Filter, Activity, Activity, Topic, Activity], positions 1 and 4 get
            // the title and position 2 does not.
            case TYPE_ACTIVITY:
                // the first of a run of activity rows carries the title that opens the list
                ((ActivityHolder) holder).bindData((ActivityResJo) item,
                        position == 0 || !(mLifeData.get(position - 1) instanceof ActivityResJo));
                break;
            default:
                break;
        }
    }

    @Override
    public int getItemCount() {
        return mLifeData.size();
    }

    /** A picture (and title) opening a page. */
    static class LinkHolder extends RecyclerView.ViewHolder {

        private final ImageView mPicIv;
        private final TextView mTitleTv;
        /**
         * Set on each bind and read by the click listener made once in the constructor, so a
         * recycled holder opens the url of the item it now shows.
         */
        private String mUrl;

        LinkHolder(View itemView) {
            super(itemView);
            mPicIv = (ImageView) itemView.findViewById(R.id.topic_img);
            mTitleTv = (TextView) itemView.findViewById(R.id.topic_title_tv);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A null or empty url makes the tap do nothing.
                    if (!TextUtils.isEmpty(mUrl)) {
                        KartorDataUtils.openUrl(v.getContext(), mUrl, "jump_mode_normal");
                    }
                }
            });
        }

        void bind(String pic, String title, String url) {
            mUrl = url;
            ImageLoaderHelper.displayImage(pic, mPicIv, ImageLoaderHelper.OPTIONS_SERVER_IMAGE);
            // mTitleTv is null when the inflated layout has no topic_title_tv; this check lets
            // both layouts share the holder.
            if (mTitleTv != null) {
                mTitleTv.setText(title);
            }
        }
    }

    /** The filter row: the chosen filter's name. */
    static class FilterHolder extends RecyclerView.ViewHolder {

        /**
         * Package-visible so that onBindViewHolder can set the filter name directly.
         */
        final TextView mFilterTv;

        FilterHolder(View itemView) {
            super(itemView);
            mFilterTv = (TextView) itemView.findViewById(R.id.filter_result_tv);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The row only announces the tap on the global bus; it keeps no filter state
                    // of its own.
                    EventBusManager.global().post(new LifeFilterEvent());
                }
            });
        }
    }
}
