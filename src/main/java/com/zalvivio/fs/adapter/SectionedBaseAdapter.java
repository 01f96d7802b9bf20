/*
 * Turns sections into one flat list in which each section takes one header row followed by its
 * getCountForSection item rows. locate maps a flat position back to a section and a position
 * within that section. getItem, getItemId, getItemViewType and getView are built on that mapping,
 * and getCount adds up the same sizes, so subclasses only supply the per-section methods and the
 * two kinds of view.
 */
package com.zalvivio.fs.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * List adapter made of sections, each a header row followed by its item rows.
 */
public abstract class SectionedBaseAdapter extends BaseAdapter {
    /**
     * View type ids; they must stay below the 2 that getViewTypeCount returns.
     */
    private static final int HEADER = 0;
    private static final int ITEM = 1;

    public abstract Object getItem(int section, int position);

    public abstract long getItemId(int section, int position);

    public abstract int getSectionCount();

    public abstract int getCountForSection(int section);

    public abstract View getItemView(int section, int position, View convertView, ViewGroup parent);

    public abstract View getSectionHeaderView(int section, View convertView, ViewGroup parent);

    @Override
    public final int getCount() {
        // For example, sections of 2 and 0 items give 3 + 1 = 4 rows.
        int count = 0;
        for (int i = 0; i < getSectionCount(); i++) {
            count += getCountForSection(i) + 1;
        }
        return count;
    }

    /** {section, position in section}, the position being -1 for the section's header. */
    private int[] locate(int position) {
        // The walk is linear in the number of sections. Example with sections of 2 and 3 items:
        // for position 4, section 0 has size 3 and 4 is not below it, so the position becomes 1;
        // section 1 has size 4, so the result is {1, 0}, its first item. Position 3 gives {1, -1},
        // the header of section 1.
        for (int section = 0; section < getSectionCount(); section++) {
            int size = getCountForSection(section) + 1;
            if (position < size) {
                return new int[]{section, position - 1};
            }
            position -= size;
        }
        // Reached only for a position at or past getCount.
        throw new IndexOutOfBoundsException();
    }

    @Override
    public final Object getItem(int position) {
        int[] at = locate(position);
        // A header row has no item, so it gives null.
        return at[1] < 0 ? null : getItem(at[0], at[1]);
    }

    @Override
    public final long getItemId(int position) {
        int[] at = locate(position);
        // A header row has no item, so its id is -1.
        return at[1] < 0 ? -1 : getItemId(at[0], at[1]);
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return locate(position)[1] < 0 ? HEADER : ITEM;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        int[] at = locate(position);
        return at[1] < 0 ? getSectionHeaderView(at[0], convertView, parent)
                : getItemView(at[0], at[1], convertView, parent);
    }
}
