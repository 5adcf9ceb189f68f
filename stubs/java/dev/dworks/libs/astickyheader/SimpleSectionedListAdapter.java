/*
 * Stand-in for dev.dworks.libs.astickyheader.SimpleSectionedListAdapter (a sticky-header list
 * library no registry serves): wraps a ListAdapter and inserts a header row before each section.
 */
package dev.dworks.libs.astickyheader;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import java.util.Arrays;
import java.util.Comparator;

/**
 * Shows the rows of a wrapped adapter with a header row (inflated from a layout, one or two text
 * views) in front of each section. Headers are not enabled; getItem on a header gives its Section.
 */
public class SimpleSectionedListAdapter extends BaseAdapter {

    private final LayoutInflater mInflater;
    private final ListAdapter mBaseAdapter;
    private final int mSectionResourceId;
    private final int mTextResourceId;
    private final int mSecondTextResourceId;
    /** Sorted by first position; each carries its row in the combined list. */
    private Section[] mSections = new Section[0];

    public SimpleSectionedListAdapter(Context context, ListAdapter baseAdapter,
            int sectionResourceId, int textResourceId) {
        this(context, baseAdapter, sectionResourceId, textResourceId, 0);
    }

    /**
     * @param secondTextResourceId text view of the header layout that shows each section's second
     *                             title
     */
    public SimpleSectionedListAdapter(Context context, ListAdapter baseAdapter,
            int sectionResourceId, int textResourceId, int secondTextResourceId) {
        mInflater = LayoutInflater.from(context);
        mBaseAdapter = baseAdapter;
        mSectionResourceId = sectionResourceId;
        mTextResourceId = textResourceId;
        mSecondTextResourceId = secondTextResourceId;
        mBaseAdapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onInvalidated() {
                notifyDataSetInvalidated();
            }
        });
    }

    /** Replaces the sections; each header goes before the wrapped row at its first position. */
    public void setSections(Section[] sections) {
        mSections = sections.clone();
        Arrays.sort(mSections, new Comparator<Section>() {
            @Override
            public int compare(Section a, Section b) {
                return Integer.compare(a.firstPosition, b.firstPosition);
            }
        });
        for (int i = 0; i < mSections.length; i++) {
            mSections[i].sectionedPosition = mSections[i].firstPosition + i;
        }
        notifyDataSetChanged();
    }

    private Section sectionAt(int position) {
        for (Section section : mSections) {
            if (section.sectionedPosition == position) {
                return section;
            }
        }
        return null;
    }

    /** Row of the wrapped adapter shown at the given combined position (not a header). */
    private int sectionedPositionToPosition(int sectionedPosition) {
        int offset = 0;
        for (Section section : mSections) {
            if (section.sectionedPosition > sectionedPosition) {
                break;
            }
            offset++;
        }
        return sectionedPosition - offset;
    }

    @Override
    public int getCount() {
        return mBaseAdapter.getCount() + mSections.length;
    }

    @Override
    public Object getItem(int position) {
        Section section = sectionAt(position);
        return section != null ? section : mBaseAdapter.getItem(sectionedPositionToPosition(position));
    }

    @Override
    public long getItemId(int position) {
        Section section = sectionAt(position);
        return section != null ? Integer.MAX_VALUE - section.sectionedPosition
                : mBaseAdapter.getItemId(sectionedPositionToPosition(position));
    }

    @Override
    public int getViewTypeCount() {
        return mBaseAdapter.getViewTypeCount() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return sectionAt(position) != null ? getViewTypeCount() - 1
                : mBaseAdapter.getItemViewType(sectionedPositionToPosition(position));
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        return sectionAt(position) == null
                && mBaseAdapter.isEnabled(sectionedPositionToPosition(position));
    }

    @Override
    public boolean hasStableIds() {
        return mBaseAdapter.hasStableIds();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Section section = sectionAt(position);
        if (section == null) {
            return mBaseAdapter.getView(sectionedPositionToPosition(position), convertView, parent);
        }
        View view = convertView != null ? convertView
                : mInflater.inflate(mSectionResourceId, parent, false);
        ((TextView) view.findViewById(mTextResourceId)).setText(section.title);
        if (mSecondTextResourceId != 0) {
            ((TextView) view.findViewById(mSecondTextResourceId)).setText(section.secondTitle);
        }
        return view;
    }

    /** A section: its header titles and the wrapped adapter's row it starts at. */
    public static class Section {
        int firstPosition;
        int sectionedPosition;
        CharSequence title;
        CharSequence secondTitle;

        public Section(int firstPosition, CharSequence title) {
            this(firstPosition, title, null);
        }

        public Section(int firstPosition, CharSequence title, CharSequence secondTitle) {
            this.firstPosition = firstPosition;
            this.title = title;
            this.secondTitle = secondTitle;
        }
    }
}
