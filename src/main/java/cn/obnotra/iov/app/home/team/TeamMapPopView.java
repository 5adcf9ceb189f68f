/*
 * Keeps one marker and shows the map's info window over it, with the marker's title and a
 * navigation button. setPopView stores the marker, sets its title, marks the pop as showing and
 * shows the window. hidePopView hides the window but keeps the marker and mIsShowing, so
 * showPopView can bring it back. clearMarker forgets both. The navigation button works only inside
 * CircleChatActivity, and it tells the route sheet whether the marker carries member data.
 */
package cn.obnotra.iov.app.home.team;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.obnotra.iov.app.bmap.KartorMapManager;
import cn.obnotra.iov.app.bmap.model.KartorMapMarker;
import cn.obnotra.iov.app.chat.CircleChatActivity;
import cn.obnotra.iov.app.webapi.entity.PassPointResJo;
import cn.obnotra.iov.app.webapi.task.GetGroupTeamMemberListTask.ResJO.Member;
import cn.mitenix.kartor3.R;

/**
 * The pop view over a located marker of the team map: a member's name (with the car's, for a
 * car marker) or a pass point's address, and a navigation button that opens the screen's route
 * sheet for the marker. It is hidden while the map moves and shown again after.
 */
public class TeamMapPopView {
    private final Activity mActivity;
    private final KartorMapManager mMapManager;
    private final CircleTeamDataController mDataController;
    /**
     * "user_detail" or "car_detail": handed to the route sheet.
     */
    private final String mFrom;
    private final View mPopView;
    private final TextView mNameTv;
    /**
     * The marker the pop belongs to; null after clearMarker or before the first setPopView.
     */
    private KartorMapMarker mMarker;
    /**
     * True from setPopView until clearMarker, even while hidePopView has the window hidden; it
     * means the pop should be shown.
     */
    private boolean mIsShowing;

    public TeamMapPopView(Activity activity, KartorMapManager mapManager,
                          CircleTeamDataController dataController, String groupId, String from) {
        mActivity = activity;
        mMapManager = mapManager;
        mDataController = dataController;
        mFrom = from;
        mPopView = activity.getLayoutInflater().inflate(R.layout.team_map_pop_view, null);
        mNameTv = (TextView) mPopView.findViewById(R.id.team_member_info_name_tv);
        mPopView.findViewById(R.id.team_member_info_navigation_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mMarker != null && mActivity instanceof CircleChatActivity) {
                    // A marker counts as a member only when its extras carry MARKER_DATA; pass
                    // points carry TARGET_DATA instead.
                    boolean isMember = mMarker.getExtraInfo() != null
                            && mMarker.getExtraInfo().getSerializable(TeamMapMarkerController.MARKER_DATA) != null;
                    ((CircleChatActivity) mActivity).showNavActionSheetDialog(isMember, mFrom, mMarker);
                }
            }
        });
    }

    public void setPopView(KartorMapMarker marker) {
        mMarker = marker;
        // The title is set before showing, so the window never shows the previous marker's name.
        mNameTv.setText(getTitle(marker));
        mIsShowing = true;
        showPopView();
    }

    /**
     * A pass point's address wins over member data. Otherwise the member's remark is used, or the
     * nickname when the remark is empty. If the member found under the marker's type is a car
     * (mtype "2") with a nickname, that nickname is appended. Example: remark empty, nickname "A",
     * car nickname "B" gives "A · B".
     */
    private String getTitle(KartorMapMarker marker) {
        if (marker.getExtraInfo() == null) {
            return "";
        }
        PassPointResJo point = (PassPointResJo) marker.getExtraInfo().getSerializable(TeamMapMarkerController.TARGET_DATA);
        if (point != null) {
            return point.address;
        }
        Member person = (Member) marker.getExtraInfo().getSerializable(TeamMapMarkerController.MARKER_DATA);
        if (person == null) {
            return "";
        }
        String name = TextUtils.isEmpty(person.remark) ? person.nickname : person.remark;
        // The marker's type is used as the member id for this lookup.
        Member marked = mDataController.getMemberForId(marker.getType());
        if (marked != null && "2".equals(marked.mtype) && !TextUtils.isEmpty(marked.nickname)) {
            return name + " · " + marked.nickname;
        }
        return name;
    }

    public boolean isPopShowing() {
        return mIsShowing;
    }

    public void showPopView() {
        if (mIsShowing && mMarker != null) {
            // Does nothing unless a marker is set and the pop is marked as showing; -60 is the
            // window's vertical offset passed to the map manager.
            mMapManager.showInfoWindow(mPopView, mMarker.getLatLng(), -60);
        }
    }

    public void hidePopView() {
        if (mIsShowing) {
            // Leaves mMarker and mIsShowing alone, so a later showPopView restores the same
            // window.
            mMapManager.hideInfoWindow();
        }
    }

    public void clearMarker() {
        if (mIsShowing) {
            mMapManager.hideInfoWindow();
        }
        // After this, showPopView does nothing until setPopView is called again.
        mIsShowing = false;
        mMarker = null;
    }
}
