/*
 * Shows a search box above a list of group tags loaded from the server, and opens the group search
 * screen for the text in the box. Tapping a tag copies its text into the box and searches at once,
 * while the search button searches only when the box is not blank. ViewTipModule switches between
 * the main and data layouts on load success or failure, and its retry callback calls getDateList
 * again. Server responses are accepted only while the activity is not destroyed.
 */
package cn.obnotra.iov.app.discovery.group;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.discovery.group.bean.GroupTeam;
import cn.obnotra.iov.app.httpclient.util.http.util.TextUtils;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.util.StatisticsUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.GroupWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetGroupTagsTask;
import cn.obnotra.iov.statistics.KartorStatsCommonAgent;
import cn.mitenix.kartor3.R;

import java.util.ArrayList;
import java.util.List;

public class GroupSearchTagActivity extends BaseActivity {
    @InjectView(R.id.et_search)
    EditText mSearchInput;
    @InjectView(R.id.search_group_main_layout)
    RelativeLayout mMainLayout;
    @InjectView(R.id.search_group_data_layout)
    RelativeLayout mDateLayout;

    private GroupTagAdapter mAdapter;
    @InjectView(R.id.search_select_marker)
    ListView mListView;
    /**
     * Starts empty and is replaced by the server's item list on each successful load whose result
     * is non-null.
     */
    private List<GroupTeam> mGroupTeamList=new ArrayList<>();
    private ViewTipModule mViewTipModule;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.groups_search_group_tag_activity);
        ButterKnife.inject(this);
        setHeaderLeftTextBtn();
        setHeaderTitle(getString(R.string.search_group));
        // Runs before the adapter is built and before getDateList, so every response handler finds
        // both mViewTipModule and mAdapter set.
        setViewTipModule();
        // A tag tap writes the tag into the search box first, because startAct reads the query
        // from the box; this path skips the blank check and the "060211" event of goCompleteInfo.
        mAdapter = new GroupTagAdapter(mActivity, new GroupTagAdapter.OnGridListener() {
            @Override
            public void onItemClick(String search) {
                mSearchInput.setText(search);
                startAct();
            }
        });

        getDateList();
        mListView.setAdapter(mAdapter);
        // Touching the list hides the soft keyboard; returning false leaves the touch to the list,
        // so scrolling and item taps still work.
        mListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ViewUtils.hideSoftInput(mActivity);
                return false;
            }
        });
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Each resume enables and focuses the input and moves the cursor to the end; for text
        // "abc", setSelection(3) places it after the "c".
        mSearchInput.setFocusable(true);
        mSearchInput.setSelection(mSearchInput.length());
        mSearchInput.setEnabled(true);
        mSearchInput.requestFocus();
    }
    @OnClick(R.id.search_btn)
    void goCompleteInfo() {
        // Text that isBlank reports as blank does nothing: no event is logged and no screen opens.
        if (!TextUtils.isBlank(mSearchInput.getText().toString())) {
            KartorStatsCommonAgent.onEvent(mActivity, "060211");
            startAct();
        }
    }

    private void startAct() {
        StatisticsUtils.onEvent(mActivity, "find_group_search");
        KartorStatsCommonAgent.onEvent(mActivity, "060311");
        // The search screen receives the current box text, the page info and the fixed argument
        // "1".
        ActivityNav.discovery().startGroupsSearchActivity(mActivity,
                mSearchInput.getText().toString(), mPageInfo, "1");
    }

    private void getDateList() {
        GroupWebService.getInstance().getGroupTags(
                new MyAppServerGetTaskCallback<GetGroupTagsTask.QueryParams, GetGroupTagsTask
                .ResJO>() {
                    @Override
                    public void onSuccess(GetGroupTagsTask.QueryParams queryParams, Void
                            aVoid, GetGroupTagsTask.ResJO resJO) {
                        // The success state is shown even when result is null; in that case the
                        // adapter keeps its old data.
                        mViewTipModule.showSuccessState();
                        if(resJO.result != null){
                            mGroupTeamList=resJO.result.items;
                            mAdapter.setDate(mGroupTeamList);
                        }

                    }

                    @Override
                    public void onFailure(GetGroupTagsTask.QueryParams queryParams, Void aVoid,
                            GetGroupTagsTask.ResJO resJO) {
                        // Server-reported failures show the tip view with "1001", and thrown
                        // errors (onError) show it with "1002".
                        mViewTipModule.showFailState("1001");
                        ToastUtils.showFailure(mActivity,resJO);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        ToastUtils.showError(mActivity);
                        mViewTipModule.showFailState("1002");
                    }

                    @Override
                    public boolean acceptResp() {
                        // The response is accepted only while the activity is not destroyed.
                        return !isDestroyedCompat();
                    }
                });
    }

    /**
     * ViewTipModule gets both layouts and a callback whose getData re-runs getDateList, so a retry
     * from the tip view loads the tags again.
     */
    private void setViewTipModule() {
        mViewTipModule = new ViewTipModule(mActivity, mMainLayout, mDateLayout,
                new ViewTipModule.Callback() {
                    @Override
                    public void getData() {
                        getDateList();
                    }
                });
    }
}
