/*
 * Runs a live contact search. Each edit of the search box trims the text, stores it in
 * mSearchString and asks for a background lookup, and the result is pushed into the list adapter.
 * Only one GetDataTask runs at a time; edits made while one runs set a flag, so one follow-up
 * lookup runs when the current one finishes. Focusing the box hides the activity header and shows
 * a cancel label, cancel reverses this, and onPause abandons any running lookup.
 */
package cn.obnotra.iov.app.mainmenu;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseFragment;
import cn.obnotra.iov.app.data.content.ContactsDataForSearch;
import cn.obnotra.iov.app.mainmenu.search.SearchContactsResult;
import cn.obnotra.iov.app.mainmenu.search.SearchContactsUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.StatisticsUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.mitenix.kartor3.R;

public class ContactSearchFragment extends BaseFragment {

    @InjectView(R.id.menu_right_search_edit)
    EditText mSearchEt;
    @InjectView(R.id.menu_right_edit_clean_btn)
    ImageButton mCleanBtn;
    @InjectView(R.id.menu_right_contact_search_list)
    RecyclerView mListView;
    @InjectView(R.id.cancel)
    TextView mCancelTv;
    private SearchContactsListAdapter mAdapter;
    private String mSearchString;
    private GetDataTask mGetDataTask;
    /**
     * True from starting a GetDataTask until its onPostExecute or a cancel; while true, new
     * requests are only flagged.
     */
    private boolean mIsDataOnUpdating;
    /**
     * Several text changes during one lookup collapse into this single flag, so one rerun covers
     * them all.
     */
    private boolean mNeedUpdateDataAfterThisUpdate;


    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.contact_search_fragment, container, false);
        ButterKnife.inject(this, view);
        mAdapter = new SearchContactsListAdapter(mActivity);
        mListView.setAdapter(mAdapter);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        mListView.setLayoutManager(new LinearLayoutManager(mActivity));
        // Any touch on the results hides the keyboard; returning false leaves the event to the
        // list so it can still scroll.
        mListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                closeInputMethod();
                return false;
            }
        });

        mSearchEt.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Because of the trim, input made only of spaces counts as empty.
                String searchString = s.toString().trim();
                //统计事件 - 搜索好友
                StatisticsUtils.onEvent(mActivity, "friend_search");
                // An empty query still triggers a lookup with an empty string, even though the
                // list is hidden.
                if (MyTextUtils.isEmpty(searchString)) {
                    ViewUtils.gone(mCleanBtn, mListView);
                    mSearchString = "";
                } else {
                    ViewUtils.visible(mCleanBtn, mListView);
                    mSearchString = searchString;
                }
                updateContactList();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Only gaining focus is handled; losing focus leaves the header and cancel label as they
        // are.
        mSearchEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    ((ContactActivity)mActivity).showHeader(false);
                    ViewUtils.visible(mCancelTv);
                }
            }
        });
    }

    /**
     * Typing "a", "ab", "abc" quickly: "a" starts a task, "ab" and "abc" only set the flag, and
     * when the task ends onPostExecute starts one more task, which reads mSearchString as "abc".
     */
    private void updateContactList() {
        if (!mIsDataOnUpdating) {
            mIsDataOnUpdating = true;
            mGetDataTask = new GetDataTask();
            mGetDataTask.execute();
        } else {
            mNeedUpdateDataAfterThisUpdate = true;
        }
    }

    private void cancelUpdateData() {
        // AsyncTask skips onPostExecute for a cancelled task, so both flags are reset here;
        // otherwise no later lookup could start.
        if (mGetDataTask != null){
            mGetDataTask.cancel(true);
        }
        mIsDataOnUpdating = false;
        mNeedUpdateDataAfterThisUpdate = false;
    }

    @SuppressWarnings("UnusedDeclaration")
    @OnClick(R.id.menu_right_edit_clean_btn)
    public void onCleanBtn() {
        // Clearing the text fires onTextChanged, which hides this button and the list.
        mSearchEt.setText("");
    }

    @SuppressWarnings("UnusedDeclaration")
    @OnClick(R.id.cancel)
    public void onCancelBtn(){
        closeInputMethod();
        mSearchEt.setText("");
        // Turning focusability off drops the box's focus. Turning touch-mode focus back on makes
        // it focusable again, so the next tap focuses it and runs the focus listener that hides
        // the header.
        mSearchEt.setFocusable(false);
        mSearchEt.setFocusableInTouchMode(true);
        ((ContactActivity)mActivity).showHeader(true);
        ViewUtils.gone(mCancelTv);
    }

    public void closeInputMethod() {
        ViewUtils.hideSoftInput(mActivity);
    }

    @Override
    public void onPause() {
        super.onPause();
        cancelUpdateData();
    }

    private class GetDataTask extends AsyncTask<Void, Void, SearchContactsResult> {

        @Override
        protected SearchContactsResult doInBackground(Void... params) {
            // Runs off the main thread and reads mSearchString when it runs, not when the task was
            // created.
            ContactsDataForSearch searchData = getAppHelper().getContactData().
                    getContactsDataForSearch(getUserId(), mSearchString, 0, 4);
            SearchContactsResult searchResult = SearchContactsUtils.searchContacts(mSearchString, searchData);
            return searchResult;
        }

        @Override
        protected void onPostExecute(SearchContactsResult mContactForSearch) {
            if (mAdapter != null) {
                // Passes mSearchString as it is now, which can be newer than the string this
                // search ran with.
                mAdapter.setData(mSearchString, mContactForSearch);
            }
            // The busy flag is cleared before the rerun check so that updateContactList starts a
            // new task instead of only setting the flag again.
            mIsDataOnUpdating = false;
            if (mNeedUpdateDataAfterThisUpdate){
                mNeedUpdateDataAfterThisUpdate = false;
                updateContactList();
            }
        }
    }
}
