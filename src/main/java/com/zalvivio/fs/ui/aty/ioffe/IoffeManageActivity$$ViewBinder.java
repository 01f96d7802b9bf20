/*
 * Connects an IoffeManageActivity to its layout. bind finds the indicator, pager and navigation
 * views by id in source and casts each one into its field. unbind sets those three fields back to
 * null.
 */
package com.zalvivio.fs.ui.aty.ioffe;

import android.view.View;

import butterknife.ButterKnife;

import com.zalvivio.fs.R;

public class IoffeManageActivity$$ViewBinder<T extends IoffeManageActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails instead of returning null when an id is missing from source, so the
    // layout must contain all three ids.
    view = finder.findRequiredView(source, R.id.indicator_manage, "field 'indicator'");
    target.indicator = finder.castView(view, R.id.indicator_manage, "field 'indicator'");
    view = finder.findRequiredView(source, R.id.viewPager_manage, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.viewPager_manage, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.navigation, "field 'navigation'");
    target.navigation = finder.castView(view, R.id.navigation, "field 'navigation'");
  }

  @Override public void unbind(T target) {
    target.indicator = null;
    target.viewPager = null;
    target.navigation = null;
  }
}
