/*
 * Lets the user pick the car's permissions in a circle from a list. Row 0 is a built-in template
 * with everything open. The user's own templates follow, rebuilt on every resume from the app's
 * group data. A pick becomes a CarPermission. With a group id it is first stored through
 * GroupWebService, and only on success is it returned. Without a group id it is returned at once.
 * The result carries the car id and the permission with RESULT_OK and closes the screen.
 */
package cn.obnotra.iov.app.chat;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

import cn.mitenix.kartor3.R;
import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.data.content.CircleCarPermissionTemplate;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.webapi.GroupWebService;
import cn.obnotra.iov.app.webapi.bean.CarPermission;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.UpdateCircleCarPermissionTask;

/**
 * 车辆在圈子里的权限：选一个情景模式（默认的全部开放，或用户自己的模板，右上角去编辑模板）。
 * 车已在圈子里（有群 id）时先存到服务器；选定的权限以 IntentExtra.getCarPermission 随
 * RESULT_OK 返回
 */
public class CircleCarPermissionActivity extends BaseActivity {

    /**
     * Kept in step with mAdapter, so list position i is template i, and index 0 is always the
     * all-open template.
     */
    private final ArrayList<CircleCarPermissionTemplate> mTemplates = new ArrayList<CircleCarPermissionTemplate>();
    private ArrayAdapter<String> mAdapter;
    private String mCarId;
    private String mGroupId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_permission_activity);
        setHeaderLeftTextBtn();
        setHeaderTitle(R.string.car_permission_model_name);
        setHeaderRightTextBtn(getString(R.string.edit_scene));
        findViewById(R.id.header_right_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The edit screen changes the stored templates. The reload in onResume then shows
                // them.
                ActivityNav.chat().startEditCarModel(mActivity, mPageInfo);
            }
        });
        mCarId = IntentExtra.getCarId(getIntent());
        mGroupId = IntentExtra.getGroupId(getIntent());
        mAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
        ListView list = (ListView) findViewById(R.id.car_permission_model_list);
        list.setAdapter(mAdapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row's template is turned into a CarPermission before choosing.
                choose(CarPermission.of(mTemplates.get(position)));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // the templates may have been edited meanwhile
        CircleCarPermissionTemplate all = new CircleCarPermissionTemplate();
        // Every permission field is set to "1", which makes this the all-open choice of the list.
        all.templateId = "0";
        all.templateName = getString(R.string.car_permission_model_default);
        all.permissionCarPosition = all.permissionCarStatus = all.permissionFuel = all.permissionMile
                = all.permissionFire = all.permissionHit = all.permissionViolation
                = all.permissionMaintain = all.permissionReview = "1";
        mTemplates.clear();
        mTemplates.add(all);
        // The user's templates are looked up by the account's user id and always come after the
        // built-in one.
        mTemplates.addAll(getAppHelper().getGroupData().getCarPermissionCustomTemplateList(getAccountUserId()));
        mAdapter.clear();
        for (CircleCarPermissionTemplate template : mTemplates) {
            mAdapter.add(template.templateName);
        }
    }

    private void choose(final CarPermission permission) {
        // Without a group the car is not in a circle yet, so the choice skips the server and
        // returns straight away.
        if (TextUtils.isEmpty(mGroupId)) {
            done(permission);
            return;
        }
        // Only a successful save returns the result. On failure or error a toast shows and the
        // screen stays open, so the user can pick again.
        GroupWebService.getInstance().updateCircleCarPermission(mGroupId, mCarId, permission,
                new MyAppServerTaskCallback<UpdateCircleCarPermissionTask.QueryParams, UpdateCircleCarPermissionTask.Body, AppServerResJO>() {
                    @Override
                    public void onSuccess(UpdateCircleCarPermissionTask.QueryParams queryParams,
                                          UpdateCircleCarPermissionTask.Body body, AppServerResJO resJO) {
                        done(permission);
                    }

                    @Override
                    public void onFailure(UpdateCircleCarPermissionTask.QueryParams queryParams,
                                          UpdateCircleCarPermissionTask.Body body, AppServerResJO resJO) {
                        ToastUtils.showFailure(mActivity, resJO);
                    }

                    @Override
                    public void onError(Throwable error) {
                        ToastUtils.showError(mActivity);
                    }

                    @Override
                    public boolean acceptResp() {
                        return !isDestroyedCompat();
                    }
                });
    }

    /**
     * The car id travels with the permission, so the caller can tell which car the result is for.
     * If the screen is left without choosing, no result is set.
     */
    private void done(CarPermission permission) {
        Intent result = new Intent();
        IntentExtra.setCarId(result, mCarId);
        IntentExtra.setCarPermission(result, permission);
        setResult(RESULT_OK, result);
        finish();
    }
}
