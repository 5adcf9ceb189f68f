/*
 * Wires FocusCirclesActivity's four view fields from source by id and casts each to its widget
 * type; reset sets them back to null so the target no longer holds the views. Only fields are
 * bound here, no listeners.
 */
package cn.obnotra.iov.app.mainmenu;

import android.view.View;

import butterknife.ButterKnife;

import cn.mitenix.kartor3.R;

/**
 * Binds the views and click handlers FocusCirclesActivity declares with @InjectView and @OnClick. All lookups
 * are required.
 */
public class FocusCirclesActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final FocusCirclesActivity target, Object source) {
        View view;
        // The quoted text names the field and is reported when a required id is missing from
        // source.
        view = finder.findRequiredView(source, R.id.circle_main_layout, "field 'mMainLayout'");
        target.mMainLayout = (android.widget.RelativeLayout) view;
        view = finder.findRequiredView(source, R.id.circle_data_layout, "field 'mDataLayout'");
        target.mDataLayout = (android.widget.LinearLayout) view;
        view = finder.findRequiredView(source, R.id.search_input, "field 'mEditText'");
        target.mEditText = (android.widget.EditText) view;
        view = finder.findRequiredView(source, R.id.list_circles, "field 'listCircle'");
        target.listCircle = (android.widget.ListView) view;
    }

    public static void reset(FocusCirclesActivity target) {
        target.mMainLayout = null;
        target.mDataLayout = null;
        target.mEditText = null;
        target.listCircle = null;
    }
}
