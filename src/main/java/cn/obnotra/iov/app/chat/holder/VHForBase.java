/*
 * Common base for chat rows, so the adapter can bind any message row through one call.
 */
package cn.obnotra.iov.app.chat.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.obnotra.iov.app.data.content.Message;

/**
 * A row of the chat list: binds one message, with its send time shown above it or not.
 */
public abstract class VHForBase extends RecyclerView.ViewHolder {

    public VHForBase(View itemView) {
        super(itemView);
    }

    /**
     * Subclasses show or hide their time view according to the flag.
     */
    public abstract void bindData(Message message, boolean shouldDisplayTime);
}
