/*
 * Searches activities in a given city. The user types a keyword or taps a tag, and either way the
 * search result screen opens with that text and the city from newIntent. A typed keyword is taken
 * from the search button or the keyboard's search action, and both reject blank input with a
 * toast. Tags load from the server into a three-column grid once getActivityTags succeeds. Coming
 * back to the screen clears the field and the tag selection.
 */
package cn.obnotra.iov.app.discovery.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.appserverlib.http.util.TextUtils;
import cn.obnotra.iov.app.discovery.activity.adapter.FilterAdapter;
import cn.obnotra.iov.app.discovery.activity.listener.RecyclerItemClickListener;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.PageInfo;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.DiscoveryWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetActivityTags;
import cn.obnotra.iov.app.widget.GridDividerItemDecoration;
import cn.obnotra.iov.statistics.KartorStatsCommonAgent;
import cn.mitenix.kartor3.R;

import java.util.ArrayList;

/**
 * The activity is its own tag-click listener and editor-action listener, so grid taps and keyboard
 * actions are handled in this class.
 */
public class SearchActivity extends BaseActivity implements RecyclerItemClickListener, TextView.OnEditorActionListener{

    private static final String INTENT_KEY_CITY = "intent_key_city";

    public static Intent newIntent(Context context,String city,PageInfo pageInfo) {
        Intent intent = new Intent(context ,SearchActivity.class);
        intent.putExtra(INTENT_KEY_CITY,city);
        intent.putExtra("pageInfo",pageInfo);
        return intent;
    }

    @InjectView(R.id.et_search)
    EditText mSearchEt;

    @InjectView(R.id.activity_tag_list)
    RecyclerView mTagList;
    /**
     * Stays null until tags load; onRestart checks it before resetting the selection.
     */
    private FilterAdapter mAdapter;

    /**
     * Parallel to mTagId, in the server's order, with no extra leading entry.
     */
    private String[] mTagName;

    private int[] mTagId;
    private String mCity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCity = getIntent().getStringExtra(INTENT_KEY_CITY);
        setContentView(R.layout.activity_search);
        ButterKnife.inject(mActivity);
        setHeaderLeftTextBtn();
        setHeaderTitle(getString(R.string.search_activity));
        setPageInfoStatic();

        mSearchEt.setOnEditorActionListener(this);

        // Returning false lets the grid still handle the touch after the keyboard is hidden.
        mTagList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ViewUtils.hideSoftInput(mActivity);
                return false;
            }
        });

        getActivityTags();
    }

    private void getActivityTags() {
        DiscoveryWebService.getInstance().getActivityTags(true,new MyAppServerGetTaskCallback<GetActivityTags.QueryParams,GetActivityTags.ResJO>(){
            @Override
            public void onSuccess(GetActivityTags.QueryParams taskParams, Void taskExtras, GetActivityTags.ResJO resJO) {
                // On a null or empty result the grid gets no adapter and mAdapter stays null,
                // while typed search still works.
                if (resJO == null || resJO.result == null|| resJO.result.items == null || resJO.result.items.isEmpty()) {
                    return;
                }
                ArrayList<GetActivityTags.ResJO.ResultItem> tags = resJO.result.items;
                mTagName = new String[tags.size()];
                mTagId = new int[tags.size()];
                for(int i=0; i < tags.size();++i) {
                    mTagName[i] = tags.get(i).tagname;
                    mTagId[i] = tags.get(i).tagid;
                }

                mTagList.setLayoutManager(new GridLayoutManager(getApplicationContext(),3));
                mTagList.addItemDecoration(new GridDividerItemDecoration(getApplicationContext(), R.drawable.recycler_view_10dp_divider_shape,false));
                // Passing this activity as the listener sends tag taps to onRecyclerItemClick.
                mAdapter = new FilterAdapter(getApplicationContext(),mTagName,SearchActivity.this);
                mTagList.setAdapter(mAdapter);
            }

            @Override
            public void onFailure(GetActivityTags.QueryParams taskParams, Void taskExtras, GetActivityTags.ResJO resJO) {

            }

            @Override
            public void onError(Throwable tr) {

            }

            @Override
            public boolean acceptResp() {
                return !isDestroyedCompat();
            }
        });
    }

    @OnClick(R.id.btn_search)
    void search() {
        // The text is trimmed first, so input made only of spaces counts as blank.
        String keyword = mSearchEt.getText().toString().trim();
        if(TextUtils.isBlank(keyword)) {
            ToastUtils.show(getApplicationContext(),"请输入关键词");
        } else {
            toSearchResultActivity(keyword);
        }
    }

    @Override
    public void onRecyclerItemClick(int position) {
        // The tag's name, not its id, becomes the search keyword.
        toSearchResultActivity(mTagName[position]);
    }

    private void toSearchResultActivity(String keywords) {
        // Records a statistics event, hides the keyboard, then opens the result screen with the
        // city and the current page info.
        KartorStatsCommonAgent.onEvent(mActivity, "050311");
        ViewUtils.hideSoftInput(mActivity);
        ActivityNav.discovery().startSearchResultActivity(mActivity,mCity,keywords,getPageInfo());
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (mAdapter != null) {
            // Clears the tag highlighted by the last tap, so no tag appears selected on return.
            mAdapter.resetSelectPosition();
        }
        mSearchEt.setText("");
        mSearchEt.setFocusable(true);
        mSearchEt.requestFocus();
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean consumed = false;
        // Matches the keyboard's search action or a hardware search key; any other action returns
        // false and is left to the editor.
        if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_SEARCH)) {
            String keyword = mSearchEt.getText().toString().trim();
            if (TextUtils.isBlank(keyword)) {
                ToastUtils.show(getApplicationContext(), "请输入关键词");
            } else {
                toSearchResultActivity(keyword);
                // Blank input returns false even after the toast, so only an action that starts a
                // search counts as consumed.
                consumed = true;
            }
        }

        return consumed;
    }
}
