/*
 * Shows the user's groups that match a search keyword in a RecyclerView, highlighting the keyword
 * inside each group name. setDate stores the results and the keyword together and refreshes, so
 * every bind highlights with the keyword of the latest search. Rows reuse the mygroups_item layout
 * with its head view hidden. A tap on a row whose gid isn't blank starts that group's circle chat.
 */
package cn.obnotra.iov.app.discovery.group;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import cn.mitenix.kartor3.R;
import cn.obnotra.iov.app.sys.ActivityNav;
import com.cylemex.android.imageloader.ImageLoaderHelper;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.task.GetGroupListTask;
import cn.obnotra.iov.app.webapi.entity.MatchResJo;
import cn.obnotra.iov.app.discovery.util.SearchUtil;

/**
 * The user's groups whose name or number matches the search text, the text highlighted; a tapped
 * row opens the group's chat.
 */
public class SearchMyGroupAdapter extends RecyclerView.Adapter<SearchMyGroupAdapter.Holder> {

    private final Context mContext;
    private final ArrayList<GetGroupListTask.ResJO.Items> mList = new ArrayList<>();
    /**
     * The keyword of the current results, passed to the highlighter on each bind; it is whatever
     * setDate last received, null included.
     */
    private String mKeyword;

    public SearchMyGroupAdapter(Context context) {
        mContext = context;
    }

    /** A null list empties the results. */
    public void setDate(ArrayList<GetGroupListTask.ResJO.Items> list, String keyword) {
        mList.clear();
        if (list != null) {
            mList.addAll(list);
        }
        mKeyword = keyword;
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(mContext).inflate(R.layout.mygroups_item, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final GetGroupListTask.ResJO.Items items = mList.get(position);
        // The layout's head view is not used in search results, so it is hidden on every bind.
        ViewUtils.gone(holder.head);
        // Wraps the keyword in a fresh MatchResJo with only value set, the form the highlight
        // helper takes.
        MatchResJo match = new MatchResJo();
        match.value = mKeyword;
        SearchUtil.hightLightServerMarch(holder.name, items.gname, match);
        // Sets the default circle avatar first, so a recycled row doesn't show the previous
        // group's picture while the new one loads.
        holder.avatar.setImageResource(R.drawable.circle_avatar_default_dp_45);
        ImageLoaderHelper.displayGroupAvatar(items.gid, items.gpic, holder.avatar);
        // Passes the last index so the final row gets its own divider; with 3 groups that index is
        // 2.
        ViewUtils.showShortOrLongLine(holder.shortLine, holder.longLine, position, mList.size() - 1);
        // A new listener is set on each bind and captures this bind's item, so a recycled row
        // always opens the group it now shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap does nothing when the group's gid is blank.
                if (!MyTextUtils.isBlank(items.gid)) {
                    ActivityNav.chat().startCircleChat(mContext, items.gid, "6", null);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Looks up the row's views once, when the holder is created, so binds don't search the view
     * tree.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final View head;
        final ImageView avatar;
        final TextView name;
        final View shortLine;
        final View longLine;

        Holder(View itemView) {
            super(itemView);
            head = itemView.findViewById(R.id.Linear_headView);
            avatar = (ImageView) itemView.findViewById(R.id.face_ico);
            name = (TextView) itemView.findViewById(R.id.mygroups_name);
            shortLine = itemView.findViewById(R.id.list_line_short);
            longLine = itemView.findViewById(R.id.list_line_long);
        }
    }
}
