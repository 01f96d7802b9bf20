package com.zalvivio.fs.view;

import android.content.Context;
import android.util.AttributeSet;

import com.zalvivio.fs.view.viewpager.SViewPager;

/**
 * ViewPager that cannot be swiped; the page is set in code (setCurrentItem).
 */
public class NoScrollViewPager extends SViewPager {

    public NoScrollViewPager(Context context) {
        this(context, null);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setCanScroll(false);
    }
}
