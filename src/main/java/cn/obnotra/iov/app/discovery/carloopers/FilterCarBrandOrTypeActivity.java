package cn.obnotra.iov.app.discovery.carloopers;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import cn.mitenix.kartor3.R;
import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.sys.IntentExtra;

/**
 * 车友筛选里填品牌或车型
 */
public class FilterCarBrandOrTypeActivity extends BaseActivity {

    private EditText mEditEt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.filter_car_brand_or_type_act);
        setHeaderLeftTextBtn();
        setHeaderTitle(R.string.chose_brand);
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
        IntentExtra.setFilterCarBrandName(data, text);
        IntentExtra.setTypeName(data, text);
        setResult(RESULT_OK, data);
        finish();
    }
}
