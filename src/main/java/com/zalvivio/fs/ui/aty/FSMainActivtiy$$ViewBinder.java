/*
 * Wires the main activity's three bound views: bind looks up each required view by id in the
 * source and casts it to the field's type, and unbind clears the same three fields so the views
 * are no longer held.
 */
package com.zalvivio.fs.ui.aty;

import android.view.View;

import butterknife.ButterKnife;

import com.zalvivio.fs.R;

public class FSMainActivtiy$$ViewBinder<T extends FSMainActivtiy> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A missing view fails here, with the quoted field text naming which one.
    view = finder.findRequiredView(source, R.id.tabmain_viewPager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.tabmain_viewPager, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.tabmain_indicator, "field 'indicator'");
    target.indicator = finder.castView(view, R.id.tabmain_indicator, "field 'indicator'");
    view = finder.findRequiredView(source, R.id.img_user_flag, "field 'imgRedDot'");
    target.imgRedDot = finder.castView(view, R.id.img_user_flag, "field 'imgRedDot'");
  }

  @Override public void unbind(T target) {
    target.viewPager = null;
    target.indicator = null;
    target.imgRedDot = null;
  }
}
