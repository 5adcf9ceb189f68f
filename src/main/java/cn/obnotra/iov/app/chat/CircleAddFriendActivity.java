/*
 * Lets the user pick contacts to start a new group chat or, when the intent's group type is "6",
 * pick cars to add to an existing group. onCreate reads the intent, then initView loads the local
 * contact list and passes it to updateContactList, which sorts it, fills sideIndexList through
 * PoplulateSideview and rebuilds a sectioned list adapter; the search box reruns the same path on
 * a filtered list. Selection lives in each contact's contactStatus, shared by the full and
 * filtered lists, while num counts selections made here to toggle the confirm text. Picking a car
 * first opens a permission screen, whose result waits in carPermissionMap until setSettingBtn
 * sends the request.
 */
package cn.obnotra.iov.app.chat;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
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
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.data.content.KartorContact;
import cn.obnotra.iov.app.data.content.KartorContactForAddMember;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.ImageUtils;
import cn.obnotra.iov.app.util.ListSortUtils;
import cn.obnotra.iov.app.util.MyRegExUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.PingYinUtil;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.util.search.StringSearchUtils;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.GroupWebService;
import cn.obnotra.iov.app.webapi.UserWebService;
import cn.obnotra.iov.app.webapi.bean.CarPermission;
import cn.obnotra.iov.app.webapi.bean.RequestMembers;
import cn.obnotra.iov.app.webapi.callback.GetFriendsListTaskCallback;
import cn.obnotra.iov.app.webapi.callback.GetGroupInfoAndMemberTaskCallback;
import cn.obnotra.iov.app.webapi.callback.GetMyCarListTaskCallback;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.AddCarsGroupTask;
import cn.obnotra.iov.app.webapi.task.CreateGroupTask;
import cn.obnotra.iov.app.webapi.task.GetGroupDetailTask;
import cn.obnotra.iov.app.widget.AssortView;
import cn.obnotra.iov.statistics.KartorStatsCommonAgent;
import cn.mitenix.kartor3.R;

import dev.dworks.libs.astickyheader.SimpleSectionedListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

