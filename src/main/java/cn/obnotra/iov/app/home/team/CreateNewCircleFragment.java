/*
 * Lets the user pick contacts for a new car circle, shows the picks as a row of avatars and hands
 * them to the hosting SelectCircleForTeamActivity to confirm. onActivityCreated loads the contacts
 * through AppHelper, sorts them, builds the letter sections and side index, then attaches the
 * list, search, side-bar and text listeners. Selection is kept on the contact objects as
 * contactStatus, and the main list, the search list and mContactList hold those same objects, so a
 * toggle in either list is seen when onConfirmClick builds the request. Typing switches from the
 * main list to a filtered search list; clearing the text switches back.
 */
package cn.obnotra.iov.app.home.team;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.data.content.KartorContact;
import cn.obnotra.iov.app.data.content.KartorContactForAddMember;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.ImageUtils;
import cn.obnotra.iov.app.util.ListSortUtils;
import cn.obnotra.iov.app.util.MyRegExUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.PingYinUtil;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.util.search.StringSearchUtils;
import cn.obnotra.iov.app.webapi.bean.TeamCreateRequest;
import cn.obnotra.iov.app.widget.AssortView;
import cn.obnotra.iov.app.widget.CircularImage;
import cn.obnotra.iov.statistics.KartorStatsCommonAgent;
import cn.mitenix.kartor3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;

import dev.dworks.libs.astickyheader.SimpleSectionedListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 创建新车圈 fragment
 */

public class CreateNewCircleFragment extends Fragment {
    private Activity mActivity;
    private AppHelper mAppHelper;
    /**
     * Same object as mActivity, cast in onCreate, so the fragment must be hosted by
     * SelectCircleForTeamActivity or that cast throws.
     */
    private SelectCircleForTeamActivity mCircleForTeamActivity;

    @InjectView(R.id.scroll_view)
    HorizontalScrollView mScrollView;
    @InjectView(R.id.avatar_add_layout)
    LinearLayout mAvatarAddLayout;
    @InjectView(R.id.search_input)
    EditText mEditText;
    @InjectView(R.id.activity_main_layout)
    RelativeLayout mMainLayout;
    @InjectView(R.id.friend_lv)
    ListView mListView;
    @InjectView(R.id.right_assort)
    AssortView mAssortView;
    @InjectView(R.id.search_layout)
    LinearLayout mSearchLayout;
    @InjectView(R.id.search_listview)
    ListView mSearchListView;
    @InjectView(R.id.cancel_btn)
    TextView mBackBtn;
    @InjectView(R.id.confirm_btn)
    TextView mConfirmBtn;
    private LayoutInflater inflater;
    private static final int VALUE_DURATION = 100;
    /**
     * Widest the avatar strip may grow, set in onActivityCreated to three quarters of the screen
     * width; for example 1080 px gives 1080 - 270 = 810.
     */
    private int mScrollMaxWidth;

    /**
     * Full list from AppHelper, walked when building the confirm request; it still holds the
     * contactType 2 entries that the displayed lists leave out.
     */
    private ArrayList<KartorContactForAddMember> mContactList = new ArrayList<KartorContactForAddMember>();
    /**
     * Contacts shown in the main list: the entries of mContactList whose contactType is not 2, as
     * the same objects, sorted by pinyin.
     */
    private ArrayList<KartorContactForAddMember> mContactListWithoutCar = new ArrayList<KartorContactForAddMember>();
    /**
     * Search results; the search adapter holds this very list, so searchContact clears and refills
     * it in place rather than replacing it.
     */
    private ArrayList<KartorContactForAddMember> mSearchList = new ArrayList<KartorContactForAddMember>();

    private static final KartorContact.DisplayNamePinyinComparator sPinyinComparator = new KartorContact.DisplayNamePinyinComparator();
    private static final KartorContact.ContactTypeSegmentor mTypeSegmentor = new KartorContact.ContactTypeSegmentor<KartorContactForAddMember>() ;
    private String mCarId;
    private SimpleSectionedListAdapter simpleListAdapter1;
    private SimpleSectionedListAdapter simpleListAdapter2;


