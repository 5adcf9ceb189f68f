/*
 * Renames a circle. onCreate sets up the header and the blocking dialog, reads the current name
 * and group id from the intent, and shows the name with the cursor at its end. On save, setBtn
 * either prompts for a name, closes when the name is unchanged, or sends the new name to the chat
 * service with the dialog shown. Each callback outcome dismisses the dialog. On success the name
 * goes back in the launching intent with RESULT_OK.
 */
package cn.obnotra.iov.app.chat;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.appserver.callback.BaseTaskCallback;
import cn.obnotra.iov.app.appserverlib.AppServerResJO;
import cn.obnotra.iov.app.service.AppServerChatService;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.mitenix.kartor3.R;

public class UpdateCircleNameActivity extends BaseActivity {

    @InjectView(R.id.circle_name_edit)
    EditText mEditText;
    /**
     * Group id sent with the rename request.
     */
    private String mId;
    /**
     * Name shown at start. setBtn compares against it to skip a request when nothing changed.
     */
    private String mName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_circle_name_activity);
        ButterKnife.inject(mActivity);

        setHeaderLeftTextBtn();
        setHeaderTitle(getString(R.string.chat_name));
        setPageInfoStatic();
        setHeaderRightTextBtn(getString(R.string.save));

        mBlockDialog = new BlockDialog(mActivity);

        Intent intent = getIntent();
        mName = IntentExtra.getCircleName(intent);
        mId = IntentExtra.getGroupId(intent);

        mEditText.setText(mName);
        // Moves the cursor after the existing text, so typing adds to the current name.
        mEditText.setSelection(mEditText.length());
    }

    @OnClick(R.id.header_right_text)
    public void setBtn() {
        final String nameInput = mEditText.getText().toString().trim();
        if (TextUtils.isEmpty(nameInput)) {
            ToastUtils.show(mActivity, getString(R.string.please_input_circle_name));
        } else if (mName.equals(nameInput)) {
            finish();
        } else {
            mBlockDialog.show();
            AppServerChatService.getInstance().modifyCircleName(true, mId, nameInput,
                    new BaseTaskCallback<Void, AppServerResJO>() {
                @Override
                public boolean acceptResp() {
                    // Reports whether the activity can still take the response: false once it has
                    // been destroyed.
                    return !isDestroyedCompat();
                }

                @Override
                public void onSuccess(Void aVoid) {
                    mBlockDialog.dismiss();

                    // The result reuses the launching intent and writes the field's untrimmed
                    // text. The caller therefore gets the name as typed, spaces included, not the
                    // trimmed nameInput that was sent.
                    Intent resultIntent = getIntent();
                    IntentExtra.setCircleName(resultIntent, mEditText.getText().toString());

                    setResult(RESULT_OK, resultIntent);
                    ToastUtils.show(mActivity, getString(R.string.save_success));
                    finish();
                    // The slide animations run as this screen closes after a successful rename.
                    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                }

                @Override
                public void onFailure(AppServerResJO appServerResJO) {
                    mBlockDialog.dismiss();

                    ToastUtils.showFailure(mActivity, appServerResJO);
                }

                @Override
                public void onError(Throwable throwable) {
                    mBlockDialog.dismiss();

                    ToastUtils.showError(mActivity);
                }
            });
        }
    }
}
