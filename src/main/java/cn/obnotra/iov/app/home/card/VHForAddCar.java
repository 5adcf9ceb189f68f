/*
 * Holds the add-car row. Its click listener is set once in the constructor and starts the add-car
 * screen from the given activity, passing that activity's page info.
 */
package cn.obnotra.iov.app.home.card;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.sys.ActivityNav;

/**
 * 没有车时的卡片：点击去添加车辆
 */
public class VHForAddCar extends RecyclerView.ViewHolder {

    public VHForAddCar(View itemView, final BaseActivity activity) {
        super(itemView);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityNav.car().startAddCar(activity, activity.getPageInfo());
            }
        });
    }
}
