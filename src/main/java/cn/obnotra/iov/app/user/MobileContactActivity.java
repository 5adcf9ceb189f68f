/*
 * Shows the user's phone contacts that are not yet Kartor friends, with a live search box.
 * onCreate registers for event-bus events, and initView starts a contact sync. A SyncContactEvent
 * with status 0 marks contacts as loadable and triggers loadContactsDatas, which fetches the list
 * from the server and drops friends to form mResultList. It then pushes either all of that list or
 * the search matches into mContactList through updateListAdapter, refilling in place the very list
 * the adapter holds. After the first successful sync, onResume and the retry callback reload from
 * the server instead of syncing again.
 */
package cn.obnotra.iov.app.user;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.data.content.MobileContact;
import cn.obnotra.iov.app.service.SynchronizeContactService;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.SyncContactEvent;
import cn.obnotra.iov.app.util.ListSortUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.util.search.StringSearchUtils;
import cn.obnotra.iov.app.webapi.UserWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetContactsListTask;
import cn.mitenix.kartor3.R;

import java.util.ArrayList;

public class MobileContactActivity extends BaseActivity implements AdapterView.OnItemClickListener{

    @InjectView(R.id.search_input)
    EditText mEditInput;
    @InjectView(R.id.edit_clear_btn)
    ImageButton mClearBtn;
    @InjectView(R.id.friend_add_listView)
    ListView mListView;
    @InjectView(R.id.friend_add_main_layout)
    FrameLayout mMainLayout;
    @InjectView(R.id.friend_add_data_layout)
    LinearLayout mDataLayout;

    private MobileContactListAdapter listAdapter;
    /**
     * Backing list shared by reference with listAdapter; only updateListAdapter changes it,
     * clearing and refilling it so the adapter sees the change without being rebuilt.
     */
    private ArrayList<MobileContact> mContactList = new ArrayList<MobileContact>();
    /**
     * Source for display and search: the server contacts minus Kartor friends. The search box
     * filters this list, never mContactList.
     */
    private ArrayList<MobileContact> mResultList = new ArrayList<MobileContact>();
    private ViewTipModule mViewTipModule;

