/*
 * Shows a group's cars in one list, split into a verified part with a header per letter and an
 * unauthorized part, and adds a side letter bar and a text search. onCreate binds the views, sets
 * up the header and the tip module, and initDate wires the adapters and listeners. Each onResume
 * fetches the list again through GroupWebService. On success the list is sorted, PoplulateSideview
 * finds the verified cars and the row where each letter starts, and setCountSection turns those
 * starts into section headers and divider positions for GroupCarsAdapter. The search box filters a
 * copy kept in searchList and swaps between the main list and the result list.
 */
package cn.obnotra.iov.app.discovery.group;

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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.httpclient.util.http.util.TextUtils;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.navi.ActivityNavDiscovery;
import cn.obnotra.iov.app.util.ImageUtils;
import cn.obnotra.iov.app.util.ListSortUtils;
import cn.obnotra.iov.app.util.MyRegExUtils;
import cn.obnotra.iov.app.util.PingYinUtil;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.util.search.StringSearchUtils;
import cn.obnotra.iov.app.webapi.GroupWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetGroupCarsListTask;
import cn.obnotra.iov.app.widget.AssortView;
import cn.mitenix.kartor3.R;

import dev.dworks.libs.astickyheader.SimpleSectionedListAdapter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class GroupCarsActivity extends BaseActivity implements View.OnTouchListener, AdapterView.OnItemClickListener {

    @InjectView(R.id.public_account_listview)
    ListView mListView;
    @InjectView(R.id.search_groupCar_result)
    ListView mSearchListView;
    @InjectView(R.id.search_input)
    EditText mSearchInput;
    @InjectView(R.id.edit_clear_btn)
    ImageButton mSearchClear;
    @InjectView(R.id.search_groupCar_main_layout)
    RelativeLayout mMainLayout;
    @InjectView(R.id.search_groupCar_date_layout)
    RelativeLayout mDataLayout;
    @InjectView(R.id.common_list_empty_layout)
    RelativeLayout mEmptyLayout;
    @InjectView(R.id.none_data_prompt_logo)
    ImageView mNoneBreakRuleLogo;
    @InjectView(R.id.none_data_prompt_tv)
    TextView mNoneDataPrompt;
    @InjectView(R.id.right_assort)
    AssortView assortView;

    private GroupCarsAdapter mAdapter;
    private SearchGroupCarsAdapter mSearchAdapter;
    private ViewTipModule mViewTipModule;
    private String mGroupId;
    /**
     * Cars from the last successful response; each fetch replaces it rather than merging into it.
     */
    private ArrayList<GetGroupCarsListTask.ResJO.Items> mList = new ArrayList<>();
    /**
     * Only the cars with isauth == 1, in mList's order; the letter index and the sections refer to
     * its indexes.
     */
    private ArrayList<GetGroupCarsListTask.ResJO.Items> verifiedList = new ArrayList<>();
    /**
     * Copy of mList that the search filters; it is refilled only on a non-empty response, so it
     * keeps the previous cars if a later fetch returns none.
     */
    private ArrayList<GetGroupCarsListTask.ResJO.Items> searchList = new ArrayList<>();
    /**
     * Wraps mAdapter so that header rows from setSections sit between car rows; positions in
     * mListView therefore include those headers.
     */
    private SimpleSectionedListAdapter simpleListAdapter;
    /**
     * Item positions just before each later section starts; the adapter hides the short divider on
     * these rows.
     */
    ArrayList<Integer> sectionLastItemPositions = new ArrayList<>();
    final ArrayList<SimpleSectionedListAdapter.Section> sections = new ArrayList<>();
    /**
     * Passed to ListSortUtils.sort, together with a fresh Items instance, to order mList before
     * the index is built.
     */
    private GetGroupCarsListTask.ResJO.Items comparator = new GetGroupCarsListTask.ResJO.Items();

    /**
     * Only the letters that have verified cars, in the order they are first met; handed to
     * assortView as its index.
     */
    private List<String> mAlphabets = new ArrayList<String>();
    /**
     * 下标位置的索引列表
     */
    Map<String, Integer> sideIndexList = new LinkedHashMap<String, Integer>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.groups_groupscar_activity);
        // Injection must follow setContentView, and every step below uses the bound fields.
        ButterKnife.inject(this);
        setHeaderLeftTextBtn();
        setPageInfoStatic();
        setHeaderTitle("\u7fa4\u7ec4\u8f66\u8f86");
        setHeaderRightTextBtn(getString(R.string.btn_add));
        // Built before any fetch, because the response callbacks report their state through
        // mViewTipModule and its retry calls getDateList.
        setViewTipModule();
        Intent intent = getIntent();
        // Read here but first used by getDateList in onResume and by the add button.
        mGroupId = IntentExtra.getGroupId(intent);
        initDate();


        mSearchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the trimmed text of the field rather than s, so input made only of spaces
                // counts as empty and brings the main list back.
                String searchText = mSearchInput.getText().toString().trim();
                if (TextUtils.isEmpty(searchText)) {
                    setHiddenResultView(true);
                } else {
                    // This also makes mSearchListView visible again after an earlier no-match hid
                    // it, before the new results are set.
                    setHiddenResultView(false);
                    // With no match, the result list is hidden and the empty layout shows the
                    // no-result image and prompt instead.
                    if (getContactData(searchText).size() == 0) {
                        ViewUtils.visible(mEmptyLayout);
                        ViewUtils.gone(mSearchListView);
                        mNoneBreakRuleLogo.setImageResource(R.drawable.search_have_no_result);
                        mNoneDataPrompt.setText(mActivity.getString(R.string.empty_data_suggest1));
                    } else {
                        mSearchAdapter.setDateResult(getContactData(searchText));
                        ViewUtils.gone(mEmptyLayout);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


    }

    private void initDate() {
        mSearchAdapter = new SearchGroupCarsAdapter(mActivity);
        mSearchListView.setAdapter(mSearchAdapter);
        mAdapter = new GroupCarsAdapter(mActivity);
        simpleListAdapter = new SimpleSectionedListAdapter(mActivity, mAdapter, R.layout.group_car_list_headview, R.id.group_car_header, R.id.group_car_title);
        mListView.setAdapter(simpleListAdapter);
        mListView.setOnItemClickListener(this);
        mSearchListView.setOnItemClickListener(this);
        // Both lists share one touch listener, which hides the keyboard, and one item click
        // handler.
        mListView.setOnTouchListener(this);
        mSearchListView.setOnTouchListener(this);

        assortView.setOnTouchAssortListener(new AssortView.OnTouchAssortListener() {
            // The popup lives only while a finger is on the letter bar: it is created on the first
            // letter and dismissed and dropped on release.
            PopupWindow popupWindow;
            View layoutView = LayoutInflater.from(mActivity).inflate(R.layout.menu_right_alert_dialog, null);
            TextView text = (TextView) layoutView.findViewById(R.id.pinyin_content);

            @Override
            public void onTouchAssortListener(String letter) {
                // After setCountSection the value is the letter's header row in mListView,
                // counting earlier headers; -1 means no verified car has that letter, so the list
                // doesn't move.
                int index = sideIndexList.get(letter);
                if (index >= 0) {
                    mListView.setSelectionFromTop(index, 0);
                }
                if (popupWindow != null) {
                    text.setText(letter);
                } else {
                    // A 44 dp square popup, not focusable, centered on the window.
                    popupWindow = new PopupWindow(layoutView, ImageUtils.dip2px(mActivity, 44), ImageUtils.dip2px(mActivity, 44), false);
                    popupWindow.showAtLocation(mActivity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                }

                // Set on every touch so the popup shows the current letter, including right after
                // it is created.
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

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching on each resume keeps the list current whenever the screen returns to the front,
        // for example after adding a car.
        getDateList();
    }

    private void getDateList() {
        GroupWebService
                .getInstance()
                .getGroupCarsList(true, mGroupId, new MyAppServerGetTaskCallback<GetGroupCarsListTask.QueryParams, GetGroupCarsListTask.ResJO>() {
                    @Override
                    public void onSuccess(GetGroupCarsListTask.QueryParams queryParams, Void aVoid, GetGroupCarsListTask.ResJO resJO) {
                        mList = resJO.result.items;
                        mViewTipModule.showSuccessState();
                        // A null or empty result shows the empty layout instead of the list.
                        if (mList != null && mList.size() > 0) {
                            ViewUtils.gone(mEmptyLayout);
                            // Sorting must come first: the letter index records positions in
                            // sorted order and only notices a new letter where it differs from the
                            // previous car's.
                            ListSortUtils.sort(mList, comparator, new GetGroupCarsListTask.ResJO.Items());
                            PoplulateSideview();
                            setCountSection();
                            // setCountSection has just filled sections and
                            // sectionLastItemPositions, which these two calls consume.
                            simpleListAdapter.setSections(sections.toArray(new SimpleSectionedListAdapter.Section[0]));
                            mAdapter.setDate(mList, sectionLastItemPositions);
                            searchList.clear();
                            searchList.addAll(mList);
                            assortView.setAlphabetIndex((mAlphabets.toArray(new String[mAlphabets.size()])));
                            // The title counts all cars, verified or not, through the group_car
                            // format string.
                            setHeaderTitle(String.format(getString(R.string.group_car), mList.size()));
                            ViewUtils.visible(assortView, mListView);
                        } else {
                            ViewUtils.gone(mListView);
                            ViewUtils.visible(mEmptyLayout);
                        }
                    }

                    @Override
                    public void onFailure(GetGroupCarsListTask.QueryParams queryParams, Void aVoid, GetGroupCarsListTask.ResJO resJO) {
                        // Both a server failure here and an error below show a toast and put the
                        // tip module into its fail state, from which its retry runs getDateList
                        // again.
                        ToastUtils.showFailure(mActivity, resJO);
                        mViewTipModule.showFailState("1001");
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        ToastUtils.showError(mActivity);
                        mViewTipModule.showFailState("1002");
                    }

                    @Override
                    public boolean acceptResp() {
                        // Returns false once this BaseActivity reports itself destroyed, and true
                        // otherwise.
                        if (mActivity instanceof BaseActivity) {
                            return !((BaseActivity) mActivity).isDestroyedCompat();
                        } else {
                            return true;
                        }
                    }
                });
    }

    /**
     * 填充索引列表和字母列表
     */
    private void PoplulateSideview() {
        // Both lists are rebuilt from scratch; sideIndexList is not cleared, but every default
        // letter is reset to -1 below.
        verifiedList.clear();
        mAlphabets.clear();

        //找出已认证的车辆
        for (int i = 0; i < mList.size(); i++) {
            GetGroupCarsListTask.ResJO.Items items = mList.get(i);
            if (items.isauth == 1) {
                verifiedList.add(items);
            }
        }

        //填充好一个都没有的索引列表
        for (String alphabet : AssortView.assortDefault) {
            // put on an existing key keeps its place in the LinkedHashMap, while the
            // remove-then-put below moves each found letter to the end in the order met, which is
            // the order setCountSection walks.
            sideIndexList.put(alphabet, -1);
        }

        String latter = "";
        boolean isTeShuAdded = false;
        for (int i = 0; i < verifiedList.size(); i++) {
            GetGroupCarsListTask.ResJO.Items carlist = verifiedList.get(i);
            // The key is the first-spell of the car's name, or of its license when the name is
            // empty, upper-cased with the English locale so it doesn't depend on the device
            // language.
            String latter_temp = PingYinUtil.converterToFirstSpell(TextUtils.isEmpty(carlist.cname) ? carlist.license : carlist.cname).toUpperCase(Locale.ENGLISH);

            // Only a change from the previous car's key starts an entry, so a run of cars with one
            // key records its first car's index. Example: keys A, A, B, then two keys that fail
            // checkCharacterIndex give A→0, B→2, #→3 and mAlphabets A, B, #.
            if (!latter_temp.equals(latter)) {
                if (MyRegExUtils.checkCharacterIndex(latter_temp)) {
                    sideIndexList.remove(latter_temp);
                    sideIndexList.put(latter_temp, i);
                    mAlphabets.add(latter_temp);
                } else {
                    // All keys that fail the letter check share the single "#" entry, placed at
                    // the first such car.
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

    /**
     * Turns each letter start into a section and rewrites sideIndexList to header rows. Example:
     * A→0, B→2, #→3 with 4 verified of 6 cars gives sections at 0 (A, with the verified title), 2
     * (B) and 3 (#), plus an unauthorized section at 4. sectionLastItemPositions becomes 1, 2, 3,
     * and the index becomes A→0, B→3, #→5: each start plus the headers before it.
     */
    private void setCountSection() {
        sections.clear();
        sectionLastItemPositions.clear();
        int sectionCount = 0;
        for (Map.Entry<String, Integer> entry : sideIndexList.entrySet()) {
            // Letters still at -1 have no cars and get no section.
            if (entry.getValue() != null && entry.getValue() >= 0) {
                int itemPosition = entry.getValue();
                // Only the section at item 0 carries the verified title, as the heading over the
                // whole verified block.
                if (itemPosition == 0) {
                    sections.add(new SimpleSectionedListAdapter.Section(itemPosition, entry.getKey(), getString(R.string.group_car_verified)));
                } else {
                    sections.add(new SimpleSectionedListAdapter.Section(itemPosition, entry.getKey(), ""));
                }
                if (sectionCount > 0) {
                    sectionLastItemPositions.add(itemPosition - 1);
                }
                // The section above keeps the raw item position, while the index stores the row
                // that also counts the headers already placed.
                entry.setValue(itemPosition + sectionCount);
                sectionCount++;
            }
        }

        // The unauthorized section starts at verifiedList.size(); since positions come from
        // verifiedList indexes but apply to rows of mList, they line up when the sort has put
        // verified cars first.
        if (mList.size() > verifiedList.size()) {
            sections.add(new SimpleSectionedListAdapter.Section(verifiedList.size(), "", mActivity.getString(R.string.group_car_unauthorized)));
            sectionLastItemPositions.add(verifiedList.size() - 1);
        }
    }

    private void setViewTipModule() {
        mViewTipModule = new ViewTipModule(mActivity, mMainLayout, mDataLayout, new ViewTipModule.Callback() {
            @Override
            public void getData() {
                getDateList();
            }
        });
    }

    /**
     * Setting empty text fires the text watcher, which sees empty input and restores the main
     * list.
     */
    @OnClick(R.id.edit_clear_btn)
    void setClearBtnOnClick() {
        mSearchInput.setText("");
    }

    /**
     * true restores the main list and letter bar and hides the results, the clear button and the
     * empty layout; false does the reverse and leaves the empty layout to the caller.
     */
    private void setHiddenResultView(boolean isShow) {
        if (isShow) {
            ViewUtils.gone(mSearchListView);
            ViewUtils.visible(mListView);
            ViewUtils.gone(mSearchClear);
            ViewUtils.visible(assortView);
            ViewUtils.gone(mEmptyLayout);
        } else {
            ViewUtils.visible(mSearchListView);
            ViewUtils.gone(mListView);
            ViewUtils.gone(assortView);
            ViewUtils.visible(mSearchClear);
        }
    }

    /**
     * Keeps the cars whose display name (the name or, when that is empty, the license),
     * cbrandname, nickname or ctype contains the input. The else-if chain adds each car at most
     * once, in searchList order, and an empty searchList gives an empty result.
     */
    private ArrayList<GetGroupCarsListTask.ResJO.Items> getContactData(String inputContent) {

        ArrayList<GetGroupCarsListTask.ResJO.Items> contacts = new ArrayList<>();

        if (searchList.size() > 0) {
            for (GetGroupCarsListTask.ResJO.Items contact : searchList) {
                if (StringSearchUtils.matchByContain(TextUtils.isEmpty(contact.cname) ? contact.license : contact.cname, inputContent, true)) {
                    contacts.add(contact);
                } else if (StringSearchUtils.matchByContain(contact.cbrandname, inputContent, true)) {
                    //车型
                    contacts.add(contact);
                } else if (StringSearchUtils.matchByContain(contact.nickname, inputContent, true)) {
                    //车主
                    contacts.add(contact);
                } else if (StringSearchUtils.matchByContain(contact.ctype, inputContent, true)) {
                    contacts.add(contact);
                }
            }
        }


        return contacts;
    }

    /**
     * Hides the soft keyboard on any touch of either list and returns false, so scrolling and item
     * clicks still go through.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        ViewUtils.hideSoftInput(mActivity);
        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item comes from parent, so this works for both the sectioned main list and the
        // search list; rows whose item isn't an Items are ignored.
        Object obj = parent.getItemAtPosition(position);
        if (obj instanceof GetGroupCarsListTask.ResJO.Items) {
            GetGroupCarsListTask.ResJO.Items items = (GetGroupCarsListTask.ResJO.Items) obj;
            ActivityNav.car().startCarInfo(mActivity,
                    getAccountUserId(), items.cid,
                    mGroupId,
                    items.cname,
                    items.uid, items.license,
                    "come_from_chat_setting",
                    mPageInfo);
        }
    }

    @OnClick(R.id.header_right_text)
    void startAddGroupCar() {
        // Does nothing unless a group id came with the intent.
        if (null != mGroupId) {
            ActivityNavDiscovery.getInstance().startGroupAddCar(mActivity, mPageInfo, mGroupId);
        }
    }
}
