/*
 * Lists the signed-in user's friends so that one can be picked for an invitation into a group.
 * onCreateView reads the group from the "mGroupInfo" argument and fills mFriends from the local
 * contact table, keeping only friend-type contacts. It then backs the list with FriendAdapter,
 * which reads the same mFriends. Tapping a row hands the friend's display name, contact id and the
 * group's gType to the host activity, and the back text asks the host to remove this fragment. The
 * host must be a GroupInvitedMemberActivity, since mActivity is cast to it in both handlers.
 */
package cn.obnotra.iov.app.discovery.group;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cylemex.android.imageloader.ImageLoaderHelper;

import java.util.ArrayList;

import cn.mitenix.kartor3.R;
import cn.obnotra.iov.app.BaseFragment;
import cn.obnotra.iov.app.data.content.KartorContact;
import cn.obnotra.iov.app.data.database.DbHelperContact;
import cn.obnotra.iov.app.ui.ViewHolder;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.task.GetGroupDetailTask;

/**
 * Over GroupInvitedMemberActivity: the user's friends to invite into the group of the
 * "mGroupInfo" argument. A tapped friend goes to the activity's invite dialog; the back text
 * takes the fragment away again.
 */
public class InvitationMemberFragment extends BaseFragment {

    /**
     * Shared by the row click listener and FriendAdapter, so a list position is directly an index
     * into it.
     */
    private final ArrayList<KartorContact> mFriends = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.create_new_chat_activity, container, false);
        final GetGroupDetailTask.GroupInfo groupInfo =
                (GetGroupDetailTask.GroupInfo) getArguments().getSerializable("mGroupInfo");
        for (KartorContact contact : DbHelperContact.getKartorContactList(getUserId())) {
            // Contacts of any other type in the table are left out of the list.
            if (contact.contactType == KartorContact.CONTACT_TYPE_FRIEND) {
                mFriends.add(contact);
            }
        }
        TextView back = (TextView) view.findViewById(R.id.header_left_text);
        ViewUtils.visible(back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((GroupInvitedMemberActivity) mActivity).removeFragment();
            }
        });
        ((TextView) view.findViewById(R.id.header_title)).setText(R.string.select_friends);
        ListView listView = (ListView) view.findViewById(R.id.public_account_listview);
        listView.setAdapter(new FriendAdapter());
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // The position indexes mFriends directly, because no header rows are added to this
                // ListView.
                KartorContact friend = mFriends.get(position);
                ((GroupInvitedMemberActivity) mActivity).setDialogUtils(
                        friend.getContactListDisplayName(), friend.contactId,
                        String.valueOf(groupInfo.gType));
            }
        });
        return view;
    }

    private class FriendAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mFriends.size();
        }

        @Override
        public KartorContact getItem(int position) {
            return mFriends.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are plain positions.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(mActivity)
                        .inflate(R.layout.select_share_platform_person_list_item, parent, false);
            }
            ImageView face = ViewHolder.get(convertView, R.id.face_ico);
            TextView name = ViewHolder.get(convertView, R.id.nick_name);
            View shortLine = ViewHolder.get(convertView, R.id.list_line_short);
            View longLine = ViewHolder.get(convertView, R.id.list_line_long);
            KartorContact friend = getItem(position);
            // Sets the default avatar first, so a recycled row doesn't show the previous friend's
            // picture while the new one loads.
            face.setImageResource(R.drawable.user_default_icon_dp_40);
            ImageLoaderHelper.displayAvatar(friend.avatarPath, face);
            name.setText(friend.getContactListDisplayName());
            // Passes the last index so the divider choice can tell the final row apart; with 3
            // friends that index is 2.
            ViewUtils.showShortOrLongLine(shortLine, longLine, position, getCount() - 1);
            return convertView;
        }
    }
}
