/*
 * Backs a list of recorded tracks from which the user picks several to merge. getCount recomputes
 * which rows begin a new calendar day, and getView uses that to show date headers, then fills in
 * times, mileage, addresses and a thumbnail and attaches a click handler. Each click toggles the
 * item's isCheck flag and its position in mPositionList, fills the gap back to the earliest
 * selection, and posts the selected count on the global event bus. isContinuousTrack and
 * getTrackList read only mPositionList to check and collect the selection.
 */
package cn.obnotra.iov.app.car.track;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.obnotra.iov.app.car.track.data.TrackListData;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.SelectPositionSizeEvent;
import cn.obnotra.iov.app.ui.ViewHolder;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.TimeUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.bean.MergeTrackData;
import cn.mitenix.kartor3.R;

import com.cylemex.android.geocoding.addressloader.AddressLoader;
import com.cylemex.android.imageloader.AppImageUriHelper;
import com.cylemex.android.imageloader.ImageLoaderHelper;
import com.cylemex.android.util.location.CoordinateType;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class SelectTrackListAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Rows of the list; each item's isCheck flag must stay in step with mPositionList, because
     * getView draws from the flag while the public queries read the position list.
     */
    private ArrayList<TrackSelectItem> mList;
    private LayoutInflater mInflater;
    private ArrayList<MergeTrackData> mSelectList;
    /**
     * Selected row indexes stored as decimal strings, in the order they were added rather than
     * sorted, so every min or max over them goes through NUMERIC_ORDER.
     */
    private ArrayList<String> mPositionList;
    private String mCId;

    /**
     * Compares the position strings as integers: plain string order would rank "10" below "9", so
     * Collections.min over {"9","10"} would return "10" instead of 9.
     */
    private static final Comparator<String> NUMERIC_ORDER = new Comparator<String>() {
        @Override
        public int compare(String a, String b) {
            return Integer.valueOf(a).compareTo(Integer.valueOf(b));
        }
    };

    public SelectTrackListAdapter(Context context, String cid, ArrayList<TrackSelectItem> list) {
        mContext = context;
        mList = list;
        mCId = cid;
        mSelectList = new ArrayList<MergeTrackData>();
        mInflater = LayoutInflater.from(context);
        mPositionList = new ArrayList<String>();
    }

    @Override
    public int getCount() {
        // Recomputed on every count query, so the date headers follow whatever list setList
        // installed without a separate refresh call.
        computeShowDateItemPositions();
        return mList == null ? 0 : mList.size();
    }

    private ArrayList<Integer> mShowDateItemPositions = new ArrayList<Integer>();

    /**
     * Records the index of each row whose start day differs from the last recorded day. For
     * example, with start times 1000 and 2000 seconds on one day and 90000 seconds on a later day,
     * the second row is skipped and the third is added.
     */
    private void computeShowDateItemPositions() {
        mShowDateItemPositions.clear();
        if (mList == null || mList.size() < 1) {
            return;
        }

        long tempTime = -1;
        long itemTime;
        int dateLen = mList.size();
        for (int i = 0; i < dateLen; i++) {
            // A start time that fails to parse leaves -2, so it is still compared as a value
            // rather than aborting the whole scan.
            itemTime = -2;
            try {
                // sti holds seconds; multiplying by 1000 gives the milliseconds that TimeUtils
                // compares.
                itemTime = Long.valueOf(mList.get(i).sti) * 1000;
            } catch (Exception e) {
            }
            if (!TimeUtils.isSameDay(tempTime, itemTime)) {
                // Moving the reference day only when a header is added means each later row is
                // compared with the first row of its group.
                tempTime = itemTime;
                mShowDateItemPositions.add(i);
            }
        }
    }

    private boolean isShowDateItem(int position) {
        return mShowDateItemPositions.contains(position);
    }

    @Override
    public TrackSelectItem getItem(int position) {
        // Throws for an index outside the list; the click handler's fill loop relies on every
        // index between the minimum and the clicked row existing.
        return mList == null ? null : mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.list_track_item, parent, false);
        }
        final LinearLayout itemLayout = ViewHolder.get(convertView, R.id.track_item_layout);
        LinearLayout dateLayout = ViewHolder.get(convertView, R.id.layout_date);
        ImageView littlePoint = ViewHolder.get(convertView, R.id.left_date_icon);
        TextView timeTv = ViewHolder.get(convertView, R.id.time_day_tv);
        ImageView trackSnapshot = ViewHolder.get(convertView, R.id.track_photo);
        ImageButton editBtn = ViewHolder.get(convertView, R.id.track_edit_name);
        final ImageView trackSelect = ViewHolder.get(convertView, R.id.track_select);
        final ProgressBar progressBar = ViewHolder.get(convertView, R.id.loading);

        TextView trackName = ViewHolder.get(convertView, R.id.track_name);
        TextView startPlace = ViewHolder.get(convertView, R.id.begin_place_tv);
        TextView startTime = ViewHolder.get(convertView, R.id.begin_time_tv);
        TextView endPlace = ViewHolder.get(convertView, R.id.end_place_tv);
        TextView endTime = ViewHolder.get(convertView, R.id.end_time_tv);
        TextView draveMile = ViewHolder.get(convertView, R.id.track_mile);
        TextView draveTime = ViewHolder.get(convertView, R.id.track_item_time);

        ViewUtils.gone(editBtn);
        ViewUtils.visible(trackSelect);

        final TrackListData trackItem = getItem(position);

        if (MyTextUtils.isNotEmpty(trackItem.trackname)) {
            ViewUtils.visible(trackName);
            trackName.setText(trackItem.trackname);
        } else {
            ViewUtils.gone(trackName);
        }

        draveMile.setText("里程：" + trackItem.mil + "km");
        draveTime.setText("时间：" + TimeUtils.getDurationHHMM(trackItem.duration));
        // Unlike the date scan, these parse sti and eti without a fallback, so a non-numeric value
        // throws here.
        startTime.setText(TimeUtils.getTrackListPlaceDisplayTime(Long.valueOf(trackItem.sti)));
        endTime.setText(TimeUtils.getTrackListPlaceDisplayTime(Long.valueOf(trackItem.eti)));
        AddressLoader.getInstance().displayAddress(trackItem.slat, trackItem.slng, CoordinateType.WGS84_LL, startPlace);
        AddressLoader.getInstance().displayAddress(trackItem.elat, trackItem.elng, CoordinateType.WGS84_LL, endPlace);

        if (isShowDateItem(position)) {
            ViewUtils.visible(dateLayout);

            String time = TimeUtils.getTrackListDisplayTime(Long.valueOf(trackItem.sti), TimeUtils.
                    slashDateFormater);
            timeTv.setText(time);
            // The display string is compared with the today label so the timeline dot gets its
            // distinct today icon.
            if ("今天".equals(time)) {
                littlePoint.setBackgroundResource(R.drawable.time_line_sign_today);
            } else {
                littlePoint.setBackgroundResource(R.drawable.time_line_sign);
            }
        } else {
            ViewUtils.gone(dateLayout);
            // Cleared because convertView may be a recycled row that previously showed a header.
            timeTv.setText("");
        }

        loadThumbnail(trackSnapshot, progressBar, getItem(position));

        itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Deselecting removes only this row, so it can leave a gap in the range;
                // isContinuousTrack is what detects that afterwards.
                if (getItem(position).isCheck) {
                    getItem(position).isCheck = false;
                    mPositionList.remove(String.valueOf(position));
                    trackSelect.setBackgroundResource(R.drawable.track_list_not_select);
                } else {
                    getItem(position).isCheck = true;
                    mPositionList.add(String.valueOf(position));

                    // also select every track between the earliest selected one and this one
                    int minPosition = Integer.parseInt(Collections.min(mPositionList, NUMERIC_ORDER));
                    if (position > minPosition) {
                        for (int i = minPosition + 1; i < position; i++) {
                            if (!mPositionList.contains(String.valueOf(i))) {
                                mPositionList.add(String.valueOf(i));
                                getItem(i).isCheck = true;
                            }
                        }
                    }
                    for (int i = 0; i < mPositionList.size(); i++) {
                        if (getItem(i).isCheck) {
                            trackSelect.setBackgroundResource(R.drawable.track_list_select_n);
                        } else {
                            trackSelect.setBackgroundResource(R.drawable.track_list_not_select);
                        }
                    }
                    // Rebinds the visible rows so that the ones filled in above show their checked
                    // icon; the deselect branch only updates this row's icon.
                    notifyDataSetChanged();
                }

                // Posted after both select and deselect so listeners always receive the current
                // count, including zero.
                EventBusManager.global().post(new SelectPositionSizeEvent(mPositionList.size()));
            }
        });

        // Each pass overwrites the background, so only the last one, i == position, decides it:
        // the icon ends up reflecting this row's own isCheck flag.
        for (int i = 0; i <= position; i++) {
            if (getItem(i).isCheck) {
                trackSelect.setBackgroundResource(R.drawable.track_list_select_n);
            } else {
                trackSelect.setBackgroundResource(R.drawable.track_list_not_select);
            }
        }

        return convertView;
    }

    /**
     * Builds the thumbnail URI from the car id and the track's start and end times, and shows the
     * progress bar from load start until it finishes or fails.
     */
    private void loadThumbnail(ImageView trackSnapshot, final ProgressBar progressBar,
                               TrackSelectItem item) {
        String uri = AppImageUriHelper
                .createTraceThumbnailUri(mCId, Long.valueOf(item.sti), Long.valueOf(item.eti));
        ImageLoaderHelper.displayImage(uri, trackSnapshot, ImageLoaderHelper.OPTIONS_TRACE_THUMBNAIL_DEFAULT,
                new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        if (progressBar != null) {
                            progressBar.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        if (progressBar != null) {
                            progressBar.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view,
                                                  Bitmap loadedImage) {
                        if (progressBar != null) {
                            progressBar.setVisibility(View.GONE);
                        }
                    }
                }, null);
    }

    /**
     * Contiguous means max minus min plus one equals the count, e.g. {2,3,4} gives 3 == 3 (true)
     * but {2,3,5} gives 4 != 3 (false). At least one position must be selected, because
     * Collections.min throws NoSuchElementException on an empty collection.
     */
    public boolean isContinuousTrack() {
        int minPosition = Integer.parseInt(Collections.min(mPositionList, NUMERIC_ORDER));
        int maxPosition = Integer.parseInt(Collections.max(mPositionList, NUMERIC_ORDER));
        return Math.abs(maxPosition - minPosition) + 1 == mPositionList.size();
    }

    public ArrayList<MergeTrackData> getTrackList() {

        ArrayList<MergeTrackData> trackList = new ArrayList<>();

        // Output follows mPositionList's insertion order, not list order, so a callback that needs
        // chronological order must sort the result itself.
        for (int i = 0; i < mPositionList.size(); i++) {

            int position = Integer.parseInt(mPositionList.get(i));
            TrackSelectItem item = mList.get(position);

            MergeTrackData trackData = new MergeTrackData();
            trackData.traceid = item.traceid;
            // Long.parseLong throws NumberFormatException if sti or eti is not numeric.
            trackData.start_time = Long.parseLong(item.sti);
            trackData.end_time = Long.parseLong(item.eti);

            trackList.add(trackData);
        }

        return trackList;
    }

    /**
     * Positions already stored in mPositionList are kept and will index into the new list; the
     * caller must also call notifyDataSetChanged to redraw.
     */
    public void setList(ArrayList<TrackSelectItem> list) {
        mList = list;
    }

    /**
     * List item that adds only the selection flag that getView and the click handler read and
     * write.
     */
    public static class TrackSelectItem extends TrackListData {
        public boolean isCheck = false;
    }
}
