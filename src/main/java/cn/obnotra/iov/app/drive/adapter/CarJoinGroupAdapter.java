/*
 * Shows a list of GroupInfo records as rows in a RecyclerView and reports taps through the global
 * event bus. The adapter inflates a row, and the holder binds its views once. For each position
 * the holder then fills in the group name and avatar, and a tap posts the row position as a sticky
 * event for whatever listens.
 */
package cn.obnotra.iov.app.drive.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.obnotra.iov.app.data.content.GroupInfo;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.CarJoinGroupClickEvent;
import cn.mitenix.kartor3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;
import com.makeramen.rounded.RoundedImageView;

import java.util.List;

public class CarJoinGroupAdapter extends RecyclerView.Adapter<CarJoinGroupAdapter.CarJoinGroupHolder>{

    /**
     * Kept as the caller's own list object; it may be null, which getItemCount treats as empty.
     */
    private List<GroupInfo> mGroups;

    public CarJoinGroupAdapter(List<GroupInfo> groups) {
        this.mGroups = groups;
    }

    @Override
    public CarJoinGroupAdapter.CarJoinGroupHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CarJoinGroupHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.mygroups_item, parent, false));
    }


    @Override
    public void onBindViewHolder(CarJoinGroupAdapter.CarJoinGroupHolder holder, int position) {
        holder.bindData(mGroups.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list and an empty list both give 0, so onBindViewHolder is never asked to read
        // from a null list.
        return mGroups != null && !mGroups.isEmpty() ? mGroups.size() : 0;
    }

    public static class CarJoinGroupHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @InjectView(R.id.mygroups_title)
        TextView mMygroupsTitle;
        @InjectView(R.id.Linear_headView)
        LinearLayout mLinearHeadView;
        @InjectView(R.id.face_ico)
        RoundedImageView mFaceIco;
        @InjectView(R.id.mygroups_name)
        TextView mMygroupsName;
        @InjectView(R.id.list_line_short)
        View mListLineShort;
        @InjectView(R.id.list_line_long)
        View mListLineLong;

        public CarJoinGroupHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this,itemView);
            itemView.setOnClickListener(this);
        }

        public void bindData(GroupInfo data) {
            // A null entry leaves the recycled row showing whatever it held before.
            if (data != null){
                mMygroupsName.setText(data.groupName);
                ImageLoaderHelper.displayGroupAvatar(data.groupId, data.groupHead,mFaceIco);
            }
        }

        @Override
        public void onClick(View v) {
            // The event is sticky, so a subscriber that registers after the tap still gets it; the
            // position is the adapter position at click time.
            EventBusManager.global().postSticky(new CarJoinGroupClickEvent(getAdapterPosition()));
        }
    }
}
