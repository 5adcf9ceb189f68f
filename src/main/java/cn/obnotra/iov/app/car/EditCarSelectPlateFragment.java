/*
 * Fragment that shows a province picker for a number plate. onCreateView builds four tables once
 * through one TableProducer, one for all entries and three for letter ranges, then checks the all
 * button and shows the first table. The radio-button clicks swap one table at a time into a single
 * frame. setTextView gives the producer a callback that writes the chosen province into a caller's
 * TextView.
 */
package cn.obnotra.iov.app.car;

import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.TableLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.mitenix.kartor3.R;

public class EditCarSelectPlateFragment extends Fragment {
    @InjectView(R.id.province_panel) FrameLayout frameLayout;
    @InjectView(R.id.all) RadioButton allButton;
    private TableLayout tableLayout1;
    private TableLayout tableLayout2;
    private TableLayout tableLayout3;
    private TableLayout tableLayout4;
    private TableProducer mTableProducer;

    @Nullable @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's layout params from XML are not applied here.
        View rootView =  inflater.inflate(R.layout.edit_car_select_plate_fragment, null ,false);
        ButterKnife.inject(this,rootView);
        mTableProducer = new TableProducer();
        tableLayout1 = mTableProducer.MakeOneTable(getActivity(),TableType.ALL);
        tableLayout2 = mTableProducer.MakeOneTable(getActivity(),TableType.AToH);
        tableLayout3 = mTableProducer.MakeOneTable(getActivity(),TableType.IToP);
        tableLayout4 = mTableProducer.MakeOneTable(getActivity(),TableType.QToZ);
        allButton.setChecked(true);
        frameLayout.addView(tableLayout1);
        return rootView;
    }

    @OnClick(R.id.all) void showAll(){
        // Removing first keeps exactly one table in the frame; adding a table that still had a
        // parent would throw.
        frameLayout.removeAllViews();
        frameLayout.addView(tableLayout1);

    }
    @OnClick(R.id.a_to_h) void showaToh(){
        frameLayout.removeAllViews();
        frameLayout.addView(tableLayout2);
    }
    @OnClick(R.id.i_to_p) void showiTop(){
        frameLayout.removeAllViews();
        frameLayout.addView(tableLayout3);
    }
    @OnClick(R.id.q_to_z) void showqToz(){
        frameLayout.removeAllViews();
        frameLayout.addView(tableLayout4);
    }

    /**
     * mTableProducer is only created in onCreateView, so this must be called after the view
     * exists. A later call replaces the earlier callback on the producer.
     */
    public void setTextView(final TextView view){
        TableProducer.TableCallback callback = new TableProducer.TableCallback() {
            @Override
            public void setPlateProvince(String string) {
                view.setText(string);
            }
        };
        mTableProducer.setCallBack(callback);
    }
}
