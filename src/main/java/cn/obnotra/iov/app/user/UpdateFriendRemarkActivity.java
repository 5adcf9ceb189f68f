/*
 * Lets the user edit the remark for one friend and saves it to the server. onCreate inflates the
 * layout, binds the views and reads the friend id and current remark from the launching intent.
 * initView then fills the input and builds the block dialog, which must exist before the save
 * handler shows it. A text watcher keeps the clear button visible only while the input holds
 * non-blank text. Saving sends the trimmed text through UserWebService; on success it posts a
 * refresh event and hands the remark back as the activity result.
 */
package cn.obnotra.iov.app.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ImageButton;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.RefreshDataEvent;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.UserWebService;
import cn.obnotra.iov.app.webapi.callback.UpdateFriendRemarkTaskCallback;
import cn.obnotra.iov.app.webapi.task.UpdateFriendRemarkTask;
import cn.mitenix.kartor3.R;

public class UpdateFriendRemarkActivity extends BaseActivity {
    @InjectView(R.id.update_remark_input)
    EditText contentInput;

    @InjectView(R.id.edit_clean_btn)
    ImageButton cleanBtn;

    /**
     * Id of the friend whose remark is edited, taken from the intent's user id extra.
     */
    private String mFriendId;

    private String mFriendRemark;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_friend_remark_activity);
        // Views must be bound before initView, which dereferences contentInput and cleanBtn.
        ButterKnife.inject(mActivity);

        getIntentData();

        initView();
    }

    private void getIntentData() {
        Intent intent = getIntent();
        mFriendId = IntentExtra.getUserId(intent);
        mFriendRemark = IntentExtra.getFriendRemark(intent);
    }

    void initView() {
        setHeaderLeftTextBtn();
        setHeaderTitle(getString(R.string.comment));
        setPageInfoStatic();

        setHeaderRightTextBtn(getString(R.string.save));

        mBlockDialog = new BlockDialog(mActivity);

        contentInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The text is trimmed before the check, so an input of only spaces, e.g. "   ",
                // hides the clear button just as an empty one does.
                String content = s.toString().trim();
                if (MyTextUtils.isNotEmpty(content)) {
                    ViewUtils.visible(cleanBtn);
                } else {
                    ViewUtils.gone(cleanBtn);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Setting the initial remark fires onTextChanged, because the watcher is added before this
        // line, so the clear button starts in the matching state. The cursor is then placed after
        // the last character.
        contentInput.setText(mFriendRemark);
        contentInput.setSelection(contentInput.length());
    }

    @OnClick(R.id.edit_clean_btn)
    void onCleanText() {
        contentInput.setText("");
    }

    @OnClick(R.id.header_right_text)
    void completeClick() {

        // There is no emptiness check here, so a blank input is sent as an empty remark.
        final String content = contentInput.getText().toString().trim();

        mBlockDialog.show();

        UserWebService.getInstance().updateFriendRemark(true, mFriendId, content,
                new UpdateFriendRemarkTaskCallback() {

                    @Override
                    public void onSuccess(UpdateFriendRemarkTask.QueryParams queryParams,
                                          UpdateFriendRemarkTask.BodyJO bodyParams,
                                          AppServerResJO resJO) {
                        super.onSuccess(queryParams, bodyParams, resJO);

                        // Listeners on the global bus get a refresh event before this screen
                        // closes.
                        EventBusManager.global().post(new RefreshDataEvent(true));

                        mBlockDialog.dismiss();

                        Intent intent = new Intent();
                        // The caller receives the saved, trimmed remark in the content extra
                        // together with RESULT_OK.
                        IntentExtra.setContent(intent, content);
                        setResult(RESULT_OK, intent);
                        finish();
                    }

                    @Override
                    public void onFailure(UpdateFriendRemarkTask.QueryParams queryParams,
                                          UpdateFriendRemarkTask.BodyJO bodyParams,
                                          AppServerResJO resJO) {
                        super.onFailure(queryParams, bodyParams, resJO);
                        mBlockDialog.dismiss();
                        ToastUtils.show(mActivity, "备注修改失败");
                    }

                    @Override
                    public void onError(Throwable ex) {
                        super.onError(ex);
                        mBlockDialog.dismiss();
                        ToastUtils.showError(mActivity);
                    }

                    @Override
                    public boolean acceptResp() {
                        // Answers whether the response should still be taken; it is false once
                        // this activity is destroyed.
                        return !isDestroyedCompat();
                    }
                });
    }
}
