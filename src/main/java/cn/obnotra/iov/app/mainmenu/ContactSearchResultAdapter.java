/*
 * Adapts a mixed list of search hits for a RecyclerView. Each entry that is a ContactForSearch is
 * classed as friend, circle or public account, and that class picks both the holder created and
 * how the row is bound. The search string is kept with the data so holders receive it when
 * binding, and setData replaces both and redraws the list.
 */
package cn.obnotra.iov.app.mainmenu;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.obnotra.iov.app.mainmenu.search.ContactForSearch;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.mitenix.kartor3.R;

import java.util.ArrayList;
import java.util.List;

public class ContactSearchResultAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View-type codes returned by getItemViewType and switched on in onCreateViewHolder and
     * onBindViewHolder.
     */
    public static final int TYPE_CONTACT = 0;
    public static final int TYPE_GROUP = 1;
    public static final int TYPE_PUBLIC_ACCOUNT = 2;

    /**
     * The adapter's own list: the constructor and setData copy the caller's entries into it.
     */
    private List<Object> mData = new ArrayList<Object>();
    private Context mContext;
    private String mSearchString;
    LayoutInflater mInflater;


    public ContactSearchResultAdapter(Context context, List<Object> data, String searchString) {
        mContext = context;
        mSearchString = searchString;
        mInflater = LayoutInflater.from(context);
        // A null list leaves the adapter empty.
        if (data != null)
            mData.addAll(data);
    }

    public void setData(List<Object> data, String searchString) {
        // A null list is ignored entirely, so both the old rows and the old search string stay.
        if (data != null) {
            mSearchString = searchString;
            mData.clear();
            mData.addAll(data);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Checks run in the order friend, circle, public account, and an entry matching several
        // gets the first. Entries that are not ContactForSearch, or match none of the three, get
        // -1.
        Object object = mData.get(position);
        if (object instanceof ContactForSearch) {
            if (((ContactForSearch) object).isTypeFriend()) {
                return TYPE_CONTACT;
            } else if (((ContactForSearch) object).isTypeCircle()) {
                return TYPE_GROUP;
            } else if (((ContactForSearch) object).isTypePublicAccount()) {
                return TYPE_PUBLIC_ACCOUNT;
            }
        }
        return -1;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // All three types inflate the same row layout and differ only in the holder class that
        // binds it.
        switch (viewType) {
            case TYPE_CONTACT:
                holder = new VHForSearchContactChild(mInflater.inflate(R.layout.search_contacts_list_child_item, parent, false),
                        mContext);
                break;
            case TYPE_GROUP:
                holder = new VHForSearchGroupChild(mInflater.inflate(R.layout.search_contacts_list_child_item, parent, false),
                        mContext);
                break;
            case TYPE_PUBLIC_ACCOUNT:
                holder = new VHForSearchPublicAccountChild(mInflater.inflate(R.layout.search_contacts_list_child_item, parent, false),
                        mContext);
                break;
            default:
                break;
        }
        return holder;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The type is computed again from the entry, and the casts below rely on the holder having
        // been created for that same type.
        switch (getItemViewType(position)) {
            case TYPE_CONTACT:
                VHForSearchContactChild contactHolder = (VHForSearchContactChild) holder;
                // The friend and public-account holders receive the position and the row count;
                // group rows have their dividers set here instead.
                contactHolder.bindData((ContactForSearch) mData.get(position), mSearchString, position, getItemCount());
                break;
            case TYPE_GROUP:
                VHForSearchGroupChild groupHolder = (VHForSearchGroupChild) holder;
                groupHolder.bindData((ContactForSearch) mData.get(position), mSearchString);
                // With fewer than four rows, the helper gets the row index and the last index (3
                // rows give last index 2). With four or more, only the row at index 2 is changed,
                // and the other rows keep their current divider visibility.
                if (getItemCount() < 4) {
                    ViewUtils.showShortOrLongLine(groupHolder.dividerShortView, groupHolder.dividerLongView,
                            position, getItemCount() - 1);
                } else if (position == 2) {

                    groupHolder.dividerShortView.setVisibility(View.GONE);
                    groupHolder.dividerLongView.setVisibility(View.VISIBLE);


                }
                break;
            case TYPE_PUBLIC_ACCOUNT:
                VHForSearchPublicAccountChild publicAccountHolder = (VHForSearchPublicAccountChild) holder;
                publicAccountHolder.bindData((ContactForSearch) mData.get(position), mSearchString, position, getItemCount());
                break;
            default:
                break;
        }
    }

    @Override
    public int getItemCount() {

        return mData == null ? 0 : mData.size();
    }

}
