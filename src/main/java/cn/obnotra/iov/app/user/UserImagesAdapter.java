/*
 * Feeds a RecyclerView grid of a user's images, where each item is a default avatar, an album
 * image or an add button, told apart by UserImagesInfo.type. setData fills the list and, in edit
 * mode, appends the add button. add, delete, update and move then edit the list in place with
 * matching notifications, keeping the add button last while fewer than 8 images are shown. Clicks
 * on images and on the add button are passed by adapter position to the registered listener.
 */
package cn.obnotra.iov.app.user;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.obnotra.iov.app.discovery.activity.listener.RecyclerItemClickListener;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.webapi.bean.UserImagesInfo;
import cn.mitenix.kartor3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;
import com.makeramen.rounded.SquareRoundedImageView;

import java.util.ArrayList;

public class UserImagesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Never null; setData clears and refills it rather than replacing it.
     */
    private ArrayList<UserImagesInfo> mData=new ArrayList<>();
    private LayoutInflater inflater;
    private Context mContext;
    private RecyclerItemClickListener mMyItemClickListener;
    /**
     * Used only by default-avatar items flagged as group, to load the group's circle avatar.
     */
    private String mGroupId;


    public void setOnItemClickListener(RecyclerItemClickListener listener) {
        this.mMyItemClickListener = listener;
    }


    public UserImagesAdapter(Context context){
        this.mContext=context;
        this.inflater=LayoutInflater.from(mContext);

    }

    public UserImagesAdapter(Context context,String mGroupId){
        this.mContext=context;
        this.inflater=LayoutInflater.from(mContext);
        this.mGroupId=mGroupId;
    }

    /**
     * Example: 5 images in edit mode give 6 items, the last an add button, while 8 images give
     * exactly 8 items with no add button. A null list leaves the grid empty.
     */
    public void setData(ArrayList<UserImagesInfo> data, boolean isEditmodel){
        mData.clear();
        if(data!=null){
            mData.addAll(data);
            // 编辑模式下未满8张时追加"添加"按钮
            if (isEditmodel && data.size() < 8) {
                mData.add(new UserImagesInfo(2));
            }
        }
        notifyDataSetChanged();
    }

	/**
	 * Inserts before the last item, expecting it to be the add button, and drops the last item
	 * once the list passes 8. Example: 7 images plus the add button make 8 items; inserting gives
	 * 9, and removing the add button leaves 8 images.
	 */
	public void add(UserImagesInfo imagesInfo) {
        if (imagesInfo != null) {
            mData.add(mData.size()-1, imagesInfo);
            if (mData.size() > 8) {
                mData.remove(mData.size() - 1);
            }
            notifyDataSetChanged();
        }
    }

    /**
     * After removal, an image in last place means the add button was gone, so it is re-appended.
     * For example, deleting one of 8 images leaves 7 images plus the add button.
     */
    public void delete(int position) {
        mData.remove(position);
        notifyItemRemoved(position);
        UserImagesInfo info = mData.get(mData.size() - 1);
        if (info.type == 1) {
            mData.add(new UserImagesInfo(2));
            notifyItemInserted(mData.size() - 1);
        }
        }

    public void update(int position, String localUrl) {
        // An empty URL leaves the item untouched.
        if (!MyTextUtils.isEmpty(localUrl)) {
            UserImagesInfo imgInfo = mData.get(position);
            imgInfo.album_url = localUrl;
            notifyItemChanged(position);
        }
    }

    /**
     * Moves the item to the front as head and clears the head flag of whatever now sits at index
     * 1, which for any position above 0 is the former first item.
     */
    public void move(int position) {
        UserImagesInfo info = mData.get(position);
        info.is_head = true;
        mData.remove(position);
        mData.add(0, info);
        mData.get(1).is_head = false;
        notifyItemMoved(position, 0);
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VHForImage(inflater.inflate(R.layout.images_fragment_grid_item,parent,false));
    }



    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof VHForImage)
            ((VHForImage) holder).bindData(position);
    }

    /**
     * Ids are positions, so they change whenever items move or are removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return mData==null ? 0 : mData.size();
    }

    public UserImagesInfo getItem(int position){
        return position>=0 && mData.size()>0 ?mData.get(position):null;
    }

    public class VHForImage extends RecyclerView.ViewHolder{

        private SquareRoundedImageView mSquareImage;

        public VHForImage(final View itemView) {
            super(itemView);
            mSquareImage=(SquareRoundedImageView) itemView.findViewById(R.id.image_btn);
        }

        public void bindData(final int position) {
            final UserImagesInfo result = mData.get(position);
            // Clears the recycled holder's previous image before the type-specific content is set.
            mSquareImage.setImageBitmap(null);

            switch (result.type) {
                // 默认头像
                case 0:
                    if (result.isGroup) {
                        mSquareImage.setImageResource(R.drawable.circle_avatar_default_dp_80);
                        if (MyTextUtils.isNotEmpty(mGroupId)) {
                            ImageLoaderHelper.displayCircleAvatar(mGroupId, mSquareImage);
                        }
                    } else {
                        mSquareImage.setImageResource(R.drawable.user_avatar_default_dp_80);
                    }
                    // Default avatars are not clickable; setting null clears a listener left over
                    // from a recycled holder.
                    mSquareImage.setOnClickListener(null);
                    break;
                // 相册图片
                case 1:
                    ImageLoaderHelper.displayThumbnail(true, result.album_url, mSquareImage, ImageLoaderHelper.OPTIONS_SERVER_IMAGE);
                    setClick();
                    break;
                // 添加按钮
                case 2:
                    mSquareImage.setImageResource(R.drawable.add_avatar_btn_selector);
                    setClick();
                    break;
                default:
                    break;
            }
        }

        /**
         * getAdapterPosition is read at click time, so the reported index stays correct after
         * moves and deletions without a rebind.
         */
        private void setClick() {
            if (mMyItemClickListener != null) {
                mSquareImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mMyItemClickListener.onRecyclerItemClick(getAdapterPosition());
                    }
                });
            }
        }
    }
}
