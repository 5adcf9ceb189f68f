/*
 * Shows the report's list of years and hands year clicks from the adapter to an outside
 * OnYearClickListener. In onCreate the adapter and a scale/translate AnimatorSet are made, and
 * onCreateView adds the header and footer rows. Year data comes in either ready-made through
 * setCalendarData(ArrayList<CalendarYear>) or as days that CalendarDateFactory groups into years.
 * setYearMonthDay stores the requested year and scrolls to it. The stored year and month are
 * applied again in onActivityCreated, so a request made before the list view exists still takes
 * effect. onResume and onPause start and end one timed statistics event.
 */
package cn.obnotra.iov.app.report;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.obnotra.iov.app.report.bean.CalendarDay;
import cn.obnotra.iov.app.report.bean.CalendarYear;
import cn.obnotra.iov.app.report.widget.CalendarDateFactory;
import cn.obnotra.iov.app.report.widget.year.YearListAdapter;
import cn.obnotra.iov.app.util.TimeUtils;
import cn.obnotra.iov.statistics.KartorStatsCommonAgent;
import cn.mitenix.kartor3.R;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("deprecation")
public class ReportYearFragment extends Fragment implements YearListAdapter.OnYearListClickListener,
        OnReportFragmentListener {
    /**
     * Kept from onCreateView so that getExtraView can inflate the header and footer; it is null
     * before then.
     */
    private LayoutInflater mLayoutInflater;
    private static final int ANIM_DURATION = 350;
    private View mTextHead;
    private View mTextFoot;
    @InjectView(R.id.list_year)
    public ListView mListView;
    private YearListAdapter mMyAdapter;
    private List<CalendarYear> mYearList;
    private OnYearClickListener mListener;

    private ArrayList<CalendarDay> mCalendarDays;
    /**
     * Year and month from the last setYearMonthDay call; -1 means nothing has been requested yet,
     * and onActivityCreated skips the replay in that case.
     */
    private int year = -1;
    private int month = -1;

    private ValueAnimator scaleAnimX_Out;
    private ValueAnimator scaleAnimY_Out;
    private ValueAnimator tranAnimX_Out;
    private ValueAnimator tranAnimY_Out;
    private AnimatorSet setOut;
    private float startY;
    private float endY;
    private float startX;
    private float endX;
    private long mRegisterTime;

    /**
     * The register time goes into the arguments, so it survives re-creation. The listener is only
     * set on the instance, so a fragment the system re-creates has none until
     * setOnYearClickListener is called again.
     */
    public static ReportYearFragment newInstance(long registerTime, OnYearClickListener listener) {
        ReportYearFragment fragment = new ReportYearFragment();
        Bundle args = new Bundle();
        args.putLong("register", registerTime);
        fragment.setArguments(args);
        fragment.setOnYearClickListener(listener);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mRegisterTime = getArguments().getLong("register");
        }
        initCreate();
        initAnim();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mLayoutInflater = inflater;
        View convertView = inflater.inflate(R.layout.fragment_year, container, false);
        ButterKnife.inject(this, convertView);
        initView();
        return convertView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (year > 0 && month > 0) {
            setYearMonthDay(year, month, -1);
        }
    }

    /**
     * Makes sure mYearList is non-null, so the adapter starts with an empty list rather than null
     * before any data arrives.
     */
    private void initCreate() {
        mMyAdapter = new YearListAdapter(getActivity());
        mMyAdapter.setOnYearListClickListener(this);
        if (mYearList == null) {
            mYearList = new ArrayList<>();
        }
        mMyAdapter.setListData(mYearList);
    }

    /**
     * The header shows the register time formatted by TimeUtils.getYYYYMMCN. Header and footer are
     * added before setAdapter, which older ListView versions require.
     */
    private void initView() {
        String description = String.format(getString(R.string.report_start_birth),
                TimeUtils.getYYYYMMCN(mRegisterTime));
        mTextHead = getExtraView(description);
        mTextFoot = getExtraView(getString(R.string.report_next_year));
        mListView.addHeaderView(mTextHead);
        mListView.addFooterView(mTextFoot);
        mListView.setAdapter(mMyAdapter);
    }

    /**
     * The day list is grouped into year entries. If the factory returns null, or the adapter does
     * not exist yet, the adapter keeps its old data.
     */
    private void refreshCalendarYearData() {
        mYearList = CalendarDateFactory.getYearCalendar(mCalendarDays, 1, false);
        if (mYearList != null && mMyAdapter != null) {
            mMyAdapter.setListData(mYearList);
        }
    }

    private View getExtraView(String info) {
        View linearLayout = mLayoutInflater.inflate(R.layout.item_year_extra_view, null);
        TextView textView = (TextView) linearLayout.findViewById(R.id.report_text_extra);
        textView.setText(info);
        return linearLayout;
    }

    public void setOnYearClickListener(OnYearClickListener listener) {
        mListener = listener;
    }

    @Override
    public void onYearListClick(int year, int month) {
        if (mListener != null) {
            mListener.onYearClick(year, month);
        }
    }

    @Override
    public void onYearListClick(int year, int month, float width, float height, float startX, float startY) {
        if (mListener != null) {
            mListener.onYearViewClick(year, month, width, height, startX, startY, 0f, 0f);
        }
    }

    @Override
    public void onWebListClick(int year) {
        if (mListener != null) {
            mListener.onOpenYearDetail(year);
        }
    }

    /**
     * A null list, or a call before onCreate, leaves the data unchanged, but the adapter is still
     * told to refresh whenever it exists.
     */
    public void setCalendarData(ArrayList<CalendarYear> list) {
        if (list != null && mMyAdapter != null) {
            mYearList = list;
            mMyAdapter.setListData(mYearList);
        }
        updateCalendar();
    }

    @Override
    public void setCalendarData(ArrayList<CalendarDay> list, int dayOfWeek) {
        if (list != null) {
            mCalendarDays = list;
            refreshCalendarYearData();
        }
    }

    @Override
    public void updateCalendar() {
        if (mMyAdapter != null) {
            mMyAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setYearMonthDay(int year, int month, int day) {
        this.year = year;
        this.month = month;
        if (mYearList != null) {
            int count = mYearList.size();
            int num = 0;
            for (int i = 0; i < count; i++) {
                if (mYearList.get(i).mYear == year) {
                    num = i + 1;
                }
            }
            if (num > 0 && mListView != null) {
                final int temp = num;
                mListView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mListView.setSelection(temp);
                    }
                }, 10L);
            }
        }
    }

    /**
     * Returns the display size in pixels from the resources' DisplayMetrics. ScreenSize is an
     * inner class, so instances need a fragment.
     */
    public ScreenSize getWindowScreen(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        float screenWidth = dm.widthPixels;
        float screenHeight = dm.heightPixels;
        ScreenSize screenSize = new ScreenSize(screenWidth, screenHeight);
        return screenSize;
    }

    public class ScreenSize {
        public float width;
        public float height;

        public ScreenSize(float width, float height) {
            this.width = width;
            this.height = height;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the listener means clicks that arrive after detach are ignored by the null
        // checks.
        mListener = null;
    }

    private void initAnim() {
        setOut = new AnimatorSet();
        setOut.setDuration(ANIM_DURATION);
        setOut.setInterpolator(new LinearInterpolator());
    }

    /**
     * Needs setOut from initAnim, so it must be called after onCreate. It only adds the four
     * animators to the set and does not start it.
     */
    public void setPosition(float picViewWidth, float picViewHeight, float picLocationX, float picLocationY,
            float screenWidth, float screenHeight) {
        calData(picViewWidth, picViewHeight, picLocationX, picLocationY, screenWidth, screenHeight);
        setOut.playTogether(scaleAnimX_Out, scaleAnimY_Out, tranAnimX_Out, tranAnimY_Out);
    }

    private void calData(float picViewWidth, float picViewHeight, float picLocationX, float picLocationY,
            float screenWidth, float screenHeight) {
        // Scale factors grow the picture to full screen, and the end position moves its top-left
        // corner to the origin at that scale. For example, picViewWidth 100, screenWidth 1080 and
        // picLocationX 50 give scaleX 10.8 and endX -540.
        float scaleX = screenWidth / picViewWidth;
        float scaleY = screenHeight / picViewHeight;
        startX = 0;
        startY = 0;
        endX = 0 - picLocationX * scaleX;
        endY = 0 - picLocationY * scaleY;

        scaleAnimX_Out = ObjectAnimator.ofFloat(this, "scaleX", 1, scaleX);
        scaleAnimY_Out = ObjectAnimator.ofFloat(this, "scaleY", 1, scaleY);
        tranAnimX_Out = ObjectAnimator.ofFloat(this, "x", startX, endX);
        tranAnimY_Out = ObjectAnimator.ofFloat(this, "y", startY, endY);
    }

    @Override
    public Animator onCreateAnimator(int transit, boolean enter, int nextAnim) {
        // Returning null asks for no custom animator on fragment transitions.
        return null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts the timed event that onPause ends under the same id.
        KartorStatsCommonAgent.onStartTimeEvent("1201");
    }

    @Override
    public void onPause() {
        super.onPause();
        KartorStatsCommonAgent.onEndTimeEvent(getActivity(), false, "1201", new String[]{String.valueOf(3)});
    }

    public interface OnYearClickListener {
        void onYearClick(int year, int month);

        void onYearViewClick(int year, int month, float width, float high, float startX, float startY, float endX,
                float endY);

        void onOpenYearDetail(int year);
    }
}
