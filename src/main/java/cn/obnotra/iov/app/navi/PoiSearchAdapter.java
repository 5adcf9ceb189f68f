/*
 * Turns a list of PoiResultEntity into pager pages, and turns a button tap into an event on the
 * global bus. setDataList copies the caller's list, so later changes to that list reach the pages
 * only when it is set again. Both setters redraw every page. mIconResId sets the mode for the
 * whole adapter: zero, the default, means navigation, and any resource id means choose-location.
 * Binding checks it once for the button picture, and again at tap time to choose which event to
 * post.
 */
package cn.obnotra.iov.app.navi;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.obnotra.iov.app.bmap.model.KartorMapLatLng;
import cn.obnotra.iov.app.bmap.model.SuggestionResult;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.webapi.entity.PassPointResJo;
import cn.mitenix.kartor3.R;

import java.util.ArrayList;

/**
 * The pages of the navigation screen's place pager: name, address and distance of each place,
 * and a button. Without an icon (navigation) the button posts the place as a SuggestionResult,
 * which starts the route to it; with the caller's icon (choosing a destination or pass point) it
 * posts a SetLocationEvent that hands the place back.
 */
public class PoiSearchAdapter extends RecyclerView.Adapter<PoiSearchAdapter.PoiHolder> {

    private final Context mContext;
    /**
     * Starts empty, so getItemCount is 0 before the first setDataList.
     */
    private ArrayList<PoiResultEntity> mDataList = new ArrayList<PoiResultEntity>();
    /**
     * Android never uses 0 as a resource id, so 0 works as the "no icon, navigation mode" flag.
     */
    private int mIconResId;

    public PoiSearchAdapter(Context context) {
        mContext = context;
    }

    /**
     * The button's picture in the choose-location modes.
     */
    public void setIconResId(int iconResId) {
        mIconResId = iconResId;
        notifyDataSetChanged();
    }

    public void setDataList(ArrayList<PoiResultEntity> dataList) {
        // The copy keeps the shown list from changing under RecyclerView between notifications.
        // dataList must not be null, because the ArrayList copy constructor throws on null.
        mDataList = new ArrayList<PoiResultEntity>(dataList);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    @Override
    public PoiHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.fragment_poi_search, parent, false);
        return new PoiHolder(view);
    }

    @Override
    public void onBindViewHolder(PoiHolder holder, int position) {
        final PoiResultEntity poi = mDataList.get(position);
        holder.mNameTv.setText(poi.getName());
        holder.mAddressTv.setText(poi.getAddress());
        holder.mDistanceTv.setText(formatDistance(poi.getDistance()));
        // Both branches set the picture because holders are reused. Otherwise a holder first bound
        // in one mode would keep that mode's image.
        if (mIconResId != 0) {
            holder.mActionBtn.setImageResource(mIconResId);
        } else {
            holder.mActionBtn.setImageResource(R.drawable.poi_navigation_btn_selector);
        }
        // A fresh listener per bind captures this poi, so a reused holder always acts on the place
        // it currently shows.
        holder.mActionBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The mode is read when the tap happens, not when the row was bound.
                if (mIconResId != 0) {
                    PassPointResJo passPoint = new PassPointResJo();
                    // The place's name becomes the pass point's address and its address becomes
                    // sub_address, matching the two text lines of a page.
                    passPoint.address = poi.getName();
                    passPoint.sub_address = poi.getAddress();
                    passPoint.lat = poi.getLatitude();
                    passPoint.lng = poi.getLongitude();
                    EventBusManager.global().post(new SetLocationEvent(passPoint));
                } else {
                    EventBusManager.global().post(new SuggestionResult(poi.getName(), poi.getCity(),
                            poi.getAddressDistrict(), new KartorMapLatLng(poi.getLatitude(), poi.getLongitude())));
                }
            }
        });
    }

    /**
     * Blank until a distance is known; under 1 km in metres, else in km with one decimal.
     */
    private static String formatDistance(double metres) {
        // Covers the default of 0 as well as any negative value.
        if (metres <= 0) {
            return "";
        }
        if (metres < 1000) {
            // The cast truncates instead of rounding, so 999.9 shows as 999m.
            return (int) metres + "m";
        }
        // For example, 1234 gives 1.2km. The default locale formats the number, so the decimal
        // separator may be a comma.
        return String.format("%.1fkm", metres / 1000);
    }

    static class PoiHolder extends RecyclerView.ViewHolder {
        final TextView mNameTv;
        final TextView mAddressTv;
        final TextView mDistanceTv;
        final ImageButton mActionBtn;

        PoiHolder(View itemView) {
            super(itemView);
            mNameTv = (TextView) itemView.findViewById(R.id.target_address_tv);
            mAddressTv = (TextView) itemView.findViewById(R.id.target_sub_address_tv);
            mDistanceTv = (TextView) itemView.findViewById(R.id.tv_distance);
            mActionBtn = (ImageButton) itemView.findViewById(R.id.target_navigation_btn);
        }
    }
}
