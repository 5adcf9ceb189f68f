/*
 * Filters the current user's public accounts locally as the user types, and shows the matches in a
 * RecyclerView. Both the text watcher and onResume fetch the account list from the shared
 * AppHelper contact data. They run it through SearchContactsUtils with the trimmed query and hand
 * the result and the query to the adapter. Focusing the field hides the host's header and shows
 * cancel, and cancel reverses this. The host must be a PublicAccountListActivity, because onCreate
 * casts to it.
 */
package cn.obnotra.iov.app.publics;

import android.app.Activity;
import android.app.Fragment;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.data.content.PublicInfo;
import cn.obnotra.iov.app.mainmenu.search.ContactForSearch;
import cn.obnotra.iov.app.mainmenu.search.SearchContactsUtils;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.StatisticsUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.mitenix.kartor3.R;

import java.util.ArrayList;

/**
 * 公众平台 搜索列表 Fragment
 */
public class PublicAccountListSearchFragment extends Fragment {

    private Activity mActivity;

    /**
     * Same object as mActivity, cast once in onCreate; hosting the fragment in another activity
     * throws ClassCastException there.
     */
    private PublicAccountListActivity mPublicListActivity;
    private PublicAccountListSearchAdapter mListAdapter;
    @InjectView(R.id.public_account_listview)
    RecyclerView mListView;
    @InjectView(R.id.public_account_list_layout)
    RelativeLayout mListLayout;
    @InjectView(R.id.search_input)
    EditText mEditText;
    @InjectView(R.id.edit_clear_btn)
    ImageButton mClearBtn;
    @InjectView(R.id.cancel)
    TextView mCancelTv;

    private AppHelper mAppHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = getActivity();
        mPublicListActivity = (PublicAccountListActivity) mActivity;
        mAppHelper = AppHelper.getInstance();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater
                .inflate(R.layout.public_account_list_search_fragment, container, false);
        // Must come before initView and addListener, which dereference the bound fields.
        ButterKnife.inject(this, view);

        // initView creates mListAdapter, which onResume uses without a null check; onResume runs
        // after onCreateView.
        initView();
        addListener();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Also runs when the query is empty; whether the list layout is visible is left to the
        // text watcher.
        String content = mEditText.getText().toString().trim();
        ArrayList<PublicInfo> dataList = mAppHelper.getContactData().
                getPublicAccountDataForSearch(mAppHelper.getUserId());
        ArrayList<ContactForSearch> searchList = SearchContactsUtils.searchPublicAccountData(content, dataList);
        mListAdapter.setData(searchList, content);
    }

    @OnClick(R.id.edit_clear_btn)
    void setClearBtnOnClick() {
        // Setting an empty text fires onTextChanged, which hides the clear button and the result
        // layout.
        mEditText.setText("");
    }

    private void initView() {
        ViewUtils.gone(mListLayout);

        mListView.setLayoutManager(new LinearLayoutManager(mActivity));
        mListAdapter = new PublicAccountListSearchAdapter(mActivity);
        mListView.setAdapter(mListAdapter);
    }

    private void addListener() {
        // Returning false lets the RecyclerView still scroll and handle item taps; the only side
        // effect is closing the keyboard.
        mListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideInputMethod();
                return false;
            }
        });

        // 监听文本框的变化
        mEditText.addTextChangedListener(textWatcher);

        // 当输入框处于焦点时，让cancel变成可见
        mEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Losing focus does nothing; the header comes back only through onCancelBtn.
                if (hasFocus) {
                    ((PublicAccountListActivity) mActivity).showHeader(false);
                    ViewUtils.visible(mCancelTv);
                }
            }
        });
    }

    // 搜索框内容监听对象（搜索框内有变化就监听）
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Logged on every change, including when the field is cleared.
            StatisticsUtils.onEvent(mActivity, "friend_public_already");
            String content = s.toString().trim();
            // The text is trimmed, so input of only spaces, such as "  ", takes the same path as
            // clearing the field.
            if (MyTextUtils.isEmpty(content)) {
                ViewUtils.gone(mClearBtn, mListLayout);
                // The host is told true when the query is empty and false once filtered results
                // are shown.
                mPublicListActivity.isShowListView(true);
            } else {
                ViewUtils.visible(mClearBtn, mListLayout);
                // 有输入内容就根据内容进行本地数据的过滤搜索
                ArrayList<PublicInfo> dataList = mAppHelper.getContactData().
                        getPublicAccountDataForSearch(mAppHelper.getUserId());
                ArrayList<ContactForSearch> searchList = SearchContactsUtils.searchPublicAccountData(content, dataList);
                mListAdapter.setData(searchList, content);
                mPublicListActivity.isShowListView(false);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * 设置搜索框内容
     */
    public void setText(String searchContent) {
        // A null or empty argument is ignored, so this can't clear the field. A non-empty value
        // fires the watcher and searches at once. The cursor is then placed at the end, for
        // example at position 3 for "abc".
        if (MyTextUtils.isNotEmpty(searchContent)) {
            mEditText.setText(searchContent);
            mEditText.setSelection(searchContent.length());
        }
    }

    /**
     * 隐藏输入法
     */
    public void hideInputMethod() {
        ViewUtils.hideSoftInput(mActivity);
    }

    @OnClick(R.id.cancel)
    public void onCancelBtn() {
        hideInputMethod();
        // Clearing fires the watcher, which hides the results and the clear button.
        mEditText.setText("");
        //请求过焦点，让输入框变成没有焦点，别影响到下次进来
        mEditText.setFocusable(false);
        mEditText.setFocusableInTouchMode(true);
        ((PublicAccountListActivity) mActivity).showHeader(true);
        ViewUtils.gone(mCancelTv);
    }
}
