/*
 * Binds a BottomViewBuilder's three fields to views found by resource id in the given source, and
 * sets them back to null on unbind.
 */
package com.zalvivio.fs.utils;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zalvivio.fs.R;

public class BottomViewBuilder$$ViewBinder<T extends BottomViewBuilder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_right, "field 'tvRight'");
    target.tvRight = finder.castView(view, R.id.tv_right, "field 'tvRight'");
    view = finder.findRequiredView(source, R.id.tv_center, "field 'tvCenter'");
    target.tvCenter = finder.castView(view, R.id.tv_center, "field 'tvCenter'");
    // The bottom container is stored as a plain View, so unlike the two TextViews it needs no
    // cast.
    view = finder.findRequiredView(source, R.id.llt_bottom, "field 'viewBottom'");
    target.viewBottom = view;
  }

  @Override public void unbind(T target) {
    target.tvRight = null;
    target.tvCenter = null;
    target.viewBottom = null;
  }
}
