/*
 * Shows the account user's friends and own cars as one grouped list with an alphabet side bar, and
 * reloads it whenever contact data may have changed. GetDataTask runs on a single-thread executor:
 * it loads or copies the contacts, sorts them, inserts group header rows and builds the
 * label-to-position index. Its onPostExecute then hands the rows and index to ContactListAdapter
 * and updates the friend count footer. updateContactList, guarded by the activity's monitor,
 * either starts a run or, while one is active, records that another is needed, and the finishing
 * run then starts it. onStart asks for a reload at once and again after each successful friends or
 * car list download.
 */
package cn.obnotra.iov.app.mainmenu;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.data.content.KartorContact;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.util.ListSortUtils;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.MyRegExUtils;
import cn.obnotra.iov.app.util.PingYinUtil;
import cn.obnotra.iov.app.util.StatisticsUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.UserWebService;
import cn.obnotra.iov.app.webapi.callback.GetFriendsListTaskCallback;
import cn.obnotra.iov.app.webapi.callback.GetMyCarListTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetFriendsListTask;
import cn.obnotra.iov.app.webapi.task.GetMyCarListTask;
import cn.obnotra.iov.app.widget.QuickAlphabeticBar;
import cn.obnotra.iov.app.widget.TitleCommonLayout;
import cn.mitenix.kartor3.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/*
 * 软件通讯录
 */
