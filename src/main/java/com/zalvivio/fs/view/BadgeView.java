/*
 * Draws a red count bubble and attaches it to a target view. setTargetView moves the target into a
 * BadgeContainer that takes over the target's slot and layout params, then adds the badge at the
 * container's top-right. A later call on an already wrapped target removes every child after the
 * first before adding this badge. setBadgeCount sets the text and hides the bubble for counts of
 * zero or less.
 */
package com.zalvivio.fs.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Red count bubble pinned to the top-right corner of a target view. The target is wrapped in a
 * FrameLayout once; a later badge on the same target replaces the earlier one.
 */
public class BadgeView extends TextView {

    public BadgeView(Context context) {
        this(context, null);
    }

    public BadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xFFE53935);
        // A radius of half the 18dp height makes a one-digit badge (18dp minimum width) a circle
        // and longer counts a pill.
        bg.setCornerRadius(9 * density);
        setBackground(bg);
        setTextColor(0xFFFFFFFF);
        setTextSize(10);
        setGravity(Gravity.CENTER);
        setMinWidth((int) (18 * density));
        setPadding((int) (4 * density), 0, (int) (4 * density), 0);
        setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (int) (18 * density),
                Gravity.END | Gravity.TOP));
    }

    public void setBadgeCount(int count) {
        setText(String.valueOf(count));
        setVisibility(count > 0 ? VISIBLE : GONE);
    }

    public void setTargetView(View target) {
        ViewGroup parent = (ViewGroup) target.getParent();
        if (parent instanceof BadgeContainer) {
            // The loop stops at index 1, so the target (child 0) stays and only earlier badges are
            // removed.
            for (int i = parent.getChildCount() - 1; i > 0; i--) {
                parent.removeViewAt(i);
            }
            parent.addView(this);
            return;
        }
        int index = parent.indexOfChild(target);
        ViewGroup.LayoutParams lp = target.getLayoutParams();
        parent.removeView(target);
        BadgeContainer container = new BadgeContainer(getContext());
        // Negative sizes (MATCH_PARENT, WRAP_CONTENT) are kept. A fixed size stays on the
        // container and the target fills it; for example, a target 48dp wide becomes MATCH_PARENT
        // inside a container 48dp wide.
        container.addView(target, new FrameLayout.LayoutParams(lp.width < 0 ? lp.width : ViewGroup.LayoutParams.MATCH_PARENT,
                lp.height < 0 ? lp.height : ViewGroup.LayoutParams.MATCH_PARENT));
        container.addView(this);
        // The container takes the target's old index and params, so siblings keep their order and
        // layout.
        parent.addView(container, index, lp);
    }

    /** The FrameLayout a badge puts around its target: the target, then the badge. */
    private static class BadgeContainer extends FrameLayout {
        BadgeContainer(Context context) {
            super(context);
        }
    }
}
