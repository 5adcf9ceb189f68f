/*
 * Fills the empty-list placeholder row with the image and text resources it is given, and can size
 * it to fill the list space left.
 */
package cn.obnotra.iov.app.discovery.activity.data;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.mitenix.kartor3.R;

/**
 * The "nothing here" row of a list (empty_data_layout): an image and a hint, as high as the
 * list space left (0 keeps the layout's height).
 */
public class EmptyDataHolder extends RecyclerView.ViewHolder {

    private final ImageView mTipIv;
    private final TextView mTipTv;

    public EmptyDataHolder(View itemView, Context context) {
        super(itemView);
        mTipIv = (ImageView) itemView.findViewById(R.id.tip_img);
        mTipTv = (TextView) itemView.findViewById(R.id.tip_text);
    }

    /**
     * Only a positive height replaces the layout params, as full width by that height; for
     * example, 600 gives a row 600 pixels tall. 0 or less leaves the params of the layout or of an
     * earlier bind, so a reused holder keeps a height it was given before.
     */
    public void bindData(int imageRes, int textRes, int height) {
        mTipIv.setImageResource(imageRes);
        mTipTv.setText(textRes);
        if (height > 0) {
            itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        }
    }
}
