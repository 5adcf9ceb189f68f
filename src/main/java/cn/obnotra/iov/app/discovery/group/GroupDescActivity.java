/*
 * Edits a group's description. onCreate reads the starting text, sync flag, group id and request
 * code from the intent and picks the length limit. initView fills the input, keeps its counter
 * current and cuts over-long text. Saving sends the trimmed text to editGroupInfo only when the
 * sync flag is set; on success the text is returned in the result intent and the screen finishes.
 */
package cn.obnotra.iov.app.discovery.group;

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
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.webapi.GroupWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.EditGroupInfoTask;
import cn.mitenix.kartor3.R;

import java.util.Map;

public class GroupDescActivity extends BaseActivity {

    /**
     * Static, so the limit set by the latest onCreate is shared by every instance: 300 when the
     * request code is 2038, 60 otherwise.
     */
    public static int MAXLEN = 60;
    private String mMoodContent; //修改心情内容
    private boolean mIsNeedSync;//是否需要同步
    private String mGroupId;
    private int requestCode;

    @InjectView(R.id.update_mood_input)
    EditText mMoodInput;
    @InjectView(R.id.update_mood_input_length)
    TextView mInputLength;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_desc);
        ButterKnife.inject(mActivity);

        Intent intent = getIntent();

        mMoodContent = IntentExtra.getContent(intent);
        mIsNeedSync = IntentExtra.getIsNeedSync(intent);
        mGroupId = IntentExtra.getGroupId(intent);
        requestCode = IntentExtra.getRequestCode(intent);

        if(2038 == requestCode) {
            MAXLEN = 300;
        } else {
            MAXLEN = 60;
        }
        initView();
    }

    private void initView() {
        setHeaderLeftTextBtn();
        setHeaderTitle(getString(R.string.group_introduce));
        setPageInfoStatic();
        setHeaderRightTextBtn(getString(R.string.save));

        mBlockDialog = new BlockDialog(mActivity);

        mMoodInput.setText(mMoodContent);
        mMoodInput.setSelection(mMoodInput.length());
        // The counter starts from the preset text; for example, a 12-character description with
        // limit 60 shows 12/60.
        mInputLength.setText(mMoodInput.length()+"/"+ MAXLEN);

        mMoodInput.addTextChangedListener(new TextWatcher() {
            // Holds the trimmed length from the last onTextChanged for afterTextChanged to show,
            // so leading and trailing spaces are not counted.
            int len = 0;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Editable editable = mMoodInput.getText();
                // The length is measured on the trimmed text; for example, with MAXLEN 60, 62
                // characters plus two trailing spaces give len 62 and trigger the cut.
                len = editable.toString().trim().length();
                if (len > MAXLEN){
                    int selEndIndex = Selection.getSelectionEnd(editable);
                    String str = editable.toString().trim();
                    //截取新字符串
                    String newStr = str.substring(0,MAXLEN);
                    // setText fires this watcher again, but the shortened text fits, so the nested
                    // call makes no further cut. Because len is shared, the outer afterTextChanged
                    // then shows the new length, for example 60/60.
                    mMoodInput.setText(newStr);
                    editable = mMoodInput.getText();

                    //新字符串的长度
                    int newLen = editable.length();
                    //旧光标位置超过字符串长度
                    if (selEndIndex > newLen){
                        selEndIndex = editable.length();
                    }
                    //设置新光标所在的位置
                    Selection.setSelection(editable, selEndIndex);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                 mInputLength.setText(String.valueOf(len)+"/"+String.valueOf(MAXLEN));
            }
        });
    }

    @OnClick(R.id.header_right_text)
    void onSavebtn(){
        // Trimmed the same way the counter measures it.
        String mood = mMoodInput.getText().toString().trim();

        // When mIsNeedSync is false, the tap sends nothing and the screen stays open.
        if (mIsNeedSync) {
            updateGroupInfo(EditGroupInfoTask.BodyJOBuilder.create().groupId(mGroupId).groupDesc(mood));
        }

    }

    private void updateGroupInfo(EditGroupInfoTask.BodyJOBuilder body) {

        GroupWebService.getInstance().editGroupInfo(body,
                new MyAppServerTaskCallback<EditGroupInfoTask.QueryParams, Map<String, Object>, EditGroupInfoTask.ResJO>() {
                    @Override
                    public void onSuccess(EditGroupInfoTask.QueryParams queryParams, Map<String, Object> body, EditGroupInfoTask.ResJO resJO) {
                        ToastUtils.show(mActivity, resJO.getMsg());

                        Intent intent = new Intent();
                        // The returned text is read from the field again when the response
                        // arrives, trimmed, and stored under IntentExtra's content key for the
                        // caller.
                        IntentExtra.setContent(intent, mMoodInput.getText().toString().trim());
                        setResult(RESULT_OK, intent);
                        finish();
                    }

                    @Override
                    public void onFailure(EditGroupInfoTask.QueryParams queryParams, Map<String, Object> body, EditGroupInfoTask.ResJO resJO) {
                        ToastUtils.showFailure(mActivity, resJO);
                    }

                    @Override
                    public void onError(Throwable error) {
                        ToastUtils.showError(mActivity);
                    }

                    @Override
                    public boolean acceptResp() {
                        // Returns false once this activity is destroyed.
                        return !isDestroyedCompat();
                    }
                });
    }

}
