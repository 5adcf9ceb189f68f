package cn.obnotra.iov.app.discovery.topic;

import android.os.Bundle;
import android.widget.TextView;

import cn.mitenix.kartor3.R;
import cn.obnotra.iov.app.BaseActivity;

/**
 * 引用违章
 */
public class QuoteBreakRuleActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.quote_break_rule_layout);
        setHeaderLeftTextBtn();
        setHeaderTitle(R.string.break_rule_list);
        TextView contentTv = (TextView) findViewById(R.id.navi_content_tv);
        contentTv.setText(R.string.break_rule_tip);
    }
}
