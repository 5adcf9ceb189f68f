/*
 * Lists search results that wrap public accounts. setData swaps in a new list and redraws, each
 * row shows the account name and number, and a tap opens the account's chat.
 */
package cn.obnotra.iov.app.publics;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import cn.obnotra.iov.app.data.content.PublicInfo;
import cn.obnotra.iov.app.mainmenu.search.ContactForSearch;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.mitenix.kartor3.R;

/**
 * The followed public accounts that match the search text: name and number; a tap opens the
 * account's chat.
 */
public class PublicAccountListSearchAdapter extends RecyclerView.Adapter<PublicAccountListSearchAdapter.Holder> {

    private final Context mContext;
    private ArrayList<ContactForSearch> mList = new ArrayList<ContactForSearch>();

    public PublicAccountListSearchAdapter(Context context) {
        mContext = context;
    }

    public void setData(ArrayList<ContactForSearch> list, String searchContent) {
        // Keeps the caller's list itself, not a copy, and the list must not be null, since
        // getItemCount reads its size.
        mList = list;
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(mContext)
                .inflate(R.layout.public_account_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // Every entry is read through getDataAsPublicAccount, so the list is expected to hold
        // public accounts only.
        final PublicInfo info = mList.get(position).getDataAsPublicAccount();
        holder.name.setText(info.publicName);
        holder.content.setText(mContext.getString(R.string.public_account_content, info.publicNum));
        // Made visible on every bind, so the number line shows whatever the layout's default is.
        ViewUtils.visible(holder.content);
        // A new listener is set on each bind, so a recycled row always opens the account it now
        // shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a chat group id the tap does nothing; no page info is passed on.
                if (MyTextUtils.isNotEmpty(info.chatGroupId)) {
                    ActivityNav.publicAccount().startPublicChatActivity(mContext, info.merchantId,
                            info.chatGroupId, info.publicName, null);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView content;

        Holder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.public_name);
            content = (TextView) itemView.findViewById(R.id.public_account);
        }
    }
}
