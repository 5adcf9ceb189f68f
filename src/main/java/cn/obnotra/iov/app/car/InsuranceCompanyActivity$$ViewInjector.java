/*
 * Binds five views of the insurance company layout to the activity's fields and wires the clear
 * button to its click handler; inject runs once the layout is set, and reset nulls the same five
 * fields.
 */
package cn.obnotra.iov.app.car;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import cn.mitenix.kartor3.R;

public class InsuranceCompanyActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final InsuranceCompanyActivity target, Object source) {
        View view;
        // Each lookup is required, so a layout lacking one of these ids fails here at inject time
        // instead of leaving a null field; the string only names the field in that failure.
        view = finder.findRequiredView(source, R.id.activity_main_layout, "field 'mMainLayout'");
        target.mMainLayout = (RelativeLayout) view;
        view = finder.findRequiredView(source, R.id.activity_data_layout, "field 'mDataLayout'");
        target.mDataLayout = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.insurance_company_list, "field 'mListView'");
        target.mListView = (ListView) view;
        view = finder.findRequiredView(source, R.id.search_input, "field 'mEditText'");
        target.mEditText = (EditText) view;
        view = finder.findRequiredView(source, R.id.edit_clear_btn, "field 'mClearBtn' and method 'setClearBtnOnClick'");
        target.mClearBtn = (ImageButton) view;
        // The listener captures target, so taps reach the injected activity's handler.
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override public void onClick(View p0) {
                        target.setClearBtnOnClick();
                    }
                });
    }

    public static void reset(InsuranceCompanyActivity target) {
        target.mMainLayout = null;
        target.mDataLayout = null;
        target.mListView = null;
        target.mEditText = null;
        target.mClearBtn = null;
    }
}
