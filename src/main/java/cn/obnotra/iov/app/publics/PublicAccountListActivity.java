/*
 * Shows the accounts the user follows as a sectioned, letter-indexed list with a search fragment
 * above it. updateContactList reads the followed items from local data, puts a starred copy of
 * each merchant at the top, sorts both groups by pinyin, builds the side index with
 * PoplulateSideview and wraps the item adapter in a section-header adapter. onResume draws the
 * list from local data and draws it again once the followed list has been fetched. Tapping an item
 * opens a public account chat directly, or for a merchant first fetches its group id; touching the
 * side index jumps the list and shows the letter in a popup.
 */
package cn.obnotra.iov.app.publics;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.data.content.MerchantInfo;
import cn.obnotra.iov.app.data.content.PublicInfo;
import cn.obnotra.iov.app.data.content.PublicListItemData;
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
import cn.obnotra.iov.app.webapi.GroupWebService;
import cn.obnotra.iov.app.webapi.PublicWebService;
import cn.obnotra.iov.app.webapi.callback.GetPublicListFollowedTaskCallback;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetGroupTask;
import cn.obnotra.iov.app.webapi.task.GetPublicListFollowedTask;
import cn.obnotra.iov.app.widget.AssortView;
import cn.obnotra.iov.app.widget.TitleCommonLayout;
import cn.obnotra.iov.statistics.KartorStatsCommonAgent;
import cn.mitenix.kartor3.R;

