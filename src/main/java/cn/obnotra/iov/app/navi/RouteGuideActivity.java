/*
 * Takes its whole content view from BNRouteGuideManager instead of a layout resource, and passes
 * back presses to that manager instead of closing itself.
 */
package cn.obnotra.iov.app.navi;

import android.os.Bundle;
import android.view.View;

import cn.obnotra.iov.app.BaseActivity;

import com.baidu.navisdk.adapter.BNRouteGuideManager;

/**
 * 导航引导：显示导航SDK为刚规划的路线给出的引导界面，引导结束时关闭
 */
public class RouteGuideActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = BNRouteGuideManager.getInstance().onCreate(this, new BNRouteGuideManager.OnNavigationListener() {
            @Override
            public void onNaviGuideEnd() {
                finish();
            }

            @Override
            public void notifyOtherAction(int actionType, int arg1, int arg2, Object obj) {
            }
        });
        // A null view means no guide screen was built, so the activity closes rather than staying
        // blank.
        if (view != null) {
            setContentView(view);
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called, so a back press never finishes this activity directly.
        BNRouteGuideManager.getInstance().onBackPressed(false);
    }
}
