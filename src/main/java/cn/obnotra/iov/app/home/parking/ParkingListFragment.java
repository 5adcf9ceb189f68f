/*
 * Shows parking lots as a list inside ParkingMainActivity, which is both the host it casts to and
 * the receiver of row taps. onCreateView binds the views and the tap listener, and
 * onActivityCreated builds the row adapter plus a footer for the data provider's name.
 * onGetParkingData fills these only while the activity is in list mode, switching to an empty
 * prompt when no lots arrive. Each row colours its free-space count by the share of spaces still
 * free. When the page becomes visible it reloads the activity's current list, and onDestroyView
 * releases the bound views.
 */
package cn.obnotra.iov.app.home.parking;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.obnotra.iov.app.ui.ViewHolder;
import cn.obnotra.iov.app.util.CommonAdapter;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.StatisticsUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.bean.ParkingInfo;
import cn.mitenix.kartor3.R;

import java.text.DecimalFormat;
import java.util.List;

public class ParkingListFragment extends Fragment {
    @InjectView(R.id.parking_list)
    ListView mListView;
    @InjectView(R.id.common_list_empty_layout)
    RelativeLayout mEmptyLayout;
    @InjectView(R.id.none_data_prompt_tv)
    TextView mEmptyPrompt;
    List<ParkingInfo> mNowParkingList;
    String mProviderName;


    CommonAdapter<ParkingInfo> mParkingInfoQuickAdapter;
    TextView providerNameText;

