/*
 * Connects a ForgetPwdNextActivity to its layout. bind casts both password inputs, the submit
 * button and the navigation bar into their fields, and sends clicks on the submit button to
 * submitEvent. unbind nulls those four fields.
 */
package com.zalvivio.fs.ui.aty.user;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zalvivio.fs.R;

public class ForgetPwdNextActivity$$ViewBinder<T extends ForgetPwdNextActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_forget_next_pwd, "field 'etTwoPwd'");
    target.etTwoPwd = finder.castView(view, R.id.et_forget_next_pwd, "field 'etTwoPwd'");
    view = finder.findRequiredView(source, R.id.tv_submit, "field 'tvSubmit' and method 'submitEvent'");
    target.tvSubmit = finder.castView(view, R.id.tv_submit, "field 'tvSubmit'");
    // A quick second tap is ignored here. submitEvent also disables the button until the request
    // ends.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submitEvent();
      }
    });
    view = finder.findRequiredView(source, R.id.et_forget_pwd, "field 'etOnePwd'");
    target.etOnePwd = finder.castView(view, R.id.et_forget_pwd, "field 'etOnePwd'");
    view = finder.findRequiredView(source, R.id.navigation, "field 'navigation'");
    target.navigation = finder.castView(view, R.id.navigation, "field 'navigation'");
  }

  @Override public void unbind(T target) {
    target.etTwoPwd = null;
    target.tvSubmit = null;
    target.etOnePwd = null;
    target.navigation = null;
  }
}
