/*
 * Wires a MyInfoActivity to its layout: bind finds seven required views by id, casts each into the
 * matching field of the activity, and makes taps on the photo view call modifyPhoto. unbind clears
 * the same seven fields so the activity no longer holds the views.
 */
package com.zalvivio.fs.ui.aty.user;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zalvivio.fs.R;
import com.zalvivio.fs.view.RotateImageView;
import com.zalvivio.fs.view.UINavigationView;

public class MyInfoActivity$$ViewBinder<T extends MyInfoActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws with the quoted description when an id is missing from the bound
    // layout, so every one of these ids must be present.
    view = finder.findRequiredView(source, R.id.tv_jj, "field 'tvCap'");
    target.tvCap = finder.castView(view, R.id.tv_jj, "field 'tvCap'");
    view = finder.findRequiredView(source, R.id.tv_set_photo, "field 'tvSetPhoto'");
    target.tvSetPhoto = finder.castView(view, R.id.tv_set_photo, "field 'tvSetPhoto'");
    view = finder.findRequiredView(source, R.id.et_my_jianjie, "field 'etJianjie'");
    target.etJianjie = finder.castView(view, R.id.et_my_jianjie, "field 'etJianjie'");
    view = finder.findRequiredView(source, R.id.tv_my_nickname, "field 'tvNickName'");
    target.tvNickName = finder.castView(view, R.id.tv_my_nickname, "field 'tvNickName'");
    view = finder.findRequiredView(source, R.id.riv_my_modify_photo, "field 'rivPhoto' and method 'modifyPhoto'");
    target.rivPhoto = finder.castView(view, R.id.riv_my_modify_photo, "field 'rivPhoto'");
    // The debouncing listener suppresses repeat clicks in quick succession, so a fast double tap
    // does not start the photo picker twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.modifyPhoto();
        }
      });
    view = finder.findRequiredView(source, R.id.navigation, "field 'navigation'");
    target.navigation = finder.castView(view, R.id.navigation, "field 'navigation'");
    view = finder.findRequiredView(source, R.id.et_modify_nickname, "field 'etNickName'");
    target.etNickName = finder.castView(view, R.id.et_modify_nickname, "field 'etNickName'");
  }

  /**
   * Nulls exactly the fields bind set, releasing the view references; the click listener on the
   * photo view stays attached to the view.
   */
  @Override public void unbind(T target) {
    target.tvCap = null;
    target.tvSetPhoto = null;
    target.etJianjie = null;
    target.tvNickName = null;
    target.rivPhoto = null;
    target.navigation = null;
    target.etNickName = null;
  }
}
