/*
 * Flattens sections into one list in which each section takes its child count plus one header row,
 * and routes every BaseAdapter call to the section-level abstract methods. getSectionForPosition
 * and getPositionInSectionForPosition walk the sections from 0, summing those sizes, so each
 * lookup takes time proportional to the section count. getCount, getItem, getItemId and getView
 * are final and built on these lookups. Example: sections of 2 and 3 children give a header at 0,
 * children at 1–2, a header at 3, children at 4–6, and a count of 7.
 */
package com.valsavel.salvage.widget.pin;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * A list adapter made of sections: each section is a header row followed by its children. List
 * positions map to (section, position in section) through the methods below; a header has
 * position -1.
 */
public abstract class SectionedBaseAdapter extends BaseAdapter {

    /**
     * ListView needs both type ids to stay within 0 to getViewTypeCount() - 1 for its view
     * recycling.
     */
    private static final int TYPE_CHILD = 0;
    private static final int TYPE_SECTION = 1;

    public abstract Object getChild(int section, int position);

    public abstract long getChildId(int section, int position);

    public abstract int getSectionCount();

    public abstract int getCountForSection(int section);

    public abstract View getChildView(int section, int position, View convertView, ViewGroup parent);

    public abstract View getSectionView(int section, View convertView, ViewGroup parent);

    @Override
    public final int getCount() {
        int count = 0;
        for (int section = 0; section < getSectionCount(); section++) {
            // The + 1 is the section's header row.
            count += getCountForSection(section) + 1;
        }
        return count;
    }

    @Override
    public final Object getItem(int position) {
        int section = getSectionForPosition(position);
        // A header row has no item.
        return isSectionHeader(position) ? null : getChild(section, getPositionInSectionForPosition(position));
    }

    @Override
    public final long getItemId(int position) {
        int section = getSectionForPosition(position);
        // A header's id is its section index.
        return isSectionHeader(position) ? section : getChildId(section, getPositionInSectionForPosition(position));
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        int section = getSectionForPosition(position);
        if (isSectionHeader(position)) {
            return getSectionView(section, convertView, parent);
        }
        return getChildView(section, getPositionInSectionForPosition(position), convertView, parent);
    }

    @Override
    public int getItemViewType(int position) {
        // Separate view types give headers and children separate recycle pools, so getView never
        // gets a child's convertView for a header, or the reverse.
        return isSectionHeader(position) ? TYPE_SECTION : TYPE_CHILD;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    public final boolean isSectionHeader(int position) {
        // Position lookup returns -1 for a position past the end as well, so such positions also
        // count as headers.
        return getPositionInSectionForPosition(position) == -1;
    }

    /**
     * @return the section holding the list position (the last section for a position past the end)
     */
    public final int getSectionForPosition(int position) {
        int start = 0;
        for (int section = 0; section < getSectionCount(); section++) {
            // end is the first position after this section.
            int end = start + getCountForSection(section) + 1;
            if (position < end) {
                return section;
            }
            start = end;
        }
        // With no sections this gives 0.
        return Math.max(0, getSectionCount() - 1);
    }

    /**
     * @return the child's index in its section, or -1 for a section header
     */
    public final int getPositionInSectionForPosition(int position) {
        int start = 0;
        for (int section = 0; section < getSectionCount(); section++) {
            int end = start + getCountForSection(section) + 1;
            if (position < end) {
                // Example: for the section starting at 3, position 3 gives -1 (the header) and 4
                // gives 0.
                return position - start - 1;
            }
            start = end;
        }
        return -1;
    }
}
