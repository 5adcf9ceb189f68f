/*
 * Lets the current user hand the team's location sharing over to another team member. onCreate
 * reads the user id, group id and team member list from the intent, builds the adapters and then
 * requests the group's members. parseData keeps only the group members that also appear in the
 * team list, drops the current user, sorts them by pinyin, and builds letter sections plus a
 * letter-to-position index for the side bar. Typing in the search box filters the same members
 * into a second list, and tapping a member in either list asks for confirmation before sending the
 * transfer and finishing on success.
 */
package cn.obnotra.iov.app.home.team;

import android.content.DialogInterface;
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
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.discovery.group.bean.Member;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.ImageUtils;
import cn.obnotra.iov.app.util.ListSortUtils;
import cn.obnotra.iov.app.util.MyRegExUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.PingYinUtil;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.GroupWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetGroupMemberTask;
import cn.obnotra.iov.app.webapi.task.GetGroupTeamMemberListTask;
import cn.obnotra.iov.app.webapi.task.TransferGroupTask;
import cn.obnotra.iov.app.widget.AssortView;
import cn.mitenix.kartor3.R;

import dev.dworks.libs.astickyheader.SimpleSectionedListAdapter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Acts as the listener for the side letter bar, the search box text and touches on both lists.
 */
public class TeamTransferActivity extends BaseActivity implements AssortView.OnTouchAssortListener, TextWatcher, View.OnTouchListener {

    /**
     * The bound fields are not private because the injector in the same package assigns them
     * directly.
     */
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
    private View layoutView;
    private TextView text;
    private ViewTipModule mViewTipModule;
    private ViewTipModule mViewResult;
    /**
     * Collects team entries whose mtype is "55" and the current user's own group record.
     */
    private List<Member> mVisitorList;
    private List<String> mAlphabets = new ArrayList<>();
    /**
     * Start positions (in mShowList terms) of every section except the first, filled by getSection
     * and handed to mMemberAdapter.
     */
    private ArrayList<Integer> sectionLastItemPositions = new ArrayList<>();

    private TeamMemberAdapter mMemberAdapter;
    private String mGroupId;
    private String mHeadId;
    /**
     * Team entries keyed by mid; findMember uses it to decide which group members may be shown. A
     * repeated mid keeps the last entry.
     */
    LinkedHashMap<String, GetGroupTeamMemberListTask.ResJO.Member> mTeamMap = new LinkedHashMap<>();
    private List<Member> mShowList;
    private List<Member> mDataList;
    /**
     * Letter to position. poplulateSideView stores the 1-based start of each letter run in
     * mShowList, and getSection rewrites each value to that letter's header row in the sectioned
     * list.
     */
    private Map<String, Integer> sideIndexList = new LinkedHashMap<>();
    private TeamMemberAdapter mSearchResultAdapter;
    /**
     * Last non-blank search text; parserResult matches against it.
     */
    private CharSequence searchKey;
    private List<Member> mResultList;
    private SimpleSectionedListAdapter simpleListAdapter;

    //list中传递过来的列表的值
    private List<GetGroupTeamMemberListTask.ResJO.Member> mTeamList;

    /**
     * The order matters: injection must come before any view is used, getIntentExtra before
     * initData because the adapters take mHeadId, and setViewTipModule and initData before
     * requestData because its callbacks use mViewTipModule and the lists.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_transfer);
        mActivity = this;
        ButterKnife.inject(mActivity);

        setHeaderLeftTextBtn();
        setHeaderTitle("转让对象");
        getIntentExtra();
        setPageInfoStatic();
        setViewTipModule();
        initData();
        initView();
        requestData();
    }

    private void getIntentExtra() {
        mHeadId = IntentExtra.getUserId(getIntent());
        mGroupId = IntentExtra.getGroupId(getIntent());
        mTeamList =IntentExtra.getTeamMemberList(getIntent());

    }

    /**
     * Pairs each container with its data layout so the load state can be shown for the main list
     * and for the search results separately. Both callbacks do no work.
     */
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

