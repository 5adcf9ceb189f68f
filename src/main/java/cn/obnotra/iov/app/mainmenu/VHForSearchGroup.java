/*
 * Builds the group section of the search results as one list item: a header, up to three group
 * rows and a link to see more. bindData clears the content layout, inflates a new
 * VHForSearchGroupChild for each of the first three results and sets each row's divider. The more
 * link is shown only when over three results exist. An empty or null list hides the whole item.
 */
package cn.obnotra.iov.app.mainmenu;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.mainmenu.search.ContactForSearch;
import cn.obnotra.iov.app.sys.navi.ActivityNavUser;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.mitenix.kartor3.R;

import java.util.ArrayList;

public class VHForSearchGroup extends RecyclerView.ViewHolder {
    private Context mContext;
    private View itemLayout;
    private TextView headerText;
    private LinearLayout contentLayout;
    private View moreLayout;
    private TextView moreText;

    private String mSearchString;

    public VHForSearchGroup(View itemView, Context context) {
        super(itemView);
        mContext = context;
        itemLayout = itemView.findViewById(R.id.item_layout);
        headerText = (TextView) itemView.findViewById(R.id.header_text);
        contentLayout = (LinearLayout) itemView.findViewById(R.id.content_layout);
        moreLayout = itemView.findViewById(R.id.more_layout);
        moreText = (TextView) itemView.findViewById(R.id.more_text);
    }

    public void bindData(final ArrayList<ContactForSearch> contactForSearchArc, final String searchString) {
        mSearchString = searchString;
        // Old rows are removed first so rebinding the same holder does not stack new rows under
        // the previous ones.
        contentLayout.removeAllViews();
        if (null != contactForSearchArc && contactForSearchArc.size() >= 1) {
            headerText.setText("群组");
            for (int i = 0; i < contactForSearchArc.size(); i++) {
                // Only indices 0 to 2 become rows; later entries count only through the size used
                // for the more link.
                if (i <= 2) {
                    ContactForSearch contactForSearch = contactForSearchArc.get(i);
                    final VHForSearchGroupChild holder = new VHForSearchGroupChild(
                            LayoutInflater.from(mContext).inflate(
                                    R.layout.search_contacts_list_child_item,
                                    null), mContext);
                    holder.bindData(contactForSearch, searchString);
                    // Example: with 5 groups the size check fails, rows 0 and 1 keep their
                    // dividers as inflated and row 2 gets the long line. With 2 groups,
                    // showShortOrLongLine gets last index 1.
                    if (contactForSearchArc.size() < 4) {
                        ViewUtils.showShortOrLongLine(holder.dividerShortView, holder.dividerLongView, i, contactForSearchArc.size() - 1);
                    } else if (i == 2) {
                        holder.dividerShortView.setVisibility(View.GONE);
                        holder.dividerLongView.setVisibility(View.VISIBLE);
                    }
                    contentLayout.addView(holder.itemView);
                }
            }
            if (contactForSearchArc.size() > 3) {
                ViewUtils.visible(moreLayout);
                moreText.setText("查看更多" + "群组");
            } else {
                ViewUtils.gone(moreLayout);
            }
            moreLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The context is cast to BaseActivity to start the activity and to read its
                    // page info, so this holder must be built with a BaseActivity or the tap
                    // throws ClassCastException.
                    ActivityNavUser.getInstance().startMoreResultActivity((BaseActivity) mContext, searchString, "group_result", 1, ((BaseActivity) mContext).getPageInfo());
                }
            });
        } else {
            ViewUtils.gone(itemLayout);
        }
    }
}
