/*
 * Binds PKDetailActivity's three view fields and its share click through ButterKnife's Finder;
 * each findRequiredView call fails with an error naming the field or method when its id is
 * missing. inject wires header_right_btn to onShareClick. reset clears the view fields but leaves
 * that click listener on the button.
 */
package cn.obnotra.iov.app.ranking;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import cn.mitenix.kartor3.R;

public class PKDetailActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final PKDetailActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.activity_main_layout, "field 'mMainlayout'");
        target.mMainlayout = (RelativeLayout) view;
        view = finder.findRequiredView(source, R.id.activity_data_layout, "field 'mDatalayout'");
        target.mDatalayout = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.pk_history_list, "field 'mListView'");
        target.mListView = (ListView) view;
        view = finder.findRequiredView(source, R.id.header_right_btn, "method 'onShareClick'");
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                target.onShareClick();
            }
        });
    }

    public static void reset(PKDetailActivity target) {
        target.mMainlayout = null;
        target.mDatalayout = null;
        target.mListView = null;
    }
}
