/*
 * Shows the members of a group team, lets the user jump by initial letter or filter by text, and
 * returns the picked member's id as the activity result. onCreate reads the team list and ids from
 * the intent, then requests the full group member list. parseData keeps only group members whose
 * uid appears in the team list, puts the head member first, sorts the rest by pinyin and builds
 * sectioned list data. poplulateSideView must run before getSection, which rewrites the
 * letter-to-position map that onTouchAssortListener later uses to scroll.
 */
package cn.obnotra.iov.app.home.team;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.discovery.group.bean.Member;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.ImageUtils;
import cn.obnotra.iov.app.util.ListSortUtils;
import cn.obnotra.iov.app.util.MyRegExUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.PingYinUtil;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.GroupWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetGroupMemberTask;
import cn.obnotra.iov.app.webapi.task.GetGroupTeamMemberListTask;
import cn.obnotra.iov.app.widget.AssortView;
import cn.mitenix.kartor3.R;

import dev.dworks.libs.astickyheader.SimpleSectionedListAdapter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class TeamMemberActivity extends BaseActivity
        implements AssortView.OnTouchAssortListener, TextWatcher, View.OnTouchListener {

    @InjectView(R.id.public_account_listview)
    public ListView mListView;

    @InjectView(R.id.group_result_listview)
    public ListView mResultListView;

    @InjectView(R.id.lin_result)
    public RelativeLayout mLinResult;

    @InjectView(R.id.lin_result_data)
    public LinearLayout mLinResultData;

    @InjectView(R.id.right_assort)
    public AssortView mAssortView;

    @InjectView(R.id.search_input)
    public EditText mEditText;

    @InjectView(R.id.edit_clear_btn)
    public ImageButton mButtonClear;

    @InjectView(R.id.activity_main_layout)
    RelativeLayout mMainLayout;

    @InjectView(R.id.search_group_data_layout)
    RelativeLayout mDataLayout;

    private PopupWindow popupWindow;
    private List<Member> mShowList;
    /**
     * Shared comparator that orders the non-head members by the pinyin of their names before
     * sections are built.
     */
    public static final Member.GroupNamePinyinComparator sPinyinComparator = new Member.GroupNamePinyinComparator();
    private View layoutView;
    private TextView text;
    private List<Member> mResultList;
    /**
     * mNormalList holds non-head members plus visitors and becomes the sorted body of the list;
     * mVisitorList holds team entries of type "55" converted into Member objects.
     */
    private List<Member> mNormalList, mVisitorList;
    private List<Member> mDataList;
    private List<GetGroupTeamMemberListTask.ResJO.Member> mTeamList;
    LinkedHashMap<String, GetGroupTeamMemberListTask.ResJO.Member> mTeamMap;
    private CharSequence searchKey;
    private TeamMemberAdapter mMemberAdapter, mMemberResultAdapter;
    private ViewTipModule mViewTipModule, mViewResult;
    private List<String> mAlphabets = new ArrayList<>();
    /**
     * Positions in mShowList of the last member of each section, starting with 0 for the head row.
     */
    private ArrayList<Integer> sectionLastItemPositions = new ArrayList<Integer>();
    /**
     * Maps an index letter or "#" to a position. After poplulateSideView it holds a raw position
     * in mShowList; after getSection it holds a shifted value, and that value plus one lands on
     * the letter's header row.
     */
    private Map<String, Integer> sideIndexList = new LinkedHashMap<>();
    private SimpleSectionedListAdapter simpleListAdapter;
    private String mHeadId, mHeadSign, mGroupId;
    private int mGxswitch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_member);
        // Views must be injected before initData and initView, which use mEditText, the list views
        // and the layouts.
        ButterKnife.inject(mActivity);
        setHeaderLeftTextBtn();
        setHeaderTitle(getString(R.string.title_member_group_name));
        setPageInfoStatic();
        setViewTipModule();
        initData();
        initView();
        requestData();
    }

    private void setViewTipModule() {
        mViewTipModule = new ViewTipModule(mActivity, mMainLayout, mDataLayout, new ViewTipModule.Callback() {
            @Override
            public void getData() {

            }
        });
        mViewResult = new ViewTipModule(mActivity, mLinResult, mLinResultData, new ViewTipModule.Callback() {

            @Override
            public void getData() {

            }
        });
    }

    private void initData() {
        mNormalList = new ArrayList<>();
        mResultList = new ArrayList<>();
        mDataList = new ArrayList<>();
        mShowList = new ArrayList<>();
        mVisitorList = new ArrayList<>();
        mTeamMap = new LinkedHashMap<>();
        mTeamList = IntentExtra.getTeamMemberList(getIntent());
        mGroupId = IntentExtra.getGroupId(getIntent());
        // This id marks the head member: that member takes the top row, and the id also decides,
        // together with the share switch, whether the transfer button appears.
        mHeadId = IntentExtra.getUserId(getIntent());
        mHeadSign = IntentExtra.getTeamMemberHeaderSign(getIntent());
        mGxswitch = IntentExtra.getPositionShareSwitch(getIntent());
        mBlockDialog = new BlockDialog(mActivity);
        mEditText.addTextChangedListener(this);

        mMemberAdapter = new TeamMemberAdapter(this, R.layout.item_group_member, mHeadId, mHeadSign, null);
        mMemberResultAdapter = new TeamMemberAdapter(this, R.layout.item_group_member, mHeadId, mHeadSign, null);

        // Wraps the member adapter so section header rows are inserted at the positions later
        // passed to setSections; the result list uses the plain adapter without headers.
        simpleListAdapter = new SimpleSectionedListAdapter(mActivity, mMemberAdapter,
                R.layout.group_member_list_headview, R.id.header_tv, R.id.head_letter);
        mListView.setAdapter(simpleListAdapter);
        mResultListView.setAdapter(mMemberResultAdapter);

        mListView.setOnTouchListener(this);
        mResultListView.setOnTouchListener(this);
    }

    private void initView() {
        mAssortView.setOnTouchAssortListener(this);
        layoutView = LayoutInflater.from(mActivity).inflate(R.layout.menu_right_alert_dialog, null);
        text = (TextView) layoutView.findViewById(R.id.pinyin_content);
        ViewUtils.gone(mLinResult);
        // This literal title replaces the one set in onCreate, because initView runs afterwards.
        setHeaderTitle("位置共享成员");
        // The transfer button is shown only when the position share switch equals 1 and the
        // logged-in user is the head member.
        if (mGxswitch == 1 && AppHelper.getInstance().getUserId().equals(mHeadId)) {
            setHeaderRightTextBtn("转让");
        }
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions in this list include section header rows, so the item is type-checked.
                // A Member's uid is returned with RESULT_OK and the screen closes.
                Object o = parent.getItemAtPosition(position);
                if (o != null && o instanceof Member) {
                    Member member = (Member) o;
                    if (member != null) {
                        Intent intent = new Intent();
                        IntentExtra.setUserId(intent, member.uid);
                        setResult(RESULT_OK, intent);
                        mActivity.finish();
                    }
                }
            }
        });
        mResultListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Member member = (Member) parent.getItemAtPosition(position);
                if (member != null) {
                    Intent intent = new Intent();
                    IntentExtra.setUserId(intent, member.uid);
                    setResult(RESULT_OK, intent);
                    mActivity.finish();
                }
            }
        });
    }

    private void requestData() {
        GroupWebService.getInstance().getGroupMember(mGroupId, new MyAppServerGetTaskCallback<GetGroupMemberTask.QueryParams, GetGroupMemberTask.ResJO>() {
            @Override
            public void onSuccess(GetGroupMemberTask.QueryParams queryParams, Void aVoid, GetGroupMemberTask.ResJO resJO) {
                // A response with items replaces mDataList and rebuilds the list; a missing result
                // or item list shows the no-data state instead.
                if (resJO.result != null && resJO.result.items != null) {
                    mDataList.clear();
                    mDataList.addAll(resJO.result.items);
                    parseData(mDataList);
                    mViewTipModule.showSuccessState();
                } else {
                    mViewTipModule.showNoDataState();
                }
            }

            @Override
            public void onFailure(GetGroupMemberTask.QueryParams queryParams, Void aVoid, GetGroupMemberTask.ResJO resJO) {
                mViewTipModule.showFailState("1001");
            }

            @Override
            public void onError(Throwable throwable) {
                throwable.printStackTrace();
                mViewTipModule.showFailState("1002");
            }

            @Override
            public boolean acceptResp() {
                return !isDestroyedCompat();
            }
        });
    }

    private void parseData(List<Member> datas) {
        // An empty list returns early and keeps any earlier list contents, yet the caller still
        // shows the success state.
        if (datas.size() == 0) return;
        mNormalList.clear();
        mShowList.clear();
        mVisitorList.clear();
        sectionLastItemPositions.clear();
        findMember(datas);
        ListSortUtils.sort(mNormalList, sPinyinComparator);
        mShowList.addAll(mNormalList);
        // Order matters: the side map is built from the sorted mNormalList, then getSection shifts
        // its values, and only then are items, sections and letters handed to the adapters and the
        // side view.
        poplulateSideView();
        ArrayList<SimpleSectionedListAdapter.Section> sections = getSection();
        mMemberAdapter.addAll(mShowList, sectionLastItemPositions);
        simpleListAdapter.setSections(sections.toArray(new SimpleSectionedListAdapter.Section[0]));
        mAssortView.setAlphabetIndex(mAlphabets.toArray(new String[mAlphabets.size()]));
        ViewUtils.visible(mAssortView);
    }

    private void findMember(List<Member> datas) {
        for (GetGroupTeamMemberListTask.ResJO.Member m : mTeamList) {
            if ("55".equals(m.mtype)) {
                mVisitorList.add(tranMember(m));
            }
            mTeamMap.put(m.mid, m);
        }
        for (Member m : datas) {
            // Group members whose uid is blank or absent from the team map are dropped. The head
            // goes to mShowList, so only mNormalList needs sorting before it is appended.
            if (MyTextUtils.isNotBlank(m.uid) && mTeamMap.get(m.uid) != null) {
                if (m.uid.equals(mHeadId)) {
                    mShowList.add(m);
                } else {
                    mNormalList.add(m);
                }
            }
        }
        // Visitors join mNormalList here and are sorted together with the other members in
        // parseData.
        mNormalList.addAll(mVisitorList);
    }

    /**
     * Builds a visitor row from a team entry, setting only its uid and nickname.
     */
    private Member tranMember(GetGroupTeamMemberListTask.ResJO.Member member) {
        Member m = new Member();
        m.uid = member.mid;
        m.setNickname(member.nickname);
        return m;
    }

    private ArrayList<SimpleSectionedListAdapter.Section> getSection() {
        ArrayList<SimpleSectionedListAdapter.Section> sections =
                new ArrayList<>();
        int n = 0;

        //首行
        sections.add(new SimpleSectionedListAdapter.Section(0, "发起人", ""));
        // The head row at position 0 forms the first section, so 0 is also recorded as that
        // section's last item.
        sectionLastItemPositions.add(0);

        // Example: a head plus normal members with initials A, A, B gives A→1 and B→3. Sections
        // then start at 0, 1 and 3, sectionLastItemPositions becomes 0 and 2, and the stored
        // values become A→1 and B→4.
        for (Map.Entry<String, Integer> entry : sideIndexList.entrySet()) {
            if (entry.getValue() == null || entry.getValue() < 0) continue;
            int itemPosition = entry.getValue();

            // Position 1 is the first normal member, so only that section carries the member group
            // label; later sections carry just their letter.
            if (itemPosition == 1) {
                sections.add(new SimpleSectionedListAdapter.Section(itemPosition, getString(R.string.name_member_group_member), entry.getKey()));
            } else {
                sections.add(new SimpleSectionedListAdapter.Section(itemPosition, "", entry.getKey()));
            }

            // From the second letter on, the item just before this section's start closes the
            // previous section.
            if (n > 0) {
                sectionLastItemPositions.add(itemPosition - 1);
            }

            //前面已插入的分组标题使列表位置后移, 在此修正Map中的index值
            entry.setValue(itemPosition + n);
            n++;
        }
        return sections;
    }

    private void poplulateSideView() {
        // Starts at 1 because position 0 of mShowList is taken by the head row ahead of every
        // entry in mNormalList.
        int size = 1;
        sideIndexList.clear();
        mAlphabets.clear();
        boolean isTeShuAdded = false;
        String latter = "";
        for (int i = 0; i < mNormalList.size(); i++) {
            Member m = mNormalList.get(i);
            // The first spelling letter of each nickname is upper-cased, and an index entry is
            // considered only where it differs from the previous member's letter.
            String latter_temp = PingYinUtil.converterToFirstSpell(m.getNickname()).toUpperCase(Locale.ENGLISH);
            if (!latter_temp.equals(latter)) {
                if (MyRegExUtils.checkCharacterIndex(latter_temp)) {
                    // Removing before putting moves the key to the end of the LinkedHashMap, which
                    // keeps iteration order ascending by position, as the shifting in getSection
                    // assumes.
                    sideIndexList.remove(latter_temp);
                    sideIndexList.put(latter_temp, i + size);
                    mAlphabets.add(latter_temp);
                } else if (!isTeShuAdded) {
                    sideIndexList.remove("#");
                    sideIndexList.put("#", i + size);
                    mAlphabets.add("#");
                    isTeShuAdded = true;
                }
                latter = latter_temp;
            }
        }
    }

    private void parserResult() {
        // A blank key leaves the previous results untouched; onTextChanged hides the result panel
        // in that case.
        if (!MyTextUtils.isBlank(searchKey)) {
            mResultList.clear();
            int size = mShowList.size();
            for (int i = 0; i < size; i++) {
                Member m = mShowList.get(i);
                if (m != null) {//群备注
                    // Checks group card, then remark, then nickname as case-sensitive substrings.
                    // The else-if chain adds each member at most once, even when several fields
                    // match.
                    if (MyTextUtils.isNotBlank(m.gcard) && m.gcard.contains(searchKey)) {
                        mResultList.add(mShowList.get(i));
                    } else if (MyTextUtils.isNotBlank(m.getRemark()) && m.getRemark().contains(searchKey)) {
                        mResultList.add(mShowList.get(i));
                    } else if (MyTextUtils.isNotBlank(m.getNickname()) && m.getNickname().contains(searchKey)) {
                        mResultList.add(mShowList.get(i));
                    }
                }
            }
            mMemberResultAdapter.addAll(mResultList);
            if (mResultList.size() < 1) {
                mViewResult.showNoDataStateWithImgAndText(R.drawable.search_no_data_image,
                        getResources().getString(R.string.search_no_data));
            } else {
                mViewResult.showSuccessState();
            }
        }
    }


    @OnClick(R.id.edit_clear_btn)
    public void setButtonClear() {
        mEditText.setText("");
    }

    @Override
    public void onTouchAssortListener(String s) {
        // A letter with no entry keeps -1, so the popup still shows the letter but the list does
        // not scroll.
        int index = -1;
        if (sideIndexList.get(s) != null) {
            index = sideIndexList.get(s);
        }
        if (popupWindow == null) {

            popupWindow = new PopupWindow(layoutView,
                    ImageUtils.dip2px(mActivity, 44.0f),
                    ImageUtils.dip2px(mActivity, 44.0f), false);
        }
        popupWindow.showAtLocation(mActivity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        text.setText(s);

        // The stored value plus one is the position of the letter's header row. With A→1 and B→4,
        // touching B selects position 5, the B header.
        int index1 = index + 1;
        if (index >= 0)
            mListView.setSelectionFromTop(index1, 0);
    }

    @Override
    public void onTouchAssortUP() {
        if (popupWindow != null)
            popupWindow.dismiss();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (MyTextUtils.isBlank(s)) {
            ViewUtils.gone(mLinResult);
            ViewUtils.gone(mButtonClear);
        } else {
            ViewUtils.visible(mButtonClear);
            ViewUtils.visible(mLinResult);

            searchKey = s;

            parserResult();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Any touch on either list hides the keyboard. Returning false lets the list still handle
        // the touch for scrolling and clicks.
        ViewUtils.hideSoftInput(mActivity);
        return false;
    }

    @OnClick(R.id.header_right_text)
    void transfer(){
        // Hands the group id, the head id and the team list from the intent to the team transfer
        // screen.
        ActivityNav.chat().startTeamTransfer(mActivity, mGroupId, mHeadId, mTeamList);
    }

}
