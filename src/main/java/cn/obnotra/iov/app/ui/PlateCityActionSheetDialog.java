/*
 * Shows the fixed city list on a wheel whose index is the array index. setCarNumCity selects by
 * exact match, and submit returns the character at the current index. The plate type is only
 * stored by setCarNumType and handed back with the choice; it is 0 if never set. The two public
 * arrays are shared by all callers, and their order alone pairs a character with its region name.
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
 * Action sheet with one wheel of plate city characters (one per province-level region). Submit
 * reports the chosen character together with the plate type the sheet was opened with.
 */
public class PlateCityActionSheetDialog extends ActionSheetDialog {

    /**
     * Told the plate type and the chosen city character.
     */
    public interface OnDoneListener {
        void onDone(int carNumType, String carNumCity);
    }

    /** The plate city characters, parallel to carNumCityAllName. */
    public static final String[] carNumCityItems = {
            "京", "津", "冀", "晋", "蒙", "辽", "吉", "黑", "沪", "苏", "浙", "皖", "闽", "赣", "鲁",
            "豫", "鄂", "湘", "粤", "桂", "琼", "渝", "川", "贵", "云", "藏", "陕", "甘", "青", "宁",
            "新"};

    /** The full names of the regions of carNumCityItems. */
    public static final String[] carNumCityAllName = {
            "北京市", "天津市", "河北省", "山西省", "内蒙古自治区", "辽宁省", "吉林省", "黑龙江省",
            "上海市", "江苏省", "浙江省", "安徽省", "福建省", "江西省", "山东省", "河南省", "湖北省",
            "湖南省", "广东省", "广西壮族自治区", "海南省", "重庆市", "四川省", "贵州省", "云南省",
            "西藏自治区", "陕西省", "甘肃省", "青海省", "宁夏回族自治区", "新疆维吾尔自治区"};

    private final AbstractWheel mCityWheel;
    /**
     * Never read by the sheet itself; it is only passed to onDone.
     */
    private int mCarNumType;
    private OnDoneListener mOnDoneListener;

    /**
     * All plate city characters in one string.
     */
    public static String getCarNumCityStr() {
        // Joins in wheel order with no separator, giving a 31-character string.
        StringBuilder sb = new StringBuilder();
        for (String item : carNumCityItems) {
            sb.append(item);
        }
        return sb.toString();
    }

    public PlateCityActionSheetDialog(Context context) {
        super(context);
        View content = LayoutInflater.from(context).inflate(R.layout.car_plate_city_action_sheet, null);
        // The adapter shows carNumCityItems itself, so the wheel index equals the array index at
        // submit.
        ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(context, carNumCityItems);
        adapter.setItemResource(R.layout.common_wheel_item);
        adapter.setItemTextResource(R.id.common_wheel_item_text);
        mCityWheel = (AbstractWheel) content.findViewById(R.id.plate_city_choose_cwv);
        mCityWheel.setViewAdapter(adapter);
        mCityWheel.addClickingListener(new OnWheelClickedListener() {
            @Override
            public void onItemClicked(AbstractWheel wheel, int itemIndex) {
                wheel.setCurrentItem(itemIndex, true);
            }
        });
        content.findViewById(R.id.plate_city_choose_submit_btn).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Dismisses before reporting, so the listener runs after the sheet has
                        // begun closing.
                        dismiss();
                        if (mOnDoneListener != null) {
                            mOnDoneListener.onDone(mCarNumType, carNumCityItems[mCityWheel.getCurrentItem()]);
                        }
                    }
                });
        setContentView(content);
    }

    public void setOnDoneListener(OnDoneListener listener) {
        mOnDoneListener = listener;
    }

    public void setCarNumType(int carNumType) {
        mCarNumType = carNumType;
    }

    /**
     * Turns the wheel to the given city character; an unknown one leaves it as it is.
     */
    public void setCarNumCity(String carNumCity) {
        for (int i = 0; i < carNumCityItems.length; i++) {
            // Calling equals on the array element lets a null argument match nothing instead of
            // throwing.
            if (carNumCityItems[i].equals(carNumCity)) {
                mCityWheel.setCurrentItem(i);
                return;
            }
        }
    }
}
