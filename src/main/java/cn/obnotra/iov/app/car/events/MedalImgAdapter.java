/*
 * Feeds a grid of medals: setData swaps the list and refreshes, and getView inflates a cell or
 * reuses one, keeps its two views in a ViewHolder tag, then loads the medal picture by path
 * through ImageLoader and writes the win count.
 */
package cn.obnotra.iov.app.car.events;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.mitenix.kartor3.R;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of the medal wall: each medal's picture and the times it was won; a medal not won yet is
 * shown faded.
 */
public class MedalImgAdapter extends BaseAdapter {

    private final Context mContext;
    private List<Medal> mMedals = new ArrayList<>();

    public MedalImgAdapter(Context context) {
        mContext = context;
    }

    public void setData(List<Medal> medals) {
        // The list is held as given, not copied, so the caller's later changes show on the next
        // refresh; it must not be null, since getCount calls size on it.
        mMedals = medals;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mMedals.size();
    }

    @Override
    public Medal getItem(int position) {
        return mMedals.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.medal_list_item, parent, false);
            holder = new ViewHolder();
            holder.img = (ImageView) convertView.findViewById(R.id.medal_img);
            holder.num = (TextView) convertView.findViewById(R.id.medal_detail_txt);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Medal medal = getItem(position);
        ImageLoader.getInstance().displayImage(medal.path, holder.img);
        // Full opacity for a medal with num of 1 or more and 0.3 for num 0 or below, so an unwon
        // medal still shows, only faded.
        holder.img.setAlpha(medal.num > 0 ? 1f : 0.3f);
        holder.num.setText("x" + medal.num);
        return convertView;
    }

    private static class ViewHolder {
        ImageView img;
        TextView num;
    }
}
