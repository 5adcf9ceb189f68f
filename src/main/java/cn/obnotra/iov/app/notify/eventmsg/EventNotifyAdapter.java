/*
 * Shows stored Message rows. Each row's msgBody is parsed again on every bind, with nothing
 * cached. The list is held by reference, so its owner must call this adapter's notify methods
 * after changing it.
 */
package cn.obnotra.iov.app.notify.eventmsg;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.util.TimeUtils;
import cn.mitenix.kartor3.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * The activity reminders: the title and text of each message body (JSON) and its send time.
 */
public class EventNotifyAdapter extends RecyclerView.Adapter<EventNotifyAdapter.Holder> {

    private final List<Message> mList;
    private final LayoutInflater mInflater;

    public EventNotifyAdapter(List<Message> list, Context context) {
        mList = list;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(mInflater.inflate(R.layout.event_notify_item, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        Message msg = mList.get(position);
        JSONObject body;
        try {
            // A body that is not valid JSON falls back to an empty object, so the row shows a
            // blank title and text instead of failing the bind.
            body = new JSONObject(msg.msgBody);
        } catch (JSONException e) {
            body = new JSONObject();
        }
        // optString gives an empty string for a missing key, so bodies that lack title or content
        // still bind.
        holder.title.setText(body.optString("title"));
        holder.content.setText(body.optString("content"));
        // msgSendTime holds a number as text and is parsed to a long for TimeUtils.getDate. A null
        // value shows no time.
        holder.time.setText(msg.msgSendTime == null ? ""
                : TimeUtils.getDate(Long.parseLong(msg.msgSendTime), "yyyy-MM-dd HH:mm"));
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView content;
        final TextView time;

        Holder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.title);
            content = (TextView) itemView.findViewById(R.id.content);
            time = (TextView) itemView.findViewById(R.id.time);
        }
    }
}
