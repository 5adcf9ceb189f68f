/*
 * Runs a keyword search over one of two chat lists held by the hosting share activity and shows
 * the matches under contact and circle headers. The host must be a SelectSharePlatformActivity.
 * The source lists and the list type are read from it in onActivityCreated, after the views are
 * built. Each text change filters the chosen source into mRecentContactSrearchList, sorts it, and
 * rebuilds the section headers and end positions. The header adapter is then notified after a
 * short delay. Tapping a row hands its name, id and type back to the activity.
 */
package cn.obnotra.iov.app.share;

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
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.ListSortUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.util.search.StringSearchUtils;
import cn.mitenix.kartor3.R;

import dev.dworks.libs.astickyheader.SimpleSectionedListAdapter;

import java.util.ArrayList;

public class SelectSharePlatformSearchListFragment extends Fragment {

    private AppHelper mAppHelper;
    private Activity mActivity;
    @InjectView(R.id.search_input)
    EditText serachContentText;
    @InjectView(R.id.edit_clear_btn)
    ImageButton mCleanBtn;

    @InjectView(R.id.recent_chat_person_search_list)
    ListView recentChatPersonSearchListView;

    ArrayList<GroupChatItem> mRecentContactList;
    /**
     * This list and sectionLastItemPositions are given to the inner adapter by reference. They are
     * cleared and refilled in place, so reassigning either would leave the adapter showing stale
     * data.
     */
    ArrayList<GroupChatItem> mRecentContactSrearchList = new ArrayList<>();
    private ArrayList<GroupChatItem> mRecentP2PList;
    private SelectSharePlatformListAdapt mSelectSharePlatformListAdapt;
    private SimpleSectionedListAdapter simpleListAdapter;
    private ArrayList<Integer> sectionLastItemPositions = new ArrayList<>();
    private ArrayList<SimpleSectionedListAdapter.Section> sections = new ArrayList<>();

