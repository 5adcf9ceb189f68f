/*
 * Shows a public account's service categories, each as a row with its name over a flow of item
 * tags. getServices loads them for the account id from the intent and sets the ViewTipModule to a
 * no-data, success or fail state. The module's getData callback calls getServices again, and
 * CategoryAdapter rebuilds a row's tags on every bind.
 */
package cn.obnotra.iov.app.publics;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.wefika.flowlayout.FlowLayout;

import java.util.List;

import cn.mitenix.kartor3.R;
import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.webapi.PublicWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetPublicServiceDetailTask;
import cn.obnotra.iov.app.webapi.task.GetPublicServiceDetailTask.ResJO.Category;

/**
 * 公众号的服务详情: the service categories of the public account in the intent, each with its
 * service items.
 */
public class ServersDetailActivity extends BaseActivity {

    private ListView mListView;
    private ViewTipModule mTipModule;
    private String mMerchantId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.servers_detail);
        setHeaderLeftTextBtn();
        setHeaderTitle(R.string.navi_servers_detail_title);
        // The intent's public id is the key for the service request.
        mMerchantId = IntentExtra.getPublicId(getIntent());
        mListView = (ListView) findViewById(R.id.server_data_layout);
        // Built with the root layout and the list; its getData hook reruns the same request.
        mTipModule = new ViewTipModule(mActivity, (ViewGroup) findViewById(R.id.server_main_layout),
                mListView, new ViewTipModule.Callback() {
                    @Override
                    public void getData() {
                        getServices();
                    }
                });
        // This is the first load; later loads come only through the module's callback.
        getServices();
    }

    private void getServices() {
        PublicWebService.getInstance().getPublicServiceDetail(true, mMerchantId,
                new MyAppServerGetTaskCallback<GetPublicServiceDetailTask.QueryParams, GetPublicServiceDetailTask.ResJO>() {
                    @Override
                    public void onSuccess(GetPublicServiceDetailTask.QueryParams queryParams, Void aVoid,
                                          GetPublicServiceDetailTask.ResJO resJO) {
                        // A null result and an empty list both count as no data.
                        if (resJO.result == null || resJO.result.isEmpty()) {
                            mTipModule.showNoDataState(getString(R.string.return_service_list_null));
                        } else {
                            mListView.setAdapter(new CategoryAdapter(resJO.result));
                            mTipModule.showSuccessState();
                        }
                    }

                    @Override
                    public void onFailure(GetPublicServiceDetailTask.QueryParams queryParams, Void aVoid,
                                          GetPublicServiceDetailTask.ResJO resJO) {
                        // Failure and error pass different codes, "1001" and "1002", to the fail
                        // state.
                        mTipModule.showFailState("1001");
                        ToastUtils.showFailure(mActivity, resJO);
                    }

                    @Override
                    public void onError(Throwable e) {
                        mTipModule.showFailState("1002");
                        ToastUtils.showError(mActivity);
                    }

                    // Once the activity is destroyed the answer is not accepted, which keeps it
                    // away from the dead activity's views.
                    @Override
                    public boolean acceptResp() {
                        return !isDestroyedCompat();
                    }
                });
    }

    /** A category row: its name over its service items. */
    private class CategoryAdapter extends ArrayAdapter<Category> {

        CategoryAdapter(List<Category> categories) {
            super(mActivity, 0, categories);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycles the row when possible; the row layout is inflated only for a new one.
            View row = convertView != null ? convertView
                    : getLayoutInflater().inflate(R.layout.item_servers_detail, parent, false);
            Category category = getItem(position);
            ((TextView) row.findViewById(R.id.service_item_tv)).setText(category.name);
            FlowLayout items = (FlowLayout) row.findViewById(R.id.flowLayout);
            // A recycled row still holds the previous category's tags, so they are cleared before
            // these are added.
            items.removeAllViews();
            // A category without items shows only its name.
            if (category.items != null) {
                for (String item : category.items) {
                    // Inflated against the flow layout without attaching, so the tag gets its
                    // layout params, then added by hand.
                    TextView tag = (TextView) getLayoutInflater().inflate(
                            R.layout.item_servers_detail_flow, items, false);
                    tag.setText(item);
                    items.addView(tag);
                }
            }
            return row;
        }
    }
}
