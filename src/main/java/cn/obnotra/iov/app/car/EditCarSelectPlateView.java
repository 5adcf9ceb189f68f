/*
 * The same province picker as EditCarSelectPlateFragment, built as a RelativeLayout that can be
 * created in code or from XML. Both constructors inflate the shared layout, bind its views and
 * clicks to this object, and build the four tables through one TableProducer. They then add the
 * inflated tree as this layout's child. Callers wire the producer afterwards through setTextView,
 * setDialog and setCheckBox. All four tables come from that one producer, so each setting covers
 * every table.
 */
package cn.obnotra.iov.app.car;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.mitenix.kartor3.R;

public class EditCarSelectPlateView extends RelativeLayout {
    @InjectView(R.id.province_panel) FrameLayout frameLayout;
    @InjectView(R.id.all) RadioButton allButton;
    TableLayout tableLayout1;
    TableLayout tableLayout2;
    TableLayout tableLayout3;
    TableLayout tableLayout4;
    TableProducer mTableProducer;
    private Context mContext;

    public EditCarSelectPlateView(Context context) {
        super(context);
        mContext = context;
        // Inflated without a parent and added only after binding and table setup, so the tree is
        // complete when it enters this layout.
        View convertView = LayoutInflater.from(context).inflate(R.layout.edit_car_select_plate_fragment, null);
        ButterKnife.inject(this, convertView);
        initView();
        this.addView(convertView);
    }

    public EditCarSelectPlateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        View convertView = LayoutInflater.from(context).inflate(R.layout.edit_car_select_plate_fragment, null);
        ButterKnife.inject(this, convertView);
        initView();
        this.addView(convertView);
    }

    private void initView() {
        mTableProducer = new TableProducer();
        // The context is cast to Activity, so this view can only be created with an Activity
        // context; any other Context type throws ClassCastException.
        tableLayout1 = mTableProducer.MakeOneTable(((Activity)mContext), TableType.ALL);
        tableLayout2 = mTableProducer.MakeOneTable(((Activity)mContext), TableType.AToH);
        tableLayout3 = mTableProducer.MakeOneTable(((Activity)mContext), TableType.IToP);
        tableLayout4 = mTableProducer.MakeOneTable(((Activity)mContext), TableType.QToZ);
        allButton.setChecked(true);
        frameLayout.addView(tableLayout1);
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
     * The callback closes over the given TextView and replaces any callback set earlier on the
     * producer.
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

    /**
     * Passed straight to TableProducer, which decides how the dialog and the check box are used
     * when a province is chosen.
     */
    public void setDialog(final EditCarSelectPlateDialog dialog){
        mTableProducer.setDialog(dialog);
    }

    public void setCheckBox(final CheckBox checkBox){
        mTableProducer.setCheckBox(checkBox);
    }
}
