/*
 * Binds the car list and its enclosing layout onto GroupCarMsgSettingActivity's fields and makes a
 * click on the header's right text call AddCar. Lookups go through findRequiredView, so a layout
 * missing any of these ids fails during inject.
 */
package cn.obnotra.iov.app.discovery.group;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import cn.mitenix.kartor3.R;

public class GroupCarMsgSettingActivity$$ViewInjector {
    public static void inject(final ButterKnife.Finder finder, final GroupCarMsgSettingActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.car_msg_setting_list, "field 'mRecyclerView'");
        target.mRecyclerView = (RecyclerView) view;
        view = finder.findRequiredView(source, R.id.main_layout, "field 'mMainLayout'");
        target.mMainLayout = (RelativeLayout) view;
        // The header text is bound only for its click and stored in no field, so reset has nothing
        // to clear for it.
        view = finder.findRequiredView(source, R.id.header_right_text, "method 'AddCar'");
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0
                    ) {
                        target.AddCar();
                    }
                });
    }

    public static void reset(GroupCarMsgSettingActivity target) {
        target.mRecyclerView = null;
        target.mMainLayout = null;
    }
}
