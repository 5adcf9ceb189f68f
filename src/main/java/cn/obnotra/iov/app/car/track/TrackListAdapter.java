/*
 * Backs a track ListView with a LinkedList of tracks held as given. getCount recomputes which rows
 * start a new day, and getView fills a row with name, mileage, duration, start and end times and
 * places, the date header when needed, a thumbnail keyed by car id and time span, and either a
 * rename or a delete button that reports to the ItemListener.
 */
package cn.obnotra.iov.app.car.track;

import android.content.Context;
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
import cn.obnotra.iov.app.ui.ViewHolder;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.TimeUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.mitenix.kartor3.R;

import com.cylemex.android.geocoding.addressloader.AddressLoader;
import com.cylemex.android.imageloader.AppImageUriHelper;
import com.cylemex.android.imageloader.ImageLoaderHelper;
import com.cylemex.android.util.location.CoordinateType;

import java.util.ArrayList;
import java.util.LinkedList;

/**
 * Rows of a track list (all, merged, collected or search results), newest first, with a date
 * header where a new day starts. Normal rows have a rename button; in delete mode each row has a
 * delete button instead.
 */
public class TrackListAdapter extends BaseAdapter {

    /**
     * What the row buttons ask the list screen to do.
     */
    public interface ItemListener {
        void onEditClick(TrackListData trackItem, int position);

        /**
         * Receives the adapter's own list, not a copy, together with the row position.
         */
        void onDeleteClick(LinkedList<TrackListData> mData, int position);
    }

    private final LayoutInflater mInflater;
    private final String mCid;
    /**
     * The caller's list itself, so the caller's changes show after notifyDataSetChanged.
     */
    private final LinkedList<TrackListData> mData;
    private final boolean mIsDelete;
    private ItemListener mItemListener;
    /**
     * Positions of rows that show the date header, rebuilt on every getCount.
     */
    private final ArrayList<Integer> mShowDateItemPositions = new ArrayList<>();

    public TrackListAdapter(Context context, String cid, LinkedList<TrackListData> data,
                            boolean isDelete) {
        mInflater = LayoutInflater.from(context);
        mCid = cid;
        mData = data;
        mIsDelete = isDelete;
    }

    public void setItemOnClick(ItemListener itemListener) {
        mItemListener = itemListener;
    }

    @Override
    public int getCount() {
        // Recomputed on each call, so the headers follow any change to the shared list.
        computeShowDateItemPositions();
        return mData.size();
    }

