/*
 * Binds DetailFriendRequestActivity's view fields to views looked up by id in a source object, and
 * attaches click listeners that forward to the activity's handler methods. reset clears those
 * fields again. inject must run after the layout is in place, because every lookup is required and
 * fails when its id is missing.
 */
package cn.obnotra.iov.app.mainmenu;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.mitenix.kartor3.R;

public class DetailFriendRequestActivity$$ViewInjector {
    /**
     * Each findRequiredView call passes a description of the field or method being bound, and that
     * description is used in the error when the view is absent. The view is then cast to the
     * field's declared type, so a layout view of another class fails at the cast.
     */
    public static void inject(ButterKnife.Finder finder, final DetailFriendRequestActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.main_layout, "field 'mMainLayout'");
        target.mMainLayout = (ViewGroup) view;
        view = finder.findRequiredView(source, R.id.data_layout, "field 'mDataLayout'");
        target.mDataLayout = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.friend_avatar, "field 'mAvatar'");
        target.mAvatar = (ImageView) view;
        view = finder.findRequiredView(source, R.id.friend_nickname, "field 'mNickName'");
        target.mNickName = (TextView) view;
        view = finder.findRequiredView(source, R.id.friend_detail, "field 'mDetail'");
        target.mDetail = (TextView) view;
        view = finder.findRequiredView(source, R.id.request_extra, "field 'mExtra'");
        target.mExtra = (TextView) view;
        view = finder.findRequiredView(source, R.id.button_layout, "field 'mBtnLayout'");
        target.mBtnLayout = (LinearLayout) view;
        // btn_left is bound both as a field and as a click target, so the same view is stored and
        // then given a listener that calls leftBtnClick. btn_right below follows the same pattern
        // with rightBtnClick.
        view = finder.findRequiredView(source, R.id.btn_left, "field 'mBtnLeft' and method 'leftBtnClick'");
        target.mBtnLeft = (Button) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View p0) {
                target.leftBtnClick();
            }
        });
        view = finder.findRequiredView(source, R.id.btn_right, "field 'mBtnRight' and method 'rightBtnClick'");
        target.mBtnRight = (Button) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View p0) {
                target.rightBtnClick();
            }
        });
        view = finder.findRequiredView(source, R.id.deal_result, "field 'mResult'");
        target.mResult = (TextView) view;
        // user_info_layout is bound only for clicks and has no field, so reset has nothing to
        // clear for it.
        view = finder.findRequiredView(source, R.id.user_info_layout, "method 'userInfoClick'");
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View p0) {
                target.userInfoClick();
            }
        });
    }

    /**
     * Nulls each field that inject set, dropping the view references. The click listeners stay
     * attached to the views themselves.
     */
    public static void reset(DetailFriendRequestActivity target) {
        target.mMainLayout = null;
        target.mDataLayout = null;
        target.mAvatar = null;
        target.mNickName = null;
        target.mDetail = null;
        target.mExtra = null;
        target.mBtnLayout = null;
        target.mBtnLeft = null;
        target.mBtnRight = null;
        target.mResult = null;
    }
}
