/*
 * Adapts a list of chosen picture paths, plus a trailing add tile, for display in an adapter view.
 * setList copies the caller's paths and appends the add marker while there are fewer than nine
 * entries. getView shows the add tile as a fixed drawable with no delete button and loads the
 * other paths through SDCardImageLoader at 60dp. Taps report the item's position to the preview or
 * delete listener.
 */
package cn.obnotra.iov.app.discovery.topic;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.obnotra.iov.app.albumpicker.albumutils.SDCardImageLoader;
import cn.obnotra.iov.app.ui.ViewHolder;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.mitenix.kartor3.R;

import java.util.ArrayList;

public class TopicAddPictureAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Marker entry for the add tile; getView recognises it by its "drawable" scheme rather than by
     * the full string.
     */
    private final String mAddPath = "drawable://2130839446";
    private ArrayList<String> mList = new ArrayList<String>();
    private LayoutInflater mInflater;
    private SDCardImageLoader mImageLoader;
    private OnItemDeleteListener mOnItemDeleteListener;
    private OnItemPreviewListener mOnItemPreviewListener;

    public TopicAddPictureAdapter(Context context, ArrayList<String> list) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        // Decodes thumbnails as RGB_565, capped at a 60dp square.
        mImageLoader = new SDCardImageLoader(Bitmap.Config.RGB_565,
                ViewUtils.dip2px(context, 60), ViewUtils.dip2px(context, 60));
        setList(list);
    }

    public interface OnItemDeleteListener {

        void onDelete(int position);
    }

    public interface OnItemPreviewListener {

        void onPreview(int position);
    }

    public void setOnItemDeleteListener(OnItemDeleteListener listener) {
        mOnItemDeleteListener = listener;
    }

    public void setOnItemPreviewListener(OnItemPreviewListener listener) {
        mOnItemPreviewListener = listener;
    }

    public void setList(ArrayList<String> list) {
        mList.clear();
        mList.addAll(list);
        // Example: 3 paths become 4 entries, the last being the add tile; 9 paths stay 9 with no
        // add tile.
        if (mList.size() < 9) {
            mList.add(mAddPath);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public String getItem(int position) {
        return mList == null ? null : mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.topic_add_pic_item, null);
        }
        ImageView img = ViewHolder.get(convertView, R.id.item_img);
        ImageButton delete = ViewHolder.get(convertView, R.id.item_quote_delete);
        RelativeLayout itemLayout = ViewHolder.get(convertView, R.id.item_layout);

        // Listeners are reset on every bind because recycled views would otherwise keep an old
        // position. A tap on the add tile also arrives as onPreview with its own position.
        itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemPreviewListener != null) {
                    mOnItemPreviewListener.onPreview(position);
                }

            }
        });

        // The add tile never shows a delete button.
        if (position == mList.size() - 1 && mAddPath.equals(mList.get(position))) {
            ViewUtils.gone(delete);
        } else {
            ViewUtils.visible(delete);
        }

        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemDeleteListener != null) {
                    mOnItemDeleteListener.onDelete(position);
                }
            }
        });
        String item = getItem(position);
        img.setTag(item);
        Uri uri = Uri.parse(item);
        String schme = uri.getScheme();
        // Only the add marker has this scheme; every other entry is passed to the image loader as
        // a path.
        if ("drawable".equals(schme)) {
            img.setImageResource(R.drawable.topic_add_picture);
        } else {
            mImageLoader.loadImage(item, img);
        }
        return convertView;
    }

    /**
     * Empties the cache and the list but does not call notifyDataSetChanged.
     */
    public void clearAll() {
        if (mImageLoader != null) {
            mImageLoader.clearCache();
        }
        if (mList != null) {
            mList.clear();
        }
    }

}
