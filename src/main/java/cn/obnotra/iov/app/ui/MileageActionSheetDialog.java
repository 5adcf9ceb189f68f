/*
 * Builds the 30 labels once and maps between wheel index and km by index = km / 1000 - 1.
 * setCarMileage moves the wheel from a stored value. Submit dismisses the sheet, then reports the
 * km of the current item, rebuilt from the index rather than read from the adapter.
 */
package cn.obnotra.iov.app.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import antistatic.spinnerwheel.AbstractWheel;
import antistatic.spinnerwheel.OnWheelClickedListener;
import antistatic.spinnerwheel.adapters.ArrayWheelAdapter;

import cn.obnotra.iov.app.util.ActionSheetDialog;
import cn.mitenix.kartor3.R;

/**
 * Action sheet with one wheel of maintenance intervals in km, 1000 to 30000 in steps of 1000.
 * Submit reports the chosen interval as digits, without unit.
 */
public class MileageActionSheetDialog extends ActionSheetDialog {

    /**
     * Told the chosen interval, e.g. "5000".
     */
    public interface OnDoneListener {
        void onDone(String carMileage);
    }

    private static final int STEP = 1000;
    private static final int COUNT = 30;
    /** Item shown first: 5000 km. */
    private static final int DEFAULT_ITEM = 4;

    private final AbstractWheel mMileageWheel;
    private OnDoneListener mOnDoneListener;

    public MileageActionSheetDialog(Context context) {
        super(context);
        View content = LayoutInflater.from(context).inflate(R.layout.mileage_action_sheet, null);
        // Item i holds (i + 1) * 1000, so index 0 is "1000" and index 29 is "30000".
        String[] items = new String[COUNT];
        for (int i = 0; i < COUNT; i++) {
            items[i] = String.valueOf((i + 1) * STEP);
        }
        ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(context, items);
        adapter.setItemResource(R.layout.common_wheel_item);
        adapter.setItemTextResource(R.id.common_wheel_item_text);
        mMileageWheel = (AbstractWheel) content.findViewById(R.id.mileage_choose_cwv);
        mMileageWheel.setViewAdapter(adapter);
        mMileageWheel.setCurrentItem(DEFAULT_ITEM);
        mMileageWheel.addClickingListener(new OnWheelClickedListener() {
            @Override
            public void onItemClicked(AbstractWheel wheel, int itemIndex) {
                // A tap scrolls the tapped item to the centre with animation, making it the
                // current item.
                wheel.setCurrentItem(itemIndex, true);
            }
        });
        content.findViewById(R.id.mileage_choose_submit_btn).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Dismisses first, so the listener runs after the sheet has begun closing.
                        dismiss();
                        if (mOnDoneListener != null) {
                            mOnDoneListener.onDone(String.valueOf((mMileageWheel.getCurrentItem() + 1) * STEP));
                        }
                    }
                });
        setContentView(content);
    }

    public void setOnDoneListener(OnDoneListener listener) {
        mOnDoneListener = listener;
    }

    /**
     * Turns the wheel to the interval nearest the given one ("5000" or "5000公里"); a value
     * without digits leaves the wheel as it is.
     */
    public void setCarMileage(String carMileage) {
        // Removes every non-digit, so "5000公里" becomes "5000"; null becomes empty.
        String digits = carMileage == null ? "" : carMileage.replaceAll("[^0-9]", "");
        // Skips more than nine digits so Integer.parseInt cannot overflow, since nine digits are
        // at most 999999999.
        if (digits.length() == 0 || digits.length() > 9) {
            return;
        }
        // Rounds to the nearest step: 5400 gives 5.4, then 5, item 4; 5500 rounds to 6, item 5; 0
        // gives -1, clamped below.
        int item = Math.round(Integer.parseInt(digits) / (float) STEP) - 1;
        // Clamped into 0..29, so 29500 or more lands on 30000.
        mMileageWheel.setCurrentItem(Math.max(0, Math.min(COUNT - 1, item)));
    }
}
