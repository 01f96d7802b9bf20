/*
 * Looks up the error view, the tab strip and the pager in the inflated layout by resource id and
 * stores them in the fragment's fields. findRequiredView fails with the quoted field name if an id
 * is missing, and castView converts each view to its field's type.
 */
package com.zalvivio.fs.ui.fgt.home;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.zalvivio.fs.R;
import com.zalvivio.fs.view.errorview.ErrorHinView;
import com.sundy.tablayout.SlidingTabLayout;

public class RecommendFragment$$ViewBinder<T extends RecommendFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.errorview, "field 'errorHinView'");
    target.errorHinView = finder.castView(view, R.id.errorview, "field 'errorHinView'");
    view = finder.findRequiredView(source, R.id.stlt, "field 'tabLayout'");
    target.tabLayout = finder.castView(view, R.id.stlt, "field 'tabLayout'");
    view = finder.findRequiredView(source, R.id.viewpager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.viewpager, "field 'viewPager'");
  }

  /**
   * Clears the same three fields that bind sets, so the fragment stops holding its views once they
   * are released.
   */
  @Override public void unbind(T target) {
    target.errorHinView = null;
    target.tabLayout = null;
    target.viewPager = null;
  }
}
