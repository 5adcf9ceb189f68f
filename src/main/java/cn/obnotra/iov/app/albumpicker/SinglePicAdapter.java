/*
 * Fills a RecyclerView grid with one thumbnail per PictureModel and reports taps to a listener.
 * Each holder keeps the model it was last bound to, and a tap hands that model and its index in
 * the list to the listener. Images are drawn through an SDCardImageLoader sized to the screen,
 * decoding with RGB_565.
 */
package cn.obnotra.iov.app.albumpicker;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.obnotra.iov.app.albumpicker.albumutils.SDCardImageLoader;
import cn.obnotra.iov.app.albumpicker.albumutils.ScreenUtils;
import cn.obnotra.iov.app.albumpicker.model.PictureModel;
import cn.mitenix.kartor3.R;

import java.util.ArrayList;

public class SinglePicAdapter extends RecyclerView.Adapter<SinglePicAdapter.SinglePickerHolder> {
    private Context mContext;
    private ArrayList<PictureModel> mResources;
    private SinglePickerItemClickListener mItemClickListener;
    private SDCardImageLoader mImageLoader;

    public SinglePicAdapter(Context context , ArrayList<PictureModel> list){
        mResources = list;
        mContext = context;
        // ScreenUtils must already hold the screen size when this adapter is built, since the
        // loader is sized from it.
        mImageLoader = new SDCardImageLoader(Bitmap.Config.RGB_565, ScreenUtils.getScreenW(),ScreenUtils.getScreenH());
    }
    public interface SinglePickerItemClickListener{
        void onPicClick(int position, PictureModel picModel);
    }

    /**
     * 设置 item 点击事件监听器
     */
    public void setOnItemClick(SinglePickerItemClickListener listener) {
        mItemClickListener = listener;
    }

    @Override
    public SinglePickerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        SinglePickerHolder holder = new SinglePickerHolder(LayoutInflater.from(mContext).inflate(R.layout.item_singlepicker_layout,parent,false));
        return holder;
    }

    @Override
    public void onBindViewHolder(SinglePickerHolder holder, int position) {
        // A null entry returns early and leaves the holder as it was, so it keeps whatever model
        // and image it had before.
        PictureModel pictureModel = mResources.get(position);
        if(pictureModel == null){
            return;
        }
        holder.mPictureModel = pictureModel;
        // The tag is set before loadImage, so the view already carries the URL it is being loaded
        // with.
        holder.imageView.setTag(holder.mPictureModel.getPicUrl());
        mImageLoader.loadImage(pictureModel.getPicUrl(), holder.imageView);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mResources == null ? 0 : mResources.size();
    }

    class SinglePickerHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        @InjectView(R.id.singlephoto_wall_item_photo)
        ImageView imageView;
        public PictureModel mPictureModel;
        public SinglePickerHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this,itemView);
            imageView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if(mPictureModel == null){
                Toast.makeText(mContext,"为空",Toast.LENGTH_SHORT).show();
                return;
            }
            if(mItemClickListener !=  null){
                // The index comes from indexOf, meaning the first entry equal to the model, not
                // from the holder's adapter position. With no listener set, the tap does nothing.
                mItemClickListener.onPicClick(mResources.indexOf(mPictureModel),mPictureModel);
            }
        }
    }
}
