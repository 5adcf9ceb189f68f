/*
 * Shows a phone and a code input and, on tap, asks the server through GetSmsAuthorizeTask to send
 * a code to the trimmed phone number, tagged with the type set by setReqType. The button is
 * disabled while the request runs. Success starts a countdown that shows the remaining seconds on
 * the button, then restores its saved text and enables it; failure or error enables it at once.
 * The host reads the entries through getPhone and getCode, which work only after onCreateView has
 * run.
 */
package cn.obnotra.iov.app.user;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import cn.obnotra.iov.app.BaseFragment;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetSmsAuthorizeTask;
import cn.mitenix.kartor3.R;

/**
 * A mobile number field, a code field and the button that has the server text a code to the
 * number; the button waits COUNTDOWN_SECONDS before it sends again.
 */
public class GetVerifyCodeFragment extends BaseFragment {

    /**
     * startCountdown turns this into 60000 ms, with one tick every 1000 ms.
     */
    private static final int COUNTDOWN_SECONDS = 60;

    private EditText mPhoneInput;
    private EditText mCodeInput;
    private Button mSendBtn;
    /**
     * Set only after a successful send and cancelled in onDestroyView.
     */
    private CountDownTimer mTimer;
    /**
     * The button's own text, shown again when the wait is over.
     */
    private CharSequence mSendText;
    /**
     * Stays 0 until setReqType is called and is copied into every request body.
     */
    private int mReqType;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.get_verify_code_fragment, container, false);
        mPhoneInput = (EditText) view.findViewById(R.id.user_info_mobileNo);
        mCodeInput = (EditText) view.findViewById(R.id.verify_code_edit);
        mSendBtn = (Button) view.findViewById(R.id.send_btn);
        // Read before any countdown replaces the text with digits, so onFinish can put it back.
        mSendText = mSendBtn.getText();
        mSendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendCode();
            }
        });
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling here stops a running timer from writing to the button of a view that is gone;
        // mTimer is still null if no code was ever sent.
        if (mTimer != null) {
            mTimer.cancel();
        }
    }

    /**
     * What the code is for, sent with the request.
     */
    public void setReqType(int reqType) {
        mReqType = reqType;
    }

    /**
     * mPhoneInput is assigned only in onCreateView, so a call before that throws
     * NullPointerException.
     */
    public void setMobileNumber(String mobile) {
        mPhoneInput.setText(mobile);
    }

    public String getPhone() {
        return mPhoneInput.getText().toString().trim();
    }

    public String getCode() {
        return mCodeInput.getText().toString().trim();
    }

    private void sendCode() {
        String phone = getPhone();
        // After trimming, a number of only spaces counts as empty and is stopped here with a
        // prompt and no request.
        if (MyTextUtils.isEmpty(phone)) {
            ToastUtils.show(getActivity(), getString(R.string.input_phone_num));
            return;
        }
        GetSmsAuthorizeTask.QueryParams queryParams = new GetSmsAuthorizeTask.QueryParams();
        queryParams.userId = AppHelper.getInstance().getAccountData().getUserId();
        queryParams.sessionId = AppHelper.getInstance().getAccountData().getSessionId();
        GetSmsAuthorizeTask.BodyJO bodyJO = new GetSmsAuthorizeTask.BodyJO();
        bodyJO.mobile = phone;
        bodyJO.type = mReqType;
        // Disabled before the request so a second tap cannot send another code while the first is
        // pending.
        mSendBtn.setEnabled(false);
        new GetSmsAuthorizeTask(queryParams, bodyJO,
                new MyAppServerTaskCallback<GetSmsAuthorizeTask.QueryParams, GetSmsAuthorizeTask.BodyJO, AppServerResJO>() {
                    @Override
                    public void onSuccess(GetSmsAuthorizeTask.QueryParams queryParams,
                                          GetSmsAuthorizeTask.BodyJO bodyJO, AppServerResJO resJO) {
                        startCountdown();
                    }

                    @Override
                    public void onFailure(GetSmsAuthorizeTask.QueryParams queryParams,
                                          GetSmsAuthorizeTask.BodyJO bodyJO, AppServerResJO resJO) {
                        mSendBtn.setEnabled(true);
                        ToastUtils.showFailure(getActivity(), resJO);
                    }

                    @Override
                    public void onError(Throwable error) {
                        mSendBtn.setEnabled(true);
                        ToastUtils.showError(getActivity());
                    }

                    @Override
                    public boolean acceptResp() {
                        // Answers false once the fragment is detached, because the callbacks use
                        // getActivity and the button.
                        return isAdded();
                    }
                }).execute(true);
    }

    private void startCountdown() {
        mTimer = new CountDownTimer(COUNTDOWN_SECONDS * 1000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Whole seconds by integer division: 59400 ms left shows "59".
                mSendBtn.setText(String.valueOf(millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                mSendBtn.setText(mSendText);
                mSendBtn.setEnabled(true);
            }
        }.start();
    }
}
