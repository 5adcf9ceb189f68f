/*
 * Asks the server for one public account's message list and shows each message's text with its
 * time below it in a two-line list. The user and session ids come from the signed-in account, and
 * the public id comes from the launching intent. When the answer arrives, the account's name
 * replaces the default header title. A failure or error only shows a toast, and the list stays
 * empty.
 */
package cn.obnotra.iov.app.home.publichelper;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.view.View;
import android.view.ViewGroup;

import cn.mitenix.kartor3.R;
import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetPublicHelperMessageListTask;
import cn.obnotra.iov.app.webapi.task.GetPublicHelperMessageListTask.ResJO.Message;

/**
 * 一个公众号的消息: the messages of the account given by its public id, oldest first, each with
 * its time; the account's name is the title.
 */
public class PublicMessageListActivity extends BaseActivity {

    private ListView mListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.public_helper_chat_activity);
        setHeaderLeftTextBtn();
        // This generic title stays in place until a successful response replaces it with the
        // account's name.
        setHeaderTitle(R.string.navi_public_helper_title);
        mListView = (ListView) findViewById(R.id.chat_lv);
        loadMessages();
    }

    private void loadMessages() {
        GetPublicHelperMessageListTask.QueryParams queryParams = new GetPublicHelperMessageListTask.QueryParams();
        queryParams.userId = getAppHelper().getAccountData().getUserId();
        queryParams.sessionId = getAppHelper().getAccountData().getSessionId();
        // This value decides which account's messages are fetched, so the activity must be started
        // with it in the intent.
        queryParams.publicId = IntentExtra.getPublicId(getIntent());
        new GetPublicHelperMessageListTask(queryParams,
                new MyAppServerGetTaskCallback<GetPublicHelperMessageListTask.QueryParams,
                        GetPublicHelperMessageListTask.ResJO>() {
                    @Override
                    public void onSuccess(GetPublicHelperMessageListTask.QueryParams queryParams, Void bodyData,
                                          GetPublicHelperMessageListTask.ResJO result) {
                        setHeaderTitle(result.result.publicname);
                        // The adapter works directly on the list from the response and passes
                        // text1 as the field id. The base getView therefore first writes each
                        // Message's toString into text1, and the override below then overwrites
                        // it.
                        mListView.setAdapter(new ArrayAdapter<Message>(mActivity,
                                android.R.layout.simple_list_item_2, android.R.id.text1, result.result.messages) {
                            @Override
                            public View getView(int position, View convertView, ViewGroup parent) {
                                // The base adapter inflates a new row or reuses convertView. Both
                                // text views are set on every call, so a recycled row never keeps
                                // the previous message's text or time.
                                View row = super.getView(position, convertView, parent);
                                ((TextView) row.findViewById(android.R.id.text1)).setText(getItem(position).msg);
                                ((TextView) row.findViewById(android.R.id.text2))
                                        .setText(getItem(position).getTimeDisplayString());
                                return row;
                            }
                        });
                    }

                    @Override
                    public void onFailure(GetPublicHelperMessageListTask.QueryParams queryParams, Void bodyData,
                                          GetPublicHelperMessageListTask.ResJO result) {
                        // The failure toast is built from the server's result object.
                        ToastUtils.showFailure(mActivity, result);
                    }

                    @Override
                    public void onError(Throwable error) {
                        ToastUtils.showError(mActivity);
                    }

                    @Override
                    public boolean acceptResp() {
                        // Answers false once the activity is destroyed, so a late response is not
                        // applied to a finished screen.
                        return !isDestroyedCompat();
                    }
                }).execute(true);
    }
}
