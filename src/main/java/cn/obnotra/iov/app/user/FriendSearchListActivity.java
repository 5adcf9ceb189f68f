/*
 * Shows paged server results for a friend search whose query comes from the launching intent. Each
 * successful page is appended to friendList and the whole list is pushed to the adapter. Pull-up
 * loads the next page, pull-down does nothing, and the ViewTipModule retry callback reloads the
 * current page. Tapping a row opens that user's home page for a result. On return, the row's
 * friend flag is updated from the result intent so the adapter can redraw its added state.
 */
package cn.obnotra.iov.app.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.UserWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetFriendSearchListTask;
import cn.mitenix.kartor3.R;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

public class FriendSearchListActivity extends BaseActivity implements AdapterView.OnItemClickListener{
    /**
     * Request code that matches onActivityResult with the friend-home screen launched from
     * onItemClick.
     */
    private static final int FRIEND_HOME_REQUESTCODE = 1;
    @InjectView(R.id.friend_search_list)
    PullToRefreshListView mListView;
    @InjectView(R.id.friend_search_main_layout)
    RelativeLayout mMainLayout;

    private FriendSearchListAdapter mAdapter;
    private ArrayList<GetFriendSearchListTask.ResJO.ResultItem> friendList ;
    private String mSearchContent;
    /**
     * Row position of the last tapped item, kept so onActivityResult can find the same item after
     * the friend-home screen closes.
     */
    private int mPosition;
    /**
     * Next page number to request. It starts at 1 and is incremented only after a non-empty page
     * arrives, so a failed or empty load asks for the same page again.
     */
    private int mPages = 1;
    ViewTipModule mViewTipModule;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.friend_search_list_activity);
        ButterKnife.inject(mActivity);
        getIntentData();
        initView();
    }

    private void getIntentData() {
        Intent intent = getIntent();
        mSearchContent = IntentExtra.getSearchContent(intent);
    }

    private void initView() {

        setHeaderLeftTextBtn();
        setHeaderTitle(getString(R.string.search_result));
        setPageInfoStatic();

        mListView.setOnItemClickListener(this);
        friendList = new ArrayList<GetFriendSearchListTask.ResJO.ResultItem>();

        // The adapter starts with no rows and keeps its own list; each successful load replaces
        // that list with the whole accumulated friendList.
        mAdapter = new FriendSearchListAdapter(mActivity,null,mSearchContent);
        mListView.setAdapter(mAdapter);
        loadFriendList(mPages);

        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Paging continues only once at least one result exists. With an empty list the
                // pull-up gesture is ended at once, and reloading the first page is left to the
                // tip module's retry.
                if(friendList != null && friendList.size() >= 1){
                    loadFriendList(mPages);
                }else{
                    mListView.onRefreshComplete();
                }
            }
        });

        mViewTipModule = new ViewTipModule(mActivity,mMainLayout,mListView,new ViewTipModule.Callback() {
            @Override
            public void getData() {
                loadFriendList(mPages);
            }
        });
    }

    /**
     * Requests one page for mSearchContent and sorts the outcome by the returned list and the rows
     * already held. For example, page 1 with 10 items shows the list and sets mPages to 2. Page 2
     * with no items keeps the 10 rows and shows a no-more-data toast. Page 1 with no items hides
     * the list and shows the no-result image.
     */
    private void loadFriendList(int page) {
        UserWebService.getInstance().getFriendSearchList(true, mSearchContent, page,
                new MyAppServerGetTaskCallback<GetFriendSearchListTask.QueryParams, GetFriendSearchListTask.ResJO>() {
                    @Override
                    public void onSuccess(GetFriendSearchListTask.QueryParams queryParams, Void aVoid, GetFriendSearchListTask.ResJO resJo) {
                        mViewTipModule.showSuccessState();
                        mListView.onRefreshComplete();
                        ArrayList<GetFriendSearchListTask.ResJO.ResultItem> arrayList = resJo.result;
                        if (arrayList != null && arrayList.size() > 0){
                            ViewUtils.visible(mListView);
                            friendList.addAll(resJo.result);
                            mAdapter.setData(friendList);
                            mPages++;
                        }else if(friendList.size() == 0){
                            ViewUtils.gone(mListView);
                            mViewTipModule.showNoDataStateWithImgAndText(R.drawable.search_have_no_result,getResources().getString(R.string.empty_data_suggest15));
                        }else{
                            ToastUtils.show(mActivity, getString(R.string.no_more_data));
                        }
                    }

                    @Override
                    public void onFailure(GetFriendSearchListTask.QueryParams queryParams, Void aVoid, GetFriendSearchListTask.ResJO resJo) {
                        mListView.onRefreshComplete();
                        //无数据时第一页请求失败
                        if(friendList.size() == 0){
                            mViewTipModule.showFailState("1001");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        mListView.onRefreshComplete();
                        //无数据时第一页请求超时
                        if(friendList.size() == 0){
                            mViewTipModule.showFailState("1002");
                        }
                    }

                    @Override
                    public boolean acceptResp() {
                        // Reports whether the activity is still alive at the time a response comes
                        // back.
                        return !isDestroyedCompat();
                    }
                });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        mPosition = position;
        // parent is the inner ListView, so this position is the same one that onActivityResult
        // later passes to getRefreshableView().
        GetFriendSearchListTask.ResJO.ResultItem resultItem = (GetFriendSearchListTask.ResJO.ResultItem)parent.getItemAtPosition(position);
        ActivityNav.user().startFriendHomeForResult(mActivity,resultItem.uid,resultItem.nickname,FRIEND_HOME_REQUESTCODE,mPageInfo);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case FRIEND_HOME_REQUESTCODE:
                if(resultCode == RESULT_OK){
                    // The item comes from the same inner ListView and stored position as in
                    // onItemClick. It is the same object the adapter holds, so changing its flag
                    // and notifying the adapter redraws that row.
                    GetFriendSearchListTask.ResJO.ResultItem resultItem = (GetFriendSearchListTask.ResJO.ResultItem) mListView.getRefreshableView().getItemAtPosition(mPosition) ;
                    final boolean isFriend = IntentExtra.getIsFriend(data);
                    if (resultItem != null){
                        // Sets friend to 1 when the home screen reports a friendship and 2
                        // otherwise; the adapter shows the added label only for 1.
                        resultItem.friend = isFriend ? 1 :2;
                    }
                    mAdapter.notifyDataSetChanged();
                }
        }
    }
}
