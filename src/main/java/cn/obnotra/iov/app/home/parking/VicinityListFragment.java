/*
 * Runs the collapsible nearby list of business circles over a parking screen whose host must be a
 * ParkingMainActivity. Checking the header switch refreshes distances through the host and slides
 * the list in. Unchecking the switch, tapping the footer or flinging up on the footer slides it
 * out. Tapping a row saves that circle's region id and raises a flag, and the listener on the
 * slide-out animation passes the id to the host only when that animation ends. updateListView must
 * supply the adapter before the switch is first checked.
 */
package cn.obnotra.iov.app.home.parking;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.obnotra.iov.app.ui.gesture.SwipeDetector;
import cn.obnotra.iov.app.util.StatisticsUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.bean.BusinessCircle;
import cn.mitenix.kartor3.R;

import java.util.ArrayList;

public class VicinityListFragment extends Fragment implements AdapterView.OnItemClickListener {
    @InjectView(R.id.vicinity_list_bg_layout)
    View mVicinityListBgLayout;
    @InjectView(R.id.vicinity_list_layout)
    RelativeLayout mVicinityListLayout;
    @InjectView(R.id.vicinity_header)
    RelativeLayout mVicinityHeader;
    @InjectView(R.id.vicinity_header_line)
    View mLine;
    @InjectView(R.id.vicinity_description_tv)
    TextView mDescriptionTv;
    @InjectView(R.id.vicinity_list_show_switch)
    CheckBox mSwitch;
    @InjectView(R.id.vicinity_listView)
    ListView mListView;
    @InjectView(R.id.vicinity_list_footer_layout)
    LinearLayout mFooterLayout;

    private VicinityListAdapter mAdapter;
    private Activity mActivity;
    private Animation animPushTopIn;
    private Animation animPushTopOut;
    private ParkingMainActivity mMainActivity;
    /**
     * Replaced as a whole by updateListView and again by the host's refreshDistance result when
     * the list is expanded.
     */
    private ArrayList<BusinessCircle> mBusinessCircleList = new ArrayList<BusinessCircle>();

    /**
     * The region id and flag hold a row selection until the slide-out animation finishes, and only
     * that animation's end consumes them.
     */
    private String mRegionId;
    private boolean isOnItemClick = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = getActivity();
        // The cast fails at once if the fragment is hosted by any other activity.
        mMainActivity = ((ParkingMainActivity) mActivity);
    }

    /**
     * Builds a fresh adapter on each call, so it needs onCreateView to have bound mListView first.
     */
    public void updateListView(ArrayList<BusinessCircle> mList) {
        this.mBusinessCircleList = mList;
        mAdapter = new VicinityListAdapter(mActivity, mBusinessCircleList);
        mListView.setAdapter(mAdapter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.vicinity_fragment, container, false);
        ButterKnife.inject(this, rootView);

        animPushTopIn = AnimationUtils.loadAnimation(mActivity, R.anim.push_top_in);
        animPushTopOut = AnimationUtils.loadAnimation(mActivity, R.anim.push_top_out);

        animPushTopOut.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Clearing the flag before forwarding stops a later collapse by the footer or the
                // switch from sending the same region again.
                if (isOnItemClick)
                {
                    isOnItemClick = false;
                    mMainActivity.onRegionItemClick(mRegionId); // 商圈图标点击事件
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        mListView.setOnItemClickListener(this);

        // Every touch on the footer goes through this detector. When it returns false the footer's
        // own handling still runs, so plain taps still reach the click binding.
        mScorePopupGestureDetector = new GestureDetector(mActivity, mScorePopupGestureListener);
        mFooterLayout.setLongClickable(true);
        mFooterLayout.setOnTouchListener(mScorePopupOnTouchListener);

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    public void showListView() {
        ViewUtils.visible(mVicinityListLayout);
        mVicinityHeader.setBackgroundColor(getResources().getColor(R.color.vicinity_bg));
        mLine.setVisibility(View.VISIBLE);
        mVicinityListLayout.startAnimation(animPushTopIn);
        ViewUtils.visible(mVicinityListBgLayout);
    }

    @OnClick(R.id.vicinity_list_footer_layout)
    void setFootLayoutView() {
        hideListView();
        mSwitch.setChecked(false);
    }

    /**
     * setChecked does not fire the switch's click listener, so unchecking here does not call back
     * into setSwitch.
     */
    public void hideListView() {
        ViewUtils.gone(mVicinityListBgLayout);
        mVicinityHeader.setBackgroundResource(R.drawable.vicinity_bg);
        mLine.setVisibility(View.GONE);
        mSwitch.setChecked(false);
        // The slide-out plays only if the list was showing. A row click on a list that was already
        // hidden would therefore never reach the host.
        if (mVicinityListLayout.getVisibility() == View.VISIBLE)
            mVicinityListLayout.startAnimation(animPushTopOut);
        ViewUtils.gone(mVicinityListLayout);
    }

    public boolean isExpended() {
        return mSwitch.isChecked();
    }

    @OnClick(R.id.vicinity_list_show_switch)
    void setSwitch() {
        // The switch has already toggled, so checked means the user is expanding the list.
        if (mSwitch.isChecked()) {
            StatisticsUtils.onEvent(mActivity, "main_park_nearby");
            mBusinessCircleList = mMainActivity.refreshDistance(mBusinessCircleList);

            mAdapter.notifyDataSetChanged();
            showListView();
        } else {
            // Clears any pending row selection so collapsing by hand never forwards a region.
            isOnItemClick = false;
            hideListView();
        }
    }

    private GestureDetector mScorePopupGestureDetector;
    View.OnTouchListener mScorePopupOnTouchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            return mScorePopupGestureDetector.onTouchEvent(event);
        }

    };
    private GestureDetector.SimpleOnGestureListener mScorePopupGestureListener =
            new GestureDetector.SimpleOnGestureListener() {

                private final SwipeDetector detector = new SwipeDetector();

                @Override
                public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

                    try {
                        // An upward fling on the footer collapses the list like a tap. Any
                        // exception from the swipe check is dropped and the fling is reported as
                        // unhandled.
                        if (detector.isSwipeUp(e1, e2, velocityY)) {
                            setFootLayoutView();
                            return true;
                        }
                    } catch (Exception e) {
                    }
                    return false;
                }
            };

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        StatisticsUtils.onEvent(mActivity, "main_park_nearby_menu");

        BusinessCircle result = (BusinessCircle) parent.getItemAtPosition(position);

        mDescriptionTv.setText(result.name);
        mSwitch.setChecked(false);
        mRegionId = result.regid;
        isOnItemClick = true;
        hideListView();
    }
}
