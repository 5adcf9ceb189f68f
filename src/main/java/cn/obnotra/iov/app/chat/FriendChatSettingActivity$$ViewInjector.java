/*
 * Wires FriendChatSettingActivity's views to its fields and click methods. inject must run once
 * the layout exists, looking up each id through the finder. reset later drops the view references
 * again. The target's fields and methods are set and called directly, so they must be reachable
 * from this package.
 */
package cn.obnotra.iov.app.chat;

import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.obnotra.iov.app.widget.CircularImage;
import cn.mitenix.kartor3.R;

/**
 * Binds the views of FriendChatSettingActivity by id and routes their clicks.
 */
public class FriendChatSettingActivity$$ViewInjector {
    /**
     * Every lookup is required: a missing id makes findRequiredView fail, and the quoted text
     * names the field or method in that error.
     */
    public static void inject(ButterKnife.Finder finder, final FriendChatSettingActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.edit_car_main_layout, "field 'mMainLayout'");
        target.mMainLayout = (RelativeLayout) view;
        view = finder.findRequiredView(source, R.id.edit_car_data_layout, "field 'mDataLayout'");
        target.mDataLayout = (ScrollView) view;
        // The check box is both stored and given a listener. For a CheckBox the click flips the
        // checked state before setRemindBtn is called, so setRemindBtn sees the new state.
        view = finder.findRequiredView(source, R.id.check_btn, "field 'mCheckBox' and method 'setRemindBtn'");
        target.mCheckBox = (CheckBox) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View p0) {
                target.setRemindBtn();
            }
        });
        view = finder.findRequiredView(source, R.id.user_head_icon, "field 'mFriendHeadIcon'");
        target.mFriendHeadIcon = (CircularImage) view;
        view = finder.findRequiredView(source, R.id.friend_name, "field 'mFriendName'");
        target.mFriendName = (TextView) view;
        // The clear, add-friend and detail views are bound for their clicks only and get no field.
        view = finder.findRequiredView(source, R.id.clear_message, "method 'setClearBtn'");
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View p0) {
                target.setClearBtn();
            }
        });
        view = finder.findRequiredView(source, R.id.add_friend_layout, "method 'setAddFriendBtn'");
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View p0) {
                target.setAddFriendBtn();
            }
        });
        view = finder.findRequiredView(source, R.id.edit_friend_detail_main_layout, "method 'setFriendDetailBtn'");
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View p0) {
                target.setFriendDetailBtn();
            }
        });
    }

    /**
     * Only the fields are set to null; the click listeners that inject attached stay on the views.
     */
    public static void reset(FriendChatSettingActivity target) {
        target.mMainLayout = null;
        target.mDataLayout = null;
        target.mCheckBox = null;
        target.mFriendHeadIcon = null;
        target.mFriendName = null;
    }
}
