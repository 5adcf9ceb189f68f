/*
 * Binds ChooseCarActivity's views for ButterKnife. inject finds the car list and the header's
 * right text view in the given source, stores the list in mCarsList and makes a click on the text
 * view call saveChoice. reset clears the stored list reference.
 */
package cn.obnotra.iov.app.discovery.activity;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import cn.mitenix.kartor3.R;

public class ChooseCarActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final cn.obnotra.iov.app.discovery.activity.ChooseCarActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.cars_list, "field 'mCarsList'");
        target.mCarsList = (ListView) view;
        // The header right text gets a click listener but no field, so reset has nothing to clear
        // for it.
        view = finder.findRequiredView(source, R.id.header_right_text, "method 'saveChoice'");
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0
                    ) {
                        target.saveChoice();
                    }
                }
        );
    }

    public static void reset(cn.obnotra.iov.app.discovery.activity.ChooseCarActivity target) {
        target.mCarsList = null;
    }
}
