/*
 * Binds the activity's one navigation view into its field on bind and clears that field on unbind.
 */
package com.zalvivio.fs.ui.aty.ioffe;

import android.view.View;

import butterknife.ButterKnife;

import com.zalvivio.fs.R;
import com.zalvivio.fs.view.UINavigationView;

public class IoffeActivity$$ViewBinder<T extends IoffeActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.navigation, "field 'navigation'");
    target.navigation = finder.castView(view, R.id.navigation, "field 'navigation'");
  }

  @Override public void unbind(T target) {
    target.navigation = null;
  }
}
