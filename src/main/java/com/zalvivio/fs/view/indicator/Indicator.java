package com.zalvivio.fs.view.indicator;

import android.view.View;
import android.view.ViewGroup;

/**
 * A row of tabs kept in step with a ViewPager by IndicatorViewPager.
 */
public interface Indicator {

    void setAdapter(IndicatorAdapter adapter);

    /** Rebuilds the tabs from the adapter. */
    void notifyDataSetChanged();

    void setOnItemSelectListener(OnItemSelectedListener listener);

    int getCurrentItem();

    /** Marks the tab at item as selected. */
    void setCurrentItem(int item);

    /** Follows the pager's scrolling (moves the scroll bar). */
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    /** Tab views for the indicator. */
    interface IndicatorAdapter {
        int getCount();

        View getView(int position, View convertView, ViewGroup parent);
    }

    /** Called when a tab is tapped. */
    interface OnItemSelectedListener {
        void onItemSelected(View selectItemView, int select, int preSelect);
    }

    /** Styles a tab view by how selected it is (0 = not, 1 = fully). */
    interface OnTransitionListener {
        void onTransition(View view, int position, float selectPercent);
    }
}
