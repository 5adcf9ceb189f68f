/*
 * Parses each JSON suggestion string into a SuggestionResult once, when data is set, and shows it
 * as a one-line text row. The typed key is coloured where it first appears in the suggestion's
 * key, and the district, if any, is added after two spaces. getItem returns only the key text, so
 * a click handler reading the item gets the name without the district.
 */
package cn.obnotra.iov.app.navi;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.obnotra.iov.app.bmap.model.SuggestionResult;
import cn.obnotra.iov.app.httpclient.util.MyJsonUtils;

import java.util.ArrayList;

/**
 * The search suggestions under the search box, each given as the JSON text of a SuggestionResult;
 * a row shows the suggested name, with the typed text highlighted, and its district. An item is
 * the suggested name, which a tap puts into the search box.
 */
public class KeyAdapter extends BaseAdapter {
    private static final int HIGHLIGHT_COLOR = Color.parseColor("#1E88E5");

    private final Context mContext;
    private String mKey;
    private ArrayList<SuggestionResult> mKeys = new ArrayList<>();

    public KeyAdapter(Context context) {
        mContext = context;
    }

    public void setData(String key, ArrayList<String> keys) {
        mKey = key;
        // A new list is built on every setData, and keys must not be null. Parsing here rather
        // than in getView keeps JSON work out of scrolling.
        mKeys = new ArrayList<>();
        for (String json : keys) {
            mKeys.add(MyJsonUtils.jsonToBean(json, SuggestionResult.class));
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mKeys.size();
    }

    @Override
    public String getItem(int position) {
        return mKeys.get(position).getKey();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A recycled row is reused as is. The root of simple_list_item_1 is a TextView, which
            // the cast below relies on.
            convertView = LayoutInflater.from(mContext).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        String text = getItem(position);
        SpannableString spannable = new SpannableString(text);
        // A null or empty key skips highlighting, so no zero-length span is set.
        if (mKey != null && !mKey.isEmpty()) {
            // Only the first match is coloured, and matching is case-sensitive. Example: key
            // "park" in "Central park park" is found at 8, so characters 8 to 11 are coloured.
            int start = text.indexOf(mKey);
            if (start >= 0) {
                spannable.setSpan(new ForegroundColorSpan(HIGHLIGHT_COLOR), start, start + mKey.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        String district = mKeys.get(position).getDistrict();
        ((TextView) convertView).setText(district == null || district.isEmpty() ? spannable
                : new SpannableStringBuilder(spannable).append("  ").append(district));
        return convertView;
    }
}
