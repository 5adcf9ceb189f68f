package cn.obnotra.iov.app.car;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import cn.mitenix.kartor3.R;
import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.sys.IntentExtra;

/**
 * 选车型，结果以 IntentExtra.getModelName / getTypeName 返回
 */
public class CarTypeChooseActivity extends BaseActivity {

    private EditText mEditEt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_type_choose);
        setHeaderLeftTextBtn();
        setHeaderTitle(R.string.navi_car_type_title);
        setHeaderRightTextBtn(getString(R.string.save));
        mEditEt = (EditText) findViewById(R.id.navi_edit_et);
        mEditEt.setText("");
        findViewById(R.id.header_right_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                save(mEditEt.getText().toString().trim());
            }
        });
    }

    private void save(String text) {
        Intent data = new Intent();
        IntentExtra.setModelName(data, text);
        IntentExtra.setTypeName(data, text);
        setResult(RESULT_OK, data);
        finish();
    }
}
