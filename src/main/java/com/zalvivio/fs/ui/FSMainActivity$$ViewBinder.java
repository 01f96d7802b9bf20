/*
 * Binds FSMainActivity's views. bind finds the red-dot image and the bottom tab bar by id in the
 * source and casts them into the target's fields; unbind clears both fields.
 */
package com.zalvivio.fs.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.zalvivio.fs.R;

public class FSMainActivity$$ViewBinder<T extends FSMainActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent from the layout, so both views must exist in
    // the activity's layout.
    view = finder.findRequiredView(source, R.id.img_user_flag, "field 'imgRedDot'");
    target.imgRedDot = finder.castView(view, R.id.img_user_flag, "field 'imgRedDot'");
    view = finder.findRequiredView(source, R.id.navigateTabBar, "field 'navigateTabBar'");
    target.navigateTabBar = finder.castView(view, R.id.navigateTabBar, "field 'navigateTabBar'");
  }

  @Override public void unbind(T target) {
    target.imgRedDot = null;
    target.navigateTabBar = null;
  }
}
