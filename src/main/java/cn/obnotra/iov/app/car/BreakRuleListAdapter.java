/*
 * Adapter for the list view of violations. For each row it fills the date, place, act, fine and
 * points, switches the handled and unhandled marks by the violation's type, and shows the new mark
 * or quote button depending on the list kind it was built for. Row taps go to MyCallback with the
 * violation, quote-button taps to PositionCallback with the row position; both callbacks are
 * optional and may be set at any time. The list is held by reference, so the owner changes it and
 * then notifies the adapter.
 */
package cn.obnotra.iov.app.car;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.mitenix.kartor3.R;
import cn.obnotra.iov.app.car.condition.CarConditionBreakRulesNoticeActivity;
import cn.obnotra.iov.app.ui.ViewHolder;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.TimeUtils;
import cn.obnotra.iov.app.util.ViewUtils;

import java.util.List;

/**
 * The rows of a violation list: date, place, what was done, fine, points and whether it is dealt
 * with. In the notice list a violation the map marks new shows the new mark; in the quote list
 * each row has a quote button.
 */
public class BreakRuleListAdapter extends BaseAdapter {

    /**
     * The type of a violation that is dealt with.
     */
    private static final int TYPE_HANDLED = 1;

    /**
     * Receives the tapped violation itself.
     */
    public interface MyCallback {
        void onItemClick(BreakRuleEntity item);
    }

    /**
     * Receives only the row position of a tapped quote button.
     */
    public interface PositionCallback {
        void onItemCallback(int position);
    }

    private final LayoutInflater mInflater;
    private final BreakRuleListFragment.BreakType mBreakType;
    private final List<BreakRuleEntity> mList;
    /**
     * Violation id to whether it is new; may be null, in which case no row shows the new mark.
     */
    private final CarConditionBreakRulesNoticeActivity.SerializableMap mNewMap;
    private MyCallback mCallback;
    private PositionCallback mPositionCallback;

    public BreakRuleListAdapter(Context context, BreakRuleListFragment.BreakType breakType,
                                List<BreakRuleEntity> list,
                                CarConditionBreakRulesNoticeActivity.SerializableMap newMap) {
        mInflater = LayoutInflater.from(context);
        mBreakType = breakType;
        mList = list;
        mNewMap = newMap;
    }

    /**
     * Sets the row-tap callback.
     */
    public void addCallBack(MyCallback callback) {
        mCallback = callback;
    }

    /**
     * Sets the quote-button callback, despite the method's name.
     */
    public void setMyCallback(PositionCallback callback) {
        mPositionCallback = callback;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public BreakRuleEntity getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused, so every view below is set on both branches, or a recycled row
        // would keep the previous violation's state.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.break_rule_list_item, parent, false);
        }
        final BreakRuleEntity item = getItem(position);
        TextView date = ViewHolder.get(convertView, R.id.top_date);
        TextView address = ViewHolder.get(convertView, R.id.address);
        TextView content = ViewHolder.get(convertView, R.id.title);
        TextView money = ViewHolder.get(convertView, R.id.break_rule_account);
        TextView score = ViewHolder.get(convertView, R.id.break_rule_cast);
        View handled = ViewHolder.get(convertView, R.id.break_rule_txt_true);
        View unhandled = ViewHolder.get(convertView, R.id.break_rule_txt_false);
        View newMark = ViewHolder.get(convertView, R.id.break_rule_new);
        View quoteBtn = ViewHolder.get(convertView, R.id.break_rule_btn);

        // The date is kept as milliseconds in text form; a row without one shows none.
        date.setText(MyTextUtils.isEmpty(item.getDate()) ? ""
                : TimeUtils.getDate(Long.parseLong(item.getDate()), "yyyy-MM-dd HH:mm"));
        address.setText(item.getAddress());
        content.setText(item.getContent());
        money.setText(convertView.getContext().getString(R.string.break_rule_money, item.getMoney()));
        score.setText(convertView.getContext().getString(R.string.break_rule_score, item.getScore()));
        // Only type 1 counts as handled; every other value, including 0, shows the unhandled mark.
        if (item.getType() == TYPE_HANDLED) {
            ViewUtils.visible(handled);
            ViewUtils.gone(unhandled);
        } else {
            ViewUtils.gone(handled);
            ViewUtils.visible(unhandled);
        }
        // A missing map, an id not in it, or a stored false all give no new mark.
        Boolean isNew = mNewMap == null ? null : mNewMap.getMap().get(item.getId());
        // The new mark only appears in the DETECT_NOTICE list, even if other lists pass a map.
        if (mBreakType == BreakRuleListFragment.BreakType.DETECT_NOTICE && Boolean.TRUE.equals(isNew)) {
            ViewUtils.visible(newMark);
        } else {
            ViewUtils.gone(newMark);
        }
        // The quote button only appears in the DETECT_QUOTE list.
        if (mBreakType == BreakRuleListFragment.BreakType.DETECT_QUOTE) {
            ViewUtils.visible(quoteBtn);
            // The listener is set anew on each bind, so a recycled row reports its current
            // position, not the one it was first built for.
            quoteBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mPositionCallback != null) {
                        mPositionCallback.onItemCallback(position);
                    }
                }
            });
        } else {
            ViewUtils.gone(quoteBtn);
        }
        // The callback is read at tap time, so one set after the rows are drawn still receives
        // taps.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallback != null) {
                    mCallback.onItemClick(item);
                }
            }
        });
        return convertView;
    }
}
