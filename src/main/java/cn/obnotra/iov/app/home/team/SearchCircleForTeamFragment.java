/*
 * Search pane for the host SelectCircleForTeamActivity: it filters the host's recent contact list
 * by name as the user types, shows matches split into a contacts section and a circles section,
 * and passes the tapped item to the host for confirmation. mRecentContactList is read from the
 * host in onActivityCreated. searchRecentConversationBean refills mRecentContactSrearchList,
 * sections and sectionLastItemPositions, which initView handed to the adapters, and
 * refreshListView redraws the list after a short delay. mSearchKeys remembers the last applied
 * query, so an unchanged query skips the work.
 */
package cn.obnotra.iov.app.home.team;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.model.GroupChatItem;
import cn.obnotra.iov.app.share.SelectSharePlatformListAdapt;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.ListSortUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.util.search.StringSearchUtils;
import cn.obnotra.iov.app.webapi.bean.TeamCreateRequest;
import cn.mitenix.kartor3.R;

import dev.dworks.libs.astickyheader.SimpleSectionedListAdapter;

import java.util.ArrayList;

public  class SearchCircleForTeamFragment extends Fragment {

    // 点击取消menu搜索框icon控件
    @InjectView(R.id.edit_clear_btn)
    ImageButton mCleanBtn;
    @InjectView(R.id.search_input)
    EditText serachContentText;
    @InjectView(R.id.recent_chat_person_search_list)
    ListView recentChatPersonSearchListView;
    /**
     * Source list from the host; null until onActivityCreated, and searches do nothing while it is
     * null or empty.
     */
    ArrayList<GroupChatItem> mRecentContactList;// 最近联系人列表
    /**
     * Match list given to the list adapter in initView; each search clears and refills it in
     * place, and it is never replaced.
     */
    ArrayList<GroupChatItem> mRecentContactSrearchList = new ArrayList<GroupChatItem>();// 最近联系人搜索结果列表

    private SelectSharePlatformListAdapt mSelectSharePlatformListAdapt;
    private SimpleSectionedListAdapter simpleListAdapter;
    /**
     * Index of the last row in each section, in the same order as sections; also given to the list
     * adapter in initView and refilled in place.
     */
    private ArrayList<Integer> sectionLastItemPositions = new ArrayList<>();
    private ArrayList<SimpleSectionedListAdapter.Section> sections = new ArrayList<>();

    private SelectCircleForTeamActivity mSelectSharingPlatformActivity;
    private Activity mActivity;
    private AppHelper mAppHelper;

    /**
     * Last applied query; empty means none, so the first non-empty query always runs.
     */
    String mSearchKeys="";

