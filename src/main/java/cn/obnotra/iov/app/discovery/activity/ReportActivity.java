/*
 * Shows the report screen: it sets the layout, binds views with ButterKnife, and sets up the
 * header's left button and title.
 */
package cn.obnotra.iov.app.discovery.activity;

import android.os.Bundle;

import butterknife.ButterKnife;

import cn.obnotra.iov.app.BaseActivity;
import cn.mitenix.kartor3.R;

/**
 * 举报
 */
public class ReportActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_report);
        ButterKnife.inject(mActivity);
        setHeaderLeftTextBtn();
        setHeaderTitle(getString(R.string.find_report));
    }
}
