/*
 * A list row that a horizontal swipe slides sideways to uncover a menu under it. The last child is
 * the surface, and all earlier children are menu views pinned to the right edge by onLayout.
 * onInterceptTouchEvent records where the finger went down, and once a move counts as a horizontal
 * drag the events go to onTouchEvent. That method moves the surface, snaps it open or shut on
 * release, or turns a plain tap into an item click on the parent AdapterView. The two handlers
 * share downX, downY, startOffset and dragging, which are reset on each ACTION_DOWN.
 */
package com.zalvivio.fs.view.xlistview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.FrameLayout;

/**
 * List row that swipes left to uncover a menu. The last child is the surface; the other
 * children (the menu) sit under it at the right edge. A tap on the surface clicks the list item.
 */
public class SwipeLayout extends FrameLayout {
    /**
     * Scaled platform touch slop, read once: a finger must move this far sideways before a drag
     * starts.
     */
    private final int touchSlop;
    /**
     * Finger position at ACTION_DOWN, and the surface translation at that moment, so dragging an
     * already open row continues from its open offset.
     */
    private float downX, downY, startOffset;
    /**
     * Set once a move passes checkDrag, and cleared on down, up and cancel.
     */
    private boolean dragging;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** Slides the surface back over the menu. */
    public void close() {
        settle(0);
    }

    private View surface() {
        return getChildAt(getChildCount() - 1);
    }

    /**
     * The widest menu child, not the sum of their widths, because all menu children overlap at the
     * right edge; for menu widths of 120 and 80 the surface may slide 120. It is 0 when the
     * surface is the only child, so the surface then cannot move.
     */
    private int menuWidth() {
        int width = 0;
        for (int i = 0; i < getChildCount() - 1; i++) {
            width = Math.max(width, getChildAt(i).getWidth());
        }
        return width;
    }

    private void settle(float offset) {
        surface().animate().translationX(offset).setDuration(200).start();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int width = right - left;
        // After FrameLayout places the children, each menu child is moved so its right edge meets
        // this layout's right edge; in a row 720 wide, a menu measured at 120 spans 600 to 720.
        for (int i = 0; i < getChildCount() - 1; i++) {
            View menu = getChildAt(i);
            menu.layout(width - menu.getMeasuredWidth(), menu.getTop(), width, menu.getBottom());
        }
    }

    /** Starts a drag once the finger moves sideways more than the touch slop. */
    private boolean checkDrag(MotionEvent ev) {
        float dx = ev.getX() - downX;
        // A drag needs the horizontal distance to beat both the slop and the vertical distance, so
        // vertical list scrolling is left alone; the parent is then barred from intercepting so it
        // cannot take the gesture mid-swipe.
        if (!dragging && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
            dragging = true;
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return dragging;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Down is never intercepted, so children can still receive taps; it only resets the
        // gesture state.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            startOffset = surface().getTranslationX();
            dragging = false;
            return false;
        }
        return ev.getActionMasked() == MotionEvent.ACTION_MOVE && checkDrag(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A down reaches here when no child took it; the same bookkeeping is reused, and
                // returning true keeps the rest of the gesture coming here.
                onInterceptTouchEvent(ev);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (checkDrag(ev)) {
                    // Clamped between -menuWidth and 0: with a 120 menu opened at -120, a finger
                    // moving +50 gives -70, and a move of -30 gives -150, held at -120.
                    float offset = startOffset + ev.getX() - downX;
                    surface().setTranslationX(Math.max(-menuWidth(), Math.min(0, offset)));
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    // Opens fully once past half the menu width: with a 120 menu, -70 is past -60
                    // and snaps to -120, while -50 snaps back to 0.
                    settle(surface().getTranslationX() < -menuWidth() / 2f ? -menuWidth() : 0);
                } else if (surface().getTranslationX() != 0) {
                    close();
                } else if (getParent() instanceof AdapterView) {
                    AdapterView<?> list = (AdapterView<?>) getParent();
                    int position = list.getPositionForView(this);
                    // The click is skipped when the list cannot map this row to a position.
                    if (position != AdapterView.INVALID_POSITION) {
                        list.performItemClick(this, position, list.getItemIdAtPosition(position));
                    }
                }
                dragging = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancel snaps open only for a drag past half the menu; in every other case,
                // including a row that was already open, the surface goes back to 0.
                settle(dragging && surface().getTranslationX() < -menuWidth() / 2f ? -menuWidth() : 0);
                dragging = false;
                return true;
        }
        return true;
    }
}
