/*
 * Connects a ForgetPwdActivity to its layout. bind casts the two inputs, the code label, the
 * navigation bar and the next button into their fields. It sends clicks on the code label to
 * getCode and clicks on the next button to registNext. unbind nulls the five fields.
 */
package com.zalvivio.fs.ui.aty.user;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zalvivio.fs.R;

public class ForgetPwdActivity$$ViewBinder<T extends ForgetPwdActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_regist_phone, "field 'etPhone'");
    target.etPhone = finder.castView(view, R.id.et_regist_phone, "field 'etPhone'");
    view = finder.findRequiredView(source, R.id.et_regist_code, "field 'etCode'");
    target.etCode = finder.castView(view, R.id.et_regist_code, "field 'etCode'");
    view = finder.findRequiredView(source, R.id.tv_get_code, "field 'tvCode' and method 'getCode'");
    target.tvCode = finder.castView(view, R.id.tv_get_code, "field 'tvCode'");
    // The debouncing listener ignores a click that comes right after another, so a quick double
    // tap does not request a code twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.getCode();
      }
    });
    view = finder.findRequiredView(source, R.id.navigation, "field 'navigation'");
    target.navigation = finder.castView(view, R.id.navigation, "field 'navigation'");
    view = finder.findRequiredView(source, R.id.tv_regist_next, "field 'tvNext' and method 'registNext'");
    target.tvNext = finder.castView(view, R.id.tv_regist_next, "field 'tvNext'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.registNext();
      }
    });
  }

  /**
   * Only the fields are cleared here; the click listeners set in bind stay on the views.
   */
  @Override public void unbind(T target) {
    target.etPhone = null;
    target.etCode = null;
    target.tvCode = null;
    target.navigation = null;
    target.tvNext = null;
  }
}