    private SelectSharePlatformActivity mSelectSharingPlatformActivity;
    /**
     * 群聊列表ChatListType = false；个人单聊列表ChatListType = true
     */
    private boolean mChatListType = false;
    /**
     * Holds the last keyword actually searched, so an equal keyword skips the search. It is reset
     * to empty when the box is cleared, so the same text typed again searches anew.
     */
    String mSearchKeys = "";
    private Handler mHandler = new Handler();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = getActivity();
        // Throws ClassCastException if the fragment is hosted by any other activity.
        mSelectSharingPlatformActivity = (SelectSharePlatformActivity)mActivity;
        mAppHelper = AppHelper.getInstance();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.select_share_platform_list_search_fragment, container, false);
        ButterKnife.inject(this, view);
        initView();
        addListener();
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // These may be null; the search treats a null or empty source as nothing to search.
        mRecentContactList = mSelectSharingPlatformActivity.getRecentContactList();
        mRecentP2PList = mSelectSharingPlatformActivity.getRecentP2PList();
        mChatListType = mSelectSharingPlatformActivity.getsChatListType();
    }


    private void initView() {
        mSelectSharePlatformListAdapt = new SelectSharePlatformListAdapt(mActivity, mRecentContactSrearchList, sectionLastItemPositions);
        simpleListAdapter = new SimpleSectionedListAdapter(mActivity, mSelectSharePlatformListAdapt,
                R.layout.circle_add_friend_item_header, R.id.header_tv);
        // Starts with an empty header array since no search has run yet.
        simpleListAdapter.setSections(sections.toArray(new SimpleSectionedListAdapter.Section[0]));
        recentChatPersonSearchListView.setAdapter(simpleListAdapter);
    }

    private void addListener() {
        recentChatPersonSearchListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // If the item at this position is not a GroupChatItem or is null, the
                    // exception is caught and logged instead of propagating.
                    GroupChatItem itemData = (GroupChatItem)parent.getItemAtPosition(position);
                    mSelectSharingPlatformActivity.setDialogUtils(itemData.name, itemData.groupId, itemData.groupType);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });

        recentChatPersonSearchListView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideInputMethod();
                // Returning false lets the list keep handling scrolls and clicks after the
                // keyboard is hidden.
                return false;
            }
        });


        serachContentText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the field rather than s and trims it, so input made only of whitespace
                // counts as empty.
                String content = serachContentText.getText().toString().trim();
                if (MyTextUtils.isEmpty(content)) {
                    ViewUtils.gone(recentChatPersonSearchListView, mCleanBtn);
                    mSearchKeys = "";
                    return;
                } else {
                    ViewUtils.visible(recentChatPersonSearchListView, mCleanBtn);
                }
                // A repeated keyword or an empty source returns false, leaving the previous
                // results and headers on screen without a refresh.
                if (searchRecentConversationBean(content)) {
                    refreshListView();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {


            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * 通用性模糊搜索
     */
    private boolean searchRecentConversationBean(String keyword) {
        if (mSearchKeys.equals(keyword)) {
            return false;
        }
        // No search runs unless the selected source list is non-empty.
        if (!mChatListType && (null == mRecentContactList || mRecentContactList.size() < 1)) {
            return false;
        }

        if (mChatListType && (null == mRecentP2PList || mRecentP2PList.size() < 1)) {
            return false;
        }

        // Results are cleared only after the guards pass, so an early return keeps the last
        // results.
        mRecentContactSrearchList.clear();
        ArrayList<GroupChatItem> sourceList = new ArrayList<>();
        //选择私人聊天或群聊
        if (mChatListType) {
            sourceList.addAll(mRecentP2PList);
        } else {
            sourceList.addAll(mRecentContactList);
        }
        for (GroupChatItem entity : sourceList) {
            if (StringSearchUtils.matchByContain(entity.name, keyword, true)) {
                mRecentContactSrearchList.add(entity);
            }
        }
        // The header positions below assume this sort places every type "1" entry before every
        // type "6" entry.
        ListSortUtils.sort(mRecentContactSrearchList, new GroupChatItem.LastUpdateTimeDescComparator(), new GroupChatItem.GroupTypeSegmentor());

        // Types other than "1" and "6" are counted in neither section but still appear as rows.
        int userCount = 0, groupCount = 0;
        for (int i = 0; i < mRecentContactSrearchList.size(); i++) {
            switch (mRecentContactSrearchList.get(i).groupType) {
                case "1":
                    userCount++;
                    break;
                case "6":
                    groupCount++;
                    break;
            }
        }
        sections.clear();
        sectionLastItemPositions.clear();

        // Example: three contacts and two circles give headers at 0 and 3 and last positions 2 and
        // 4. With no contacts, the circle header sits at 0 and its last position is groupCount -
        // 1.
        if (userCount > 0) {
            sections.add(new SimpleSectionedListAdapter.Section(0, getString(R.string.linkman)));
            sectionLastItemPositions.add(userCount - 1);
        }
        if (groupCount > 0) {
            sections.add(new SimpleSectionedListAdapter.Section(userCount, getString(R.string.circle)));
            sectionLastItemPositions.add(userCount + groupCount - 1);
        }
        simpleListAdapter.setSections(sections.toArray(new SimpleSectionedListAdapter.Section[0]));

        // The keyword is stored only when a search completes, so one that stopped on an empty
        // source runs again for the same text.
        mSearchKeys = keyword;
        return true;
    }

    @OnClick(R.id.edit_clear_btn)
    void onCleanText() {
        // Clearing the text fires the watcher, which hides the list and clear button and resets
        // mSearchKeys.
        serachContentText.setText("");
        hideInputMethod();
    }

    /**
     * 隐藏键盘
     */
    public void hideInputMethod() {
        ViewUtils.hideSoftInput(mActivity);
    }

    private void refreshListView() {

        // The redraw runs 300 ms later through the handler, while the lists it reads were already
        // changed by the search.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                simpleListAdapter.notifyDataSetChanged();
            }
        }, 300);


    }

}
