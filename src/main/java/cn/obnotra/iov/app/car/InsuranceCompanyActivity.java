/*
 * Shows a searchable list of insurance companies and returns the chosen name to the caller. init
 * builds the adapter over mInsuranceList and starts the fetch; a successful reply becomes the
 * master list mCopyInsuranceList. Each edit of the search box refills mInsuranceList from that
 * master list, either whole or through a substring filter. Tapping a row writes the company name
 * into the starting intent and finishes with RESULT_OK.
 */
package cn.obnotra.iov.app.car;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.appserverlib.http.util.TextUtils;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetInsuranceCompanyTask;
import cn.mitenix.kartor3.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 保险公司页面
 */

public class InsuranceCompanyActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    @InjectView(R.id.activity_main_layout)
    RelativeLayout mMainLayout;

    @InjectView(R.id.activity_data_layout)
    LinearLayout mDataLayout;

    @InjectView(R.id.insurance_company_list)
    ListView mListView;

    @InjectView(R.id.search_input)
    EditText mEditText;

    @InjectView(R.id.edit_clear_btn)
    ImageButton mClearBtn;

    private InsuranceCompanyAdapter mAdapter;

    /**
     * The list the adapter was built on; it is only cleared and refilled in place, because
     * reassigning it would leave the adapter showing the old list.
     */
    private ArrayList<GetInsuranceCompanyTask.ResJO.Result> mInsuranceList = new ArrayList<GetInsuranceCompanyTask
            .ResJO.Result>();

    /**
     * Full result of the last successful fetch, the source for filtering and what is restored when
     * the search text is cleared; empty until a fetch succeeds.
     */
    private ArrayList<GetInsuranceCompanyTask.ResJO.Result> mCopyInsuranceList = new ArrayList<GetInsuranceCompanyTask
            .ResJO.Result>();

    private ViewTipModule mViewTipModule;

    private String mCarId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.insurance_company);
        // Must follow setContentView, since injection looks the views up in the inflated layout.
        ButterKnife.inject(this);

        mCarId = IntentExtra.getCarId(getIntent());

        init();
    }

    private void init() {
        setHeaderTitle(getString(R.string.insurance_company));
        setPageInfoStatic();
        setHeaderLeftTextBtn();

        mEditText.setHint(getString(R.string.find_insurance_company));
        mListView.setOnItemClickListener(this);

        mAdapter = new InsuranceCompanyAdapter(mActivity, mInsuranceList);
        mListView.setAdapter(mAdapter);

        getInsurance();

        // The tip module's callback repeats the same fetch, so retrying from a fail or no-data
        // state goes back through getInsurance.
        mViewTipModule = new ViewTipModule(mActivity, mMainLayout, mDataLayout, new ViewTipModule.Callback() {
            @Override
            public void getData() {
                getInsurance();
            }
        });
        mEditText.addTextChangedListener(mTextWatcher);
    }

    private void getInsurance() {
        CarWebService.getInstance().getInsurance(true, new MyAppServerGetTaskCallback<GetInsuranceCompanyTask
                .QueryParams,
                GetInsuranceCompanyTask.ResJO>() {
            @Override
            public void onSuccess(GetInsuranceCompanyTask.QueryParams queryParams, Void aVoid,
                                  GetInsuranceCompanyTask.ResJO resJO) {
                // A null reply, a null list and an empty list all show the no-data state and leave
                // both lists as they were.
                if (resJO != null && resJO.result != null && resJO.result.size() > 0) {
                    mViewTipModule.showSuccessState();
                    ArrayList<GetInsuranceCompanyTask.ResJO.Result> result
                            = resJO.result;
                    // Keeps the reply's list as the master; onDataChange copies its items into the
                    // adapter's list, so later filtering never alters the master.
                    mCopyInsuranceList = result;
                    onDataChange(result);
                } else {
                    mViewTipModule.showNoDataState(getString(R.string.have_no_insurance_company_info));
                }
            }

            @Override
            public void onFailure(GetInsuranceCompanyTask.QueryParams queryParams, Void aVoid,
                                  GetInsuranceCompanyTask.ResJO resJO) {
                mViewTipModule.showFailState("1001");
            }

            @Override
            public void onError(Throwable error) {
                mViewTipModule.showFailState("1002");
            }

            @Override
            public boolean acceptResp() {
                // Returns false once the activity is destroyed, which tells the callback not to
                // accept the reply.
                return !isDestroyedCompat();
            }
        });
    }

    @OnClick(R.id.edit_clear_btn)
    void setClearBtnOnClick() {

        mEditText.setText("");
    }

    /**
     * list may be mCopyInsuranceList itself, which is safe because its items are copied into
     * mInsuranceList rather than shared.
     */
    private void onDataChange(List<GetInsuranceCompanyTask.ResJO.Result> list) {
        mInsuranceList.clear();
        mInsuranceList.addAll(list);
        mAdapter.notifyDataSetChanged();
    }

    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            // Blank or whitespace-only text hides the clear button and shows the whole master
            // list; other text is filtered untrimmed, so " b" with a leading space only matches
            // names containing that space.
            if (TextUtils.isEmpty(s.toString().trim())) {
                ViewUtils.gone(mClearBtn);
                onDataChange(mCopyInsuranceList);
            } else {
                ViewUtils.visible(mClearBtn);
                onDataChange(getSearchList(s.toString()));
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    //用搜索框里的字符去匹配复制好的项目列表
    private ArrayList<GetInsuranceCompanyTask.ResJO.Result> getSearchList(String s) {
        // Case-sensitive substring match in master-list order: with names "ab" and "bc", text "b"
        // keeps both and "a" keeps only "ab".
        ArrayList<GetInsuranceCompanyTask.ResJO.Result> result = new ArrayList<GetInsuranceCompanyTask.ResJO
                .Result>();
        for (GetInsuranceCompanyTask.ResJO.Result mResult : mCopyInsuranceList) {
            if (mResult.name.contains(s)) {
                result.add(mResult);
            }
        }
        return result;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter holds the currently filtered list, so position maps to the row the user
        // sees.
        GetInsuranceCompanyTask.ResJO.Result mInsuranceCompany =
                (GetInsuranceCompanyTask.ResJO.Result) parent.getItemAtPosition(position);
        // Reusing the starting intent sends the caller's own extras back along with the added
        // company name.
        Intent data = getIntent();
        IntentExtra.setCarInsuranceCompany(data, mInsuranceCompany.name);
        setResult(RESULT_OK, data);
        finish();
    }
}
