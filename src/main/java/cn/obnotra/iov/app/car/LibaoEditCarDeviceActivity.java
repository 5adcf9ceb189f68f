/*
 * Edits one device id. The input starts from the intent's device id, and the header's save button
 * returns the trimmed text in a result intent with RESULT_OK, then closes. Nothing is checked or
 * sent to a server here.
 */
package cn.obnotra.iov.app.car;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import cn.mitenix.kartor3.R;
import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.sys.IntentExtra;

/**
 * 礼包版修改车载设备号，结果以 IntentExtra.getDeviceId 返回
 */
public class LibaoEditCarDeviceActivity extends BaseActivity {

    private EditText mEditEt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_libao_edit_car_device);
        setHeaderLeftTextBtn();
        setHeaderTitle(R.string.navi_bind_device_title);
        setHeaderRightTextBtn(getString(R.string.save));
        mEditEt = (EditText) findViewById(R.id.navi_edit_et);
        // Prefills with the current id, so saving unchanged returns the same value, trimmed.
        mEditEt.setText(IntentExtra.getDeviceId(getIntent()));
        findViewById(R.id.header_right_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                save(mEditEt.getText().toString().trim());
            }
        });
    }

    private void save(String text) {
        Intent data = new Intent();
        // An empty input is returned as an empty id, not as a missing extra.
        IntentExtra.setDeviceId(data, text);
        setResult(RESULT_OK, data);
        finish();
    }
}
