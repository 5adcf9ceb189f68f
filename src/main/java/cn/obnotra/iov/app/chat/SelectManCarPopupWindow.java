/*
 * Shows a bottom popup of three position-sharing choices and reports the choice only when it
 * differs from the current one. showSelectPop inflates the layout, binds each item with the type
 * string it stands for, and then shows the window. bind marks the current type as selected and
 * gives every item the same dismiss-then-report click.
 */
package cn.obnotra.iov.app.chat;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.obnotra.iov.app.home.team.CircleTeamDataController;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.mitenix.kartor3.R;

/**
 * The team map's choice of how the user shares its position: by the phone, by the car or by
 * both. The car choices are offered only when the user brought a car into the team; picking the
 * current way closes the window without a switch.
 */
public class SelectManCarPopupWindow {
    private PopupWindow mPopupWindow;

    public interface OnClickListener {
        void onOk(String switchType);
    }

    public void showSelectPop(Activity activity, View anchor, final String showType,
                              CircleTeamDataController dataController, final OnClickListener listener) {
        View view = activity.getLayoutInflater().inflate(R.layout.team_select_man_car_pop, null);
        // The two car items are usable only when the data controller says the user is not in
        // person-only mode.
        boolean hasCar = !dataController.isOnlyPersonMode(AppHelper.getInstance().getUserId());
        // The phone item is always enabled, so at least one choice can always be tapped.
        bind(view.findViewById(R.id.team_share_phone_location), "1", showType, true, listener);
        bind(view.findViewById(R.id.team_car_position), "2", showType, hasCar, listener);
        bind(view.findViewById(R.id.team_person_position), "3", showType, hasCar, listener);
        // The window is focusable and touchable outside its bounds, so a touch outside it closes
        // it.
        mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setOutsideTouchable(true);
        // Shown at the bottom of the anchor's window, with no offset.
        mPopupWindow.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }

    private void bind(View item, final String type, final String showType, boolean enabled,
                      final OnClickListener listener) {
        // A disabled item delivers no clicks, so its listener only runs while the item is enabled.
        item.setEnabled(enabled);
        item.setSelected(type.equals(showType));
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the window first. With showType "2", tapping item "3" then calls
                // onOk("3"), while tapping "2" only closes the window.
                mPopupWindow.dismiss();
                if (!type.equals(showType)) {
                    listener.onOk(type);
                }
            }
        });
    }
}