    private Handler mHandler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = getActivity();
        // The host must be a SelectCircleForTeamActivity; any other activity fails this cast.
        mSelectSharingPlatformActivity = (SelectCircleForTeamActivity) mActivity;
        mAppHelper = AppHelper.getInstance();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.select_share_platform_list_search_fragment, container, false);
        ButterKnife.inject(this,view);
        initView();
        addListener();
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The returned list reference is kept, so every later search reads whatever that list
        // holds at the time.
        mRecentContactList = mSelectSharingPlatformActivity.getRecentContactList();
    }

    private void initView(){
        mSelectSharePlatformListAdapt = new SelectSharePlatformListAdapt(mActivity,mRecentContactSrearchList,sectionLastItemPositions);
        simpleListAdapter = new SimpleSectionedListAdapter(mActivity,mSelectSharePlatformListAdapt,R.layout.circle_add_friend_item_header,R.id.header_tv);
        // Starts with no sections, because sections is still empty here.
        simpleListAdapter.setSections(sections.toArray(new SimpleSectionedListAdapter.Section[0]));
        recentChatPersonSearchListView.setAdapter(simpleListAdapter);
    }

    private void addListener(){

        recentChatPersonSearchListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                try {

                    // Any exception in this handler, including a failed cast, is caught and
                    // printed, so a bad row simply does nothing.
                    GroupChatItem itemData = (GroupChatItem) parent.getItemAtPosition(position);
                    // Type "1" rows, counted as contacts below, go to the host as one
                    // TeamCreateRequest with mtype 1 and no group id. Other types pass only their
                    // groupId and a message naming the group, and the last argument is true only
                    // in the first case.
                    if ("1".equals(itemData.groupType)) {
                        ArrayList<TeamCreateRequest> idList = new ArrayList<TeamCreateRequest>();
                        TeamCreateRequest reqItem = new TeamCreateRequest();
                        reqItem.mid = itemData.groupId;
                        reqItem.mtype = 1;
                        idList.add(reqItem);
                        mSelectSharingPlatformActivity.setDialogUtils(idList,null,getString(R.string.share_newChat_create_circleAndSend),true);


                    } else {
                        mSelectSharingPlatformActivity.setDialogUtils(null, itemData.groupId, "是否确定在[" + itemData.name + "]群组中发起位置共享？",false);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        recentChatPersonSearchListView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves the event unconsumed, so the list still scrolls and takes
                // clicks after the keyboard is hidden.
                hideInputMethod();
                return false;
            }
        });

        serachContentText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // 根据过滤字符切换显示内容
                String content = serachContentText.getText().toString().trim();

                // Resetting mSearchKeys on empty text means that typing the same query again later
                // reruns the search instead of being skipped.
                if (MyTextUtils.isEmpty(content)) {
                    ViewUtils.gone(recentChatPersonSearchListView, mCleanBtn);

                    mSearchKeys = "";

                } else {

                    ViewUtils.visible(recentChatPersonSearchListView,mCleanBtn);

                    // The list is refreshed only when the search actually rebuilt the results.
                    boolean change = searchRecentConversationBean(content);
                    if (change) {

                        refreshListView();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

    }


    /**
     * 根据匹配关键字进行搜索
     */
    private boolean searchRecentConversationBean(String searchKeys) {

        // Trimmed queries are compared, so changing "abc" to "abc " keeps the key "abc" and skips
        // the rebuild.
        if (mSearchKeys.equals(searchKeys)) {

            return false;
        }
        // With no source list the previous matches and sections stay as they were, and mSearchKeys
        // is not updated.
        if (mRecentContactList == null || mRecentContactList.size() < 1) {
            return false;
        }

        mRecentContactSrearchList.clear();
        int groupCount=0;
        int friendCount=0;

        for (GroupChatItem entity : mRecentContactList) {

            if (StringSearchUtils.matchByContain(entity.name, searchKeys, true)) {

                mRecentContactSrearchList.add(entity);
            }
        }

        //按最后更新时间排序，并按类型分区
        ListSortUtils.sort(mRecentContactSrearchList,new GroupChatItem.LastUpdateTimeDescComparator(),new GroupChatItem.GroupTypeSegmentor());

        //统计联系人和圈子的数量
        for (int i = 0; i < mRecentContactSrearchList.size(); i++) {
            // Only types "1" and "6" are counted; rows of any other type stay in the match list
            // but fall in no section.
            String groupTypeStr = mRecentContactSrearchList.get(i).groupType;
            switch (groupTypeStr) {
                case "1":
                    friendCount++;
                    break;

                case "6":
                    groupCount++;
                default:
                    // others do nothing
                    break;
            }
        }

        sections.clear();
        sectionLastItemPositions.clear();

        // With 3 contacts and 2 circles, sections start at 0 and 3 and the last positions are [2,
        // 4]. These numbers rely on the sort having placed all type "1" rows first and the type
        // "6" rows right after them.
        if (friendCount > 0) {
            sections.add(new SimpleSectionedListAdapter.Section(0, getString( R.string.linkman)));
            sectionLastItemPositions.add(friendCount-1);
        }

        if (groupCount>0){
            sections.add(new SimpleSectionedListAdapter.Section(friendCount, getString(R.string.circle)));
            sectionLastItemPositions.add(friendCount+groupCount-1);
        }

        simpleListAdapter.setSections(sections.toArray(new SimpleSectionedListAdapter.Section[0]));

        // Recorded only after the lists are rebuilt, so an early return above leaves the old key
        // in place.
        mSearchKeys = searchKeys;

        return true;
    }


    @OnClick(R.id.edit_clear_btn)
    void onCleanText() {
        // Setting empty text fires the watcher, which hides the list and the clear button and
        // resets mSearchKeys.
        serachContentText.setText("");
        hideInputMethod();
    }

    public void hideInputMethod() {
        ViewUtils.hideSoftInput(mActivity);
    }

    private void refreshListView() {

        // notifyDataSetChanged runs 300 ms later on mHandler; each changed query posts its own
        // refresh, and none of them is cancelled.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                simpleListAdapter.notifyDataSetChanged();
            }
        }, 300L);

    }
    }
