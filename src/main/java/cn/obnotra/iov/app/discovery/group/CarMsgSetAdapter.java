/*
 * Feeds a RecyclerView with one car_msg_set_item row per car. setCarList swaps in a new list and
 * redraws every row. Each holder receives the listener given at construction, plus its car, its
 * position and the last index.
 */
package cn.obnotra.iov.app.discovery.group;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.ArrayList;

import cn.mitenix.kartor3.R;
import cn.obnotra.iov.app.webapi.task.GetUserCarGroupMessageTask;

/**
 * The user's cars in a group, one CarMsgSetHolder row each; a tapped row reports its car id.
 */
public class CarMsgSetAdapter extends RecyclerView.Adapter<CarMsgSetHolder> {

    private final CarMsgSetHolder.OnItemClickListener mListener;
    private ArrayList<GetUserCarGroupMessageTask.ResJO.Result.Cars> mCarList = new ArrayList<>();

    public CarMsgSetAdapter(CarMsgSetHolder.OnItemClickListener listener) {
        mListener = listener;
    }

    /**
     * The list passed in is kept, not copied. It must not be null, since getItemCount reads its
     * size.
     */
    public void setCarList(ArrayList<GetUserCarGroupMessageTask.ResJO.Result.Cars> carList) {
        mCarList = carList;
        notifyDataSetChanged();
    }

    @Override
    public CarMsgSetHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CarMsgSetHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.car_msg_set_item, parent, false), mListener);
    }

    @Override
    public void onBindViewHolder(CarMsgSetHolder holder, int position) {
        // The last index lets the holder tell the final row apart. For example, with three cars
        // the positions 0 to 2 are each bound with 2.
        holder.setView(mCarList.get(position), position, mCarList.size() - 1);
    }

    @Override
    public int getItemCount() {
        return mCarList.size();
    }
}
