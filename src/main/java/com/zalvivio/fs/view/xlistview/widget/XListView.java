/*
 * A ListView with a pull-down refresh header and a load-more footer. The header's content height
 * starts at 0, and onTouchEvent grows it while the list is at the top. On release it calls
 * startRefresh if the header was pulled past its full height, then animates the header to either
 * full or zero height. The footer is added on the first setAdapter. A footer tap, or a user scroll
 * that reaches the end while auto load is on, goes through startLoadMore. The refreshing and
 * loading flags make each callback fire once until stopRefresh or stopLoadMore clears them.
 */
package com.zalvivio.fs.view.xlistview.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalvivio.fs.R;

/**
 * ListView with pull-down-to-refresh (header) and load-more (footer).
 * Dragging the header past its height and releasing calls onRefresh; tapping the footer, or
 * scrolling to the end while auto load is on, calls onLoadMore.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

    /** Drag distance is divided by this, so the header follows the finger with resistance. */
    private static final float OFFSET_RATIO = 1.8f;
    /**
     * Header states: NORMAL below full height, READY once pulled past it, REFRESHING while the
     * listener works.
     */
    private static final int STATE_NORMAL = 0, STATE_READY = 1, STATE_REFRESHING = 2;

    /**
     * Raw Y of the last touch point; -1 means no point has been recorded for this gesture.
     */
    private float lastY = -1;
    private IXListViewListener listener;
    /**
     * Latest scroll state reported to this list's own OnScrollListener, read by onScroll.
     */
    private int scrollState = SCROLL_STATE_IDLE;

    private final View header;
    private final View headerContent;
    private final TextView headerHint;
    private final TextView headerTime;
    private final ProgressBar headerProgress;
    /**
     * The header content's full height as set in its layout, saved before it is zeroed; it is both
     * the pull threshold and the height kept while refreshing.
     */
    private final int headerHeight;
    private int headerState = STATE_NORMAL;
    /**
     * Kept so a new animation cancels the running one; otherwise two animators would set the
     * height in turn.
     */
    private ValueAnimator headerAnimator;

    private final View footer;
    private final View footerContent;
    private final TextView footerHint;
    private final ProgressBar footerProgress;
    private boolean footerAdded;

    private boolean enablePullRefresh = true;
    private boolean refreshing;
    private boolean enablePullLoad;
    private boolean autoLoad;
    private boolean loading;

    public XListView(Context context) {
        this(context, null);
    }

    public XListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public XListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOverScrollMode(OVER_SCROLL_NEVER);
        // The list listens to its own scrolling so that onScroll can drive auto load.
        super.setOnScrollListener(this);
        LayoutInflater inflater = LayoutInflater.from(context);

        header = inflater.inflate(R.layout.xlistview_header, this, false);
        headerContent = header.findViewById(R.id.xlistview_header_content);
        headerHint = (TextView) header.findViewById(R.id.xlistview_header_hint_textview);
        headerTime = (TextView) header.findViewById(R.id.xlistview_header_time);
        headerProgress = (ProgressBar) header.findViewById(R.id.xlistview_header_progressbar);
        headerHeight = headerContent.getLayoutParams().height;
        // The header starts collapsed; it is still in the list, at zero height.
        headerContent.getLayoutParams().height = 0;
        addHeaderView(header, null, false);

        footer = inflater.inflate(R.layout.xlistview_footer, this, false);
        footerContent = footer.findViewById(R.id.xlistview_footer_content);
        footerHint = (TextView) footer.findViewById(R.id.xlistview_footer_hint_textview);
        footerProgress = (ProgressBar) footer.findViewById(R.id.xlistview_footer_progressbar);
        footerContent.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The footer goes last, after any footer the screen added itself.
        if (!footerAdded) {
            // The flag keeps repeated setAdapter calls from adding the footer more than once.
            footerAdded = true;
            addFooterView(footer, null, false);
        }
        super.setAdapter(adapter);
    }

    public void setXListViewListener(IXListViewListener l) {
        listener = l;
    }

    public void setPullRefreshEnable(boolean enable) {
        enablePullRefresh = enable;
        headerContent.setVisibility(enable ? VISIBLE : INVISIBLE);
    }

    public void setPullLoadEnable(boolean enable) {
        enablePullLoad = enable;
        // Turning load off clears the loading flag, so a later enable can start a load without
        // waiting for stopLoadMore.
        if (!enable) {
            loading = false;
        }
        footerContent.setVisibility(enable ? VISIBLE : GONE);
        setFooterLoading(false);
    }

    /** With auto load on, reaching the end of the list while scrolling loads more. */
    public void setAutoLoadEnable(boolean enable) {
        autoLoad = enable;
    }

    public void setRefreshTime(String time) {
        headerTime.setText(time);
    }

    /** Shows the header in its refreshing state and calls onRefresh, as if pulled. */
    public void autoRefresh() {
        // The header jumps to full height without animation; the refreshing state then keeps it
        // there until stopRefresh.
        setHeaderHeight(headerHeight);
        startRefresh();
    }

    public void stopRefresh() {
        if (refreshing) {
            refreshing = false;
            setHeaderState(STATE_NORMAL);
            animateHeaderTo(0);
        }
    }

    public void stopLoadMore() {
        if (loading) {
            loading = false;
            setFooterLoading(false);
        }
    }

    /** Settles the header: back to its height while refreshing, else closed. */
    public void resetHeaderHeight() {
        animateHeaderTo(refreshing ? headerHeight : 0);
    }

    private void startRefresh() {
        refreshing = true;
        setHeaderState(STATE_REFRESHING);
        if (listener != null) {
            listener.onRefresh();
        }
    }

    private void startLoadMore() {
        // Ignored while disabled or already loading, so repeated end-of-list scroll events call
        // onLoadMore once until stopLoadMore.
        if (!enablePullLoad || loading) {
            return;
        }
        loading = true;
        setFooterLoading(true);
        if (listener != null) {
            listener.onLoadMore();
        }
    }

    private void setFooterLoading(boolean on) {
        footerProgress.setVisibility(on ? VISIBLE : GONE);
        footerHint.setText(on ? R.string.xlistview_footer_hint_loading : R.string.xlistview_footer_hint_normal);
    }

    private void setHeaderState(int state) {
        headerState = state;
        headerProgress.setVisibility(state == STATE_REFRESHING ? VISIBLE : INVISIBLE);
        headerHint.setText(state == STATE_REFRESHING ? R.string.xlistview_header_hint_loading
                : state == STATE_READY ? R.string.xlistview_header_hint_ready : R.string.xlistview_header_hint_normal);
    }

    private int getHeaderHeight() {
        return headerContent.getLayoutParams().height;
    }

    private void setHeaderHeight(int height) {
        ViewGroup.LayoutParams lp = headerContent.getLayoutParams();
        // Pulling back up past zero leaves the header at 0, never at a negative height.
        lp.height = Math.max(0, height);
        headerContent.setLayoutParams(lp);
    }

    private void animateHeaderTo(int height) {
        if (headerAnimator != null) {
            headerAnimator.cancel();
        }
        // Runs from the current height over 250 ms, so a release mid-pull settles smoothly from
        // wherever the finger left it.
        headerAnimator = ValueAnimator.ofInt(getHeaderHeight(), height).setDuration(250);
        headerAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setHeaderHeight((Integer) animation.getAnimatedValue());
            }
        });
        headerAnimator.start();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // A move with no recorded point starts from itself, giving a first dy of 0.
                if (lastY == -1) {
                    lastY = ev.getRawY();
                }
                float dy = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                // Only at the top of the list and when not refreshing; the header must already be
                // open or the finger must move down, so moving up shrinks an open header but never
                // starts one.
                if (enablePullRefresh && !refreshing && getFirstVisiblePosition() == 0
                        && (getHeaderHeight() > 0 || dy > 0)) {
                    // Finger travel is divided by 1.8 and truncated: a 90 px pull grows the header
                    // by 50 px.
                    setHeaderHeight(getHeaderHeight() + (int) (dy / OFFSET_RATIO));
                    setHeaderState(getHeaderHeight() > headerHeight ? STATE_READY : STATE_NORMAL);
                    // Keeps the list pinned to its first row while the header grows.
                    setSelection(0);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Refresh if pulled far enough, then settle the header.
                lastY = -1;
                // With a full height of 60, a release at 80 is READY, so it refreshes and animates
                // from 80 down to 60; a release at 40 animates to 0.
                if (getHeaderHeight() > 0) {
                    if (!refreshing && enablePullRefresh && headerState == STATE_READY) {
                        startRefresh();
                    }
                    animateHeaderTo(refreshing ? headerHeight : 0);
                }
                break;
        }
        // Every event still goes to ListView, which does the normal scrolling.
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int state) {
        scrollState = state;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Only a user scroll triggers auto load, not the layout passes that follow stopLoadMore.
        if (autoLoad && scrollState != SCROLL_STATE_IDLE && totalItemCount > getHeaderViewsCount() + getFooterViewsCount()
                && firstVisibleItem + visibleItemCount >= totalItemCount) {
            // Fires only when the list has adapter rows beyond its headers and footers, and when
            // the last item is on screen.
            startLoadMore();
        }
    }

    /** Callbacks of the pull-to-refresh list. */
    public interface IXListViewListener {
        /**
         * After this is called the header stays in its refreshing state until stopRefresh.
         */
        void onRefresh();

        /**
         * After this is called the footer shows its loading hint until stopLoadMore or
         * setPullLoadEnable(false).
         */
        void onLoadMore();
    }
}
