/*
 * One page of the crash replay. newInstance packs the speed, the time and the car-board flag into
 * the fragment's arguments. onCreateView reads them back to fill the speed text and the time text
 * and to show or hide the car-board icon. Keeping the values in arguments rather than fields means
 * they come back when the system re-creates the fragment.
 */
package cn.obnotra.iov.app.car.condition.faultRevert;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.mitenix.kartor3.R;
import cn.obnotra.iov.app.util.TimeUtils;

/**
 * A page of the crash replay: the speed and time of one point; the crash point is marked.
 */
public class CrashFragment extends Fragment {

    private static final String ARG_SPEED = "speed";
    private static final String ARG_TIME = "time";
    private static final String ARG_CAR_BOARD = "car_board";

    /**
     * Pages are built this way rather than through a constructor, because onCreateView reads only
     * these argument keys.
     */
    public static CrashFragment newInstance(int speed, long time, boolean carBoard) {
        CrashFragment fragment = new CrashFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_SPEED, speed);
        args.putLong(ARG_TIME, time);
        args.putBoolean(ARG_CAR_BOARD, carBoard);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_crash, container, false);
        Bundle args = getArguments();
        ((TextView) view.findViewById(R.id.speed)).setText(
                getString(R.string.crash_node_speed, args.getInt(ARG_SPEED)));
        ((TextView) view.findViewById(R.id.time)).setText(
                TimeUtils.getDate(args.getLong(ARG_TIME) * 1000L, "HH:mm:ss"));
        // GONE rather than INVISIBLE, so the icon takes no room on ordinary points.
        view.findViewById(R.id.icon).setVisibility(args.getBoolean(ARG_CAR_BOARD) ? View.VISIBLE : View.GONE);
        return view;
    }
}
