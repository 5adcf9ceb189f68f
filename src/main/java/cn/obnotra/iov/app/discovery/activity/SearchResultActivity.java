package cn.obnotra.iov.app.discovery.activity;

import android.os.Bundle;
import android.widget.TextView;

import cn.mitenix.kartor3.R;
import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.sys.IntentExtra;

/**
 * 活动搜索结果
 */
public class SearchResultActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_result);
        setHeaderLeftTextBtn();
        setHeaderTitle(R.string.search_result);
        TextView contentTv = (TextView) findViewById(R.id.navi_content_tv);
        contentTv.setText(IntentExtra.getSearchContent(getIntent()));
    }
}
