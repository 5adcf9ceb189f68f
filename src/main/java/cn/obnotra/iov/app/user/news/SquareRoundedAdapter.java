/*
 * Shows up to four picture urls as grid tiles, loading each through ImageLoaderHelper when the
 * grid asks for its view. setDate swaps in the urls and triggers a redraw, and getView reuses
 * recycled tiles.
 */
package cn.obnotra.iov.app.user.news;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.mitenix.kartor3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;

import java.util.ArrayList;

/**
 * The newest pictures of a user's dynamic as square rounded tiles, at most MAX_COUNT of them.
 */
public class SquareRoundedAdapter extends BaseAdapter {

    private static final int MAX_COUNT = 4;

    private final LayoutInflater mInflater;
    private final ArrayList<String> mData = new ArrayList<String>();

    public SquareRoundedAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Shows the given picture urls in place of the earlier ones.
     */
    public void setDate(ArrayList<String> pictures) {
        mData.clear();
        // Keeps only the first MAX_COUNT urls: of six, the first four; of two, both; an empty list
        // clears the grid. addAll copies the subList view, so the caller's list may change
        // afterwards.
        mData.addAll(pictures.subList(0, Math.min(MAX_COUNT, pictures.size())));
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public String getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView == null
                ? mInflater.inflate(R.layout.images_fragment_grid_item, parent, false) : convertView;
        ImageView image = (ImageView) view.findViewById(R.id.image_btn);
        // A recycled tile is detached from its earlier load and emptied first, so the previous
        // url's picture is not left on it while the new one is displayed.
        ImageLoaderHelper.cancelDisplayTask(image);
        image.setImageDrawable(null);
        ImageLoaderHelper.displayImage(getItem(position), image, ImageLoaderHelper.OPTIONS_SERVER_IMAGE);
        return view;
    }
}
