/*
 * Wires TeamMapFragment's map screen views to its fields and click methods. inject looks up each
 * id through the finder in one pass: some views only become fields, some only get a click, and
 * some get both. The click listeners capture the target and call its methods directly, so those
 * methods, like the fields, must be reachable from this package. reset clears the view references
 * after the fragment's views go away.
 */
package cn.obnotra.iov.app.chat;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.obnotra.iov.app.chat.ui.CountdownChronometer;
import cn.obnotra.iov.app.widget.MapTrafficSwitchButton;
import cn.obnotra.iov.app.ui.NewFunctionDot;
import cn.obnotra.iov.app.home.team.SwitchShowView;
import cn.mitenix.kartor3.R;

/**
 * Binds the views of TeamMapFragment by id and routes their clicks.
 */
public class TeamMapFragment$$ViewInjector {
    /**
     * Every lookup is required: a missing id makes findRequiredView fail, and the quoted text
     * names the field or method in that error. The source may be the fragment's root view; the
     * finder decides how the id is searched.
     */
    public static void inject(ButterKnife.Finder finder, final TeamMapFragment target, Object source) {
        View view;
        // The chronometer and the layout above the map are stored as fields only.
        view = finder.findRequiredView(source, R.id.chronometer, "field 'mChronometer'");
        target.mChronometer = (CountdownChronometer) view;
        view = finder.findRequiredView(source, R.id.lin_above_map, "field 'mLinAboveMap'");
        target.mLinAboveMap = (LinearLayout) view;
        // The back icon is both stored and tied to goBackChat, so its view reference and its click
        // come from the same lookup.
        view = finder.findRequiredView(source, R.id.back_chat_icon, "field 'mBackToChatImage' and method 'goBackChat'");
        target.mBackToChatImage = (ImageView) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View p0) {
                target.goBackChat();
            }
        });
        // The people-count text is looked up by team_share_people_numbwe exactly as the layout
        // spells that id.
        view = finder.findRequiredView(source, R.id.team_share_people_numbwe, "field 'mMapPeopleNum'");
        target.mMapPeopleNum = (TextView) view;
        // The navigation button and the header location layout are each stored and also send their
        // clicks to setNavBtn and locationWithHeader.
        view = finder.findRequiredView(source, R.id.team_back_nav_btn, "field 'mNavBtn' and method 'setNavBtn'");
        target.mNavBtn = (ImageButton) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View p0) {
                target.setNavBtn();
            }
        });
        view = finder.findRequiredView(source, R.id.team_person_header_location, "field 'mLocationWithHeader' and method 'locationWithHeader'");
        target.mLocationWithHeader = (LinearLayout) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View p0) {
                target.locationWithHeader();
            }
        });
        view = finder.findRequiredView(source, R.id.lin_team_switch, "field 'mLinTeamSwitch'");
        target.mLinTeamSwitch = (RelativeLayout) view;
        // Four NewFunctionDot markers are bound from their own ids: back-to-chat, team switch,
        // destination and update time.
        view = finder.findRequiredView(source, R.id.back_chat_dot, "field 'mTeamBackChatFunctionDot'");
        target.mTeamBackChatFunctionDot = (NewFunctionDot) view;
        view = finder.findRequiredView(source, R.id.team_switch_dot, "field 'mTeamSwitchFunctionDot'");
        target.mTeamSwitchFunctionDot = (NewFunctionDot) view;
        view = finder.findRequiredView(source, R.id.destination_dot, "field 'mDestinationFunctionDot'");
        target.mDestinationFunctionDot = (NewFunctionDot) view;
        view = finder.findRequiredView(source, R.id.update_time_dot, "field 'mUpdateTimeFunctionDot'");
        target.mUpdateTimeFunctionDot = (NewFunctionDot) view;
        // The traffic switch is stored only, so its toggling is handled by the view itself and not
        // routed through the fragment here.
        view = finder.findRequiredView(source, R.id.road_condition_cb, "field 'mMapTrafficSwitchButton'");
        target.mMapTrafficSwitchButton = (MapTrafficSwitchButton) view;
        // The switch view is stored and its click goes to setSwitchPersonOrCar.
        view = finder.findRequiredView(source, R.id.team_switch_btn, "field 'mSwitchShowView' and method 'setSwitchPersonOrCar'");
        target.mSwitchShowView = (SwitchShowView) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View p0) {
                target.setSwitchPersonOrCar();
            }
        });
        view = finder.findRequiredView(source, R.id.destination_layout, "field 'mDestinationLayout'");
        target.mDestinationLayout = (RelativeLayout) view;
        // From here on the member list, person location, arrow image and destination setting views
        // are bound for clicks only and keep no field.
        view = finder.findRequiredView(source, R.id.team_map_look_member, "method 'lookJoinNum'");
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View p0) {
                target.lookJoinNum();
            }
        });
        view = finder.findRequiredView(source, R.id.team_person_location, "method 'lookLocation'");
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View p0) {
                target.lookLocation();
            }
        });
        // The arrow image's click calls setSelectTime.
        view = finder.findRequiredView(source, R.id.team_phone_arrow_img, "method 'setSelectTime'");
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View p0) {
                target.setSelectTime();
            }
        });
        view = finder.findRequiredView(source, R.id.destination_setting, "method 'setDestination'");
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View p0) {
                target.setDestination();
            }
        });
    }

    /**
     * Only the fourteen stored fields are set to null; listeners stay attached to the views, and
     * click-only views had no field to clear.
     */
    public static void reset(TeamMapFragment target) {
        target.mChronometer = null;
        target.mLinAboveMap = null;
        target.mBackToChatImage = null;
        target.mMapPeopleNum = null;
        target.mNavBtn = null;
        target.mLocationWithHeader = null;
        target.mLinTeamSwitch = null;
        target.mTeamBackChatFunctionDot = null;
        target.mTeamSwitchFunctionDot = null;
        target.mDestinationFunctionDot = null;
        target.mUpdateTimeFunctionDot = null;
        target.mMapTrafficSwitchButton = null;
        target.mSwitchShowView = null;
        target.mDestinationLayout = null;
    }
}
