/*
 * Binds GuideActivity's views. bind finds the guide ViewPager and its indicator by id in the
 * source and casts them into the target's fields; unbind sets both back to null.
 */
package com.zalvivio.fs.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.zalvivio.fs.R;

public class GuideActivity$$ViewBinder<T extends GuideActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is missing, so the guide layout must contain both views.
    view = finder.findRequiredView(source, R.id.guide_viewPager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.guide_viewPager, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.guide_indicator, "field 'indicator'");
    target.indicator = finder.castView(view, R.id.guide_indicator, "field 'indicator'");
  }

  @Override public void unbind(T target) {
    target.viewPager = null;
    target.indicator = null;
  }
}
