/*
 * Lets the user type a short tag, keeps a trimmed copy of it as they type, and shows or hides the
 * clear button based on that copy. Confirm checks that the copy is non-empty and passes the
 * Chinese-character check, then sends it through UserWebService behind a blocking dialog. A
 * failure or error shows a toast and leaves the screen open for another try.
 */
package cn.obnotra.iov.app.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ImageButton;

import java.util.ArrayList;
import java.util.List;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.MyRegExUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.UserWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.task.AddInterestLabelTask;
import cn.mitenix.kartor3.R;

/**
 * Screen for entering one interest tag. On server success it returns the caller's tags with the
 * entered one added to the caller with RESULT_OK and closes.
 */
public class AddInterestTagActivity extends BaseActivity {
    @InjectView(R.id.common_item_input)
    EditText mEditText;
    @InjectView(R.id.edit_clean_btn)
    ImageButton mCleanBtn;
    private String mContent;
    /**
     * Caps input at 6 characters through a LengthFilter installed in onCreate; a value of 0 or
     * below installs no filter.
     */
    private int maxLength = 6;
    private boolean isNormal = true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_interest_tag_activity);
        ButterKnife.inject(this);

        setHeaderLeftTextBtn();
        setHeaderRightTextBtn(getString(R.string.confirm));

        mBlockDialog = new BlockDialog(this, getString(R.string.loading));

        if (maxLength > 0) {
            mEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        }


        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every edit, including the one made by onCleanText, refreshes mContent, so
                // onConfirm always sees the trimmed text; input of only spaces becomes empty and
                // hides the clear button.
                mContent = s.toString().trim();
                if (MyTextUtils.isNotEmpty(mContent)) {
                    ViewUtils.visible(mCleanBtn);
                } else {
                    ViewUtils.gone(mCleanBtn);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @OnClick(R.id.edit_clean_btn)
    void onCleanText() {
        // Clearing the field fires the watcher, which empties mContent and hides this button.
        mEditText.setText("");
    }

    @OnClick(R.id.header_right_text)
    void onConfirm() {
        if (MyTextUtils.isEmpty(mContent)) {
            ToastUtils.show(mActivity, getString(R.string.input_interest_tag));
        } else {
            // Reached only with non-empty content; a failed check shows a toast and sends nothing.
            isNormal = MyRegExUtils.checkChinese(mContent);
            if (!isNormal) {
                ToastUtils.show(mActivity, getString(R.string.input_chinese_character));
            } else {
                addInterestLabel();
            }
        }
    }

    private void addInterestLabel() {
        // Shown before the request; each of the three outcome callbacks dismisses it.
        mBlockDialog.show();
        UserWebService.getInstance().AddInterestLabel(mContent, new MyAppServerGetTaskCallback<AddInterestLabelTask.QueryParams, AddInterestLabelTask.ResJO>() {
            @Override
            public void onSuccess(AddInterestLabelTask.QueryParams queryParams, Void aVoid, AddInterestLabelTask.ResJO resJO) {
                mBlockDialog.dismiss();
                Intent intent = new Intent();
                // The trimmed text is handed back to the caller, not the raw field contents, after
                // the tags the caller had.
                ArrayList<Label> labels = new ArrayList<>();
                // These are the tags the caller passed in, if any; null leaves the list holding
                // just the new tag. For example, with A and B passed in and C entered, the caller
                // gets A, B, C.
                List<Label> had = IntentExtra.getUserLabels(getIntent());
                if (had != null) {
                    labels.addAll(had);
                }
                Label label = new Label();
                label.name = mContent;
                labels.add(label);
                IntentExtra.setUserLabels(intent, labels);
                setResult(RESULT_OK, intent);
                finish();
            }

            @Override
            public void onFailure(AddInterestLabelTask.QueryParams queryParams, Void aVoid, AddInterestLabelTask.ResJO resJO) {
                mBlockDialog.dismiss();
                // The server's response goes to the toast helper, and the screen stays open so the
                // user can edit and confirm again.
                ToastUtils.showFailure(mActivity, resJO);
            }

            @Override
            public void onError(Throwable throwable) {
                mBlockDialog.dismiss();
                ToastUtils.showError(mActivity);
            }

            @Override
            public boolean acceptResp() {
                // Tells the callback whether the response is still wanted; it is false once this
                // activity is destroyed.
                return !isDestroyedCompat();
            }
        });
    }
}