import dev.dworks.libs.astickyheader.SimpleSectionedListAdapter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class PublicAccountListActivity extends BaseActivity implements AdapterView.OnItemClickListener {


    private PublicAccountListSearchFragment mSearchFragment;
    private String mSearchContent;
    @InjectView(R.id.public_account_listview)
    ListView mListView;
    @InjectView(R.id.right_assort)
    AssortView assortView;
    @InjectView(R.id.common_title_layout)
    TitleCommonLayout titleLayout;
    private ArrayList<PublicListItemData> mPublicList = new ArrayList<>();
    /**
     * One shared comparator orders both the starred group and the full list by the pinyin of their
     * display names.
     */
    public static final PublicListItemData.DisplayNamePinyinComparator sPinyinComparator = new PublicListItemData.DisplayNamePinyinComparator();
    private PublicAccountListAdapter mListAdapter;
    private SimpleSectionedListAdapter simpleListAdapter;
    /**
     * Letters shown on the side index, in the order their sections appear in mPublicList;
     * PoplulateSideview rebuilds it.
     */
    private List<String> mAlphabets = new ArrayList<>();
    /**
     * Maps each index letter to a list position, or -1 when no item starts with it.
     * PoplulateSideview fills it with raw data positions, then updateContactList shifts them to
     * positions in the sectioned list; the insertion order gives the section order.
     */
    private Map<String, Integer> sideIndexList = new LinkedHashMap<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.public_account_list_activity);
        ButterKnife.inject(mActivity);
        getIntentData();
        initView();
        // 侧边Assortview触摸回调事件
        assortView.setOnTouchAssortListener(new AssortView.OnTouchAssortListener() {
            // The popup view and its text view are inflated once for this listener and reused for
            // every touch; only the PopupWindow is created and dropped per gesture.
            View layoutView = LayoutInflater.from(mActivity).inflate(
                    R.layout.menu_right_alert_dialog, null);
            TextView text = (TextView) layoutView.findViewById(R.id.pinyin_content);
            PopupWindow popupWindow;

            // 触摸Assort时
            public void onTouchAssortListener(String str) {

                // Reads the shifted position of the touched letter; letters with no items hold -1,
                // so the list does not move for them.
                int index = sideIndexList.get(str);
                if (index >= 0) {
                    mListView.setSelectionFromTop(index, 0);
                }
                // The popup is created on the first move of a gesture and reused until release, so
                // later letters only change its text.
                if (popupWindow != null) {
                    text.setText(str);
                } else {
                    // 设置大头针样式的字母提示
                    popupWindow = new PopupWindow(layoutView,
                            ImageUtils.dip2px(mActivity, 44),
                            ImageUtils.dip2px(mActivity, 44), false);
                    // 显示位置为当前屏幕的中间
                    popupWindow.showAtLocation(mActivity.getWindow()
                            .getDecorView(), Gravity.CENTER, 0, 0);
                }

                text.setText(str);
            }

            // 松手时
            public void onTouchAssortUP() {
                if (popupWindow != null)
                    popupWindow.dismiss();
                popupWindow = null;
            }
        });

    }

    private void getIntentData() {
        Intent intent = getIntent();
        mSearchContent = IntentExtra.getSearchContent(intent);
    }

    private void initView() {
        setHeaderLeftTextBtn();
        setHeaderTitle(getString(R.string.public_account));
        setPageInfoStatic();
        setHeaderRightImageBtn(R.drawable.public_acount_head_add_btn_selector);
        mBlockDialog = new BlockDialog(mActivity);
        mListView.setOnItemClickListener(this);
        mSearchFragment = (PublicAccountListSearchFragment) getFragmentManager().findFragmentById(R.id.public_account_list_search_fragment);
        mSearchFragment.setText(mSearchContent);
        mListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mSearchFragment != null) {
                    mSearchFragment.hideInputMethod();
                }
                return false;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Draws the list at once from locally stored data; the callback redraws it when the fetch
        // succeeds, and only while the activity is alive.
        updateContactList();
        PublicWebService.getInstance().getPublicListFollowed(new GetPublicListFollowedTaskCallback() {
            @Override
            public void onSuccess(GetPublicListFollowedTask.QueryParams queryParams, Void bodyParams, GetPublicListFollowedTask.ResJO result) {
                super.onSuccess(queryParams, bodyParams, result);
                updateContactList();
            }

            @Override
            public boolean acceptResp() {
                return !isDestroyedCompat();
            }
        });
    }

    private void updateContactList() {
        // A new list is made on each call, so the adapter built below gets its own list rather
        // than one that is cleared and refilled.
        mPublicList = new ArrayList<>();
        ArrayList<PublicListItemData> mlist = getAppHelper().getPublicData().getPublicListFollowed(getAccountUserId(), null);
        // Merchants appear twice: once as starred copies at the top and once in alphabetical order
        // among the other items.
        ArrayList<PublicListItemData> merchantList = getMerchantList(mlist);
        ListSortUtils.sort(merchantList, sPinyinComparator);
        mPublicList.addAll(merchantList);
        ListSortUtils.sort(mlist, sPinyinComparator);
        mPublicList.addAll(mlist);
        // 构建侧边字母索引
        PoplulateSideview();
        int sectionCount = 0;
        ArrayList<Integer> sectionLastItemPositions = new ArrayList<Integer>();
        ArrayList<SimpleSectionedListAdapter.Section> vectorSectionList = new ArrayList<SimpleSectionedListAdapter.Section>();
        // Example: if PoplulateSideview gave ☆=0, A=2, B=5, the loop adds sections at 0, 2 and 5,
        // records last items 1 and 4, and rewrites the index to 0, 3 and 7, since each earlier
        // header adds one row. Letters still at -1 are skipped.
        for (Map.Entry<String, Integer> entry : sideIndexList.entrySet()) {
            if (entry.getValue() == null)
                continue;
            if (entry.getValue() >= 0) {
                int position = entry.getValue();
                vectorSectionList.add(new SimpleSectionedListAdapter.Section(position, entry.getKey()));
                // The item before each section start, except the first, ends the previous section;
                // the adapter draws a long divider under it.
                if (sectionCount > 0) {
                    sectionLastItemPositions.add(position - 1);
                }
                // 索引位置需计入前面的分组头
                entry.setValue(position + sectionCount);
                sectionCount++;
            }
        }
        mListAdapter = new PublicAccountListAdapter(mActivity, mPublicList, sectionLastItemPositions);
        simpleListAdapter = new SimpleSectionedListAdapter(
                mActivity,
                mListAdapter,
                R.layout.circle_add_friend_item_header,
                R.id.header_tv);
        SimpleSectionedListAdapter.Section[] vectorSectionArray = new SimpleSectionedListAdapter.Section[vectorSectionList.size()];
        vectorSectionList.toArray(vectorSectionArray);
        simpleListAdapter.setSections(vectorSectionArray);
        // The side index lists only the letters that have items, not the full alphabet.
        assortView.setAlphabetIndex(mAlphabets.toArray(new String[mAlphabets.size()]));
        ViewUtils.visible(assortView);
        mListView.setAdapter(simpleListAdapter);
    }

    /**
     * Builds a new PublicListItemData with isStarred set for each non-null merchant item (dataType
     * 2), so the stored items keep their own isStarred; an empty input gives an empty list.
     */
    private ArrayList<PublicListItemData> getMerchantList(ArrayList<PublicListItemData> mlist) {
        ArrayList<PublicListItemData> list = new ArrayList<>();
        for (PublicListItemData data : mlist) {
            if (data != null && data.dataType == 2) {
                PublicListItemData newData = new PublicListItemData(data.dataType, data.getData());
                newData.isStarred = true;
                list.add(newData);
            }
        }
        return list;

    }

    /**
     * 根据是否有数据显示listview
     *
     * @param showView true 显示 false 隐藏
     */
    public void isShowListView(boolean showView) {
        if (showView) {
            ViewUtils.visible(mListView);
        } else {
            ViewUtils.gone(mListView);
        }
    }

    @OnClick(R.id.header_right_btn)
    void onAddBtn() {
        KartorStatsCommonAgent.onEvent(mActivity, "210301");
        ActivityNav.publicAccount().startPublicAccountSearch(mActivity, mPageInfo);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list's adapter is the section wrapper, so the item is read back through it rather
        // than from mPublicList, which has no header rows.
        PublicListItemData itemData = (PublicListItemData) parent.getItemAtPosition(position);
        onListItemClick(mActivity, itemData);
    }

    /**
     * 点击进入聊天
     *
     * @param context
     * @param itemData
     */
    public void onListItemClick(final Context context, PublicListItemData itemData) {
        // Type 1 opens the public account chat only when it has a chat group id; type 2 fetches
        // the merchant's group first. Any other type does nothing.
        switch (itemData.dataType) {
            case 1:
                PublicInfo publicInfo = itemData.getDataAsPublic();
                if (publicInfo != null && MyTextUtils.isNotEmpty(publicInfo.chatGroupId)) {
                    ActivityNav.publicAccount().startPublicChatActivity(context, publicInfo.merchantId, publicInfo.chatGroupId, publicInfo.publicName, null);
                }
                break;
            case 2:
                final MerchantInfo merchantInfo = itemData.getDataAsMerchant();
                // The blocking dialog stays up during the group request and is dismissed on
                // success, failure and error alike.
                mBlockDialog.show();
                GroupWebService.getInstance().getGroup(true, merchantInfo.merchantId, "3", new MyAppServerTaskCallback<GetGroupTask.QueryParams, GetGroupTask.BodyJO, GetGroupTask.ResJO>() {
                    @Override
                    public void onSuccess(GetGroupTask.QueryParams queryParams, GetGroupTask.BodyJO bodyJO, GetGroupTask.ResJO resJO) {
                        mBlockDialog.dismiss();
                        // The chat opens only when the response carries a non-empty gid; otherwise
                        // the dialog just closes with no message.
                        if (resJO.result != null && MyTextUtils.isNotEmpty(resJO.result.gid)) {
                            ActivityNav.chat().startServiceProviderChat(context, merchantInfo.merchantId,
                                    resJO.result.gid, merchantInfo.merchantType, merchantInfo.merchantName, null);
                        }

                    }

                    @Override
                    public void onFailure(GetGroupTask.QueryParams queryParams, GetGroupTask.BodyJO bodyJO, GetGroupTask.ResJO resJO) {
                        mBlockDialog.dismiss();
                        ToastUtils.showFailure(mActivity, resJO);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        mBlockDialog.dismiss();
                        ToastUtils.showError(mActivity);
                    }

                    // Responses that arrive after the activity is destroyed are ignored.
                    @Override
                    public boolean acceptResp() {
                        return !isDestroyedCompat();
                    }
                });
                break;
        }
    }

    /**
     * 根据当前列表构造侧边索引
     */
    private void PoplulateSideview() {
        // Sets every letter from getAssort("☆") to -1, then walks mPublicList once, giving each
        // letter the position of its first item. Example: starred items at 0–1, names starting
        // with A at 2–4 and with B at 5 give ☆=0, A=2, B=5 and mAlphabets ☆, A, B.
        sideIndexList.clear();
        for (String s : AssortView.getAssort("☆")) {
            sideIndexList.put(s, -1);
        }
        mAlphabets.clear();
        // isTeShuAdded makes all names whose first letter fails checkCharacterIndex share one "#"
        // entry, placed at the first such item.
        boolean isStarAdded = false, isTeShuAdded = false;
        String latter = "";
        for (int i = 0; i < mPublicList.size(); i++) {
            PublicListItemData listData = mPublicList.get(i);
            // Only the first starred item sets ☆; the starred block sits at the top, so later
            // starred items add nothing.
            if (listData.isStarred && !isStarAdded) {
                // Removing before putting moves the key to the end of the LinkedHashMap, so
                // entries with positions come out in list order when updateContactList walks them.
                sideIndexList.remove("☆");
                sideIndexList.put("☆", i);
                mAlphabets.add("☆");
                isStarAdded = true;
            } else if (!listData.isStarred) {
                String latter_temp = PingYinUtil
                        .converterToFirstSpell(listData.getDisplayName()).toUpperCase(Locale.ENGLISH);

                // The list is sorted by pinyin, so a change of first letter marks a new section;
                // latter keeps the last letter seen, including those filed under #.
                if (!latter_temp.equals(latter)) {
                    if (MyRegExUtils.checkCharacterIndex(latter_temp)) {
                        sideIndexList.remove(latter_temp);
                        sideIndexList.put(latter_temp, i);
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

    /**
     * 显示或隐藏Header
     *
     * @param isShow true :显示 传入false 隐藏
     */
    public void showHeader(boolean isShow) {
        if (isShow) {
            ViewUtils.visible(titleLayout);
        } else {
            ViewUtils.gone(titleLayout);
        }

    }

    /**
     * Override on back key
     *
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isExit = true;
        // 8 is View.GONE: while the title is hidden, back cancels the search through the fragment
        // and is consumed instead of leaving the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && 8 == titleLayout.getVisibility()) {
            mSearchFragment.onCancelBtn();
            isExit = true;
        } else {
            isExit = super.onKeyDown(keyCode, event);
        }
        return isExit;
    }


}
