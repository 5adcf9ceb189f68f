/*
 * Shows recommended public accounts near the last saved location, with a button that opens the
 * search list screen. onCreate binds the views, then initData sets the header and the item click
 * listener and starts the request. A successful callback appends the results to mPublicList and
 * builds a new adapter from a copy. Tapping a row that has a non-empty merchant id opens that
 * account's detail page.
 */
package cn.obnotra.iov.app.publics;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.bmap.model.KartorMapLatLng;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.util.StatisticsUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.webapi.PublicWebService;
import cn.obnotra.iov.app.webapi.bean.PublicItem;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.entity.PublicColumResJo;
import cn.obnotra.iov.app.webapi.task.GetPublicRecommendListTask;
import cn.mitenix.kartor3.R;

import java.util.ArrayList;

/**
 * 公众平台 搜索页面
 */
public class PublicAccountSearchActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    @InjectView(R.id.public_account_listview)
    ListView mListView;

    private PublicAccountSearchListAdapter mAdapter;

    /**
     * Accumulates each successful result; here requestData is called only once, from initData.
     */
    private ArrayList<PublicItem> mPublicList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.public_account_search_activity);
        // Must follow setContentView so the ids resolve, and precede initData, which uses
        // mListView.
        ButterKnife.inject(mActivity);

        initData();
    }

    private void initData() {
        setHeaderLeftTextBtn();
        setHeaderTitle(getString(R.string.search_public_account));
        setPageInfoStatic();

        mPublicList = new ArrayList<>();
        mListView.setOnItemClickListener(this);
        // 请求数据
        requestData();
    }

    @OnClick(R.id.search_btn)
    void setSearchOnClick() {
        StatisticsUtils.onEvent(mActivity, "friend_public_input");
        // mPageInfo, set through setPageInfoStatic in initData, is forwarded to the next screen.
        ActivityNav.publicAccount().startPublicAccountSearchList(mActivity, null, mPageInfo);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        PublicItem itemData = (PublicItem) parent.getItemAtPosition(position);
        // Null rows and rows without a merchant id are ignored.
        if (itemData != null && MyTextUtils.isNotEmpty(itemData.merchantid)) {
            ActivityNav.publicAccount().startPublicDetailActivity(mActivity, itemData.merchantid, itemData.publicname, mPageInfo);
        }
    }

    /**
     * 请求数据
     */
    private void requestData() {
        double mLat = 0;
        double mLng = 0;
        KartorMapLatLng deviceLoc = SharedPreferencesUtils
                .getLastLoc(mActivity);
        // A coordinate below 1 counts as no location. For example, lat 0.5 shows the toast, and
        // the request is still sent with 0, 0.
        if (deviceLoc == null || deviceLoc.lat < 1 || deviceLoc.lng < 1) {
            // 提示(没有定位)
            ToastUtils.show(mActivity, getString(R.string.no_phone_location));
        } else {
            mLat = deviceLoc.lat;
            mLng = deviceLoc.lng;
        }
        PublicWebService service = PublicWebService.getInstance();
        service.getPublicRecommendList(true, mLat, mLng, new MyAppServerGetTaskCallback<GetPublicRecommendListTask.QueryParams, GetPublicRecommendListTask.ResJO>() {
            @Override
            public void onSuccess(GetPublicRecommendListTask.QueryParams queryParams, Void aVoid, GetPublicRecommendListTask.ResJO resJO) {
                // An empty result sets no adapter, so the list stays blank.
                if (resJO != null && resJO.result.size() > 0) {
                    mPublicList.addAll(resJO.result);
                    mAdapter = new PublicAccountSearchListAdapter(mActivity,
                            new ArrayList<PublicColumResJo>(mPublicList), null);
                    mListView.setAdapter(mAdapter);
                }
            }

            // Failures and errors are ignored, so the list simply stays empty.
            @Override
            public void onFailure(GetPublicRecommendListTask.QueryParams queryParams, Void aVoid, GetPublicRecommendListTask.ResJO resJO) {

            }

            @Override
            public void onError(Throwable throwable) {
            }

            @Override
            public boolean acceptResp() {
                // Returns false once the activity is destroyed.
                return !isDestroyedCompat();
            }
        });
    }
}
