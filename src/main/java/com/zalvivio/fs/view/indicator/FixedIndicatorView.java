/*
 * Lays out the adapter's tab views in a horizontal row and draws a ScrollBar's slide view under or
 * over them. A tab tap only notifies the OnItemSelectedListener; the tab becomes current when
 * setCurrentItem is called, as IndicatorViewPager does once the pager changes page. onPageScrolled
 * records a position and offset, and dispatchDraw uses them to place the bar between two
 * neighbouring tabs. setCurrentItem resets that offset and reapplies the selected state and
 * transition style on every tab.
 */
package com.zalvivio.fs.view.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zalvivio.fs.customer.in.view.indicator.slidebar.ScrollBar;

/**
 * Indicator whose tabs share the row's width (tabs with a fixed width keep it). The current tab
 * is marked selected and styled by the transition listener; the scroll bar follows the pager.
 */
public class FixedIndicatorView extends LinearLayout implements Indicator {
    private IndicatorAdapter adapter;
    private OnItemSelectedListener onItemSelectedListener;
    private OnTransitionListener onTransitionListener;
    private ScrollBar scrollBar;
    /**
     * currentItem is the selected tab; scrollPosition and scrollOffset only say where the bar is
     * drawn and may lag or lead it during a swipe.
     */
    private int currentItem;
    private int scrollPosition;
    private float scrollOffset;

    public FixedIndicatorView(Context context) {
        this(context, null);
    }

    public FixedIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setScrollBar(ScrollBar scrollBar) {
        this.scrollBar = scrollBar;
        invalidate();
    }

    public void setOnTransitionListener(OnTransitionListener listener) {
        this.onTransitionListener = listener;
        // Re-running setCurrentItem lets the new listener style the existing tabs at once instead
        // of at the next page change.
        setCurrentItem(currentItem);
    }

    @Override
    public void setAdapter(IndicatorAdapter adapter) {
        this.adapter = adapter;
        notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetChanged() {
        // The current tabs are saved so the adapter can reuse each one as convertView for the same
        // position.
        View[] old = new View[getChildCount()];
        for (int i = 0; i < old.length; i++) {
            old[i] = getChildAt(i);
        }
        removeAllViews();
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            // Only indexes that had a tab get an old view; tabs beyond the new count are dropped.
            View tab = adapter.getView(i, i < old.length ? old[i] : null, this);
            LayoutParams lp = tab.getLayoutParams() instanceof LayoutParams
                    ? (LayoutParams) tab.getLayoutParams()
                    : new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
            // MATCH_PARENT and WRAP_CONTENT are negative, so such tabs become width 0 with weight
            // 1 and split the free width equally; a tab with a fixed pixel width keeps it.
            if (lp.width < 0) {
                lp.width = 0;
                lp.weight = 1;
            }
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the current tab does nothing; the listener gets the new and previous
                    // positions but currentItem is not changed here.
                    if (onItemSelectedListener != null && position != currentItem) {
                        onItemSelectedListener.onItemSelected(v, position, currentItem);
                    }
                }
            });
            addView(tab, lp);
        }
        // Keeps the selection in range after the data changes: with currentItem 4 and 3 tabs it
        // becomes 2, and with no tabs it becomes 0.
        setCurrentItem(count == 0 ? 0 : Math.min(currentItem, count - 1));
    }

    @Override
    public void setOnItemSelectListener(OnItemSelectedListener listener) {
        this.onItemSelectedListener = listener;
    }

    @Override
    public int getCurrentItem() {
        return currentItem;
    }

    @Override
    public void setCurrentItem(int item) {
        currentItem = item;
        // The bar snaps to the chosen tab with no offset, so a direct selection does not animate
        // it.
        scrollPosition = item;
        scrollOffset = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View tab = getChildAt(i);
            tab.setSelected(i == item);
            if (onTransitionListener != null) {
                // This class only ever reports 0 or 1, so the style jumps rather than blending.
                onTransitionListener.onTransition(tab, i, i == item ? 1 : 0);
            }
        }
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // position is the left page of the visible pair and positionOffset runs from 0 towards 1
        // as the next page comes in.
        scrollPosition = position;
        scrollOffset = positionOffset;
        if (scrollBar != null) {
            scrollBar.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // A CENTENT_BACKGROUND bar is drawn under the tabs, the others over them.
        boolean background = scrollBar != null && scrollBar.getGravity() == ScrollBar.Gravity.CENTENT_BACKGROUND;
        if (background) {
            drawScrollBar(canvas);
        }
        super.dispatchDraw(canvas);
        if (!background) {
            drawScrollBar(canvas);
        }
    }

    private void drawScrollBar(Canvas canvas) {
        // getChildAt returns null out of range, for example when there are no tabs, and then no
        // bar is drawn.
        View tab = getChildAt(scrollPosition);
        if (scrollBar == null || tab == null) {
            return;
        }
        // The bar moves from this tab towards the next one as the pager scrolls.
        View next = getChildAt(scrollPosition + 1);
        float left = tab.getLeft();
        float tabWidth = tab.getWidth();
        if (next != null) {
            // Example: a tab at left 0 with width 100, the next at 100 with width 150, offset 0.5
            // gives left 50 and width 125.
            left += (next.getLeft() - tab.getLeft()) * scrollOffset;
            tabWidth += (next.getWidth() - tab.getWidth()) * scrollOffset;
        }
        // The bar decides its own size from the blended tab width and the indicator height.
        int barWidth = scrollBar.getWidth((int) tabWidth);
        int barHeight = scrollBar.getHeight(getHeight());
        View slide = scrollBar.getSlideView();
        // The slide view has no parent, so it is measured and laid out by hand on every draw
        // before it can be drawn.
        slide.measure(MeasureSpec.makeMeasureSpec(barWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(barHeight, MeasureSpec.EXACTLY));
        slide.layout(0, 0, barWidth, barHeight);
        float top;
        switch (scrollBar.getGravity()) {
            case TOP:
            case TOP_FLOAT:
                top = 0;
                break;
            case BOTTOM:
            case BOTTOM_FLOAT:
                top = getHeight() - barHeight;
                break;
            default:
                // Every other gravity centres the bar vertically.
                top = (getHeight() - barHeight) / 2f;
                break;
        }
        int save = canvas.save();
        // Centres the bar on the blended tab: tab width 125 and bar width 60 put it 32.5 pixels
        // right of left.
        canvas.translate(left + (tabWidth - barWidth) / 2, top);
        slide.draw(canvas);
        // Restoring undoes the translation so later drawing is not shifted.
        canvas.restoreToCount(save);
    }
}
