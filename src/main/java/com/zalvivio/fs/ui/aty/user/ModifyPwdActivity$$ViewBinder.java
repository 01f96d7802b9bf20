/*
 * Binds the password-change screen's three password fields, submit button and navigation bar into
 * the activity's fields. It also wires the submit button to the activity's submit method through
 * ButterKnife's debouncing click listener, which drops repeat clicks that come too fast. Unbind
 * clears each reference it set.
 */
package com.zalvivio.fs.ui.aty.user;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zalvivio.fs.R;

public class ModifyPwdActivity$$ViewBinder<T extends ModifyPwdActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The lookup fails with an error naming this field and method if the view is not in the
    // layout.
    view = finder.findRequiredView(source, R.id.usercenter_modifyps_commit_tv, "field 'commitTV' and method 'modifyPs'");
    target.commitTV = finder.castView(view, R.id.usercenter_modifyps_commit_tv, "field 'commitTV'");
    // The debouncing listener suppresses a burst of repeated clicks before modifyPs is called.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // modifyPs runs only when the button is clickable; the activity turns clickability off
        // while a request is pending.
        target.modifyPs();
      }
    });
    view = finder.findRequiredView(source, R.id.usercenter_modifyps_old_ps_etv, "field 'oldPSetv'");
    target.oldPSetv = finder.castView(view, R.id.usercenter_modifyps_old_ps_etv, "field 'oldPSetv'");
    view = finder.findRequiredView(source, R.id.usercenter_modifyps_new_pstwo_etv, "field 'newPSTwoETV'");
    target.newPSTwoETV = finder.castView(view, R.id.usercenter_modifyps_new_pstwo_etv, "field 'newPSTwoETV'");
    view = finder.findRequiredView(source, R.id.usercenter_modifyps_new_psone_etv, "field 'newPSOneETV'");
    target.newPSOneETV = finder.castView(view, R.id.usercenter_modifyps_new_psone_etv, "field 'newPSOneETV'");
    view = finder.findRequiredView(source, R.id.navigation, "field 'navigation'");
    target.navigation = finder.castView(view, R.id.navigation, "field 'navigation'");
  }

  /**
   * Nulls the five bound fields so the activity's views are no longer referenced after unbind.
   */
  @Override public void unbind(T target) {
    target.commitTV = null;
    target.oldPSetv = null;
    target.newPSTwoETV = null;
    target.newPSOneETV = null;
    target.navigation = null;
  }
}
