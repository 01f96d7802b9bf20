/*
 * Looks up UserCenterFrangment's navigation bar, tab indicator and pager by id, casts each to its
 * field's declared type and assigns it; unbind resets the same three fields to null, so bind must
 * run before the fragment touches them.
 */
package com.zalvivio.fs.ui.fragment.usercenter;

import android.view.View;

import butterknife.ButterKnife;

import com.zalvivio.fs.R;

public class UserCenterFrangment$$ViewBinder<T extends com.zalvivio.fs.ui.fragment.usercenter.UserCenterFrangment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.navigation, "field 'navigation'");
    target.navigation = finder.castView(view, R.id.navigation, "field 'navigation'");
    view = finder.findRequiredView(source, R.id.moretab_indicator, "field 'indicator'");
    target.indicator = finder.castView(view, R.id.moretab_indicator, "field 'indicator'");
    view = finder.findRequiredView(source, R.id.tabmain_viewPager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.tabmain_viewPager, "field 'viewPager'");
  }

  /**
   * Nulling the fields keeps the fragment from holding on to views of a layout it no longer uses.
   */
  @Override public void unbind(T target) {
    target.navigation = null;
    target.indicator = null;
    target.viewPager = null;
  }
}
