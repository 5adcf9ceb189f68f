package cn.obnotra.iov.app.navi;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * The search suggestions under the search box; the typed text is highlighted in each of them.
 */
public class KeyAdapter extends BaseAdapter {
    private static final int HIGHLIGHT_COLOR = Color.parseColor("#1E88E5");

    private final Context mContext;
    private String mKey;
    private ArrayList<String> mKeys = new ArrayList<>();

    public KeyAdapter(Context context) {
        mContext = context;
    }

    public void setData(String key, ArrayList<String> keys) {
        mKey = key;
        mKeys = keys;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mKeys.size();
    }

    @Override
    public String getItem(int position) {
        return mKeys.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        String text = getItem(position);
        SpannableString spannable = new SpannableString(text);
        if (mKey != null && !mKey.isEmpty()) {
            int start = text.indexOf(mKey);
            if (start >= 0) {
                spannable.setSpan(new ForegroundColorSpan(HIGHLIGHT_COLOR), start, start + mKey.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        ((TextView) convertView).setText(spannable);
        return convertView;
    }
}