    @Override
    public TrackListData getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * A row gets the date header when its start day differs from the last header's day.
     */
    private void computeShowDateItemPositions() {
        mShowDateItemPositions.clear();
        // Holds the start time of the last row given a header; each row is compared with that row,
        // not with the one just before it.
        long tempTime = -1;
        for (int i = 0; i < mData.size(); i++) {
            // A row whose sti does not parse as a number keeps -2 instead of stopping the scan.
            long itemTime = -2;
            try {
                // sti is seconds as text; times 1000 gives milliseconds, so "100" becomes 100000.
                itemTime = Long.valueOf(mData.get(i).sti) * 1000;
            } catch (Exception e) {
            }
            // Example: with the first row headed, rows on days A, A, B, A get headers at 0, 2 and
            // 3, because each row is compared with the last headed day.
            if (!TimeUtils.isSameDay(tempTime, itemTime)) {
                tempTime = itemTime;
                mShowDateItemPositions.add(i);
            }
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A recycled row keeps its views, which ViewHolder.get looks up by id on the row;
            // every branch below resets visibility and text, so nothing carries over from the
            // track the row showed before.
            convertView = mInflater.inflate(R.layout.list_track_item, parent, false);
        }
        LinearLayout dateLayout = ViewHolder.get(convertView, R.id.layout_date);
        ImageView littlePoint = ViewHolder.get(convertView, R.id.left_date_icon);
        TextView timeTv = ViewHolder.get(convertView, R.id.time_day_tv);
        ImageView trackSnapshot = ViewHolder.get(convertView, R.id.track_photo);
        ImageButton editBtn = ViewHolder.get(convertView, R.id.track_edit_name);
        ImageView deleteBtn = ViewHolder.get(convertView, R.id.track_select);
        final ProgressBar progressBar = ViewHolder.get(convertView, R.id.loading);
        TextView trackName = ViewHolder.get(convertView, R.id.track_name);
        TextView startPlace = ViewHolder.get(convertView, R.id.begin_place_tv);
        TextView startTime = ViewHolder.get(convertView, R.id.begin_time_tv);
        TextView endPlace = ViewHolder.get(convertView, R.id.end_place_tv);
        TextView endTime = ViewHolder.get(convertView, R.id.end_time_tv);
        TextView driveMile = ViewHolder.get(convertView, R.id.track_mile);
        TextView driveTime = ViewHolder.get(convertView, R.id.track_item_time);

        final TrackListData trackItem = getItem(position);

        if (MyTextUtils.isNotEmpty(trackItem.trackname)) {
            ViewUtils.visible(trackName);
            trackName.setText(trackItem.trackname);
        } else {
            ViewUtils.gone(trackName);
        }
        driveMile.setText("里程：" + trackItem.mil + "km");
        driveTime.setText("时间：" + TimeUtils.getDurationHHMM(trackItem.duration));
        // Here sti and eti must parse as numbers, since Long.valueOf throws otherwise; only the
        // header scan tolerates bad values.
        startTime.setText(TimeUtils.getTrackListPlaceDisplayTime(Long.valueOf(trackItem.sti)));
        endTime.setText(TimeUtils.getTrackListPlaceDisplayTime(Long.valueOf(trackItem.eti)));
        // Start and end positions are WGS84, and AddressLoader fills each text view with the
        // looked-up address.
        AddressLoader.getInstance().displayAddress(trackItem.slat, trackItem.slng, CoordinateType.WGS84_LL, startPlace);
        AddressLoader.getInstance().displayAddress(trackItem.elat, trackItem.elng, CoordinateType.WGS84_LL, endPlace);

        if (mShowDateItemPositions.contains(position)) {
            ViewUtils.visible(dateLayout);
            String time = TimeUtils.getTrackListDisplayTime(Long.valueOf(trackItem.sti),
                    TimeUtils.slashDateFormater);
            timeTv.setText(time);
            // Compared with the exact text the formatter returns for today, which picks the today
            // marker.
            if ("今天".equals(time)) {
                littlePoint.setBackgroundResource(R.drawable.time_line_sign_today);
            } else {
                littlePoint.setBackgroundResource(R.drawable.time_line_sign);
            }
        } else {
            ViewUtils.gone(dateLayout);
            // The text is cleared for rows without a header as well, so a recycled row carries no
            // old date.
            timeTv.setText("");
        }

        // The thumbnail is keyed by car id plus start and end time, so the same track always maps
        // to the same uri.
        String uri = AppImageUriHelper.createTraceThumbnailUri(mCid, Long.valueOf(trackItem.sti),
                Long.valueOf(trackItem.eti));
        ViewUtils.gone(progressBar);
        ImageLoaderHelper.displayImage(uri, trackSnapshot, ImageLoaderHelper.OPTIONS_TRACE_THUMBNAIL_DEFAULT);

        if (mIsDelete) {
            ViewUtils.gone(editBtn);
            ViewUtils.visible(deleteBtn);
            // Listeners are set on every bind, so a recycled button reports this row's position
            // and not the one it showed last.
            deleteBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mItemListener != null) {
                        mItemListener.onDeleteClick(mData, position);
                    }
                }
            });
        } else {
            ViewUtils.gone(deleteBtn);
            ViewUtils.visible(editBtn);
            editBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mItemListener != null) {
                        mItemListener.onEditClick(trackItem, position);
                    }
                }
            });
        }
        return convertView;
    }
}