public class CircleAddFriendActivity extends BaseActivity implements
        AdapterView.OnItemClickListener {

    public static final String TAG = CircleAddFriendActivity.class.getName();
    /**
     * Request code that matches the car-permission screen's result in onActivityResult.
     */
    private static final int REQUEST_CODE_CHAT_KEY_CAR_PERMISSION = 2007;
    @InjectView(R.id.search_input)
    EditText mEditInput;
    @InjectView(R.id.edit_clear_btn)
    ImageButton mClearBtn;
    @InjectView(R.id.search_linear)
    LinearLayout searchView;
    @InjectView(R.id.friend_lv)
    ListView mListView;
    @InjectView(R.id.right_assort)
    AssortView assortView;
    @InjectView(R.id.header_right_text)
    TextView confirmTxv;

    /**
     * Rows currently shown: a sorted copy of either mMyContactList or a search result, holding the
     * same contact objects.
     */
    private ArrayList<KartorContactForAddMember> mContactList = new ArrayList<KartorContactForAddMember>();
    /**
     * Full list loaded for this group; confirm always collects from it, so selections hidden by a
     * search are still sent.
     */
    private ArrayList<KartorContactForAddMember> mMyContactList = new ArrayList<KartorContactForAddMember>();
    private CircleAddFriendListAdapter mAdapter;
    private SimpleSectionedListAdapter simpleListAdapter;
    private String mCircleId;
    private String mGroupType;
    /**
     * Rows switched to selected ("3") on this screen; confirm is enabled when it rises and
     * disabled when it drops back to zero.
     */
    private int num;
    private boolean mIsAddCar;
    /**
     * Permissions chosen for each car, keyed by contactId and filled from the permission screen's
     * result; addMemberId reads them.
     */
    private Map<String,CarPermission> carPermissionMap;
    /**
     * List position of the car row awaiting a permission result, counted with section header rows
     * included.
     */
    private int mPosition = 0;
    /**
     * Index letter to list position, where -1 means no contact starts with that letter;
     * PoplulateSideview stores positions in mContactList and updateContactList then shifts them to
     * account for header rows.
     */
    private Map<String, Integer> sideIndexList = new LinkedHashMap<String, Integer>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.circle_setting_add_friend_activity);
        ButterKnife.inject(this);
        getIntentData();
        initView();

        // In car mode no letter sections are set, so the index bar and search box are hidden.
        if (mIsAddCar) {
            assortView.setVisibility(View.GONE);//车的时候不显示排序
            searchView.setVisibility(View.GONE);
        } else {
            assortView
                    .setOnTouchAssortListener(new AssortView.OnTouchAssortListener() {
                        // The popup layout is inflated once per listener and reused each time the
                        // popup is recreated.
                        View layoutView = LayoutInflater.from(mActivity)
                                .inflate(R.layout.menu_right_alert_dialog, null);
                        TextView text = (TextView) layoutView.findViewById(R.id.pinyin_content);
                        PopupWindow popupWindow;

                        @Override
                        public void onTouchAssortListener(String str) {
                            // Letters with no contacts map to -1 and leave the list where it is;
                            // other values already include header rows, so the list jumps to that
                            // letter's header.
                            int index = (int) sideIndexList.get(str);
                            if (index >= 0) {
                                mListView.setSelectionFromTop(index, 0);
                            }
                            if (popupWindow != null) {
                                text.setText(str);
                            } else {
                                // Created on the first touch of a gesture: 44dp square, not
                                // focusable, shown centered over the window.
                                popupWindow = new PopupWindow(layoutView,
                                        ImageUtils.dip2px(mActivity, 44),
                                        ImageUtils.dip2px(mActivity, 44), false);
                                popupWindow.showAtLocation(mActivity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                            }
                            text.setText(str);
                        }

                        @Override
                        public void onTouchAssortUP() {
                            if (popupWindow != null) {
                                popupWindow.dismiss();
                            }
                            // Cleared so the next touch creates and shows a fresh popup.
                            popupWindow = null;
                        }
                    });
        }
    }

    /**
     * Reads the group id and type from the launching intent; type "6" switches on car mode, which
     * changes the title, hides the index and search, and limits submission to selected cars.
     */
    private void getIntentData() {
        Intent intent = getIntent();
        mCircleId = IntentExtra.getGroupId(intent);
        mGroupType = IntentExtra.getGroupType(intent);

        //6：添加车到车利
        mIsAddCar = mGroupType.equals("6");

    }

    private void initView() {

        //设置标题
        setHeaderLeftTextBtn();
        if (mIsAddCar) {
            setHeaderTitle("选择车");
        } else {
            setHeaderTitle(getString(R.string.select_friend));
        }
        setPageInfoStatic();
        // 显示"确定"按钮
        setHeaderRightTextBtn(getString(R.string.confirm));
        // Confirm starts greyed and disabled; onItemClick and onActivityResult enable it once
        // something is selected.
        confirmTxv.setTextColor(getResources().getColor(R.color.gray_bf));
        confirmTxv.setEnabled(false);

        carPermissionMap=new HashMap<>();
        mBlockDialog = new BlockDialog(mActivity, getString(R.string.please_wait));
        mListView.setOnItemClickListener(this);

        // 获取数据
        mMyContactList = getAppHelper().getContactData().getKartorContactListForAddMember(getAccountUserId(),
                mCircleId, mIsAddCar);
        // Shows the locally stored list at once, before the friend and car list requests below are
        // sent.
        updateContactList(mMyContactList);

        UserWebService.getInstance().getFriendsList(true,
                new GetFriendsListTaskCallback());
        CarWebService.getInstance().getMyCarList(true,
                new GetMyCarListTaskCallback());


        // 搜索
        mEditInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                // Blank or whitespace-only input restores the full list; otherwise the trimmed
                // text filters by display name. Both paths rebuild the adapter, so headers and
                // index positions follow the filtered rows.
                if (MyTextUtils.isEmpty(s.toString().trim())) {
                    ViewUtils.gone(mClearBtn);
                    updateContactList(mMyContactList);
                } else {
                    ViewUtils.visible(mClearBtn);
                    updateContactList(getContactData(s.toString().trim()));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        mListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ViewUtils.hideSoftInput(mActivity);
                // Returning false lets the list still scroll and take clicks after the keyboard is
                // hidden.
                return false;
            }
        });

    }

    // 清空输入框
    @OnClick(R.id.edit_clear_btn)
    void setClearBtnOnClick() {
        mEditInput.setText("");
    }


    /**
     * 更新本地数据
     */
    private void updateContactList(ArrayList<KartorContactForAddMember> ary) {

        // mContactList is cleared and refilled rather than replaced, and only it is sorted, so the
        // caller's list keeps its own order.
        mContactList.clear();
        mContactList.addAll(ary);

        // Cars are counted before sorting; the section layout below assumes they occupy positions
        // 0 to carCount-1 afterwards.
        int carCount = 0;
        for (KartorContact contact : mContactList) {
            if (contact.contactType == 2) {
                carCount++;
            }
        }

        // Sorted by the pinyin of the display name and segmented by contact type; every position
        // recorded next depends on this order.
        ListSortUtils.sort(mContactList, new KartorContact.DisplayNamePinyinComparator(),
                new KartorContact.ContactTypeSegmentor());

        // Must run after the sort, since it records where each letter first appears in the sorted
        // rows.
        PoplulateSideview();



        int sectionIndex = 0;
        int trailingSectionCount = 0;
        ArrayList<Integer> sectionlastItemPositions = new ArrayList<Integer>();
        ArrayList<SimpleSectionedListAdapter.Section> sections = new ArrayList<SimpleSectionedListAdapter.Section>();

        // The car section starts at 0 and ends at carCount-1; its header counts as one row above
        // all later sections.
        if (carCount > 0) {
            sections.add(new SimpleSectionedListAdapter.Section(0, getString(R.string.car)));
            sectionlastItemPositions.add(carCount - 1);
            trailingSectionCount++;
        }
        sectionIndex = trailingSectionCount;

        // Found letters were re-inserted in list order, so this walk visits sections top to
        // bottom. Each header shifts later rows down by one: with 2 cars and letters first at
        // positions 2 and 5, the stored values become 3 and 7, the list rows of their headers.
        for (Map.Entry<String, Integer> entry : sideIndexList.entrySet()) {
            if (entry.getValue() != null && entry.getValue() >= 0) {
                int positionIntegrated = entry.getValue();
                SimpleSectionedListAdapter.Section section1 = new SimpleSectionedListAdapter.Section(
                        positionIntegrated, entry.getKey());
                sections.add(section1);
                // The row before each new section ends the previous one; with no car section the
                // first letter has no predecessor, so nothing is added, and the final section's
                // end is left for the adapter to find from the last row.
                if (sectionIndex > 0) {
                    sectionlastItemPositions.add(positionIntegrated - 1);
                }
                entry.setValue(positionIntegrated + sectionIndex);
                sectionIndex++;
            }
        }

        // The row adapter shares mContactList and gets unshifted row positions for its dividers.
        mAdapter = new CircleAddFriendListAdapter(mActivity, mContactList, sectionlastItemPositions);
        simpleListAdapter = new SimpleSectionedListAdapter(mActivity, mAdapter,
                R.layout.circle_add_friend_item_header, R.id.header_tv);
        // In car mode no sections are set, so rows appear without headers.
        if (!mIsAddCar) {
            simpleListAdapter.setSections(sections.toArray(new SimpleSectionedListAdapter.Section[0]));
        }
        mListView.setAdapter(simpleListAdapter);
    }

    /**
     * 搜索数据
     */
    private ArrayList<KartorContactForAddMember> getContactData(String inputContent) {
        // Filters the full list, not the current view, by whether the display name contains the
        // input; results are the same contact objects, so a selection made in search results also
        // marks the row in mMyContactList.
        final ArrayList<KartorContactForAddMember> searchResultList = new ArrayList<KartorContactForAddMember>();
        for (KartorContactForAddMember friendEntry : mMyContactList) {
            if (StringSearchUtils.matchByContain(
                    friendEntry.getContactListDisplayName(), inputContent, true)) {
                searchResultList.add(friendEntry);
            }
        }

        return searchResultList;
    }

    @OnClick(R.id.header_right_text)
    public void setSettingBtn() {
        // Each callback of the request below dismisses this dialog; for group creation the success
        // case does so from executeRunnable after a delay.
        mBlockDialog.show();

        KartorContactForAddMember bean;
        Iterator<KartorContactForAddMember> it = mMyContactList.iterator();
        ArrayList<RequestMembers >  idList = new ArrayList<RequestMembers>();
        // In car mode only rows marked selected ("3") are sent; otherwise rows marked unselectable
        // ("1") are sent alongside the selected ones.
        while (it.hasNext()){
            bean = it.next();

            // contactStatus：1 不可选，2 未选中，3 已选中
            if(mIsAddCar){
                if ("3".equals(bean.contactStatus)) {
                    addMemberId(idList,bean);
                }
            } else {
                if ("3".equals(bean.contactStatus) ||
                        "1".equals(bean.contactStatus)) {
                    addMemberId(idList, bean);
                }
            }
        }


        // Car mode adds to the existing group mCircleId; otherwise a new group is created from the
        // members, after an analytics event is logged.
        if(mIsAddCar){
            addGroupCar(idList);
        }else {
            KartorStatsCommonAgent.onEvent(mActivity, "160112");
            createGroupRequest(idList);
        }

    }

    private void addMemberId(ArrayList<RequestMembers> idList, KartorContactForAddMember bean) {
        RequestMembers myItem = new RequestMembers();
        myItem.mid = bean.contactId;
        myItem.mtype = bean.contactType;
        // Only cars carry rights; a car with no stored permission gets null from the map.
        if(myItem.mtype == 2){
           myItem.rights =  carPermissionMap.get(bean.contactId);
        }

        idList.add(myItem);
    }

    private void createGroupRequest(ArrayList<RequestMembers> requestList){
        GetGroupDetailTask.GroupInfo groupInfo = new GetGroupDetailTask.GroupInfo();
        if (requestList != null) {
            groupInfo.members = requestList;
        }
        GroupWebService.getInstance().createGroup(mActivity, groupInfo,
                new MyAppServerTaskCallback<CreateGroupTask.QueryParams, CreateGroupTask.Body, CreateGroupTask.ResJO>() {

                    @Override
                    public void onSuccess(CreateGroupTask.QueryParams queryParams,
                            CreateGroupTask.Body body, CreateGroupTask.ResJO resJO) {

                        // The server's tip is shown only when non-blank; the dialog stays up until
                        // executeRunnable's delayed step.
                        if (MyTextUtils.isNotBlank(resJO.result.tip)) {
                            ToastUtils.show(mActivity, resJO.result.tip);
                        }
                        executeRunnable(resJO.result.gid,String.valueOf(resJO.result.gtype));
                    }

                    @Override
                    public void onFailure(CreateGroupTask.QueryParams queryParams, CreateGroupTask.Body body,
                            CreateGroupTask.ResJO resJO) {
                        mBlockDialog.dismiss();
                        ToastUtils.showFailure(mActivity, resJO);
                    }

                    @Override
                    public void onError(Throwable error) {
                        mBlockDialog.dismiss();
                        setErrorView();
                    }

                    @Override
                    public boolean acceptResp() {
                        // Returns false once the activity is destroyed, so late responses are
                        // declined.
                        return !isDestroyedCompat();
                    }

                });
    }

    private void addGroupCar(ArrayList<RequestMembers> requestMemberses) {
        GroupWebService.getInstance().AddCarGroup(true,
                mCircleId,requestMemberses,
                new MyAppServerTaskCallback<AddCarsGroupTask.QueryParams, AddCarsGroupTask.Body, AppServerResJO>() {

                    @Override
                    public void onSuccess(AddCarsGroupTask.QueryParams queryParams,
                            AddCarsGroupTask.Body body, AppServerResJO appServerResJO) {
                        // Requests fresh group info and members for mCircleId, then closes this
                        // screen without waiting for that refresh.
                        GroupWebService.getInstance().getGroupInfoAndMember(true,
                                mCircleId, new GetGroupInfoAndMemberTaskCallback());
                        mBlockDialog.dismiss();
                        ToastUtils.show(mActivity,appServerResJO.getMsg());
                        finish();
                    }

                    @Override
                    public void onFailure(AddCarsGroupTask.QueryParams queryParams,
                            AddCarsGroupTask.Body body, AppServerResJO appServerResJO) {
                        mBlockDialog.dismiss();
                        ToastUtils.showFailure(mActivity, appServerResJO);
                    }

                    @Override
                    public void onError(Throwable error) {
                        mBlockDialog.dismiss();
                        ToastUtils.showError(mActivity);
                    }

                    @Override
                    public boolean acceptResp() {
                        return !isDestroyedCompat();
                    }
                });

    }

    /**
     * Waits 1000 ms on a Handler bound to the calling thread's looper, then dismisses the dialog,
     * opens the new group's chat when an id came back, and finishes.
     */
    private void executeRunnable(final String groupId,final String groupType){
        Handler handler = new Handler();
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                mBlockDialog.dismiss();
                if (mIsAddCar) {
                    setResult(RESULT_OK);
                } else {
                    if (MyTextUtils.isNotEmpty(groupId)) {
                        ActivityNav.chat().startCircleChat(mActivity, groupId, groupType, null);
                    }
                }
                finish();
            }
        };
        handler.postDelayed(runnable, 1000);
    }
    private void setErrorView() {
        mBlockDialog.dismiss();
        ToastUtils.showError(mActivity);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Section header rows aren't contacts, so the instanceof check makes taps on them do
        // nothing; rows marked "1" fall through every branch unchanged.
        Object ojItem = parent.getItemAtPosition(position);

        if (ojItem instanceof KartorContactForAddMember) {
            KartorContactForAddMember bean = (KartorContactForAddMember) ojItem;
            String checkStatus = bean.contactStatus;
            // An unselected car isn't selected here: it opens the permission screen, and
            // onActivityResult marks it selected only when that screen returns OK, finding the row
            // again through mPosition.
            if ("2".equals(checkStatus)
                    && bean.contactType == 2) {
                ActivityNav.chat()
                        .startCircleCarPermission(mActivity, bean.contactId, TAG,
                                REQUEST_CODE_CHAT_KEY_CAR_PERMISSION, ((BaseActivity) mActivity).getPageInfo());
                mPosition = position;
            } else if ("2"
                    .equals(checkStatus)) {
                bean.contactStatus = "3";
                num++;
                if (num != 0) {
                    confirmTxv.setEnabled(true);
                    confirmTxv.setTextColor(getResources().getColor(R.color.header_text_color_selector));
                }
                // Only the status changed, so notifying the adapter redraws the check icons
                // without rebuilding sections.
                simpleListAdapter.notifyDataSetChanged();
            } else if ("3"
                    .equals(checkStatus)) {
                bean.contactStatus = "2";
                num--;
                if (num == 0) {
                    confirmTxv.setEnabled(false);
                    confirmTxv.setTextColor(getResources().getColor(R.color.gray_bf));
                }
                simpleListAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_CHAT_KEY_CAR_PERMISSION:
                if (resultCode == RESULT_OK) {
                    // mPosition counts header rows, so the item is looked up through the sectioned
                    // adapter rather than in mContactList.
                    KartorContactForAddMember bean = (KartorContactForAddMember) simpleListAdapter
                            .getItem(mPosition);
                    bean.contactStatus = "3";

                    num++;
                    if (num != 0) {
                        confirmTxv.setEnabled(true);
                        confirmTxv.setTextColor(getResources().getColor(R.color.header_text_color_selector));
                    }
                    // Stored by contact id so addMemberId can attach the rights when confirm is
                    // pressed; a second grant for the same car replaces the first.
                    CarPermission carPermission = IntentExtra.getCarPermission(data);
                    carPermissionMap.put(bean.contactId,carPermission);
                    simpleListAdapter.notifyDataSetChanged();
                }
                break;

            default:
                break;

        }
    }

    /**
     * 右边的快速索引内容
     */
    private void PoplulateSideview() {

        // Every default tag is reset to -1 first, so letters with no contacts stay in the map but
        // are neither jumped to nor sectioned.
        sideIndexList.clear();

        for(String sideTag : AssortView.assortDefault) {
            sideIndexList.put(sideTag, -1);
        }

        String latter = "";
        boolean isTeShuAdded = false;

        for (int i = 0; i < mContactList.size(); i++) {
            KartorContact data = mContactList.get(i);
            // Only contacts of type 1 get index letters; other rows are skipped but still advance
            // i, so stored positions index the whole sorted list.
            if (data.contactType == 1) {
                // Locale.ENGLISH keeps the upper-casing independent of the device language.
                String latter_temp = PingYinUtil.converterToFirstSpell(data.getContactListDisplayName())
                        .toUpperCase(Locale.ENGLISH);
                // A position is recorded only when the first letter differs from the previous
                // row's, so each letter maps to the first row of its run.
                if (!latter_temp.equals(latter)) {
                    if (MyRegExUtils.checkCharacterIndex(latter_temp)) {
                        // Removing before putting moves the key to the end of the LinkedHashMap,
                        // so found letters iterate in list order in updateContactList; a plain put
                        // would keep the key's original slot.
                        sideIndexList.remove(latter_temp);
                        sideIndexList.put(latter_temp, i);
                    } else {
                        // Every first letter that checkCharacterIndex rejects shares "#", which
                        // maps only to the first such row.
                        if (!isTeShuAdded) {
                            sideIndexList.remove("#");
                            sideIndexList.put("#", i);
                            isTeShuAdded = true;
                        }
                    }
                    latter = latter_temp;
                }
            }
        }
    }
}
