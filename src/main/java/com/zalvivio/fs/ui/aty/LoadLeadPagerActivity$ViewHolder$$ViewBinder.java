/*
 * Binds one guide page's holder: the start button and page image are found by id inside the page
 * view passed as source, and unbind drops both references.
 */
package com.zalvivio.fs.ui.aty;

import android.view.View;

import butterknife.ButterKnife;

import com.zalvivio.fs.R;

public class LoadLeadPagerActivity$ViewHolder$$ViewBinder<T extends LoadLeadPagerActivity.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.img_start, "field 'imgStart'");
    target.imgStart = finder.castView(view, R.id.img_start, "field 'imgStart'");
    view = finder.findRequiredView(source, R.id.vp_img, "field 'img'");
    target.img = finder.castView(view, R.id.vp_img, "field 'img'");
  }

  @Override public void unbind(T target) {
    target.imgStart = null;
    target.img = null;
  }
}
