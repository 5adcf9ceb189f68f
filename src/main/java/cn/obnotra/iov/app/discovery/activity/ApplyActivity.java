/*
 * Sign-up screen for one activity. It is started through newIntent with the activity id, the ids
 * of the cars the activity accepts and a default car. It shows the chosen car's name from the
 * local car table, lets the user pick another through ChooseCarActivity, and posts the sign-up.
 * mCarId is the state every path shares: showCar sets it, the chooser result replaces it, and
 * onClick refuses to submit while it is null. The server's answer ends the screen with RESULT_OK,
 * or with result code 1 and a "message" extra; only a thrown error keeps it open.
 */
package cn.obnotra.iov.app.discovery.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.data.content.CarInfo;
import cn.obnotra.iov.app.data.database.DbHelperCarInfo;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.sys.PageInfo;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.webapi.DiscoveryWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.ApplyActivityTask;
import cn.mitenix.kartor3.R;

import java.util.ArrayList;

/**
 * 活动报名: the user picks the car he signs up with (one of the cars the activity takes) and signs
 * up. The result is RESULT_OK when signed up, or 1 with the server's "message" when refused.
 */
public class ApplyActivity extends BaseActivity implements View.OnClickListener {

    /**
     * These extra keys are private, so a starter has to build its intent with newIntent for
     * onCreate to find the values.
     */
    private static final String INTENT_KEY_ACTIVITY_ID = "intent_key_activity_id";
    private static final String INTENT_KEY_CARS_ID = "intent_key_cars_id";
    private static final String INTENT_KEY_DEF_CAR_ID = "intent_key_def_car_id";
    private static final int REQUEST_CODE_CHOOSE_CAR = 1;

    /**
     * -1 when the intent carried no activity id; that value is still sent to the server unchanged.
     */
    private long mActivityId;
    private ArrayList<String> mSupportCarIds;
    private String mCarId;
    private TextView mCarNameTv;

    public static Intent newIntent(Context context, long activityId, ArrayList<String> carIds, String defCarId,
                                   PageInfo pageInfo) {
        Intent intent = new Intent(context, ApplyActivity.class);
        intent.putExtra(INTENT_KEY_ACTIVITY_ID, activityId);
        intent.putStringArrayListExtra(INTENT_KEY_CARS_ID, carIds);
        intent.putExtra(INTENT_KEY_DEF_CAR_ID, defCarId);
        intent.putExtra("pageInfo", pageInfo);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_activity);
        setHeaderLeftTextBtn();
        setHeaderTitle(getString(R.string.sign_up));
        mActivityId = getIntent().getLongExtra(INTENT_KEY_ACTIVITY_ID, -1);
        mSupportCarIds = getIntent().getStringArrayListExtra(INTENT_KEY_CARS_ID);
        mCarNameTv = (TextView) findViewById(R.id.car_name);
        findViewById(R.id.choose_car).setOnClickListener(this);
        findViewById(R.id.btn_sign_up).setOnClickListener(this);
        // Runs last because showCar writes to mCarNameTv, found just above; a null default leaves
        // no car chosen.
        showCar(getIntent().getStringExtra(INTENT_KEY_DEF_CAR_ID));
    }

    /** Shows the user's car carId as the chosen one; null chooses none. */
    private void showCar(String carId) {
        mCarId = carId;
        mCarNameTv.setText("");
        // Scans the signed-in user's local car list; an id not found there still becomes mCarId
        // but leaves the name blank, and a null id never matches because equals is called on each
        // car's id.
        for (CarInfo car : DbHelperCarInfo.getMyCarList(getAccountUserId())) {
            if (car.carId.equals(carId)) {
                mCarNameTv.setText(car.getDisplayName());
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Hands the chooser the accepted car ids and the current choice; the pick comes back in
        // onActivityResult.
        if (v.getId() == R.id.choose_car) {
            startActivityForResult(ChooseCarActivity.newIntent(mActivity, mSupportCarIds, mCarId, getPageInfo()),
                    REQUEST_CODE_CHOOSE_CAR);
        } else if (mCarId == null) {
            ToastUtils.show(mActivity, getString(R.string.choose_car));
        } else {
            // Disabling first stops a second tap from sending a second request; only onError turns
            // it back on, because both server answers finish the screen.
            v.setEnabled(false);
            signUp(v);
        }
    }

    private void signUp(final View signUpBtn) {
        DiscoveryWebService.getInstance().applyActivity(true, mActivityId, mCarId,
                new MyAppServerTaskCallback<ApplyActivityTask.QueryParams, ApplyActivityTask.BodyJO, AppServerResJO>() {
                    @Override
                    public void onSuccess(ApplyActivityTask.QueryParams queryParams, ApplyActivityTask.BodyJO bodyJO,
                                          AppServerResJO resJO) {
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onFailure(ApplyActivityTask.QueryParams queryParams, ApplyActivityTask.BodyJO bodyJO,
                                          AppServerResJO resJO) {
                        // A refusal with no response object falls back to the local
                        // sign_up_failure text, so the caller always finds a "message" string.
                        setResult(1, new Intent().putExtra("message", resJO != null ? resJO.getMsg()
                                : getString(R.string.sign_up_failure)));
                        finish();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        signUpBtn.setEnabled(true);
                        ToastUtils.showError(mActivity);
                    }

                    @Override
                    public boolean acceptResp() {
                        // Responses arriving after the screen is destroyed are dropped, so none of
                        // the callbacks above touch a dead activity.
                        return !isDestroyedCompat();
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed pick that carries data changes the choice; backing out of the chooser
        // keeps the previous car.
        if (requestCode == REQUEST_CODE_CHOOSE_CAR && resultCode == RESULT_OK && data != null) {
            CarInfo car = (CarInfo) data.getSerializableExtra("cars");
            // The chooser returns the picked CarInfo under "cars"; a null car clears the choice
            // and blocks sign-up until the user picks again.
            showCar(car != null ? car.carId : null);
        }
    }
}
