/*
 * Binds each ServerMsg to a row and leaves all tap handling to subscribers of ServerNotifyEvent.
 * Those subscribers receive only the row position and must look the notice up in the same list.
 * The list is shared by reference with the owner, who must notify this adapter after changing it.
 */
package cn.obnotra.iov.app.notify.servemsg;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.obnotra.iov.app.sys.NotifyMessageController;
import cn.obnotra.iov.app.util.TimeUtils;
import cn.mitenix.kartor3.R;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * The server notices: title, text and send time, a dot while the notice still asks to be looked
 * at. Taps and long presses go out as {@link ServerNotifyEvent}s on the default bus.
 */
public class ServerNotifyAdapter extends RecyclerView.Adapter<ServerNotifyAdapter.Holder> {

    private final LayoutInflater mInflater;
    private final List<ServerMsg> mList;

    public ServerNotifyAdapter(Context context, List<ServerMsg> list) {
        mInflater = LayoutInflater.from(context);
        mList = list;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(mInflater.inflate(R.layout.alert_server_item_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        ServerMsg msg = mList.get(position);
        holder.title.setText(msg.title);
        holder.content.setText(msg.content);
        holder.time.setText(msg.msgSendTime == null ? ""
                : TimeUtils.getDate(Long.parseLong(msg.msgSendTime), "yyyy-MM-dd HH:mm"));
        // Only an exact match with PROMPT_STATUS_UNNEED hides the dot. A null or any other status
        // shows it.
        holder.dot.setVisibility(NotifyMessageController.PROMPT_STATUS_UNNEED.equals(msg.promptStatus)
                ? View.GONE : View.VISIBLE);
        // The listeners read getAdapterPosition when the gesture happens, so the event names the
        // row's current place even after items have moved. While a change is pending, RecyclerView
        // reports NO_POSITION (-1), and subscribers receive that value as is.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new ServerNotifyEvent(holder.getAdapterPosition(), 2));
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                EventBus.getDefault().post(new ServerNotifyEvent(holder.getAdapterPosition(), 3));
                // Returning true consumes the long press, so a plain click does not also fire when
                // the finger lifts.
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView content;
        final TextView time;
        final View dot;

        Holder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.title);
            content = (TextView) itemView.findViewById(R.id.content);
            time = (TextView) itemView.findViewById(R.id.time);
            // Only the visibility of this view is used.
            dot = itemView.findViewById(R.id.friend_dot);
        }
    }
}
