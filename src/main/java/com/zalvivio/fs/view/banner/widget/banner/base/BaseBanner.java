/*
 * Builds a ViewPager plus a bottom bar (title and indicator) in code and lets a subclass fill
 * them. setSource stores the list, installs an adapter that asks onCreateItemView for each page,
 * rebuilds the indicator, and shows the first title and dot. Page changes call onTitleSlect and
 * setCurrentIndicator. Auto-scroll is a Runnable on a main-thread handler that advances one page
 * and reposts itself every 5 seconds. Touches cancel it on down and restart it on up or cancel,
 * and detaching from the window removes it.
 */
package com.zalvivio.fs.view.banner.widget.banner.base;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Auto-scrolling banner: a ViewPager of the subclass's item views with a bottom bar holding the
 * current item's title and the subclass's indicator. startScroll turns the page every few
 * seconds; a touch pauses it.
 *
 * @param <E> item type
 * @param <T> the subclass, returned by setSource for chaining
 */
public abstract class BaseBanner<E, T extends BaseBanner<E, T>> extends FrameLayout {
    private static final long SCROLL_PERIOD = 5000;

    /**
     * Starts empty so onCreateIndicator and startScroll work before any setSource.
     */
    protected List<E> list = new ArrayList<E>();
    protected DisplayMetrics dm;
    protected ViewPager vp;
    private final TextView titleView;
    private final FrameLayout indicatorContainer;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Set by startScroll and never cleared; while set, setSource and touch release restart the
     * timer.
     */
    private boolean autoScroll;
    private OnItemClickL onItemClickL;

    private final Runnable scrollTask = new Runnable() {
        @Override
        public void run() {
            // The modulo wraps from the last item back to 0; with 3 items, page 2 goes to 0.
            // startScroll posts this task only when list holds at least two items.
            vp.setCurrentItem((vp.getCurrentItem() + 1) % list.size(), true);
            // The task reposts itself, so scrolling continues until the callback is removed.
            handler.postDelayed(this, SCROLL_PERIOD);
        }
    };

    public BaseBanner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        dm = context.getResources().getDisplayMetrics();
        vp = new ViewPager(context) {
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                // Unless given an exact height, the pager is as tall as its tallest page.
                if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
                    int height = 0;
                    for (int i = 0; i < getChildCount(); i++) {
                        View child = getChildAt(i);
                        // Each page is measured with unlimited height to get its natural height,
                        // and the tallest sets the pager's exact height. With no pages the height
                        // is 0.
                        child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                        height = Math.max(height, child.getMeasuredHeight());
                    }
                    heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
                }
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        };
        vp.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The title and indicator follow every selected page, whether swiped or
                // auto-scrolled.
                onTitleSlect(titleView, position);
                setCurrentIndicator(position);
            }
        });
        addView(vp, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        int padding = (int) (8 * dm.density);
        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(0x66000000);
        bar.setPadding(padding, padding / 2, padding, padding / 2);
        titleView = new TextView(context);
        titleView.setTextColor(0xFFFFFFFF);
        titleView.setTextSize(14);
        titleView.setSingleLine(true);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        // Zero width with weight 1 gives the title the space the indicator leaves, with overflow
        // ellipsized at the end.
        bar.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        indicatorContainer = new FrameLayout(context);
        bar.addView(indicatorContainer);
        // The bar is pinned to the bottom of the FrameLayout, so it lies over the lower edge of
        // the pager.
        addView(bar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM));
    }

    /** View of the item at position. */
    public abstract View onCreateItemView(int position);

    /** Shows the title of the item at position. */
    public abstract void onTitleSlect(TextView tv, int position);

    /** Indicator for the items of list, placed at the right of the bottom bar. */
    public abstract View onCreateIndicator();

    /** Marks position in the indicator. */
    public abstract void setCurrentIndicator(int position);

    /** Replaces the items and shows the first. */
    @SuppressWarnings("unchecked")
    public T setSource(List<E> list) {
        this.list = list;
        vp.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // The adapter reads the field, not the argument, so getCount reflects whatever
                // list the banner currently holds.
                return BaseBanner.this.list.size();
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                // Pages are made on demand, and a click reports the page's position to
                // onItemClickL if one is set.
                View item = onCreateItemView(position);
                item.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onItemClickL != null) {
                            onItemClickL.onItemClick(position);
                        }
                    }
                });
                container.addView(item);
                return item;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        });
        // The old indicator is dropped and a new one built after list is assigned, so it matches
        // the new items.
        indicatorContainer.removeAllViews();
        indicatorContainer.addView(onCreateIndicator());
        // With an empty list, no title or indicator is set, since position 0 does not exist.
        if (!list.isEmpty()) {
            onTitleSlect(titleView, 0);
            setCurrentIndicator(0);
        }
        // If auto-scroll was already on, the timer restarts for the new list.
        if (autoScroll) {
            startScroll();
        }
        return (T) this;
    }

    /** Turns to the next item every few seconds (when there is more than one). */
    public void startScroll() {
        autoScroll = true;
        // Removing first keeps at most one pending task, however often this runs, for example on
        // every touch release.
        handler.removeCallbacks(scrollTask);
        if (list.size() > 1) {
            handler.postDelayed(scrollTask, SCROLL_PERIOD);
        }
    }

    public void setOnItemClickL(OnItemClickL onItemClickL) {
        this.onItemClickL = onItemClickL;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        // A finger down stops the timer so the page does not turn under the user.
        if (action == MotionEvent.ACTION_DOWN) {
            handler.removeCallbacks(scrollTask);
        } else if (autoScroll && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
            startScroll();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Without this, the task would keep reposting itself and turning the pager after the view
        // has left the window.
        handler.removeCallbacks(scrollTask);
    }

    public interface OnItemClickL {
        void onItemClick(int position);
    }
}
