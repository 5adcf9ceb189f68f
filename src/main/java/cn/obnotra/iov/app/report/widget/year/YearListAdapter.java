/*
 * Builds the year list's rows. Each row inflates item_year_view, sets the year title and appends
 * twelve month cells in three horizontal lines. Clicks go to the one OnYearListClickListener: the
 * title calls onWebListClick, a month with report days calls the overload carrying the cell's size
 * and screen position, and an empty month calls the two-argument overload. setListData replaces
 * the list and refreshes the view.
 */
package cn.obnotra.iov.app.report.widget.year;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.obnotra.iov.app.report.bean.CalendarYear;
import cn.mitenix.kartor3.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The year view's rows: each year's title (opens the year's detail) and its twelve months in rows
 * of four, a month with reports marked by its count of report days.
 */
public class YearListAdapter extends BaseAdapter {

    private static final int MONTHS_PER_ROW = 4;
    private final Context mContext;
    private List<CalendarYear> mYears = new ArrayList<>();
    private OnYearListClickListener mListener;

    public YearListAdapter(Context context) {
        mContext = context;
    }

    public void setOnYearListClickListener(OnYearListClickListener listener) {
        mListener = listener;
    }

    /**
     * The list is kept by reference. A null list would make getCount throw.
     */
    public void setListData(List<CalendarYear> years) {
        mYears = years;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mYears.size();
    }

    @Override
    public CalendarYear getItem(int position) {
        return mYears.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored and a new row is inflated on every call, so month lines are never
        // appended a second time to a recycled row.
        LinearLayout row = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.item_year_view, parent, false);
        final CalendarYear year = getItem(position);
        TextView title = (TextView) row.findViewById(R.id.year_number);
        title.setText(year.mYear + "年");
        title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onWebListClick(year.mYear);
                }
            }
        });
        // A new line starts at months 0, 4 and 8, which gives three lines of four. Each cell has
        // width 0 and weight 1, so the four cells share the width equally.
        LinearLayout line = null;
        for (int i = 0; i < 12; i++) {
            if (i % MONTHS_PER_ROW == 0) {
                line = new LinearLayout(mContext);
                row.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            line.addView(monthCell(year, i + 1), new LinearLayout.LayoutParams(0,
                    ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        return row;
    }

    private TextView monthCell(final CalendarYear year, final int month) {
        final TextView cell = new TextView(mContext);
        // Months 1 to 12 read slots 0 to 11, so mReportDays must hold at least twelve entries.
        final int days = year.mReportDays[month - 1];
        cell.setGravity(Gravity.CENTER);
        cell.setPadding(0, 16, 0, 16);
        // A month with reports shows its count on a second line: March with 5 report days reads 3月
        // over 5.
        cell.setText(days > 0 ? month + "月\n" + days : month + "月");
        cell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener == null) {
                    return;
                }
                // getLocationOnScreen fills location with the cell's left and top in screen
                // pixels, and these are passed on with its width and height.
                if (days > 0) {
                    int[] location = new int[2];
                    cell.getLocationOnScreen(location);
                    mListener.onYearListClick(year.mYear, month, cell.getWidth(), cell.getHeight(),
                            location[0], location[1]);
                } else {
                    mListener.onYearListClick(year.mYear, month);
                }
            }
        });
        return cell;
    }

    public interface OnYearListClickListener {
        void onYearListClick(int year, int month);

        void onYearListClick(int year, int month, float width, float height, float startX, float startY);

        void onWebListClick(int year);
    }
}