    private Activity mActivity;
    private static final String TAG = ParkingListFragment.class.getSimpleName();
    private ParkingMainActivity mMainActivity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = getActivity();
        // Throws ClassCastException under any other host activity; the tap listener and
        // onGetParkingData both call through this field.
        mMainActivity = (ParkingMainActivity) mActivity;
        Log.i(TAG, "ListFragment onCreate");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_parking_list, container, false);
        ButterKnife.inject(this, view);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                StatisticsUtils.onEvent(mActivity, "main_park_list");
                // The footer is added with null data, so tapping it yields null here and the
                // instanceof check skips it.
                if (parent.getItemAtPosition(position) instanceof ParkingInfo) {
                    ParkingInfo selectItem = (ParkingInfo) parent.getItemAtPosition(position);
                    mMainActivity.onListItemClick(selectItem);
                }
            }
        });

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The adapter and footer are created only on the first call; later calls leave the list
        // view as it is.
        if (mParkingInfoQuickAdapter == null) {
            mParkingInfoQuickAdapter = new CommonAdapter<ParkingInfo>(mActivity, R.layout.parking_list_item, null) {
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    View view = super.getView(position, convertView, parent);
                    TextView mLeft = ViewHolder.get(view, R.id.parking_remain_amount_text);
                    TextView mLeftNull = ViewHolder.get(view, R.id.left_null);
                    TextView mTotal = ViewHolder.get(view, R.id.parking_total_amount_text);
                    TextView mTotalNull = ViewHolder.get(view, R.id.total_null);
                    TextView mParkName = ViewHolder.get(view, R.id.parking_name_text);
                    TextView mParkDistance = ViewHolder.get(view, R.id.parking_distance_text);

                    View  mListDivideLine = ViewHolder.get(view,R.id.parking_list_dividing_line);

                    ParkingInfo parkingInfo = getItem(position);

                    if (parkingInfo!=null){

                        // Only the first row shows the dividing line; every other row hides it, so
                        // a recycled view never keeps a stale state.
                        if (position == 0 ){
                            mListDivideLine.setVisibility(View.VISIBLE);
                        }else {
                            mListDivideLine.setVisibility(View.GONE);
                        }

                        if (!TextUtils.isEmpty(String.valueOf(parkingInfo.left)) && !TextUtils.isEmpty(String.valueOf(parkingInfo.total))){
                            mLeft.setText(String.valueOf(parkingInfo.left));
                            mLeft.setTextColor(getParkingTextcolor(parkingInfo.left,parkingInfo.total));
							mTotal.setText(String.valueOf(parkingInfo.total));
                            mParkName.setText(parkingInfo.name);
                            mParkDistance.setText(String.valueOf(parkingInfo.distence));
                        }else if (TextUtils.isEmpty(String.valueOf(parkingInfo.left)) && !TextUtils.isEmpty(String.valueOf(parkingInfo.total))){
                            mLeft.setVisibility(View.GONE);
                            mLeftNull.setVisibility(View.VISIBLE);
                            mTotal.setText(String.valueOf(parkingInfo.total));
                            mParkName.setText(parkingInfo.name);
                            mParkDistance.setText(String.valueOf(parkingInfo.distence));

                        }else if (!TextUtils.isEmpty(String.valueOf(parkingInfo.left)) && TextUtils.isEmpty(String.valueOf(parkingInfo.total))){
                            mTotal.setVisibility(View.GONE);
                            mTotalNull.setVisibility(View.VISIBLE);
                            mLeft.setText(String.valueOf(parkingInfo.left));
                            mLeft.setTextColor(getParkingTextcolor(parkingInfo.left,parkingInfo.total));
                            mParkName.setText(parkingInfo.name);
                            mParkDistance.setText(String.valueOf(parkingInfo.distence));
                        }else{
                            mLeft.setVisibility(View.GONE);
                            mTotal.setVisibility(View.GONE);
                            mLeftNull.setVisibility(View.VISIBLE);
                            mTotalNull.setVisibility(View.VISIBLE);
                        }

                    }

                    return view;
                }

            };
            View footerLayout = LayoutInflater.from(mActivity).inflate(R.layout.parking_list_footer,null);
            providerNameText = (TextView) footerLayout.findViewById(R.id.data_provider_text);
            // Passing false makes the footer unselectable, so it does not act like a parking row.
            mListView.addFooterView(footerLayout,null,false);
            mListView.setAdapter(mParkingInfoQuickAdapter);
        }
    }

    /**
     * Scratch value for getParkingTextcolor, overwritten on every call.
     */
    int colorId;

    /**
     * Divides left by total as doubles: above 0.5 is green, above 0.1 up to 0.5 is orange, 0.1 or
     * less is red. For example, 30 of 100 gives 0.3 and orange, and 5 of 100 gives 0.05 and red.
     * With total 0, a positive left gives Infinity and 0 gives NaN, both failing every test and
     * falling through to green.
     */
    private int getParkingTextcolor(int left,int total){

        if ((double)left/total <=0.5 && (double)left/total >0.1){
            colorId = getResources().getColor(R.color.left_orange);
        }else if ((double)left/total <=0.1){
            colorId = getResources().getColor(R.color.red_check);
        }else {
            colorId = getResources().getColor(R.color.left_green);
        }
        return colorId;

    }

    /**
     * Pushed updates go through the same path as the first load.
     */
    public void onParkingInfoUpdate(List<ParkingInfo> parkingInfoList, String providerName) {
        onGetParkingData(parkingInfoList,providerName);
    }

    public void onGetParkingData(List<ParkingInfo> parkingInfoList, String providerName) {

        // Outside list mode the data is dropped, and the list, footer and empty prompt keep what
        // they last showed.
        if (mMainActivity.getViewMode() == ParkingMainActivity.ViewMode.LIST) {

            if (parkingInfoList != null && parkingInfoList.size() > 0) {
                ViewUtils.visible(mListView);
                ViewUtils.gone(mEmptyLayout);
                // The list and provider name are remembered here, so a later visibility change can
                // show the same provider again.
                mNowParkingList = parkingInfoList;
                mParkingInfoQuickAdapter.addAll(parkingInfoList);
                mProviderName = providerName;
                providerNameText.setText(providerName);
                mParkingInfoQuickAdapter.notifyDataSetChanged();
            } else {
                // Null and empty lists both end here; the adapter contents and footer text are
                // left unchanged.
                ViewUtils.gone(mListView);
                ViewUtils.visible(mEmptyLayout);
                mEmptyPrompt.setText(getString(R.string.no_park_info));
            }
        }
    }


    /**
     * setSelection jumps to the first row at once, and the smooth scroll then settles any scroll
     * still in motion at the top.
     */
    public void setListToTop() {
        mListView.setSelection(0);
        mListView.smoothScrollToPosition(0);
    }

    /**
     * Rounds x/total to two decimals with DecimalFormat, parses that back and truncates the value
     * times 100 to an int. For example, 1 of 3 gives 0.333, formatted as "0.33", which becomes 33.
     */
    public int getPercent(int x, int total) {
        double x_double = x * 1.0;
        double tempresult = x_double / total;
        DecimalFormat df1 = new DecimalFormat("#0.00");
        String result = df1.format(tempresult);
        return (int) (Double.parseDouble(result) * 100);
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reloads from the activity's current list rather than mNowParkingList; mProviderName
        // stays null until data has arrived once.
        if (isVisibleToUser) {
            onGetParkingData(mMainActivity.getParkingList(),mProviderName);
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the three bound views so the list, layout and prompt are not held after the view
        // hierarchy is destroyed.
        ButterKnife.reset(this);
    }
}
