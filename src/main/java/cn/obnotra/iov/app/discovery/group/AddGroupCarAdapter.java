/*
 * Holds the car list for the add-car screen and keeps a single selection by rewriting
 * contactStatus: "3" marks the selected car and "2" an unselected one. getCid returns the chosen
 * contact id. index, the count of selectable rows at the top, is passed to every holder.
 */
package cn.obnotra.iov.app.discovery.group;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import cn.obnotra.iov.app.data.content.KartorContactForAddMember;
import cn.mitenix.kartor3.R;

import java.util.ArrayList;

/**
 * 车组邀请车
 */

public class AddGroupCarAdapter extends RecyclerView.Adapter {
    private ArrayList<KartorContactForAddMember> mCarList = new ArrayList<>();
    private AddGroupCarHolder.OnCheckListener mCheckListener;
    private int index = -1;
    /**
     * Contact id of the selected row. It is null until the first tap and empty after a deselect.
     */
    private String cid;
    private int lastTimePosition = -1;

    public AddGroupCarAdapter(AddGroupCarHolder.OnCheckListener mCheckListener) {
        this.mCheckListener = mCheckListener;
    }

    /**
     * Tapping a "2" row resets the previously tapped row to "2" and marks this row "3". Tapping a
     * row with any other status sets it to "2" and clears cid. Example: tap 0, then 1, and row 0
     * returns to "2" while row 1 becomes "3".
     */
    public void clickPosition(int position) {
        KartorContactForAddMember obj = mCarList.get(position);

        if ("2".equals(obj.contactStatus)) {
            if (lastTimePosition != -1) {
                mCarList.get(lastTimePosition).contactStatus = "2";
            }
            obj.contactStatus = "3";
            cid = obj.contactId;
        } else {
            obj.contactStatus = "2";
            lastTimePosition = -1;
            cid = "";
        }
        lastTimePosition = position;

        notifyDataSetChanged();
    }

    public String getCid() {
        return cid;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AddGroupCarHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.add_group_car_item, parent, false), mCheckListener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((AddGroupCarHolder) holder).setView(mCarList.get(position), index, position, mCarList.size() - 1);
    }

    @Override
    public int getItemCount() {
        return mCarList.size();
    }

    /**
     * Copies the entries into the adapter's own list; a null list leaves it empty.
     */
    public void setData(ArrayList<KartorContactForAddMember> list, int index) {
        mCarList.clear();
        if (list != null) {
            mCarList.addAll(list);
        }
        this.index = index;
        notifyDataSetChanged();
    }
}
