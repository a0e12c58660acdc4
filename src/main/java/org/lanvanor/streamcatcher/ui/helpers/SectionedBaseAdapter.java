/*
 * Flattens sections into one row list for a ListView, where each section gives one header row
 * followed by getCountForSection items. A flat position is mapped back to a section and an
 * in-section position by walking the sections from the start. Every BaseAdapter method here is
 * built on that mapping, and a header row maps to position -1. The two view types keep recycled
 * header and item views apart.
 */
package org.lanvanor.streamcatcher.ui.helpers;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * Adapter of a list made of sections: each section is a header row followed by its items. Rows are
 * numbered across all sections, headers included, and mapped back to a section and a position
 * inside it.
 */
public abstract class SectionedBaseAdapter extends BaseAdapter
        implements PinnedHeaderListView.PinnedSectionedHeaderAdapter {

    /**
     * ListView requires view types between 0 and getViewTypeCount() - 1, so these must stay 0 and
     * 1.
     */
    private static final int ITEM_VIEW_TYPE = 0;
    private static final int HEADER_VIEW_TYPE = 1;

    public abstract Object getItem(int section, int position);

    public abstract long getItemId(int section, int position);

    public abstract int getSectionCount();

    public abstract int getCountForSection(int section);

    public abstract View getItemView(int section, int position, View convertView, ViewGroup parent);

    public abstract View getSectionHeaderView(int section, View convertView, ViewGroup parent);

    @Override
    public int getCount() {
        // The + 1 counts each header row: sections of 2 and 0 items give (2 + 1) + (0 + 1) = 4
        // rows.
        int count = 0;
        for (int section = 0; section < getSectionCount(); section++) {
            count += getCountForSection(section) + 1;
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        // For a header row the subclass is asked for position -1 of that section.
        return getItem(getSectionForPosition(position), getPositionInSectionForPosition(position));
    }

    @Override
    public long getItemId(int position) {
        return getItemId(getSectionForPosition(position), getPositionInSectionForPosition(position));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (isSectionHeader(position)) {
            return getSectionHeaderView(getSectionForPosition(position), convertView, parent);
        }
        return getItemView(getSectionForPosition(position), getPositionInSectionForPosition(position),
                convertView, parent);
    }

    @Override
    public int getItemViewType(int position) {
        return isSectionHeader(position) ? HEADER_VIEW_TYPE : ITEM_VIEW_TYPE;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public boolean isSectionHeader(int position) {
        return getPositionInSectionForPosition(position) == -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        // Each call walks the sections from the first, so its cost grows with the section count.
        // With sections of 2 and 0 items, position 3 is not below the first end of 3 and falls in
        // section 1, which ends at 4. Positions at or past getCount() return -1.
        int sectionStart = 0;
        for (int section = 0; section < getSectionCount(); section++) {
            int sectionEnd = sectionStart + getCountForSection(section) + 1;
            if (position < sectionEnd) {
                return section;
            }
            sectionStart = sectionEnd;
        }
        return -1;
    }

    /**
     * @return the item's position inside its section, or -1 for the section's header row
     */
    @Override
    public int getPositionInSectionForPosition(int position) {
        int sectionStart = 0;
        for (int section = 0; section < getSectionCount(); section++) {
            int sectionEnd = sectionStart + getCountForSection(section) + 1;
            if (position < sectionEnd) {
                // The extra - 1 steps over the header: for a section starting at 3, position 3
                // gives -1 (the header) and position 4 gives 0.
                return position - sectionStart - 1;
            }
            sectionStart = sectionEnd;
        }
        // A position past the last row also gives -1, so isSectionHeader reports it as a header.
        return -1;
    }
}