    //显示头像
    private HashMap<String, View> advatarMap = new HashMap<String, View>();
    /**
     * Counts of selected contacts of type 1 and type 2, kept in step by onListItemClick; only the
     * type 1 count gates onConfirmClick.
     */
    private int mPersonNum = 0;//联系人
    private int mCarNum = 0;//车辆

    /**
     * Main-thread handler, so width checks and adapter refreshes run after the current layout pass
     * or input event.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Only the letters that have contacts, in the order they were met, handed to the side bar.
     */
    private List<String> mAlphabets = new ArrayList<String>();

    /**
     * Shared with the search adapter from initView and rebuilt in place by searchContact;
     * updateContactList uses its own locals of the same names for the main list.
     */
    private ArrayList<Integer> sectionLastItemPositions = new ArrayList<Integer>();
    private ArrayList<SimpleSectionedListAdapter.Section> sections = new ArrayList<SimpleSectionedListAdapter.Section>();


    /**
     * The carId is stored under "carId" in the arguments bundle, which onCreate reads back with
     * the same key, so the id survives the framework recreating the fragment.
     */
    public static CreateNewCircleFragment newInstance(String carId) {
        CreateNewCircleFragment newCircleFragment = new CreateNewCircleFragment();
        Bundle bundle = new Bundle();
        bundle.putString("carId", carId);
        newCircleFragment.setArguments(bundle);
        return newCircleFragment;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = getActivity();
        mCircleForTeamActivity = (SelectCircleForTeamActivity) mActivity;

        Bundle args = getArguments();
        // Without arguments mCarId stays null.
        if (args != null) {
            mCarId = args.getString("carId");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.create_new_circle_fragment, container, false);
        ButterKnife.inject(this, rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Must be set before initView, because updateContactList reads the contacts through it.
        mAppHelper = AppHelper.getInstance();
        inflater = LayoutInflater.from(mActivity);

        DisplayMetrics dm = new DisplayMetrics();
        mCircleForTeamActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        mScrollMaxWidth = dm.widthPixels - dm.widthPixels / 4;

        initView();
        addListener();
    }
    private void initView() {
        mConfirmBtn.setText(getString(R.string.confirm));
        ViewUtils.visible(mBackBtn, mConfirmBtn);
        // The header is added before any adapter is set and takes list position 0, which the item
        // click listener treats as the entry to the circle picker.
        View headerView = mActivity.getLayoutInflater().inflate(R.layout.create_new_chat_list_headview, null);
        mListView.addHeaderView(headerView);
        // The search adapter starts over the still empty search list and field section lists;
        // searchContact fills them later.
        TeamAddFriendListAdapter mAdapter = new TeamAddFriendListAdapter(mActivity, mSearchList, sectionLastItemPositions);
        simpleListAdapter2 = new SimpleSectionedListAdapter(mActivity, mAdapter, R.layout.circle_add_friend_item_header, R.id.header_tv);
        simpleListAdapter2.setSections(sections.toArray(new SimpleSectionedListAdapter.Section[0]));
        mSearchListView.setAdapter(simpleListAdapter2);

        updateContactList();
    }

    private void updateContactList() {
        // mContactList is replaced but mContactListWithoutCar is only appended to, so this relies
        // on being run once per fragment, from initView.
        mContactList = mAppHelper.getContactData().getKartorContactListForAddMemberOnTeam(mAppHelper.getUserId(), mCarId);
        for (KartorContactForAddMember contact: mContactList) {
            if (contact.contactType !=2 ) {
                mContactListWithoutCar.add(contact);
            }
        }
        int carCount = 0;
        for (KartorContactForAddMember contact: mContactListWithoutCar) {
            if (contact.contactType == 2 ) {
                carCount++;
            }
        }
        // Sorting comes first because PoplulateSideview records the first index of each letter,
        // which is only meaningful when equal letters sit together.
        ListSortUtils.sort(mContactListWithoutCar, sPinyinComparator, mTypeSegmentor);

        PoplulateSideview();

        // These locals shadow the fields of the same names, so the main list gets its own section
        // data, separate from the search list's.
        ArrayList<Integer> sectionLastItemPositions = new ArrayList<Integer>();
        ArrayList<SimpleSectionedListAdapter.Section> sections = new ArrayList<SimpleSectionedListAdapter.Section>();
        int sectionIndex = 0;
        int positionOffset = 0;
        // A car section starts at row 0 and ends at carCount - 1; setting sectionIndex to 1 shifts
        // every later letter row by its header.
        if (carCount > 0) {
            sections.add(new SimpleSectionedListAdapter.Section(positionOffset, "车"));
            sectionLastItemPositions.add(carCount - 1);
            sectionIndex = 1;
        }
        // Only letters PoplulateSideview found (value 0 or more) get a section, in map order,
        // which is the order they were met. Each later section records the item before it as the
        // previous section's last item, and the stored value turns from a data index into a row
        // index counting the headers above it. Example with no cars, A at 0 and B at 3: A gives
        // section (0,"A") and value 0; B gives section (3,"B"), last item 2 and value 3 + 1 = 4,
        // the row of B's header after A's header and three items.
        for (Map.Entry<String, Integer> entry : sideIndexList.entrySet()) {
            if (entry.getValue() != null && entry.getValue() >= 0) {
                int itemPosition = entry.getValue();
                sections.add(new SimpleSectionedListAdapter.Section(itemPosition, entry.getKey()));
                if (sectionIndex > 0) {
                    sectionLastItemPositions.add(itemPosition - 1);
                }
                entry.setValue(itemPosition + sectionIndex + positionOffset);
                sectionIndex++;
            }
        }

        // The side bar shows only letters that have contacts.
        mAssortView.setAlphabetIndex(mAlphabets.toArray(new String[mAlphabets.size()]));
        ViewUtils.visible(mAssortView);
        TeamAddFriendListAdapter mAdapter = new TeamAddFriendListAdapter(mActivity, mContactListWithoutCar, sectionLastItemPositions);
        simpleListAdapter1 = new SimpleSectionedListAdapter(mActivity, mAdapter, R.layout.circle_add_friend_item_header, R.id.header_tv);
        simpleListAdapter1.setSections(sections.toArray(new SimpleSectionedListAdapter.Section[0]));
        mListView.setAdapter(simpleListAdapter1);
    }

    private void addListener() {
        // Returning false leaves the event to the list for scrolling and clicks; the listener only
        // closes the keyboard.
        mListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideInputMethod();
                return false;
            }
        });
        mSearchListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideInputMethod();
                return false;
            }
        });
        mSearchListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object dataObject = parent.getItemAtPosition(position);
                if (dataObject instanceof KartorContactForAddMember) {
                    KartorContactForAddMember dataBean = (KartorContactForAddMember) dataObject;
                    // Status "1" rows cannot be toggled. After a toggle, clearing the text fires
                    // onTextChanged with empty content, which returns to the main list and resets
                    // mSearchKeys.
                    if (!"1".equals(dataBean.contactStatus)) {
                        onListItemClick(dataBean);
                        mEditText.setText("");
                    }
                }
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the header added in initView; it carries no data object, so the
                // instanceof check below skips it.
                if (position == 0) {
                    ActivityNav.user().startFocusCirclesForTeam(mActivity, 2049, ((BaseActivity)mActivity).getPageInfo());
                }
                Object dataObject = parent.getItemAtPosition(position);
                if (dataObject instanceof KartorContactForAddMember) {
                    if (!"1".equals(((KartorContactForAddMember)dataObject).contactStatus))
                        onListItemClick((KartorContactForAddMember) dataObject);
                }
            }
        });
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Trimmed, so whitespace alone counts as empty and keeps the main list.
                String content = s.toString().trim();
                if (MyTextUtils.isEmpty(content)) {
                    ViewUtils.gone(mSearchLayout);
                    ViewUtils.visible(mMainLayout);
                    // Resetting the last query lets the same text, typed again, search again.
                    mSearchKeys = "";
                } else {
                    ViewUtils.gone(mMainLayout);
                    ViewUtils.visible(mSearchLayout);
                    // searchContact returns true only when the query differs from the last one, so
                    // unchanged text causes no refresh.
                    if (searchContact(content)) {
                        refreshListView();
                    }
                }
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });



        mAssortView.setOnTouchAssortListener(new AssortView.OnTouchAssortListener() {
            // The popup is created on the first touch and nulled on release, so one press of the
            // side bar shows one popup; layoutView and text are made once and reused by every
            // popup.
            PopupWindow popupWindow;
            View layoutView = LayoutInflater.from(mActivity).inflate(R.layout.menu_right_alert_dialog, null);
            TextView text = (TextView) layoutView.findViewById(R.id.pinyin_content);

            @Override
            public void onTouchAssortListener(String letter) {
                // The value is the row stored by updateContactList; letters without contacts hold
                // -1 and do not scroll.
                int index = sideIndexList.get(letter);

                if (index >= 0) {
                    mListView.setSelectionFromTop(index, 0);
                }
                // An open popup only gets its text updated; otherwise a 44 dp square,
                // non-focusable popup is shown centred on the window.
                if (popupWindow != null) {
                    text.setText(letter);
                } else {
                    //大小为44
                    popupWindow = new PopupWindow(layoutView, ImageUtils.dip2px(mActivity, 44.0F), ImageUtils.dip2px(mActivity, 44.0F), false);
                    popupWindow.showAtLocation(mActivity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                }
                text.setText(letter);
            }

            @Override
            public void onTouchAssortUP() {
                if (popupWindow != null)
                    popupWindow.dismiss();
                popupWindow = null;
            }
        });
    }


    /**
     * 取消
     */
    @OnClick(R.id.cancel_btn)
    void setBackBtn() {
        // The activity removes the fragment, then the keyboard is closed.
        mCircleForTeamActivity.removeFragment();
        hideInputMethod();
    }

    /**
     * 确定按钮
     */
    @OnClick(R.id.confirm_btn)
    void onConfirmClick() {
        // At least one selected contact of type 1 is required; selected cars alone only show the
        // toast.
        if (mPersonNum == 0) {
            ToastUtils.show(mActivity,getString(R.string.least_chose_one_friend));
        } else {
            KartorStatsCommonAgent.onEvent(mActivity, "160112");
            ArrayList<TeamCreateRequest> idList = new ArrayList<TeamCreateRequest>();
            // Walks the full list, so selected entries of any type are sent: status "3" is a pick
            // made here and "1" an entry clicks cannot change, and both are included.
            for (KartorContactForAddMember bean: mContactList) {
                if (bean != null) {
                    if ("3".equals(bean.contactStatus) || "1".equals(bean.contactStatus)) {
                        TeamCreateRequest reqItem = new TeamCreateRequest();
                        reqItem.mid = bean.contactId;
                        reqItem.mtype = bean.contactType;
                        // The contact whose id equals mCarId is flagged with ishead 1.
                        if (reqItem.mid.equals(mCarId)) {
                            reqItem.ishead = 1;
                        }
                        idList.add(reqItem);
                    }
                }
            }
            if (mPersonNum > 0)
                mCircleForTeamActivity.setDialogUtils(idList, null, getString(R.string.whether_creat_circle), true);
        }
    }

    /**
     * Toggles a contact between status "2" and "3", adjusts the count for its type and adds or
     * removes its avatar; any other status changes nothing but the label is still rewritten. Only
     * the main adapter is notified, because a search click clears the text and switches back to
     * the main list.
     */
    private void onListItemClick(KartorContactForAddMember dataBean) {
        String checkStatus = dataBean.contactStatus;
        if ("2".equals(checkStatus)) {
            dataBean.contactStatus = "3";
            if (dataBean.contactType == 1)
                mPersonNum++;
            else if (dataBean.contactType == 2)
                mCarNum++;
            addAvatarLayout(dataBean, dataBean.avatarPath);
            simpleListAdapter1.notifyDataSetChanged();
        } else if ("3".equals(checkStatus)) {
            dataBean.contactStatus = "2";
            if (dataBean.contactType == 1)
                mPersonNum--;
            else if (dataBean.contactType == 2)
                mCarNum--;
            removeAvatarLayout(dataBean.contactId);
            simpleListAdapter1.notifyDataSetChanged();
        }

        // For example, two type 1 and one type 2 selection give "确定(3)"; a total of zero restores
        // the plain label.
        int totalNum = mPersonNum + mCarNum;
        if (totalNum > 0) {
            mConfirmBtn.setText("确定(" + totalNum + ")");
        } else {
            mConfirmBtn.setText(getString(R.string.confirm));
        }
    }


    /**
     * The avatar view is keyed by contactId in advatarMap so removeAvatarLayout can find it. A
     * default icon chosen by contactType is set first, then ImageLoaderHelper.displayAvatar gets
     * path and the same image view.
     */
    public void addAvatarLayout(KartorContactForAddMember dataBean,String path) {
        View view = inflater.inflate(R.layout.imageview_item, null);
        CircularImage avatar = (CircularImage)view.findViewById(R.id.friend_avatar);
        ImageView enterpriseIcon = (ImageView)view.findViewById(R.id.common_car_device_type_enterprise);
        if (dataBean.contactType == 2) {
            avatar.setImageResource(R.drawable.car_default_icon_dp_40);
            if (dataBean.carInfo.isCarDeviceTypeEnterprise()) {
                ViewUtils.visible(enterpriseIcon);
            }
        } else {
            avatar.setImageResource(R.drawable.user_default_icon_dp_40);
        }
        ImageLoaderHelper.displayAvatar(path, avatar);
        advatarMap.put(dataBean.contactId, view);
        mAvatarAddLayout.addView(view);

        // Posted so the strip's width is checked after the new avatar has been laid out.
        mHandler.post(mLayoutParamsRunnable1);
    }

    /**
     * Ids with no avatar in advatarMap are ignored.
     */
    public void removeAvatarLayout(String contactId) {
        if (advatarMap.containsKey(contactId)) {
            final View view = advatarMap.get(contactId);
            mAvatarAddLayout.removeView(view);
            mHandler.post(mLayoutParamsRunnable2);
        }
    }

    /**
     * Caps the strip at mScrollMaxWidth once it grows past it, so the row scrolls instead of
     * widening. After VALUE_DURATION ms it scrolls to the right end, where the newest avatar was
     * added.
     */
    private Runnable mLayoutParamsRunnable1 = new Runnable() {
        @Override
        public void run() {
            if (mScrollView.getWidth() > mScrollMaxWidth) {
                ViewGroup.LayoutParams lp = mScrollView.getLayoutParams();
                lp.width = mScrollMaxWidth;
                mScrollView.setLayoutParams(lp);
            }
            mHandler.postDelayed(mFullScrollRunnable, VALUE_DURATION);
        }
    };

    private Runnable mFullScrollRunnable = new Runnable() {
        @Override
        public void run() {
            mScrollView.fullScroll(View.FOCUS_RIGHT);
        }
    };
    /**
     * Undoes the cap once the avatars fit within mScrollMaxWidth again, letting the strip shrink
     * to its content.
     */
    private Runnable mLayoutParamsRunnable2 = new Runnable() {
        @Override
        public void run() {
            if (mAvatarAddLayout.getWidth() < mScrollMaxWidth) {
                ViewGroup.LayoutParams lp = mScrollView.getLayoutParams();
                lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                mScrollView.setLayoutParams(lp);
            }
        }
    };


    /**
     * 执行搜索
     * @return true: 关键字有变化并已重新搜索.  false: 未搜索
     * @param inputContent
     */
    String mSearchKeys = "";
    /**
     * Main-list contacts whose display name contains the query go to mSearchList, which is then
     * sorted and split into at most two sections, "车" from row 0 and "联系人" after the cars.
     * Example: carCount 2 and userCount 3 give sections at 0 and 2 with last-item positions 1 and
     * 4. Nothing happens when mContactList is empty.
     */
    private boolean searchContact(final String inputContent) {
        boolean hasResult = false;
        if (!mSearchKeys.equals(inputContent)) {
            if (null != mContactList && mContactList.size() >= 1) {
                mSearchList.clear();
                for (KartorContactForAddMember psb : mContactListWithoutCar) {
                    if (StringSearchUtils.matchByContain(psb.getContactListDisplayName(),
                            inputContent, true)) {
                        mSearchList.add(psb);
                    }
                }
                ListSortUtils.sort(mSearchList, sPinyinComparator, mTypeSegmentor);

                int carCount = 0;
                int userCount = 0;
                for (KartorContactForAddMember contact : mSearchList) {
                    if (contact != null) {
                        if (contact.contactType == 2) carCount ++;
                        else if (contact.contactType == 1) userCount++;
                    }
                }
                // Cleared in place because the search adapter holds these same lists.
                sections.clear();
                sectionLastItemPositions.clear();
                if (carCount > 0) {
                    sections.add(new SimpleSectionedListAdapter.Section(0, "车"));
                    sectionLastItemPositions.add(carCount - 1);
                }
                if (userCount > 0) {
                    sections.add(new SimpleSectionedListAdapter.Section(carCount, "联系人"));
                    sectionLastItemPositions.add(carCount + userCount - 1);
                }
                simpleListAdapter2.setSections(sections.toArray(new SimpleSectionedListAdapter.Section[0]));

                // The key is remembered only after a rebuild, so an empty contact list never
                // records a query.
                mSearchKeys = inputContent;
                hasResult = true;
            }
        }
        return hasResult;
    }
    public void hideInputMethod() {
        ViewUtils.hideSoftInput(mActivity);
    }

    private void refreshListView() {
        // Sections were already set synchronously; only the redraw is posted.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                simpleListAdapter2.notifyDataSetChanged();
            }
        });
    }


    /**
     * Letter to row index for the side bar; a LinkedHashMap keeps its keys in insertion order.
     */
    private Map<String, Integer> sideIndexList = new LinkedHashMap<String, Integer>();
    /**
     * Maps each side-bar key to the index in mContactListWithoutCar of the first type 1 contact
     * whose uppercased PingYinUtil.converterToFirstSpell result equals it; letters without
     * contacts keep -1. Removing before putting moves a found key to the end of the map, so the
     * iteration in updateContactList follows the sorted list. Keys rejected by
     * MyRegExUtils.checkCharacterIndex are grouped under "#" at the first such contact's index.
     */
    private void PoplulateSideview() {
        sideIndexList.clear();
        mAlphabets.clear();
        for (String string : AssortView.assortDefault)
            sideIndexList.put(string, -1);
        String latter = "";
        boolean isTeShuAdded = false;
        for (int i = 0; i < mContactListWithoutCar.size(); i++) {
            KartorContactForAddMember contact = mContactListWithoutCar.get(i);
            if (contact.contactType == 1) {
                String latter_temp = PingYinUtil.converterToFirstSpell(contact.getContactListDisplayName()).toUpperCase(Locale.ENGLISH);
                // A key is recorded only when it differs from the previous contact's, so in sorted
                // input each key keeps its first index.
                if (!latter_temp.equals(latter)) {
                    if (MyRegExUtils.checkCharacterIndex(latter_temp)) {
                        sideIndexList.remove(latter_temp);
                        sideIndexList.put(latter_temp, i);//位置始终是这条index的第一个
                        mAlphabets.add(latter_temp);
                    } else {
                        if (!isTeShuAdded) {
                            sideIndexList.remove("#");
                            sideIndexList.put("#", i);
                            mAlphabets.add("#");
                            isTeShuAdded = true;
                        }
                    }
                    latter = latter_temp;
                }
            }
        }
    }
}
