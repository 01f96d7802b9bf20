/*
 * Fills the guide activity's indicator and view pager fields from their required views by id,
 * casting each to its field type; unbind sets both fields back to null.
 */
package com.zalvivio.fs.ui.aty;

import android.view.View;

import butterknife.ButterKnife;

import com.zalvivio.fs.R;

public class LoadLeadPagerActivity$$ViewBinder<T extends LoadLeadPagerActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.guide_indicator, "field 'indicator'");
    target.indicator = finder.castView(view, R.id.guide_indicator, "field 'indicator'");
    view = finder.findRequiredView(source, R.id.guide_viewPager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.guide_viewPager, "field 'viewPager'");
  }

  @Override public void unbind(T target) {
    target.indicator = null;
    target.viewPager = null;
  }
}
