package com.zalvivio.fs.view.recyclerview.overscroll;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Vertical LinearLayoutManager with elastic ends: dragging past the first or last item moves the
 * list with resistance, and it springs back when the drag ends.
 */
public class OverScrollLinearLayoutManager extends LinearLayoutManager {
    /** Fraction of the unconsumed drag that moves the list, and the farthest it may go. */
    private static final float RESISTANCE = 0.4f;
    private static final float MAX_FRACTION = 0.25f;
    private final RecyclerView recyclerView;

    public OverScrollLinearLayoutManager(RecyclerView recyclerView) {
        super(recyclerView.getContext());
        this.recyclerView = recyclerView;
        recyclerView.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        float translation = recyclerView.getTranslationY();
        // While pulled out, a drag back first returns the list before scrolling it.
        if (translation != 0 && Math.signum(dy) == Math.signum(translation)) {
            float back = Math.signum(translation) * Math.min(Math.abs(translation), Math.abs(dy));
            recyclerView.setTranslationY(translation - back);
            return dy;
        }
        int consumed = super.scrollVerticallyBy(dy, recycler, state);
        if (consumed != dy && recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_DRAGGING) {
            float max = recyclerView.getHeight() * MAX_FRACTION;
            float next = translation - (dy - consumed) * RESISTANCE;
            recyclerView.setTranslationY(Math.max(-max, Math.min(max, next)));
        }
        return consumed;
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state != RecyclerView.SCROLL_STATE_DRAGGING && recyclerView.getTranslationY() != 0) {
            recyclerView.animate().translationY(0).setDuration(250).start();
        }
    }
}
