/*
 * Shows the user's circles that are not currently in a team, lets the user filter them by name,
 * and then either returns the chosen circle to the caller or opens a chat with it. Loading takes
 * two chained requests: getFocusCirclesList fetches the circles, and removeTeamContacts asks for
 * their team status and keeps those whose team period has ended, storing them in
 * listWithouteaming. The search box filters that stored list into the adapter. mIsSelectCircle,
 * read from the launching intent, decides what a tap does, and mViewTipModule switches between the
 * data, empty and failure views and reruns the load on retry.
 */
package cn.obnotra.iov.app.home.team;

import android.content.Context;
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
import cn.obnotra.iov.app.mainmenu.FocusCirclesListAdapter;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.util.search.StringSearchUtils;
import cn.obnotra.iov.app.webapi.GroupWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetGroupListTask;
import cn.obnotra.iov.app.webapi.task.GroupTeamStatusTask;
import cn.mitenix.kartor3.R;

import java.util.ArrayList;

public class FocusCirclesForTeamActivity extends BaseActivity
        implements AdapterView.OnItemClickListener{

    private ViewTipModule mViewTipModule;
    @InjectView(R.id.list_circles)
    ListView listCircle;
    @InjectView(R.id.circle_data_layout)
    LinearLayout mDataLayout;
    @InjectView(R.id.search_input)
    EditText mEditText;
    @InjectView(R.id.circle_main_layout)
    RelativeLayout mMainLayout;

    private FocusCirclesListAdapter adapter;
    /**
     * True when the caller launched this screen to pick a circle; a tap then returns the circle
     * instead of opening a chat.
     */
    private boolean mIsSelectCircle;
    /**
     * Unfiltered result of the last load; the search box always filters from this list, so
     * deleting query text brings items back. removeTeamContacts replaces it with a new empty list
     * at the start of each status request.
     */
    private ArrayList<GetGroupListTask.ResJO.Items> listWithouteaming;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_focus_circles);
        // Views must be bound after setContentView and before initView touches listCircle and the
        // other injected fields.
        ButterKnife.inject(mActivity);
        getIntentData();

        initView();
    }

    private void getIntentData(){
        Intent intent = getIntent();
        mIsSelectCircle = IntentExtra.getIsSelectCircle(intent);
    }

    private void initView(){

        setHeaderLeftTextBtn();
        setHeaderTitle(getString(R.string.circle));

        setPageInfoStatic();

        listCircle.setOnItemClickListener(this);
        adapter = new FocusCirclesListAdapter(mActivity);
        listCircle.setAdapter(adapter);

        getFocusCirclesList();

        // Retry from the tip view reruns the whole two-step load, so listWithouteaming is rebuilt
        // from scratch.
        mViewTipModule = new ViewTipModule(mActivity,mMainLayout,mDataLayout, new ViewTipModule.Callback() {
            @Override
            public void getData() {
                getFocusCirclesList();
            }
        });


        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Reads the field instead of s and trims it, so a query of only spaces counts as
                // empty and shows the full list.
                String searchTxt = mEditText.getText().toString().trim();

                // Before the first load completes, or when no circle is free, typing does nothing
                // and the adapter keeps its current data.
                if (listWithouteaming != null && listWithouteaming.size()>0){
                    if (MyTextUtils.isEmpty(searchTxt)){
                        adapter.setData(listWithouteaming);
                    }else {
                        adapter.setData(getContactData(searchTxt,listWithouteaming));

                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    /**
     * Builds a new list of the items whose gname matches inputContent by containment, keeping
     * their original order; the source list is not changed, and an empty source gives an empty
     * result.
     */
    private ArrayList<GetGroupListTask.ResJO.Items> getContactData(String inputContent,ArrayList<GetGroupListTask.ResJO.Items> list){

        ArrayList<GetGroupListTask.ResJO.Items> searchList = new ArrayList<>();

        if (list.size()>0){
            for (GetGroupListTask.ResJO.Items contact : list){
                if (StringSearchUtils.matchByContain(contact.gname, inputContent, true)) {
                    searchList.add(contact);
                }
            }
        }
        return searchList;
    }

    private void getFocusCirclesList(){
        GroupWebService.getInstance().getMyGroupsList(true, new MyAppServerGetTaskCallback<GetGroupListTask.QueryParams, GetGroupListTask.ResJO>() {
            @Override
            public void onSuccess(GetGroupListTask.QueryParams queryParams, Void aVoid, GetGroupListTask.ResJO resJO) {
                //查询圈子的组队状态，过滤出不在组队中的圈子
                if (resJO.result != null && resJO.result.items.size()>0){
                    // The success view is shown only after the status request in
                    // removeTeamContacts succeeds, not here.
                    removeTeamContacts(resJO.result.items);
                }else {
                    // A null result or zero items shows the empty state, and no status request is
                    // made.
                    mViewTipModule.showNoDataState(getString(R.string.get_focus_circle));
                }
            }

            @Override
            public void onFailure(GetGroupListTask.QueryParams queryParams, Void aVoid, GetGroupListTask.ResJO resJO) {
                // Failure and error each show the failure view with their own code plus a toast;
                // listWithouteaming keeps whatever it held before.
                mViewTipModule.showFailState("1001");
                ToastUtils.showFailure(mActivity,resJO);
            }

            @Override
            public void onError(Throwable t) {
                ToastUtils.showError(mActivity);
                mViewTipModule.showFailState("1002");
            }

            @Override
            public boolean acceptResp() {
                // Returns false once the activity is destroyed.
                return !isDestroyedCompat();
            }
        });
    }

    private void removeTeamContacts(final ArrayList<GetGroupListTask.ResJO.Items> list){

        // Only circles with a gid can be looked up, so items with a null gid never reach
        // listWithouteaming.
        ArrayList<String> mGids = new ArrayList<>();
        listWithouteaming = new ArrayList<>();

        for (GetGroupListTask.ResJO.Items circle : list){
            if (circle.gid!=null)
                mGids.add(circle.gid);
        }

        // With no gids, no request is sent, so the view state is left as it was and the adapter is
        // not updated.
        if (mGids!=null && mGids.size()>0){
            GroupWebService.getInstance().getGroupTeamStatus(true, mGids, new MyAppServerTaskCallback<GroupTeamStatusTask.QueryParams, GroupTeamStatusTask.BodyJO, GroupTeamStatusTask.ResJO>() {
                @Override
                public void onSuccess(GroupTeamStatusTask.QueryParams queryParams, GroupTeamStatusTask.BodyJO bodyJO, GroupTeamStatusTask.ResJO resJO) {
                    mViewTipModule.showSuccessState();

                    // Circles missing from the status reply are dropped, so a null or empty result
                    // leaves the adapter with an empty list.
                    if (resJO.result != null && resJO.result.gids.size() > 0){
                        for (GroupTeamStatusTask.ResJO.Result.GroupStatusInfo mInfo : resJO.result.gids){

                            // end is in seconds; the L suffix keeps the multiplication in long
                            // arithmetic, so an end of 1,700,000,000 becomes 1,700,000,000,000 ms.
                            // A circle is kept only when that moment is already past.
                            if (mInfo!=null && (mInfo.end*1000L)<System.currentTimeMillis()){
                                    // Matching is by gid against the original list, so every item
                                    // with that gid is added, in the order of the reply rather
                                    // than the list.
                                    for (GetGroupListTask.ResJO.Items data : list){
                                        if (mInfo.gid.equals(data.gid)){
                                            listWithouteaming.add(data);
                                        }
                                    }
                            }
                        }
                    }
                    adapter.setData(listWithouteaming);
                }

                @Override
                public void onFailure(GroupTeamStatusTask.QueryParams queryParams, GroupTeamStatusTask.BodyJO bodyJO, GroupTeamStatusTask.ResJO resJO) {
                    mViewTipModule.showFailState("1001");
                    ToastUtils.showFailure(mActivity,resJO);
                }

                @Override
                public void onError(Throwable t) {
                    mViewTipModule.showFailState("1002");
                    ToastUtils.showError(mActivity);
                }

                @Override
                public boolean acceptResp() {

                    return !isDestroyedCompat();
                }
            });
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object object = parent.getItemAtPosition(position);
        if (object instanceof GetGroupListTask.ResJO.Items){
            GetGroupListTask.ResJO.Items circleItem = (GetGroupListTask.ResJO.Items)object;

            // In select mode the circle's gid, gname and gtype (as a string) are written into the
            // launching intent and sent back with RESULT_OK.
            if (mIsSelectCircle){
                Intent intent = getIntent();
                IntentExtra.setGroupId(intent, circleItem.gid);
                IntentExtra.setDisplayName(intent, circleItem.gname);
                IntentExtra.setGroupType(intent, String.valueOf(circleItem.gtype));
                setResult(RESULT_OK, intent);
                finish();
            }else {

                // In browse mode a circle with an empty gid is ignored and no chat is opened.
                if(MyTextUtils.isNotEmpty(circleItem.gid)) {
                    ActivityNav.chat().startManChat(mActivity, circleItem.gid, String.valueOf(circleItem.gtype), null);
                }
            }

        }
    }


    /**
     * Hides the soft keyboard only when the input method is active and a focused view with a
     * window token exists; otherwise it does nothing.
     */
    private void hintKbTwo() {
        InputMethodManager imm = (InputMethodManager)  this.getSystemService(Context.INPUT_METHOD_SERVICE);
        boolean isOpen=imm.isActive();
        if(isOpen&&this.getCurrentFocus()!=null) {
            if (this.getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hiding the keyboard on pause keeps it from staying open over the next screen.
        hintKbTwo();
    }

}
