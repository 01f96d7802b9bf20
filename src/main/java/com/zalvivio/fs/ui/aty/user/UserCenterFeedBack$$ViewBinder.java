/*
 * Wires the feedback screen. bind finds the text input and navigation bar by id and stores them in
 * the target's fields, failing if either id is absent; unbind nulls both fields. The send action
 * is attached by the activity itself.
 */
package com.zalvivio.fs.ui.aty.user;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.zalvivio.fs.R;
import com.zalvivio.fs.view.UINavigationView;

public class UserCenterFeedBack$$ViewBinder<T extends UserCenterFeedBack> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.usercenter_feedback_content_etv, "field 'contentETV'");
    target.contentETV = finder.castView(view, R.id.usercenter_feedback_content_etv, "field 'contentETV'");
    view = finder.findRequiredView(source, R.id.navigation, "field 'navigation'");
    target.navigation = finder.castView(view, R.id.navigation, "field 'navigation'");
  }

  @Override public void unbind(T target) {
    target.contentETV = null;
    target.navigation = null;
  }
}
