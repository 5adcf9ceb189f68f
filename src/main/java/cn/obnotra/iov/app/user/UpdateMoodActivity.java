/*
 * Lets the user edit a mood text of at most MAXLEN characters and hands it back to the caller,
 * with no network call. The current text comes from the intent's content extra. A text watcher
 * truncates input over the limit and keeps a counter label in the form length/limit. Saving trims
 * the text and returns it as the activity result.
 */
package cn.obnotra.iov.app.user;

import android.content.Intent;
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
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.mitenix.kartor3.R;

public class UpdateMoodActivity extends BaseActivity {

    /**
     * Character limit enforced by the watcher and shown as the counter's second number.
     */
    public static final int MAXLEN = 60;

    @InjectView(R.id.update_mood_input)
    EditText mMoodInput;

    @InjectView(R.id.update_mood_input_length)
    TextView mInputLength;

    private String mMoodContent;

    private boolean mIsNeedSync;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_mood_activity);
        ButterKnife.inject(mActivity);

        Intent intent = getIntent();
        mMoodContent = IntentExtra.getContent(intent);
        mIsNeedSync = IntentExtra.getIsNeedSync(intent);

        initView();
    }

    private void initView() {
        setHeaderLeftTextBtn();
        setHeaderTitle(getString(R.string.user_info_mood));
        setPageInfoStatic();

        setHeaderRightTextBtn(getString(R.string.save));

        mBlockDialog = new BlockDialog(mActivity);

        mMoodInput.setText(mMoodContent);
        mMoodInput.setSelection(mMoodInput.length());

        // The counter is set once here because the watcher below is added after the initial text.
        mInputLength.setText(mMoodInput.length() + "/" + MAXLEN);

        mMoodInput.addTextChangedListener(new TextWatcher() {

            // Shared between callbacks: onTextChanged stores the current length and
            // afterTextChanged prints it.
            private int len = 0;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Editable editable = mMoodInput.getText();
                len = editable.toString().length();
                if (len > MAXLEN) {
                    int selEndIndex = Selection.getSelectionEnd(editable);
                    String newStr = editable.toString().substring(0, MAXLEN);
                    // Replacing the text re-enters this watcher with the cut text, which resets
                    // len to MAXLEN. Pasting to 65 characters thus ends with 60 characters and the
                    // counter reading 60/60.
                    mMoodInput.setText(newStr);
                    editable = mMoodInput.getText();

                    int newLen = editable.length();
                    // The old cursor position may lie past the end of the cut text, so it is
                    // clamped to the new end before being restored.
                    if (selEndIndex > newLen) {
                        selEndIndex = editable.length();
                    }
                    Selection.setSelection(editable, selEndIndex);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                mInputLength.setText(String.valueOf(len) + "/" + String.valueOf(MAXLEN));
            }
        });
    }

    @OnClick(R.id.header_right_text)
    void onSavebtn() {
        // The text is trimmed on save, so leading and trailing spaces are dropped from the
        // returned mood even though the counter counted them.
        String mood = mMoodInput.getText().toString().trim();

        Intent intent = new Intent();
        IntentExtra.setContent(intent, mood);
        setResult(RESULT_OK, intent);
        finish();
    }
}
