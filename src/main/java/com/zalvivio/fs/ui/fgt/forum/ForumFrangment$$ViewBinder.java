/*
 * Wires the forum fragment's four view fields from its inflated layout and clears them again. bind
 * looks up each view by resource id and casts it to the field's type; the quoted text names the
 * field in the failure message. unbind nulls the same four fields so the fragment stops holding
 * the views.
 */
package com.zalvivio.fs.ui.fgt.forum;

import android.view.View;

import butterknife.ButterKnife;

import com.zalvivio.fs.R;

public class ForumFrangment$$ViewBinder<T extends com.zalvivio.fs.ui.fgt.forum.ForumFrangment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails instead of returning null when the id is absent, so every field is
    // set once bind returns.
    view = finder.findRequiredView(source, R.id.moretab_viewPager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.moretab_viewPager, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.errorview, "field 'errorHinView'");
    target.errorHinView = finder.castView(view, R.id.errorview, "field 'errorHinView'");
    view = finder.findRequiredView(source, R.id.moretab_indicator, "field 'indicator'");
    target.indicator = finder.castView(view, R.id.moretab_indicator, "field 'indicator'");
    view = finder.findRequiredView(source, R.id.navigation, "field 'navigation'");
    target.navigation = finder.castView(view, R.id.navigation, "field 'navigation'");
  }

  @Override public void unbind(T target) {
    target.viewPager = null;
    target.errorHinView = null;
    target.indicator = null;
    target.navigation = null;
  }
}
