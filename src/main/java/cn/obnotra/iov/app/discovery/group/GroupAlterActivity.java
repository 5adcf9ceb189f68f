/*
 * Shows a static page with the group-alter layout, a back button in the header and the
 * update_address title; it has no other behavior.
 */
package cn.obnotra.iov.app.discovery.group;

import android.os.Bundle;

import butterknife.ButterKnife;

import cn.obnotra.iov.app.BaseActivity;
import cn.mitenix.kartor3.R;

public class GroupAlterActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_alter);
        ButterKnife.inject(mActivity);

        setHeaderLeftTextBtn();
        setHeaderTitle(mActivity.getString(R.string.update_address));
        setPageInfoStatic();
    }
}
