/*
 * ButterKnife binder for ForumFrangment: bind fetches four required views by ID (indicator, error
 * view, pager, navigation bar), casts each one and assigns it to the matching field.
 * findRequiredView fails when an ID is absent from the source.
 */
package com.zalvivio.fs.ui.fragment.forum;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.zalvivio.fs.R;
import com.zalvivio.fs.view.UINavigationView;
import com.zalvivio.fs.view.errorview.ErrorHinView;
import com.zalvivio.fs.view.indicator.FixedIndicatorView;

public class ForumFrangment$$ViewBinder<T extends ForumFrangment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.moretab_indicator, "field 'indicator'");
    target.indicator = finder.castView(view, R.id.moretab_indicator, "field 'indicator'");
    view = finder.findRequiredView(source, R.id.errorview, "field 'errorHinView'");
    target.errorHinView = finder.castView(view, R.id.errorview, "field 'errorHinView'");
    view = finder.findRequiredView(source, R.id.moretab_viewPager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.moretab_viewPager, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.navigation, "field 'navigation'");
    target.navigation = finder.castView(view, R.id.navigation, "field 'navigation'");
  }

  /**
   * Sets all four fields to null, so the fragment holds no views after unbinding.
   */
  @Override public void unbind(T target) {
    target.indicator = null;
    target.errorHinView = null;
    target.viewPager = null;
    target.navigation = null;
  }
}
