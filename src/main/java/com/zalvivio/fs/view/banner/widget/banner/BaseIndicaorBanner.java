/*
 * Supplies BaseBanner's indicator as one 6dp dot per item, each with a 6dp left margin.
 * setCurrentIndicator repaints every dot, opaque white for the current position and translucent
 * white for the rest.
 */
package com.zalvivio.fs.view.banner.widget.banner;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.zalvivio.fs.view.banner.widget.banner.base.BaseBanner;

/**
 * Banner whose indicator is a row of dots, the current one white.
 */
public abstract class BaseIndicaorBanner<E, T extends BaseIndicaorBanner<E, T>> extends BaseBanner<E, T> {
    private LinearLayout dots;

    public BaseIndicaorBanner(Context context) {
        this(context, null, 0);
    }

    public BaseIndicaorBanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseIndicaorBanner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public View onCreateIndicator() {
        int size = (int) (6 * dm.density);
        dots = new LinearLayout(getContext());
        // The dot count comes from list when the indicator is built; BaseBanner builds it in
        // setSource after assigning the new list.
        for (int i = 0; i < list.size(); i++) {
            View dot = new View(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            lp.leftMargin = size;
            dots.addView(dot, lp);
        }
        return dots;
    }

    @Override
    public void setCurrentIndicator(int position) {
        // Must follow onCreateIndicator, which creates dots. A position outside the dots leaves
        // them all translucent.
        for (int i = 0; i < dots.getChildCount(); i++) {
            GradientDrawable d = new GradientDrawable();
            d.setShape(GradientDrawable.OVAL);
            d.setColor(i == position ? 0xFFFFFFFF : 0x88FFFFFF);
            dots.getChildAt(i).setBackground(d);
        }
    }
}
