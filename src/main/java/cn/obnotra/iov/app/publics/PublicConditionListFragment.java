/*
 * Keeps three filter conditions in parallel arrays indexed 0 to 2: the option-array resource, the
 * label view and the picked index of each. A label tap opens or closes one shared ListView of
 * options. Picking an option records its index, relabels the condition and makes the host activity
 * load again, and the activity then reads the picks through the index getters.
 */
package cn.obnotra.iov.app.publics;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.obnotra.iov.app.util.ViewUtils;
import cn.mitenix.kartor3.R;

/**
 * The filter bar above the public account search results: distance, account type and sort order.
 * Tapping one opens its options below the bar; picking an option closes them and searches again
 * with the new conditions. Each condition is sent as the index of its picked option (0: all or
 * default).
 */
public class PublicConditionListFragment extends Fragment {
    private static final int CONDITION_DISTANCE = 0;
    private static final int CONDITION_TYPE = 1;
    private static final int CONDITION_SORT = 2;
    /**
     * Their order must match the CONDITION constants, which index this array, mConditionTvs and
     * mIndexes.
     */
    private static final int[] OPTION_ARRAYS = {R.array.public_condition_distance,
            R.array.public_condition_type, R.array.public_condition_sort};

    private final TextView[] mConditionTvs = new TextView[3];
    /**
     * All start at 0, so each condition begins on its first option.
     */
    private final int[] mIndexes = new int[3];
    private ListView mOptionsLv;
    /** The condition whose options are open, -1 when closed. */
    private int mOpenCondition = -1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.public_condition_fragment, container, false);
        mConditionTvs[CONDITION_DISTANCE] = (TextView) view.findViewById(R.id.public_condition_distance_tv);
        mConditionTvs[CONDITION_TYPE] = (TextView) view.findViewById(R.id.public_condition_type_tv);
        mConditionTvs[CONDITION_SORT] = (TextView) view.findViewById(R.id.public_condition_sort_tv);
        mOptionsLv = (ListView) view.findViewById(R.id.public_condition_lv);
        for (int i = 0; i < mConditionTvs.length; i++) {
            final int condition = i;
            // Labels each condition with its first option, matching the 0 in mIndexes.
            mConditionTvs[i].setText(getResources().getStringArray(OPTION_ARRAYS[i])[0]);
            mConditionTvs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the open condition again closes the list; tapping another one
                    // switches the list to it.
                    if (mOpenCondition == condition) {
                        setHideView();
                    } else {
                        showOptions(condition);
                    }
                }
            });
        }
        mOptionsLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Read before setHideView, which resets mOpenCondition to -1 and would make the
                // array index fail.
                int condition = mOpenCondition;
                setHideView();
                // Picking the option already chosen only closes the list, with no new search.
                if (mIndexes[condition] != position) {
                    mIndexes[condition] = position;
                    mConditionTvs[condition].setText(getResources().getStringArray(OPTION_ARRAYS[condition])[position]);
                    // The host must be a PublicAccountSearchListActivity, or this cast throws.
                    PublicAccountSearchListActivity activity = (PublicAccountSearchListActivity) getActivity();
                    activity.loadDatas(activity.mViewTipModule1);
                }
            }
        });
        ViewUtils.gone(mOptionsLv);
        return view;
    }

    private void showOptions(int condition) {
        mOpenCondition = condition;
        // A fresh adapter is set each time, since the three conditions have different option
        // arrays.
        mOptionsLv.setAdapter(new ArrayAdapter<String>(getActivity(), R.layout.public_condition_list_item,
                getResources().getStringArray(OPTION_ARRAYS[condition])));
        // Marks the current pick, for example index 2 for a sort already set to its third option.
        mOptionsLv.setItemChecked(mIndexes[condition], true);
        ViewUtils.visible(mOptionsLv);
    }

    /**
     * Returned as text, for example "0" until an option other than the first is picked.
     */
    public String getDistanceIndex() {
        return String.valueOf(mIndexes[CONDITION_DISTANCE]);
    }

    public String getTypeIndex() {
        return String.valueOf(mIndexes[CONDITION_TYPE]);
    }

    public String getSortIndex() {
        return String.valueOf(mIndexes[CONDITION_SORT]);
    }

    /** Whether the options of a condition are open. */
    public boolean isExpended() {
        return mOpenCondition != -1;
    }

    public void setHideView() {
        mOpenCondition = -1;
        ViewUtils.gone(mOptionsLv);
    }
}
