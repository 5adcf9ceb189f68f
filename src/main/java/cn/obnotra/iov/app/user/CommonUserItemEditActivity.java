/*
 * Single-field editor started for a result: the incoming content fills the box, and the header's
 * right button saves the trimmed text and finishes with RESULT_OK. Leaving any other way returns
 * the default RESULT_CANCELED with no data.
 */
package cn.obnotra.iov.app.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import cn.mitenix.kartor3.R;
import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.sys.IntentExtra;

/**
 * 编辑个人资料的一项文字，结果以 IntentExtra.getContent（及 getCarDrivingNo）返回
 */
public class CommonUserItemEditActivity extends BaseActivity {

    private EditText mEditEt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_user_item_edit);
        setHeaderLeftTextBtn();
        setHeaderTitle(R.string.navi_item_edit_title);
        setHeaderRightTextBtn(getString(R.string.save));
        mEditEt = (EditText) findViewById(R.id.navi_edit_et);
        mEditEt.setText(IntentExtra.getContent(getIntent()));
        findViewById(R.id.header_right_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Trimmed, so surrounding spaces are never saved; an empty box still returns
                // RESULT_OK with an empty string.
                save(mEditEt.getText().toString().trim());
            }
        });
    }

    private void save(String text) {
        Intent data = new Intent();
        // The same text goes under both keys, so a caller reading either one gets it.
        IntentExtra.setContent(data, text);
        // 驾驶证档案号的调用方（UpdateDriverLicenseActivity）以 getCarDrivingNo 读取
        IntentExtra.setCarDrivingNo(data, text);
        setResult(RESULT_OK, data);
        finish();
    }
}