public class ContactActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * Request code for which an OK result closes the contact search through
     * contactSearch.onCancelBtn.
     */
    public static final int SEARCH_RESULT_REQUESTCODE = 0x01;

    @InjectView(R.id.menu_right_friend_list) ListView mListView;

    @InjectView(R.id.quick_alphabetic_bar) QuickAlphabeticBar mAlphabeticBar;

    @InjectView(R.id.quick_alphabetic_tv) TextView mAlphabeticTv;
    @InjectView(R.id.common_title_layout) TitleCommonLayout titleLayout;

    private ContactSearchFragment contactSearch;

    /**
     * Last ungrouped contact list a run loaded. onCreate seeds the first run with it, and
     * onPostExecute counts friends as its size minus mCarCount.
     */
    private ArrayList<KartorContact> sContactListCache = new ArrayList<KartorContact>();

    // 用较高优先级的线程
    private final ExecutorService mGetDataExcutor = Executors
            .newSingleThreadExecutor(new ThreadFactory() {

                public Thread newThread(Runnable r) {
                    Thread t = new Thread(r);
                    t.setPriority(9);
                    return t;
                }
            });

    // 用最高优先级的线程
    private final ExecutorService mRefreshUnreadCountExcutor = Executors
            .newSingleThreadExecutor(new ThreadFactory() {

                public Thread newThread(Runnable r) {
                    Thread t = new Thread(r);
                    t.setPriority(Thread.MAX_PRIORITY);
                    return t;
                }
            });

    /**
     * The most recently started run; updateContactList cancels it before starting a replacement,
     * and onDestroy cancels it too.
     */
    private GetDataTask mGetDataTask;
    /**
     * True from the start of a run until its doInBackground finishes. While it is set, reload
     * requests only raise mNeedUpdateDataAfterThisUpdate. Both flags are changed under the
     * activity's monitor in updateContactList and at the end of doInBackground.
     */
    private boolean mIsDataOnUpdating;
    private boolean mNeedUpdateDataAfterThisUpdate;
    private ContactListAdapter mContactListAdapter;
    private HeaderSelectView headerView;
    private View footLayout;
    /**
     * Maps each group label (a letter, '#' or the car label) to the position of its header row in
     * the final list GetDataTask builds. This map object is what setData passes on to the alphabet
     * bar.
     */
    private LinkedHashMap<String, Integer> alphaIndexer = new LinkedHashMap<String, Integer>();
    /**
     * Number of car entries in the last loaded list, subtracted from the cache size to get the
     * friend count.
     */
    private int mCarCount;
    private TextView friendNumberTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_list);
        ButterKnife.inject(this);
        setHeaderTitle(getString(R.string.linkman));
        setPageInfoStatic();
        setHeaderLeftTextBtn();
        // Marked busy before the first run so that the updateContactList call in onStart, which
        // follows onCreate, becomes a queued follow-up reload instead of cancelling this run.
        mIsDataOnUpdating = true;
        mGetDataTask = new GetDataTask();
        // Passing the cache list makes doInBackground work on a copy of it instead of querying the
        // contact data store.
        mGetDataTask.executeOnExecutor(mGetDataExcutor, sContactListCache);
        initControls();
    }

    private void initControls() {
        contactSearch = (ContactSearchFragment) getFragmentManager().findFragmentById(
                R.id.contactSearchFragment);
        // Touching the list hides the soft keyboard; returning false lets the list still scroll
        // and handle clicks.
        mListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ViewUtils.hideSoftInput(mActivity);
                return false;
            }
        });
        headerView = new HeaderSelectView(mActivity);
        footLayout = LayoutInflater.from(mActivity).inflate(R.layout.friend_number_layout, null);
        friendNumberTv = (TextView) footLayout.findViewById(R.id.menu_right_friend_number_tv);
        // The header and footer views shift ListView positions, which is why onItemClick resolves
        // items through parent.getItemAtPosition and not through the adapter directly.
        mListView.addHeaderView(headerView);
        mListView.addFooterView(footLayout);
        mContactListAdapter = new ContactListAdapter(getApplicationContext(), mAlphabeticBar);
        mListView.setAdapter(mContactListAdapter);
        mListView.setOnItemClickListener(this);
        // Links the alphabet bar to the list and the floating letter view; the bar gets its index
        // later through ContactListAdapter.setData.
        mAlphabeticBar.setWidget(mListView, mAlphabeticTv);
        ViewUtils.visible(mAlphabeticBar);
    }

    @Override
    public void onStart() {
        super.onStart();
        // load from cache
        updateContactList();
        // Each successful download triggers a reload, but only while the activity is not
        // destroyed; acceptResp reports false once it is destroyed.
        UserWebService.getInstance().getFriendsList(true, new GetFriendsListTaskCallback() {
            @Override
            public void onSuccess(GetFriendsListTask.QueryParams queryParams, Void bodyParams,
                                  GetFriendsListTask.ResJO result) {
                super.onSuccess(queryParams, bodyParams, result);
                if (!isDestroyedCompat()) {
                    updateContactList();
                }
            }

            @Override
            public boolean acceptResp() {
                return !isDestroyedCompat();
            }
        });
        CarWebService.getInstance().getMyCarList(true, new GetMyCarListTaskCallback() {
            @Override
            public void onSuccess(GetMyCarListTask.QueryParams queryParams, Void bodyParams,
                                  GetMyCarListTask.ResJO result) {
                super.onSuccess(queryParams, bodyParams, result);
                if (!isDestroyedCompat()) {
                    updateContactList();
                }
            }

            @Override
            public boolean acceptResp() {
                return !isDestroyedCompat();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelAsyncTask();
    }

    /**
     * Coalesces reload requests. If no run is active, it cancels the previous task and starts a
     * new one with a null parameter array, which makes doInBackground read the contact data store.
     * Otherwise it only records that one more run is needed. For example, the onStart call and two
     * download callbacks arriving during the same run lead to one follow-up run.
     */
    private synchronized void updateContactList() {
        if (!mIsDataOnUpdating) {
            mIsDataOnUpdating = true;

            if (mGetDataTask != null) {
                mGetDataTask.cancel(true);
            }

            mGetDataTask = new GetDataTask();
            mGetDataTask.executeOnExecutor(mGetDataExcutor, (ArrayList<KartorContact>[]) null);
        } else {
            mNeedUpdateDataAfterThisUpdate = true;
        }
    }

    /**
     * Called from onDestroy: stops the current run, clears both flags and shuts down both
     * executors, which then accept no further tasks. The download callbacks check
     * isDestroyedCompat before calling updateContactList.
     */
    private void cancelAsyncTask() {
        if (mGetDataTask != null) {
            mGetDataTask.cancel(true);
        }

        mIsDataOnUpdating = false;
        mNeedUpdateDataAfterThisUpdate = false;

        mGetDataExcutor.shutdownNow();
        mRefreshUnreadCountExcutor.shutdownNow();
    }

    /**
     * Shows or hides the title bar. While it is hidden, onKeyDown routes the back key to the
     * search fragment instead of closing the screen.
     */
    public void showHeader(boolean isShow) {
        if (isShow) {
            ViewUtils.visible(titleLayout);
        } else {
            ViewUtils.gone(titleLayout);
        }
    }

    //--------------------------------------------------------------------------
    // 监听器
    //--------------------------------------------------------------------------

    /**
     * 列表，headView与联系人
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        StatisticsUtils.onEvent(mActivity, "friend_contact_list");
        // Header and footer views carry no data object, and group header rows have
        // CONTACT_TYPE_INDEX, so only friend and car rows open a page.
        Object dataObject = parent.getItemAtPosition(position);
        if (dataObject instanceof KartorContact) {
            KartorContact entity = (KartorContact) dataObject;
            switch (entity.contactType) {
                case ContactListAdapter.CONTACT_TYPE_FRIEND:
                    ActivityNav.user().startFriendHomeNotFromPublic(mActivity, entity.contactId,
                            entity.getContactListDisplayName(), mPageInfo, -1);
                    break;
                case ContactListAdapter.CONTACT_TYPE_MY_CAR: {
                    ActivityNav.car().startUserCarHome(mActivity, entity.contactId, "come_from_contacts", mPageInfo);
                    break;
                }
                default:
                    break;
            }
        }
    }

    //--------------------------------------------------------------------------
    // 按键与返回结果
    //--------------------------------------------------------------------------

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled;
        // Back while the title bar is gone cancels the search and consumes the key; any other key,
        // or back with the title visible, goes to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && View.GONE == titleLayout.getVisibility()) {
            contactSearch.onCancelBtn();
            handled = true;
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case SEARCH_RESULT_REQUESTCODE:
                if (resultCode == Activity.RESULT_OK) {
                    contactSearch.onCancelBtn();
                }
                break;
            default:
                break;
        }
    }

    //--------------------------------------------------------------------------
    // 后台线程
    //--------------------------------------------------------------------------

    private class GetDataTask extends AsyncTask<ArrayList<KartorContact>, Void, ArrayList<KartorContact>> {
        @Override
        protected ArrayList<KartorContact> doInBackground(ArrayList<KartorContact>... params) {
            // Times each phase for the log. With a parameter, the task copies the passed list so
            // the caller's list is never reordered; without one, it loads the account user's
            // contacts from the data store.
            long time1 = System.currentTimeMillis();
            ArrayList<KartorContact> kartorContacts = new ArrayList<KartorContact>();
            try {
                ArrayList<KartorContact> contactList;
                if (params != null && params.length > 0) {
                    contactList = new ArrayList<KartorContact>(params[0]);
                } else {
                    contactList = getAppHelper().getContactData().getKartorContactList(
                            getAccountUserId());
                }
                // The cache refers to this same list object, so it never holds the header rows
                // added below, and its size counts only real contacts.
                sContactListCache = contactList;
                long time2 = System.currentTimeMillis();
                Log.i("ContactActivity", "获取联系人列表=" + (time2 - time1));
                // The grouping below adds a header only the first time a label appears, so it
                // expects each group's members to be adjacent after this sort.
                ListSortUtils.sort(contactList, new KartorContact.DisplayNamePinyinComparator(),
                        new KartorContact.ContactTypeSegmentor());
                long time3 = System.currentTimeMillis();
                Log.i("ContactActivity", "排序联系人列表时间=" + (time3 - time2));
                // Only cars are counted, for the footer; friends and other types are skipped.
                int carCount = 0;
                for (KartorContact contact : contactList) {
                    switch (contact.contactType) {
                        case ContactListAdapter.CONTACT_TYPE_FRIEND:
                            break;
                        case ContactListAdapter.CONTACT_TYPE_MY_CAR:
                            carCount++;
                            break;
                        default:
                            break;
                    }
                }
                long time4 = System.currentTimeMillis();
                Log.i("ContactActivity", "计算车的数量列表时间=" + (time4 - time3));
                mCarCount = carCount;
                //构造列表需要的数据,车分为一组,其它好友按照拼音分组
                int carTitleIndex = 0;
                // First pass: copies the contacts into kartorContacts and inserts a header row
                // before the first car and before the first friend of each new label. Friends
                // whose label fails MyRegExUtils.checkCharacterIndex all go under one '#' header,
                // and contacts of other types get no header. The positions stored here are source
                // indices, which are discarded below.
                alphaIndexer.clear();
                for (int i = 0; i < contactList.size(); i++) {
                    KartorContact bean = contactList.get(i);
                    if (bean.contactType == ContactListAdapter.CONTACT_TYPE_MY_CAR) {
                        //车类型为一组
                        if (!alphaIndexer.containsKey("车")) {
                            KartorContact carLetterBean = new KartorContact();
                            carLetterBean.friendRemark = "车";
                            carLetterBean.contactType = ContactListAdapter.CONTACT_TYPE_INDEX;
                            carTitleIndex = i;
                            kartorContacts.add(carLetterBean);
                            alphaIndexer.put("车", carTitleIndex);
                        }
                    } else if (bean.contactType == ContactListAdapter.CONTACT_TYPE_FRIEND) {
                        // The label is the first-spell result of the display name, uppercased with
                        // Locale.ENGLISH so the result does not depend on the device language.
                        String currentFirstLetter = PingYinUtil.converterToFirstSpell(bean.getContactListDisplayName()).toUpperCase(Locale.ENGLISH);
                        if (!alphaIndexer.containsKey(currentFirstLetter)) {
                            if (MyRegExUtils.checkCharacterIndex(currentFirstLetter)) {
                                //新分组
                                KartorContact letterBean = new KartorContact();
                                letterBean.friendRemark = currentFirstLetter;
                                letterBean.contactType = ContactListAdapter.CONTACT_TYPE_INDEX;
                                kartorContacts.add(letterBean);
                                alphaIndexer.put(currentFirstLetter, i);
                            } else {
                                if (!alphaIndexer.containsKey("#")) {
                                    KartorContact letterBean = new KartorContact();
                                    letterBean.friendRemark = "#";
                                    letterBean.contactType = ContactListAdapter.CONTACT_TYPE_INDEX;
                                    kartorContacts.add(letterBean);
                                    alphaIndexer.put("#", i);
                                }
                            }
                        }
                    }
                    kartorContacts.add(bean);
                }
                //按分组标题在最终列表中的位置重建索引
                alphaIndexer.clear();
                // Example: sorted contacts [car A, car B, Li, Wang], with friends labelled L and
                // W, become [车, car A, car B, L, Li, W, Wang]. The first pass stored 车→0, L→2 and
                // W→3; this pass gives 车→0, L→3 and W→5, their positions in the adapter data.
                for (int i = 0; i < kartorContacts.size(); i++) {
                    KartorContact bean = kartorContacts.get(i);
                    if (bean != null && ContactListAdapter.CONTACT_TYPE_INDEX == bean.contactType) {
                        alphaIndexer.put(bean.friendRemark, i);
                    }
                }
                Log.i("ContactActivity", "============ alphaIndexer=" + String.valueOf(alphaIndexer));
            } catch (Throwable tr) {
                tr.printStackTrace();
            }

            // Uses the same monitor as updateContactList, so a request cannot slip between the
            // flag check and the reset. A pending request starts the next run from here. That call
            // cancels this task, so AsyncTask skips its onPostExecute and the newer run delivers
            // the list.
            synchronized (ContactActivity.this) {
                mIsDataOnUpdating = false;
                if (mNeedUpdateDataAfterThisUpdate) {
                    mNeedUpdateDataAfterThisUpdate = false;
                    updateContactList();
                }
            }
            return kartorContacts;
        }

        @Override
        protected void onPostExecute(ArrayList<KartorContact> kartorContacts) {
            // Hands the rows and index to the adapter first, then sets the footer to the friend
            // count. For example, 10 cached contacts with 3 cars show 共7个好友. The footer text is
            // hidden when the list holds nothing but cars.
            if (mContactListAdapter != null) {
                mContactListAdapter.setData(kartorContacts, alphaIndexer);
            }
            if (isFinishing() || friendNumberTv == null || sContactListCache == null) {
                return;
            }
            friendNumberTv.setText("共" + String.valueOf(sContactListCache.size() - mCarCount) + "个好友");
            if (sContactListCache != null && sContactListCache.size() > mCarCount) {
                ViewUtils.visible(friendNumberTv);
            } else {
                ViewUtils.gone(friendNumberTv);
            }
        }

    }
}
