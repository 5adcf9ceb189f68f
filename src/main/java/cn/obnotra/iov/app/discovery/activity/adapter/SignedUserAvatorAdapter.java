/*
 * Shows a row of circular user avatars from a list of image URLs. Each cell is a CircularImage
 * built in code, 30 dp square, with a default icon. Binding hands the URL to ImageLoaderHelper to
 * load into that image.
 */
package cn.obnotra.iov.app.discovery.activity.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;

import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.widget.CircularImage;
import cn.mitenix.kartor3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;

import java.util.List;

public class SignedUserAvatorAdapter extends RecyclerView.Adapter<SignedUserAvatorAdapter.AvatorHolder> {

    private Context mContext = null;
    private List<String> mAvatorUrls = null;
    private LayoutInflater mInflater = null;

    private int mWidthHeight = 0;


    public SignedUserAvatorAdapter(Context context, List<String> list) {
        mInflater = LayoutInflater.from(context);
        mContext = context;
        mAvatorUrls = list;
        // Density-based pixel size, truncated to int; for example, 30 dp at density 3.0 gives 90
        // px.
        mWidthHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, mContext.getResources().getDisplayMetrics());

        Log.e("SignedUserAvatorAdapter", "mWidthHeight=" + mWidthHeight + "; mAvatorUrls=" + mAvatorUrls);
    }

    @Override
    public AvatorHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        CircularImage image = new CircularImage(mContext);
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(mWidthHeight, mWidthHeight);
        image.setLayoutParams(params);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The default icon is set only when the holder is created; what a rebound cell shows while
        // a new URL loads is left to displayAvatar.
        image.setImageResource(R.drawable.user_default_icon_dp_35);
        return new AvatorHolder(image);
    }

    @Override
    public void onBindViewHolder(AvatorHolder avatorHolder, int i) {
        // The list is the caller's, used by reference, so it must not shrink without notifying the
        // adapter, or this get can go out of range.
        avatorHolder.bindData(mAvatorUrls.get(i));
    }

    @Override
    public int getItemCount() {
        return mAvatorUrls != null ? mAvatorUrls.size() : 0;
    }

    class AvatorHolder extends RecyclerView.ViewHolder {

        CircularImage image = null;

        public AvatorHolder(View itemView) {
            super(itemView);
            image = (CircularImage) itemView;
        }

        public void bindData(String url) {
            ImageLoaderHelper.displayAvatar(url, image);
        }

    }

}
