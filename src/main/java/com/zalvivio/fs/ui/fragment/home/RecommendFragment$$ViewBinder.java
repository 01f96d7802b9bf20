/*
 * Binds RecommendFragment's error view, tab strip and view pager from the inflated layout by id,
 * casting each to its field type; unbind clears the same three fields so the fragment stops
 * holding those views.
 */
package com.zalvivio.fs.ui.fragment.home;

import android.view.View;

import butterknife.ButterKnife;

import com.zalvivio.fs.R;

public class RecommendFragment$$ViewBinder<T extends com.zalvivio.fs.ui.fragment.home.RecommendFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted field name only labels the error raised when this id is missing from the layout.
    view = finder.findRequiredView(source, R.id.errorview, "field 'errorHinView'");
    target.errorHinView = finder.castView(view, R.id.errorview, "field 'errorHinView'");
    view = finder.findRequiredView(source, R.id.stlt, "field 'tabLayout'");
    target.tabLayout = finder.castView(view, R.id.stlt, "field 'tabLayout'");
    view = finder.findRequiredView(source, R.id.viewpager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.viewpager, "field 'viewPager'");
  }

  @Override public void unbind(T target) {
    target.errorHinView = null;
    target.tabLayout = null;
    target.viewPager = null;
  }
}
