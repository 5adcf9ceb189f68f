/*
 * Edits one text value of a car. The intent's content fills the box, and Save returns the trimmed
 * text under the extra that matches the intent's request code.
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
 * 编辑车辆的一项文字，按请求码放回对应的结果
 */
public class CommonItemEditActivity extends BaseActivity {

    private EditText mEditEt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_item_edit);
        setHeaderLeftTextBtn();
        setHeaderTitle(R.string.navi_item_edit_title);
        setHeaderRightTextBtn(getString(R.string.save));
        mEditEt = (EditText) findViewById(R.id.navi_edit_et);
        mEditEt.setText(IntentExtra.getContent(getIntent()));
        findViewById(R.id.header_right_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Trimmed, so leading and trailing spaces are never returned; an empty box still
                // returns an empty string with RESULT_OK.
                save(mEditEt.getText().toString().trim());
            }
        });
    }

    private void save(String text) {
        Intent data = new Intent();
        // The request code comes from an intent extra. 2002, 2004, 2005, 2012 and 2013 pass the
        // text through setCarFrameNo, setCarEnginesNo, setCarDrivingNo, setTotalMile and
        // setLastMile; any other code puts it under the plain content extra.
        switch (IntentExtra.getRequestCode(getIntent())) {
            case 2002:
                IntentExtra.setCarFrameNo(data, text);
                break;
            case 2004:
                IntentExtra.setCarEnginesNo(data, text);
                break;
            case 2005:
                IntentExtra.setCarDrivingNo(data, text);
                break;
            case 2012:
                IntentExtra.setTotalMile(data, text);
                break;
            case 2013:
                IntentExtra.setLastMile(data, text);
                break;
            default:
                IntentExtra.setContent(data, text);
                break;
        }
        // Only Save sets RESULT_OK in this activity, and it finishes right after.
        setResult(RESULT_OK, data);
        finish();
    }
}
