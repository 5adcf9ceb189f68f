/*
 * A RelativeLayout that carries a selection marker image in its top-right corner and switches the
 * marker between the selected and unselected drawables when its state changes. Every constructor
 * chains into the three-argument one, which starts unselected and builds the marker.
 */
package cn.obnotra.iov.app.albumpicker.albumwidget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.mitenix.kartor3.R;

public class PicSelectView extends RelativeLayout {
    private Context mContext;
    private boolean mIsChoosed;
    private ImageView mImageView;

    public PicSelectView(Context context) {
        this(context, null);
    }

    public PicSelectView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PicSelectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mIsChoosed = false;
        mContext = context;
        initView();
    }

    /**
     * The marker is wrap-sized and pinned to the parent's top and right edges, so it sits in the
     * corner over the cell's content.
     */
    private void initView() {
        mImageView = new ImageView(mContext);
        LayoutParams params =
                new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(ALIGN_PARENT_RIGHT);
        params.addRule(ALIGN_PARENT_TOP);
        mImageView.setLayoutParams(params);
        mImageView.setImageResource(R.drawable.pic_unselected);
        addView(mImageView);
    }

    /**
     * Stores the flag and updates the drawable together, so isChoosed matches what is shown.
     */
    public void setChoosed(boolean isChoosed) {
        mIsChoosed = isChoosed;

        if (mIsChoosed) {
            mImageView.setImageResource(R.drawable.pic_selected);
        } else {
            mImageView.setImageResource(R.drawable.pic_unselected);
        }
    }
    
    public boolean isChoosed(){
        return mIsChoosed;
    }
}
