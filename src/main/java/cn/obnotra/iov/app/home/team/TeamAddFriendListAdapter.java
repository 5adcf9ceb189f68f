/*
 * A list adapter that adds nothing to CircleAddFriendListAdapter and passes its contacts and
 * section positions straight through.
 */
package cn.obnotra.iov.app.home.team;

import android.content.Context;

import cn.obnotra.iov.app.chat.CircleAddFriendListAdapter;
import cn.obnotra.iov.app.data.content.KartorContactForAddMember;

import java.util.ArrayList;

/**
 * Rows of the friends and cars picked for a new team circle; the same rows as the circle's
 * add-member picker.
 */
public class TeamAddFriendListAdapter extends CircleAddFriendListAdapter {

    /**
     * All three arguments go to the parent unchanged; the rows are drawn entirely by the parent.
     */
    public TeamAddFriendListAdapter(Context context, ArrayList<KartorContactForAddMember> ary,
                                    ArrayList<Integer> sectionLastItemPositions) {
        super(context, ary, sectionLastItemPositions);
    }
}
