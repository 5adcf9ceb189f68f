package cn.obnotra.iov.app.home.publichelper;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.mitenix.kartor3.R;
import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.ui.ViewHolder;
import cn.obnotra.iov.app.util.CommonAdapter;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetPublicHelperMessageInfoListTask;
import cn.obnotra.iov.app.webapi.task.GetPublicHelperMessageInfoListTask.ResJO.ResultItem;

import com.cylemex.android.imageloader.ImageLoaderHelper;

/**
 * 公众号助手的会话列表: a row per followed account with messages (its latest message, time and
 * unread count, as the home row shows one); a row opens that account's messages. Reloaded each
 * time it shows, so read messages leave the counts.
 */
public class PublicHelperChatListActivity extends BaseActivity {

    private ChatAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_public_helper_chat_list);
        setHeaderLeftTextBtn();
        setHeaderTitle(R.string.navi_public_helper_title);
        ListView listView = (ListView) findViewById(R.id.public_account_listview);
        mAdapter = new ChatAdapter();
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ActivityNav.publicAccount().startPublicMessageListActivity(mActivity,
                        mAdapter.getItem(position).publicid, getPageInfo());
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        GetPublicHelperMessageInfoListTask.QueryParams queryParams = new GetPublicHelperMessageInfoListTask.QueryParams();
        queryParams.userId = getAppHelper().getAccountData().getUserId();
        queryParams.sessionId = getAppHelper().getAccountData().getSessionId();
        new GetPublicHelperMessageInfoListTask(queryParams,
                new MyAppServerGetTaskCallback<GetPublicHelperMessageInfoListTask.QueryParams,
                        GetPublicHelperMessageInfoListTask.ResJO>() {
                    @Override
                    public void onSuccess(GetPublicHelperMessageInfoListTask.QueryParams queryParams, Void bodyData,
                                          GetPublicHelperMessageInfoListTask.ResJO result) {
                        mAdapter.addAll(result.result);
                    }

                    @Override
                    public void onFailure(GetPublicHelperMessageInfoListTask.QueryParams queryParams, Void bodyData,
                                          GetPublicHelperMessageInfoListTask.ResJO result) {
                        ToastUtils.showFailure(mActivity, result);
                    }

                    @Override
                    public void onError(Throwable error) {
                        ToastUtils.showError(mActivity);
                    }

                    @Override
                    public boolean acceptResp() {
                        return !isDestroyedCompat();
                    }
                }).execute(true);
    }

    /** The home row's card, one per account. */
    private class ChatAdapter extends CommonAdapter<ResultItem> {

        ChatAdapter() {
            super(mActivity, R.layout.fragment_home_public_helper_item, null);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View row = super.getView(position, convertView, parent);
            ResultItem item = getItem(position);
            ((TextView) ViewHolder.get(row, R.id.home_list_item_name_tv)).setText(item.publicname);
            ((TextView) ViewHolder.get(row, R.id.home_list_item_content_tv)).setText(item.getLastMsgDisplayString());
            ((TextView) ViewHolder.get(row, R.id.home_list_item_time_tv)).setText(item.getTimeDisplayString());
            TextView count = ViewHolder.get(row, R.id.home_list_item_pic_count_v);
            count.setText(String.valueOf(item.unreadMessageCount));
            count.setVisibility(item.unreadMessageCount > 0 ? View.VISIBLE : View.GONE);
            ImageLoaderHelper.displayAvatar(item.path, ViewHolder.get(row, R.id.home_list_item_pic_v));
            return row;
        }
    }
}
