/*
 * Flattens one SearchContactsResult into a single RecyclerView list. Positions from 0 to friends-1
 * are friend rows. The next position is one row that holds every circle hit, and it exists only
 * when there is at least one circle. The remaining positions are public account rows.
 * getItemCount, getItemViewType and onBindViewHolder all work out these ranges from the current
 * list sizes, so a new result must go through setData, whose notifyDataSetChanged makes the view
 * ask for positions again.
 */
package cn.obnotra.iov.app.mainmenu;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import cn.obnotra.iov.app.mainmenu.search.SearchContactsResult;
import cn.mitenix.kartor3.R;

/**
 * The contact search hits as one list: the friend rows, then the circles as one section, then the
 * public account rows.
 */
public class SearchContactsListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_FRIEND = 0;
    private static final int TYPE_CIRCLES = 1;
    private static final int TYPE_PUBLIC_ACCOUNT = 2;

    private final Context mContext;
    private final LayoutInflater mInflater;
    private String mSearchString;
    /**
     * Starts as an empty result, so the adapter reports zero rows until setData is called.
     */
    private SearchContactsResult mResult = new SearchContactsResult();

    public SearchContactsListAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    public void setData(String searchString, SearchContactsResult result) {
        // The result must not be null, because every count and bind reads its three lists. It is
        // kept by reference, so changing its lists later without calling setData leaves the view
        // out of step with them.
        mSearchString = searchString;
        mResult = result;
        notifyDataSetChanged();
    }

    private int circleSectionCount() {
        // All circle hits share one row, so the section counts as 1 whether there is one circle or
        // ten.
        return mResult.circles.isEmpty() ? 0 : 1;
    }

    @Override
    public int getItemCount() {
        return mResult.friends.size() + circleSectionCount() + mResult.publics.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Example: 2 friends, 3 circles and 4 public accounts give 7 items: positions 0 and 1 are
        // friends, position 2 is the circle row, and positions 3 to 6 are public accounts.
        if (position < mResult.friends.size()) {
            return TYPE_FRIEND;
        }
        return position < mResult.friends.size() + circleSectionCount() ? TYPE_CIRCLES : TYPE_PUBLIC_ACCOUNT;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_FRIEND:
                // Friend and public account rows share the child layout but get different holder
                // classes, so the bind step can tell them apart.
                return new VHForSearchContactChild(
                        mInflater.inflate(R.layout.search_contacts_list_child_item, parent, false), mContext);
            case TYPE_CIRCLES:
                return new VHForSearchGroup(
                        mInflater.inflate(R.layout.search_contacts_list_item, parent, false), mContext);
            default:
                return new VHForSearchPublicAccountChild(
                        mInflater.inflate(R.layout.search_contacts_list_child_item, parent, false), mContext);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // A friend holder gets its own position and the friend count. A public holder gets its
        // index and size within the public list instead.
        int friends = mResult.friends.size();
        switch (getItemViewType(position)) {
            case TYPE_FRIEND:
                ((VHForSearchContactChild) holder).bindData(mResult.friends.get(position), mSearchString,
                        position, friends);
                break;
            case TYPE_CIRCLES:
                ((VHForSearchGroup) holder).bindData(mResult.circles, mSearchString);
                break;
            default:
                // Example: with 2 friends and a circle row, position 3 maps to publics index 0.
                int index = position - friends - circleSectionCount();
                ((VHForSearchPublicAccountChild) holder).bindData(mResult.publics.get(index), mSearchString,
                        index, mResult.publics.size());
                break;
        }
    }
}
