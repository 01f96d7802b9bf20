// Stand-in for SlidingTabLayout (com.sundy.tablayout, FlycoTabLayout API), written for this project; not the real library.
package com.sundy.tablayout.listener;

public interface OnTabSelectListener {
    void onTabSelect(int position);

    void onTabReselect(int position);
}
