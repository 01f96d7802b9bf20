/*
 * Binds a guide page's views. bind finds the page image and the start button in the given page
 * view and casts them into the holder's fields; unbind clears both.
 */
package com.zalvivio.fs.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.zalvivio.fs.R;

public class GuideActivity$ViewHolder$$ViewBinder<T extends GuideActivity.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The source here is an inflated page view, so both ids must exist in the page layout, or
    // findRequiredView throws.
    view = finder.findRequiredView(source, R.id.vp_img, "field 'img'");
    target.img = finder.castView(view, R.id.vp_img, "field 'img'");
    view = finder.findRequiredView(source, R.id.img_start, "field 'imgStart'");
    target.imgStart = finder.castView(view, R.id.img_start, "field 'imgStart'");
  }

  @Override public void unbind(T target) {
    target.img = null;
    target.imgStart = null;
  }
}