    private void initView() {
        //侧边拼音抬头
        mAssortView.setOnTouchAssortListener(this);
        // Inflated once; onTouchAssortListener reuses this view and its text field for the letter
        // popup.
        layoutView = LayoutInflater.from(mActivity).inflate(R.layout.menu_right_alert_dialog, null);
        text = (TextView) layoutView.findViewById(R.id.pinyin_content);
        // The search panel stays hidden until the search box holds non-blank text.
        ViewUtils.gone(mLinResult);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows that are not a Member are ignored.
                Object object=parent.getItemAtPosition(position);
                if (object instanceof Member){
                    if (object==null){
                        return;
                    }
                    final Member member=(Member) object;
                    // On confirm, transferTeam is sent with the group id and the chosen uid. The
                    // dialog is dismissed at once, before the request finishes. Success toasts and
                    // closes the activity, a failure toasts the server message, and an error
                    // toasts the exception text.
                    DialogUtils.showAlertDialogChoose(mActivity, null, "确定将位置共享转让给"+member.getNickname(), "取消", "转让", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            CarWebService.getInstance().transferTeam(true, mGroupId, member.uid, new MyAppServerTaskCallback<TransferGroupTask.QueryParams, TransferGroupTask.BodyJO, AppServerResJO>(){
                                @Override
                                public void onSuccess(TransferGroupTask.QueryParams queryParams, TransferGroupTask.BodyJO bodyJO, AppServerResJO appServerResJO) {
                                    Toast.makeText(mActivity,"转让成功",Toast.LENGTH_SHORT).show();
                                    mActivity.finish();
                                }

                                @Override
                                public void onFailure(TransferGroupTask.QueryParams queryParams, TransferGroupTask.BodyJO bodyJO, AppServerResJO appServerResJO) {
                                    Toast.makeText(mActivity,appServerResJO.getMsg(),Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public void onError(Throwable error) {
                                    Toast.makeText(mActivity,error.toString(),Toast.LENGTH_SHORT).show();
                                }
                            });
                            dialog.dismiss();
                        }
                    });

                }

            }
        });
        // Same confirm-and-transfer flow as the main list, applied to the search results.
        mResultListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object object=parent.getItemAtPosition(position);
                if (object instanceof Member){
                    if (object==null){
                        return;
                    }
                    final Member member=(Member) object;
                    DialogUtils.showAlertDialogChoose(mActivity, null, "确定将位置共享转让给"+member.getNickname(), "取消", "转让", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            CarWebService.getInstance().transferTeam(true, mGroupId, member.uid, new MyAppServerTaskCallback<TransferGroupTask.QueryParams, TransferGroupTask.BodyJO, AppServerResJO>(){
                                @Override
                                public void onSuccess(TransferGroupTask.QueryParams queryParams, TransferGroupTask.BodyJO bodyJO, AppServerResJO appServerResJO) {
                                    Toast.makeText(mActivity,"转让成功",Toast.LENGTH_SHORT).show();
                                    mActivity.finish();
                                }

                                @Override
                                public void onFailure(TransferGroupTask.QueryParams queryParams, TransferGroupTask.BodyJO bodyJO, AppServerResJO appServerResJO) {
                                    Toast.makeText(mActivity,appServerResJO.getMsg(),Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public void onError(Throwable error) {
                                    Toast.makeText(mActivity,error.toString(),Toast.LENGTH_SHORT).show();
                                }
                            });
                            dialog.dismiss();
                        }
                    });

                }

            }
        });
    }

    /**
     * Replaces every collection with a fresh one, so data from an earlier run cannot leak into
     * parseData.
     */
    private void initData() {
        mDataList = new ArrayList<>();
        mShowList = new ArrayList<>();
        mVisitorList = new ArrayList<>();
        mTeamMap = new LinkedHashMap<>();
        //存储模糊匹配的结果。搜索结果
        mResultList = new ArrayList<>();
        mBlockDialog = new BlockDialog(mActivity);
        mEditText.addTextChangedListener(this);

        mMemberAdapter = new TeamMemberAdapter(this, R.layout.item_group_member, mHeadId , null, null);
        mSearchResultAdapter = new TeamMemberAdapter(this, R.layout.item_group_member, null, mHeadId, null);

        // Wraps the member adapter so each letter gets a header row. ListView positions therefore
        // count these headers, which is why getSection shifts the side index.
        simpleListAdapter = new SimpleSectionedListAdapter(mActivity, mMemberAdapter, R.layout.group_member_list_headview, R.id.header_tv, R.id.head_letter);

        mListView.setAdapter(simpleListAdapter);
        mResultListView.setAdapter(mSearchResultAdapter);


        // Touching either list hides the soft keyboard.
        mListView.setOnTouchListener(this);
        mResultListView.setOnTouchListener(this);
    }

    /**
     * A non-null result with items replaces mDataList and parses it. An empty items list still
     * shows the success state while parseData leaves the lists unchanged. A null result shows the
     * no-data state. Failure and error use codes "1001" and "1002", and acceptResp drops responses
     * that arrive after the activity is destroyed.
     */
    private void requestData() {
        GroupWebService.getInstance().getGroupMember(mGroupId, new MyAppServerGetTaskCallback<GetGroupMemberTask.QueryParams, GetGroupMemberTask.ResJO>() {
            @Override
            public void onSuccess(GetGroupMemberTask.QueryParams queryParams, Void aVoid, GetGroupMemberTask.ResJO resJO) {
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
            public void onError(Throwable error) {
                error.printStackTrace();
                mViewTipModule.showFailState("1002");
            }

            @Override
            public boolean acceptResp() {
                return !isDestroyedCompat();
            }

        });
    }


    /**
     * An empty list changes nothing. The steps must run in this order: findMember fills mShowList,
     * sorting groups names by letter before poplulateSideView records where each run starts, and
     * getSection fills sectionLastItemPositions before the adapter receives it.
     */
    private void parseData(List<Member> datas) {
        if (datas.size() != 0) {
            mShowList.clear();
            mVisitorList.clear();
            sectionLastItemPositions.clear();
            mResultList.clear();
            findMember(datas);
            ListSortUtils.sort(mShowList, TeamMemberActivity.sPinyinComparator);
            poplulateSideView();
            //获取所有的字母信息
            ArrayList<SimpleSectionedListAdapter.Section> sections = getSection();
            mMemberAdapter.addAll(mShowList, sectionLastItemPositions);
            simpleListAdapter.setSections(sections.toArray(new SimpleSectionedListAdapter.Section[0]));
            mAssortView.setAlphabetIndex(mAlphabets.toArray(new String[mAlphabets.size()]));
            ViewUtils.visible(mAssortView);

        }
    }

    /**
     * Example: starts stored as A→1, B→3, D→4. A gives section 0, no last-item entry, value 0. B
     * gives section 2, adds 2, value 3 (one header before it). D gives section 3, adds 3, value 5.
     * That matches the sectioned rows headerA, A, A, headerB, B, headerD.
     */
    private ArrayList<SimpleSectionedListAdapter.Section> getSection() {
        ArrayList<SimpleSectionedListAdapter.Section> sections = new ArrayList<>();
        int n = 0;
        for (Map.Entry<String, Integer> entry : sideIndexList.entrySet()) {
            if (entry.getValue() != null && entry.getValue() > 0) {
                int itemPosition = entry.getValue() - 1;
                sections.add(new SimpleSectionedListAdapter.Section(itemPosition, entry.getKey(), ""));
                if (n > 0) {
                    sectionLastItemPositions.add(itemPosition);
                }
                entry.setValue(itemPosition + n);
                n++;
            }
        }
        return sections;
    }

    /**
     * Every team entry goes into mTeamMap, and those with mtype "55" are also converted into
     * mVisitorList. A group member is kept only if its uid is non-blank and present in the map.
     * The current user goes to mVisitorList instead of mShowList, so nobody is offered themselves
     * as a target. A member listed twice in datas is added twice.
     */
    private void findMember(List<Member> datas) {
        //创建member 成员
        for (GetGroupTeamMemberListTask.ResJO.Member r :mTeamList){
            if ("55".equals(r.mtype)) {
                mVisitorList.add(tranMember(r));
            }
            mTeamMap.put(r.mid, r);
        }
        for (Member m : datas) {
            if (MyTextUtils.isNotBlank(m.uid) && mTeamMap.get(m.uid) != null) {
                //从集合中移除自己
                if (m.uid.equals(mHeadId)) {
                    mVisitorList.add(m);
                    //不显示自己
                    continue;
                }
                mShowList.add(m);
            }
        }
    }

    /**
     * Copies only the id and nickname; every other Member field stays at its default.
     */
    private Member tranMember(GetGroupTeamMemberListTask.ResJO.Member member){
        Member member1 = new Member();
        member1.uid = member.mid;
        member1.setNickname(member.nickname);
        return member1;
    }


    /**
     * Walks the sorted list and records the 1-based index where each new first letter starts. For
     * first letters A, A, C this gives A→1, C→3 and alphabets [A, C]. Initials that fail
     * checkCharacterIndex share "#", which is recorded only at its first occurrence. Removing the
     * key before the put moves it to the end of the map's order.
     */
    private void poplulateSideView() {
        sideIndexList.clear();
        mAlphabets.clear();
        int size = 1;
        boolean isTeShuAdded = false;
        String latter = "";
        for (int i = 0; i < mShowList.size(); i++) {
            Member m = mShowList.get(i);
            String latter_temp = PingYinUtil.converterToFirstSpell(m.getNickname()).toUpperCase(Locale.ENGLISH);
            if (latter_temp.equals(latter)) {
            } else {
                if (MyRegExUtils.checkCharacterIndex(latter_temp)) {
                    sideIndexList.remove(latter_temp);
                    sideIndexList.put(latter_temp, i + size);
                    mAlphabets.add(latter_temp);
                } else if (!isTeShuAdded) {
                    //增加特殊的对象
                    sideIndexList.remove("#");
                    sideIndexList.put("#", i + size);
                    mAlphabets.add("#");
                    isTeShuAdded = true;
                }
                latter = latter_temp;
            }
        }
    }


    /**
     * An unknown letter still shows the popup but leaves the list where it is. The popup is built
     * lazily as a 44dp square and shown centred. Adding one to the header-row position scrolls to
     * the first member under that header.
     */
    @Override
    public void onTouchAssortListener(String s) {
        int index = -1;
        if (sideIndexList.get(s) != null) {
            index = sideIndexList.get(s);
        }
        if (popupWindow == null) {
            popupWindow = new PopupWindow(layoutView, ImageUtils.dip2px(mActivity, 44), ImageUtils.dip2px(mActivity, 44), false);
        }
        popupWindow.showAtLocation(mActivity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        text.setText(s);
        if (index >= 0) {
            mListView.setSelectionFromTop(index + 1, 0);
        }
    }

    /**
     * Releasing the side bar hides the letter popup if it was ever created.
     */
    @Override
    public void onTouchAssortUP() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    /**
     * Returning false leaves scrolling and item clicks to the list itself.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        ViewUtils.hideSoftInput(mActivity);
        return false;
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Every non-blank change stores the text and filters again. Blank text hides both the result
     * panel and the clear button.
     */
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

    /**
     * Searches only mShowList, so the current user never appears. Each member is checked against
     * the remark first and then the nickname, using case-sensitive substring matching, and is
     * added at most once. No matches shows the no-data image and text in the result panel.
     */
    private void parserResult() {
        if (MyTextUtils.isBlank(searchKey)) {
            return;
        }
        mResultList.clear();
        int size = mShowList.size();
        for (int i = 0; i < size; i++) {
            Member m = mShowList.get(i);
            if (m != null) {
                //搜索结果应该包括所有的结果，而不是首字母的人。  备注   名字
                if (MyTextUtils.isNotBlank(m.getRemark()) && m.getRemark().contains(searchKey)) {
                    mResultList.add(mShowList.get(i));
                } else if (MyTextUtils.isNotBlank(m.getNickname()) && m.getNickname().contains(searchKey)) {
                    mResultList.add(mShowList.get(i));
                }
            }
        }
        mSearchResultAdapter.addAll(mResultList);
        if (mResultList.size() < 1) {
            mViewResult.showNoDataStateWithImgAndText(R.drawable.search_no_data_image, getResources().getString(R.string.search_no_data));
        } else {
            mViewResult.showSuccessState();

        }

    }

    /**
     * Setting empty text triggers onTextChanged, which then hides the result panel and the clear
     * button.
     */
    @OnClick(R.id.edit_clear_btn)
        //清除
    void clerTextContent() {
        mEditText.setText("");
    }
}
