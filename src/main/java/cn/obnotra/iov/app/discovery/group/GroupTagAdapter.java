/*
 * Shows one list row per GroupTeam. The row title is the category name, and a FlowLayout under it
 * holds one inflated tag view per label. setDate replaces the whole list and refreshes the view.
 * getView rebuilds the tag views on every bind, because a recycled row still holds the previous
 * category's tags. A tap on a tag passes that tag's shown text to the OnGridListener given at
 * construction.
 */
package cn.obnotra.iov.app.discovery.group;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wefika.flowlayout.FlowLayout;

import java.util.ArrayList;
import java.util.List;

import cn.mitenix.kartor3.R;
import cn.obnotra.iov.app.discovery.group.bean.GroupTeam;
import cn.obnotra.iov.app.ui.ViewHolder;
import cn.obnotra.iov.app.webapi.entity.LabelResJo;

/**
 * The group tag categories, one row each with its title and its tags; a tapped tag reports its
 * text.
 */
public class GroupTagAdapter extends BaseAdapter {

    /** Told the text of a tapped tag. */
    public interface OnGridListener {
        void onItemClick(String search);
    }

    private final Context mContext;
    private final OnGridListener mListener;
    /**
     * The adapter's own list; setDate copies into it, so later changes to the caller's list show
     * only after the next setDate.
     */
    private final List<GroupTeam> mList = new ArrayList<>();

    public GroupTagAdapter(Context context, OnGridListener listener) {
        mContext = context;
        mListener = listener;
    }

    /**
     * A null list just empties the rows; either way the list is refreshed.
     */
    public void setDate(List<GroupTeam> list) {
        mList.clear();
        if (list != null) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public GroupTeam getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are plain positions, so they change whenever the list is replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.groups_search_tag_item, parent, false);
        }
        TextView title = ViewHolder.get(convertView, R.id.tag_title);
        FlowLayout tags = ViewHolder.get(convertView, R.id.tag_view);
        GroupTeam team = getItem(position);
        title.setText(team.name);
        // Clears the tags left by whatever category this recycled row showed before; without it
        // the tags would pile up on each bind.
        tags.removeAllViews();
        // A category whose labels are null keeps only its title and an empty tag area.
        if (team.labels != null) {
            for (LabelResJo label : team.labels) {
                View tagView = LayoutInflater.from(mContext).inflate(R.layout.groups_search_select_tag_item, tags, false);
                final TextView text = (TextView) tagView.findViewById(R.id.tagflow_text);
                text.setText(label.name);
                tagView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reports the text on the tag, which is label.name; mListener is called
                        // without a null check, so a listener must have been given.
                        mListener.onItemClick(text.getText().toString());
                    }
                });
                tags.addView(tagView);
            }
        }
        return convertView;
    }
}
