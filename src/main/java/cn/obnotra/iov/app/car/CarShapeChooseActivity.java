package cn.obnotra.iov.app.car;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import cn.mitenix.kartor3.R;
import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.sys.IntentExtra;

/**
 * 选车辆外形，结果以 IntentExtra.getCarShapeUrl 返回
 */
public class CarShapeChooseActivity extends BaseActivity {

    private EditText mEditEt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_shape_act);
        setHeaderLeftTextBtn();
        setHeaderTitle(R.string.car_shape);
        setHeaderRightTextBtn(getString(R.string.save));
        mEditEt = (EditText) findViewById(R.id.navi_edit_et);
        mEditEt.setText(IntentExtra.getCarShapeUrl(getIntent()));
        findViewById(R.id.header_right_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                save(mEditEt.getText().toString().trim());
            }
        });
    }

    private void save(String text) {
        Intent data = new Intent();
        IntentExtra.setCarShapeUrl(data, text);
        setResult(RESULT_OK, data);
        finish();
    }
}
