/*
 * Lists the current user's group circles from the server, filters them by name as the user types,
 * and either returns the tapped circle to the caller or opens its chat. The full list is fetched
 * on every onResume and kept in listAllForSearch, which the text watcher filters into the adapter.
 * A flag read from the intent in onCreate decides whether a tap returns a result or navigates.
 * ViewTipModule shows the loading, empty and failure states, and its retry calls the same fetch.
 */
package cn.obnotra.iov.app.mainmenu;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.util.search.StringSearchUtils;
import cn.obnotra.iov.app.webapi.GroupWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetGroupListTask;
import cn.mitenix.kartor3.R;

import java.util.ArrayList;

public class FocusCirclesActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    @InjectView(R.id.circle_main_layout)
    RelativeLayout mMainLayout;
    @InjectView(R.id.circle_data_layout)
    LinearLayout mDataLayout;
    @InjectView(R.id.search_input)
    EditText mEditText;
    @InjectView(R.id.list_circles)
    ListView listCircle;
    private FocusCirclesListAdapter adapter;
    /**
     * Replaced with a fresh list on each successful fetch. It is null before the first success,
     * and while it is null or empty, typing has no effect.
     */
    private ArrayList<GetGroupListTask.ResJO.Items> listAllForSearch;//全部群圈数据用来检索
    private ViewTipModule mViewTipModule;
    /**
     * True when the caller wants a circle picked and returned through setResult instead of opening
     * a chat.
     */
    private boolean mIsSelectCircle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_focus_circles);
        ButterKnife.inject(mActivity);
        getIntentData();
        initView();
    }

    private void getIntentData() {
        Intent intent = getIntent();
        mIsSelectCircle = IntentExtra.getIsSelectCircle(intent);
    }

    private void initView() {
        setHeaderLeftTextBtn();
        setHeaderTitle(getString(R.string.circle));
        setPageInfoStatic();

        listCircle.setOnItemClickListener(this);
        adapter = new FocusCirclesListAdapter(mActivity);
        listCircle.setAdapter(adapter);

        mViewTipModule = new ViewTipModule(mActivity, mMainLayout, mDataLayout, new ViewTipModule.Callback() {
            @Override
            public void getData() {
                getFocusCirclesList();
            }
        });

        //检索
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the trimmed field text rather than s, so a blank or whitespace-only filter
                // restores the full list.
                String strFilter = mEditText.getText().toString().trim();//搜索框输入的关键字
                if (null != listAllForSearch && listAllForSearch.size() > 0) {
                    if (MyTextUtils.isEmpty(strFilter)) {
                        adapter.setData(listAllForSearch);
                    } else {
                        adapter.setData(getContactData(strFilter));
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching on every resume refreshes the list after returning from another screen, and the
        // loading state covers the wait.
        mViewTipModule.showLodingState();
        getFocusCirclesList();
    }


    /**
     * 获取群圈列表
     */
    private void getFocusCirclesList() {
        GroupWebService.getInstance().getMyGroupsList(true,
                new MyAppServerGetTaskCallback<GetGroupListTask.QueryParams, GetGroupListTask.ResJO>() {

                    @Override
                    public void onSuccess(GetGroupListTask.QueryParams queryParams, Void aVoid, GetGroupListTask.ResJO resJO) {

                        mViewTipModule.showSuccessState();
                        // A new list is built even when the response is empty, so an earlier
                        // result stops being searchable. In that case the adapter gets no new data
                        // and the no-data state is shown over it.
                        listAllForSearch = new ArrayList<>();
                        if (resJO.result != null && resJO.result.items.size() > 0) {
                            listAllForSearch.addAll(resJO.result.items);
                            adapter.setData(listAllForSearch);
                        } else {
                            mViewTipModule.showNoDataState(getString(R.string.get_focus_circle));
                        }
                    }

                    @Override
                    public void onFailure(GetGroupListTask.QueryParams queryParams, Void aVoid, GetGroupListTask.ResJO resJO) {
                        // "1001" marks a failure response and "1002" below marks a thrown error;
                        // both also show a toast.
                        mViewTipModule.showFailState("1001");
                        ToastUtils.showFailure(mActivity, resJO);
                    }

                    @Override
                    public void onError(Throwable t) {
                        ToastUtils.showError(mActivity);
                        mViewTipModule.showFailState("1002");
                    }

                    @Override
                    public boolean acceptResp() {
                        return !isDestroyedCompat();
                    }
                }
        );
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object object = parent.getItemAtPosition(position);
        // The instanceof check skips positions whose item is not a circle entry, so such taps do
        // nothing.
        if (object instanceof GetGroupListTask.ResJO.Items) {
            GetGroupListTask.ResJO.Items mItems = (GetGroupListTask.ResJO.Items) object;

            if (mIsSelectCircle) {
                // 选择圈子，返回选择的数据
                Intent intent = getIntent();
                IntentExtra.setGroupId(intent, mItems.gid);
                IntentExtra.setDisplayName(intent, mItems.gname);
                IntentExtra.setGroupType(intent, String.valueOf(mItems.gtype));
                setResult(RESULT_OK, intent);
                finish();
            } else {
                // In browsing mode, a circle with an empty gid is ignored.
                if (MyTextUtils.isNotEmpty(mItems.gid)) {
                    ActivityNav.chat().startCircleChat(mActivity, mItems.gid, String.valueOf(mItems.gtype), null);
                }
            }
        }
    }

    //根据输入的搜索关键字获取匹配的群圈
    private ArrayList<GetGroupListTask.ResJO.Items> getContactData(String filter) {
        // Keeps each circle whose gname StringSearchUtils.matchByContain accepts for the filter
        // with the true flag, preserving the order of listAllForSearch. An empty source list
        // yields an empty result.
        ArrayList<GetGroupListTask.ResJO.Items> items = new ArrayList<>();
        if (listAllForSearch.size() > 0) {
            for (GetGroupListTask.ResJO.Items contactInfo : listAllForSearch) {
                if (StringSearchUtils.matchByContain(contactInfo.gname, filter, true)) {
                    items.add(contactInfo);
                }
            }
        }
        return items;
    }

    private void hintKbTwo() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // The keyboard is hidden only when the input method is active and a focused view with a
        // window token exists, since hideSoftInputFromWindow needs that token.
        if (imm.isActive() && getCurrentFocus() != null) {
            if (getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Runs on every pause, so a keyboard opened for the search field is closed when the screen
        // leaves the foreground.
        hintKbTwo();
    }
}
