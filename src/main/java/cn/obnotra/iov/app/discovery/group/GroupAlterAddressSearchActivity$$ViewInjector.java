/*
 * Binds the address search screen's list, input field and search button onto the activity's fields
 * by id, and makes a button click call goSearch; reset clears those three fields again. Each
 * lookup goes through findRequiredView, so a layout without one of these ids fails during inject
 * instead of leaving a null field.
 */
package cn.obnotra.iov.app.discovery.group;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import butterknife.ButterKnife;

import cn.mitenix.kartor3.R;

public class GroupAlterAddressSearchActivity$$ViewInjector {
    public static void inject(final ButterKnife.Finder finder, final GroupAlterAddressSearchActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.list_group_position, "field 'mListView'");
        target.mListView = (ListView) view;
        view = finder.findRequiredView(source, R.id.search_input, "field 'mEditText'");
        target.mEditText = (EditText) view;
        view = finder.findRequiredView(source, R.id.search_btn, "field 'mSearchButton' and method 'goSearch'");
        target.mSearchButton = (Button) view;
        // The listener holds the same target that was injected, so a click always calls goSearch
        // on that activity instance.
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0
                    ) {
                        target.goSearch();
                    }
                });
    }

    /**
     * Only the fields are cleared; the click listener stays attached to the button view.
     */
    public static void reset(GroupAlterAddressSearchActivity target) {
        target.mListView = null;
        target.mEditText = null;
        target.mSearchButton = null;
    }
}
