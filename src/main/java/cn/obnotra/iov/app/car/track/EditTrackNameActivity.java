/*
 * Lets the user rename one saved track. The track's name, id, type and list position come from the
 * launching intent, and the name is preloaded into an edit box. A text watcher keeps the clear
 * button and the header's complete button in step with whether the box is empty. Only a changed,
 * non-blank name is sent to the car web service. On success, the new name and the original list
 * position are returned to the caller as the activity result, so the caller can update that row.
 */
package cn.obnotra.iov.app.car.track;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.EditTrackNameTask;
import cn.mitenix.kartor3.R;

/**
 * 重命名历史轨迹
 */
public class EditTrackNameActivity extends BaseActivity {

    @InjectView(R.id.edt_track_name)
    EditText mEditView;
    @InjectView(R.id.header_right_text)
    TextView mRightView;
    @InjectView(R.id.menu_right_edit_clean_btn)
    ImageButton mCleanBtn;

    private String mTrackName;
    private String mTrackId;
    /**
     * The row index in the caller's list; it is not used here and is returned unchanged with the
     * new name.
     */
    private int mListPosition;
    /**
     * Passed through unchanged to the rename request.
     */
    private int mTrackType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_track_name);
        // Must run before anything below touches mEditView, mRightView or mCleanBtn.
        ButterKnife.inject(this);
        // Reads the extras before mTrackName is put into the edit box.
        initIntentData();
        setHeaderTitle("编辑历史轨迹名称");
        setHeaderLeftTextBtn();
        setHeaderRightTextBtn(getResources().getString(R.string.complete));
        // This is only a starting colour; the watcher replaces it as soon as setText runs at the
        // end of onCreate.
        mRightView.setTextColor(getResources().getColor(R.color.header_text_white_color_selector));

        mEditView.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any text shows the clear button and enables complete. Empty text hides the
                // button, greys complete and makes it unclickable, as happens after the clear
                // button sets "".
                if (s != null && s.length() != 0) {
                    ViewUtils.visible(mCleanBtn);
                    mRightView.setTextColor(getResources().getColor(R.color.header_text_color_selector));
                    mRightView.setClickable(true);
                } else {
                    ViewUtils.gone(mCleanBtn);
                    mRightView.setTextColor(getResources().getColor(R.color.gray));
                    mRightView.setClickable(false);
                }
            }
        });
        // Set after the watcher is attached, so the watcher runs for the preloaded name and fixes
        // the buttons' first state. With no name, both buttons start disabled.
        mEditView.setText(mTrackName);
    }

    private void initIntentData() {
        Intent intent = getIntent();
        mListPosition = IntentExtra.getListPosition(intent);
        mTrackType = IntentExtra.getTrackType(intent);
        mTrackId = IntentExtra.getTrackId(intent);
        mTrackName = IntentExtra.getTrackName(intent);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Checks the original name from the intent, not the current text, and runs on every start.
        if (TextUtils.isEmpty(mTrackName)) {
            mRightView.setTextColor(getResources().getColor(R.color.gray));
        }
    }

    @OnClick(R.id.menu_right_edit_clean_btn)
    void onCilcik() {
        // The watcher then hides this button and disables complete.
        mEditView.setText("");
    }

    @OnClick(R.id.header_right_text)
    void complete() {
        // Trimmed, so input of only spaces counts as empty, and " a " is compared and sent as "a".
        final String trackName = mEditView.getText().toString().trim();
        if (TextUtils.isEmpty(trackName)) {
            ToastUtils.show(getApplicationContext(),
                    getString(R.string.tips_please_input_track_name));
        } else if (trackName.equals(mTrackName)) {
            // An unchanged name closes the screen without a request and without setting a result.
            finish();
        } else {
            CarWebService.getInstance().editTrackName(true, mTrackId, trackName, mTrackType,
                    new MyAppServerTaskCallback<EditTrackNameTask.QueryParams,
                            EditTrackNameTask.BodyJO, AppServerResJO>() {
                        @Override
                        public void onError(Throwable t) {
                            ToastUtils.showError(mActivity);
                        }

                        @Override
                        public void onSuccess(EditTrackNameTask.QueryParams queryParams,
                                              EditTrackNameTask.BodyJO bodyJO,
                                              AppServerResJO resJO) {
                            Toast.makeText(mActivity, "修改成功", Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent();
                            IntentExtra.setTrackName(intent, trackName);
                            IntentExtra.setListPosition(intent, mListPosition);
                            // RESULT_OK together with the trimmed name and the echoed position is
                            // what the caller reads to rename its row.
                            setResult(RESULT_OK, intent);
                            finish();
                        }

                        @Override
                        public void onFailure(EditTrackNameTask.QueryParams queryParams,
                                              EditTrackNameTask.BodyJO bodyJO,
                                              AppServerResJO resJO) {
                            ToastUtils.showFailure(mActivity, resJO);
                        }

                        @Override
                        public boolean acceptResp() {
                            // Tells the callback whether to handle the response; once the activity
                            // is destroyed this returns false.
                            return !isDestroyedCompat();
                        }
                    }
            );
        }
    }
}
