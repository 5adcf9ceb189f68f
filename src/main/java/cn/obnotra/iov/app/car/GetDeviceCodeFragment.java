/*
 * Holds two text fields for a device ID and a serial number that the hosting activity reads and
 * fills through the getters and setters, plus a tips link. Views are bound in onCreateView, so the
 * accessors work only once the view exists. The activity captured in onCreate is used for opening
 * the tips page and hiding the keyboard. The nested activity shows a static page of device-binding
 * tip images with a back button.
 */
package cn.obnotra.iov.app.car;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.mitenix.kartor3.R;

public class GetDeviceCodeFragment extends Fragment {

    @InjectView(R.id.car_device_id)
    EditText mCarDeviceID;

    @InjectView(R.id.car_device_sn)
    EditText mCarDeviceSN;
    /**
     * Set in onCreate; deviceTipsClick casts it to BaseActivity, so the host must be one.
     */
    private Activity mActivity;

    public GetDeviceCodeFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View layoutView = inflater.inflate(R.layout.get_device_code_fragment, container, false);
        // Binds against the inflated layout rather than the activity, because views of a fragment
        // live in its own layout.
        ButterKnife.inject(this, layoutView);
        return layoutView;
    }

    /**
     * Returns the trimmed text, so surrounding spaces never reach the caller.
     */
    public String getID() {
        return mCarDeviceID.getText().toString().trim();
    }

    /**
     * A null id leaves the current text unchanged; otherwise the cursor is placed after the new
     * text.
     */
    public void setID(String id) {
        if (id != null) {
            mCarDeviceID.setText(id);
            mCarDeviceID.setSelection(id.length());
        }
    }

    public String getSN() {
        return mCarDeviceSN.getText().toString().trim();
    }

    public void setSN(String SN) {
        if (SN != null) {
            mCarDeviceSN.setText(SN);
            mCarDeviceSN.setSelection(SN.length());
        }
    }

    /**
     * Passes the host's page info on to the tips page before starting it.
     */
    @OnClick(R.id.car_device_tips)
    void deviceTipsClick() {
        Intent intent = new Intent(mActivity, BindDeviceImgTipsActivity.class);
        IntentExtra.setPageInfo(intent, ((BaseActivity) mActivity).getPageInfo());
        mActivity.startActivity(intent);
    }

    public void hiddenKeyboard() {
        ViewUtils.hideSoftInput(mActivity);
    }


    /**
     * 显示设备绑定提示图片的页面
     */
    public static class BindDeviceImgTipsActivity extends BaseActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_bind_device_img_tips);
            setHeaderLeftTextBtn();
            setPageInfoStatic();
        }
    }

}