    /**
     * Stays false until a SyncContactEvent with status 0 arrives; from then on onResume and the
     * retry callback reload from the server instead of syncing.
     */
    private boolean mIsNeedLoadContacts = false;
    private boolean mIsSyncAll;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.friend_add_activity);
        // Runs after setContentView so the injected ids resolve against the inflated layout.
        ButterKnife.inject(mActivity);
        if(!EventBusManager.global().isRegistered(this)){
            EventBusManager.global().register(this);
        }
        mIsSyncAll = IntentExtra.getIsNeedSync(getIntent());
        initView();
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // Once a sync has succeeded, each return to this screen fetches the list again.
        if(mIsNeedLoadContacts){
            loadContactsDatas();
        }
    }

    private void initView() {
        setHeaderLeftTextBtn();
        setHeaderTitle(getString(R.string.phone_friend));
        setPageInfoStatic();
        mEditInput.setHint(getString(R.string.name_phone));
        mListView.setOnItemClickListener(this);
        listAdapter = new MobileContactListAdapter(mActivity, mContactList);
        mListView.setAdapter(listAdapter);

        // The sync result comes back asynchronously as a SyncContactEvent handled in
        // onEventMainThread, not as a return value.
        SynchronizeContactService.syncContact(AppHelper.getInstance().getContext(), mIsSyncAll, true);
        
        mViewTipModule = new ViewTipModule(mActivity, mMainLayout, mDataLayout, new ViewTipModule.Callback(){
            @Override
            public void getData() {
                // 如果手机联系人没有同步则进行同步
                if(!mIsNeedLoadContacts){
                	SynchronizeContactService.syncContact(AppHelper.getInstance().getContext(), mIsSyncAll, true);
                }else{
                    loadContactsDatas();
                }
            }
        });
        mEditInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Whitespace-only input counts as empty: the clear button hides and the full
                // mResultList is shown again.
                if(MyTextUtils.isEmpty(s.toString().trim())){
                    ViewUtils.gone(mClearBtn);
                    updateListAdapter(mResultList);
                }else{
                    ViewUtils.visible(mClearBtn);
                    // Matching uses the raw text here, while the reload path trims it first.
                    updateListAdapter(getContactData(s.toString()));
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void afterTextChanged(Editable s) {}
        });
        
        mListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves the touch to the list, so it still scrolls and delivers
                // item clicks after the keyboard is hidden.
                ViewUtils.hideSoftInput(mActivity);
                return false;
            }
        });
    }
    
    @OnClick(R.id.edit_clear_btn)
    void setClearBtnOnClick(){
        // Clearing the text fires onTextChanged, which hides this button and restores the full
        // list.
        mEditInput.setText("");
    }

    private void loadContactsDatas() {
        UserWebService.getInstance().getContactsList(true, new MyAppServerGetTaskCallback<GetContactsListTask.QueryParams, GetContactsListTask.ResJO>() {

            @Override
            public void onSuccess(GetContactsListTask.QueryParams queryParams, Void param, GetContactsListTask.ResJO resJO) {
                mViewTipModule.showSuccessState();
                // A null or empty result shows the no-data tip and leaves mResultList and the
                // visible rows as they were.
                if(resJO.result != null && resJO.result.size() > 0){
                    ArrayList<MobileContact> contactsList = new ArrayList<MobileContact>();
                    // Each server item is copied field by field into a new MobileContact,
                    // including the Kartor-user and friend flags used for filtering and for the
                    // row actions.
                    for (int i = 0; i < resJO.result.size(); i++) {
                        GetContactsListTask.ResJO.ResultItem item = resJO.result.get(i);
                        MobileContact contact = new MobileContact();
                        contact.setContactName(item.name);
                        contact.setContactPhone(item.phone);
                        contact.setContactKartor(item.kartor);
                        contact.setKartorUser(item.k);
                        contact.setKartorFriend(item.f);
                        contact.setAvatarPath(item.path);
                        contact.setUserId(item.uid);
                        contactsList.add(contact);
                    }
                    mResultList.clear();
                    // The field now points to a new list, so later searches read the fresh data.
                    mResultList = getMobileContactList(contactsList);
                    // 有搜索内容时只显示筛选后的数据
                    String searchContent = mEditInput.getText().toString().trim();
                    if(MyTextUtils.isEmpty(searchContent)){
                        updateListAdapter(mResultList);
                    }else{
                        updateListAdapter(getContactData(searchContent));
                    }
                }else{
                    mViewTipModule.showNoDataState(getString(R.string.no_phone_friend));
                }
            }

            @Override
            public void onFailure(GetContactsListTask.QueryParams queryParams, Void param, GetContactsListTask.ResJO resJO) {
                mViewTipModule.showFailState("1001");
            }

            @Override
            public void onError(Throwable error) {
                mViewTipModule.showFailState("1002");
            }

            @Override
            public boolean acceptResp() {
                // Responses are refused once the activity is destroyed, so these callbacks do not
                // touch its views.
                return !isDestroyedCompat();
            }
        });
    }

    /**
     * Callers must pass a list other than mContactList, because clearing it first would also empty
     * the argument; both callers pass mResultList or a fresh search result. The copy is sorted
     * through ListSortUtils with the nickname comparator and contact segmentor before the adapter
     * is notified.
     */
    private void updateListAdapter(ArrayList<MobileContact> contactList) {
        mContactList.clear();
        mContactList.addAll(contactList);
        ListSortUtils.sort(mContactList, new MobileContact.NickNameComparator(), new MobileContact.ContactSegmentor());
        listAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row's MobileContact comes from the adapter, so it reflects the sorted and possibly
        // filtered list.
        MobileContact contact = (MobileContact)parent.getItemAtPosition(position);
        if(contact.isKartorUser()){// 判断是否kartor用户
            // 跳转好友主页或个人主页（请求加好友）
            ActivityNav.user().startFriendHomeNotFromPublic(mActivity, contact.getUserId(), contact.getContactName(), mPageInfo, -1);
        }else{// 非kartor用户，进入联系人主页邀请
            ActivityNav.user().startMobileContactHome(mActivity, contact, mPageInfo);
        }
    }

    // 获取收集手机联系人都没有添加为kartor好友的用户
    private ArrayList<MobileContact> getMobileContactList(ArrayList<MobileContact> contactList) {
        // Keeps the contacts whose friend flag is false, in input order; for example three
        // contacts with one friend yield two, and an empty input yields an empty list.
        ArrayList<MobileContact> mContactsList = new ArrayList<MobileContact>();
        for (MobileContact contact : contactList) {
            // 已是kartor好友的联系人过滤掉不显示
            if(!contact.isKartorFriend()){
                mContactsList.add(contact);
            }
        }
        return mContactsList;
    }

    // 获取搜索的选定数据
    private ArrayList<MobileContact> getContactData(String inputContent) {
        ArrayList<MobileContact> contacts = new ArrayList<MobileContact>();
        // A contact is kept when either its name or its phone matches through matchByContain, with
        // name and phone passing different flags; an empty mResultList gives no matches.
        for (MobileContact contact : mResultList) {
            if(StringSearchUtils.matchByContain(contact.getContactName(), inputContent, true)
                    || StringSearchUtils.matchByContain(contact.getContactPhone(), inputContent, false)){
                contacts.add(contact);
            }
        }
        return contacts;
    }
    
    public void onEventMainThread(SyncContactEvent event) {
        if(event != null){
            // Status 0 means the sync finished; 1 and 2 show the failure tip with different codes;
            // any other value is ignored.
            switch (event.getStatus()) {
            case 0:
                // Set before loading so that onResume and the retry callback reload from the
                // server from now on.
                mIsNeedLoadContacts = true;
                loadContactsDatas();
                // 更新下kartor好友列表，以便获取kartor联系人看是否是kartor好友
                UserWebService.getInstance().getFriendsList(true, null);
                break;
            case 1:
                mViewTipModule.showFailState("1001");
                break;
            case 2:
                mViewTipModule.showFailState("1002");
                break;
            default:
                break;
            }
        }
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here stops sync events from reaching the destroyed activity.
        EventBusManager.global().unregister(this);
    }
}
