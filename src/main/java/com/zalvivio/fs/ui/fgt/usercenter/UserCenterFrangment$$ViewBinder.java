package com.zalvivio.fs.ui.fgt.usercenter;

import android.view.View;

import butterknife.ButterKnife;

import com.zalvivio.fs.R;

/**
 * Binds the three views by id. findRequiredView fails when an id is missing from the inflated
 * layout, so the layout must keep these ids.
 */
public class UserCenterFrangment$$ViewBinder<T extends com.zalvivio.fs.ui.fgt.usercenter.UserCenterFrangment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tabmain_viewPager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.tabmain_viewPager, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.moretab_indicator, "field 'indicator'");
    target.indicator = finder.castView(view, R.id.moretab_indicator, "field 'indicator'");
    view = finder.findRequiredView(source, R.id.navigation, "field 'navigation'");
    target.navigation = finder.castView(view, R.id.navigation, "field 'navigation'");
  }

  /**
   * Clears the view references after unbind.
   */
  @Override public void unbind(T target) {
    target.viewPager = null;
    target.indicator = null;
    target.navigation = null;
  }
}
