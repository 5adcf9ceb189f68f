/*
 * Binds the two views of the address-change screen onto its public fields and routes taps on the
 * search row to goSearch(); reset() clears both fields again.
 */
package cn.obnotra.iov.app.discovery.group;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.ButterKnife;

import cn.mitenix.kartor3.R;

public class GroupAlterAddressActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final cn.obnotra.iov.app.discovery.group.GroupAlterAddressActivity target, Object source) {
        View view;
        // findRequiredView is given a description naming the field and method, which ButterKnife
        // uses in its error when the id is missing from the layout.
        view = finder.findRequiredView(source, R.id.lin_group_address_search, "field 'mLinAddressSearch' and method 'goSearch'");
        target.mLinAddressSearch = (LinearLayout) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View p0) {
                target.goSearch();
            }
        });
        target.mListView = (ListView) finder.findRequiredView(source, R.id.list_group_position, "field 'mListView'");
    }

    public static void reset(cn.obnotra.iov.app.discovery.group.GroupAlterAddressActivity target) {
        target.mLinAddressSearch = null;
        target.mListView = null;
    }
}
