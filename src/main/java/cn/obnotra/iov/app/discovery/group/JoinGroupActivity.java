/*
 * Screen where the user writes a request message to join a group and sends it. onCreate inflates
 * the layout, binds the views and sets up the header, then init reads the group id from the
 * launching intent and starts a watcher on the input. The watcher keeps a remaining-characters
 * counter in the shared len field and cuts input longer than 100 characters. The header's send
 * button posts the group id and the message through GroupWebService, and the screen closes once
 * the request succeeds.
 */
package cn.obnotra.iov.app.discovery.group;

import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.webapi.GroupWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.JoinGroupTask;
import cn.mitenix.kartor3.R;

public class JoinGroupActivity extends BaseActivity {
    @InjectView(R.id.join_group_input)
    EditText mEditText;
    @InjectView(R.id.txt_length)
    TextView mTxtLength;

    /**
     * Input limit in characters, used both to cut the text and to compute the counter.
     */
    private final int MAX_LENGTH = 100;
    private String gid;
    /**
     * Set by onTextChanged to the trimmed input length, and read in afterTextChanged to show
     * MAX_LENGTH minus it.
     */
    private int len;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.join_group_activity);
        ButterKnife.inject(this);
        setHeaderLeftTextBtn();
        setHeaderTitle("申请验证");
        setHeaderRightTextBtn(getString(R.string.send));
        init();
    }

    private void init() {
        gid = IntentExtra.getGroupId(getIntent());
        // Empty input at startup gives 100 - 0, so the counter first shows 100.
        len = MAX_LENGTH - mEditText.getText().length();
        mTxtLength.setText(String.valueOf(len));
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Editable editable = mEditText.getText();
                // Leading and trailing spaces are trimmed first, so they do not count toward the
                // limit, and a cut also drops them.
                String str = editable.toString().trim();
                len = str.length();
                // Cut the input down to the maximum length and keep the cursor inside the text
                if (len > MAX_LENGTH) {
                    // The cursor end is read before setText, because replacing the text resets the
                    // selection.
                    int selEndIndex = Selection.getSelectionEnd(editable);
                    String newStr = str.substring(0, MAX_LENGTH);
                    // setText runs this watcher again; the nested call sees at most 100 characters
                    // and does not cut a second time.
                    mEditText.setText(newStr);
                    editable = mEditText.getText();
                    int newLen = editable.length();
                    // A cursor that sat past the cut, for example at 120 after a paste, is moved
                    // back to the new end at 100.
                    if (selEndIndex > newLen) {
                        selEndIndex = editable.length();
                    }
                    Selection.setSelection(editable, selEndIndex);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // After a cut to 100 characters, len is 100 and the counter shows 0.
                mTxtLength.setText(String.valueOf(MAX_LENGTH - len));

            }
        });
    }

    @OnClick(R.id.header_right_text)
    void SendJoinMsg() {
        // Nothing is sent if the group id or the message is empty. The untrimmed text is the one
        // posted.
        if (MyTextUtils.isNotEmpty(gid)
                && MyTextUtils.isNotEmpty(mEditText.getText())) {
            GroupWebService.getInstance().joinGroup(gid, mEditText.getText().toString(),
                    new MyAppServerTaskCallback
                            <JoinGroupTask.QueryParams, JoinGroupTask.Body, JoinGroupTask.ResJO>() {
                        @Override
                        public void onSuccess(JoinGroupTask.QueryParams queryParams,
                                              JoinGroupTask.Body body, JoinGroupTask.ResJO resJO) {
                            // The tip is shown only when the response carries a result, but the
                            // screen closes on any success.
                            if (resJO.result != null) {
                                ToastUtils.show(mActivity, resJO.result.tip);
                            }
                            finish();
                        }

                        @Override
                        public void onFailure(JoinGroupTask.QueryParams queryParams,
                                              JoinGroupTask.Body body, JoinGroupTask.ResJO resJO) {
                            ToastUtils.showFailure(mActivity, resJO);
                        }

                        @Override
                        public void onError(Throwable e) {
                            ToastUtils.showError(mActivity);
                        }

                        @Override
                        public boolean acceptResp() {
                            // Replies that arrive after the activity is destroyed are refused, so
                            // the callbacks never touch a dead screen.
                            return !isDestroyedCompat();
                        }
                    });
        }
    }


}
