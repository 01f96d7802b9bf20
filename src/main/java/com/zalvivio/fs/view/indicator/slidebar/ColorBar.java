package com.zalvivio.fs.view.indicator.slidebar;

import android.content.Context;
import android.view.View;

import com.zalvivio.fs.customer.in.view.indicator.slidebar.ScrollBar;

/**
 * Scroll bar of one colour, as wide as the tab, drawn at the bottom of the indicator.
 */
public class ColorBar implements ScrollBar {
    private final View view;
    private final int height;
    private final Gravity gravity;

    /** @param height bar height in pixels */
    public ColorBar(Context context, int color, int height) {
        this(context, color, height, Gravity.BOTTOM);
    }

    /** @param height bar height in pixels, 0 for the indicator's whole height */
    public ColorBar(Context context, int color, int height, Gravity gravity) {
        this.view = new View(context);
        this.view.setBackgroundColor(color);
        this.height = height;
        this.gravity = gravity;
    }

    @Override
    public int getHeight(int containerHeight) {
        return height == 0 ? containerHeight : height;
    }

    @Override
    public int getWidth(int tabWidth) {
        return tabWidth;
    }

    @Override
    public View getSlideView() {
        return view;
    }

    @Override
    public Gravity getGravity() {
        return gravity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }
}
