/*
 * Copies three views from the fragment's inflated layout into its fields by id, and clears them
 * again on unbind. bind must run after the layout is inflated. Each lookup is required and fails
 * with a message naming the field when the id is missing. The cast then checks the view's type.
 */
package com.zalvivio.fs.ui.fgt.find;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zalvivio.fs.R;
import com.zalvivio.fs.view.errorview.ErrorHinView;
import com.zalvivio.fs.view.xlistview.widget.XListView;

public class ManageFragment2$$ViewBinder<T extends com.zalvivio.fs.ui.fgt.find.ManageFragment2> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.xlistview, "field 'mListView'");
    target.mListView = (XListView) finder.castView(view, R.id.xlistview, "field 'mListView'");
    view = (View) finder.findRequiredView(source, R.id.tv_sign_person, "field 'tvPersonNum'");
    target.tvPersonNum = (TextView) finder.castView(view, R.id.tv_sign_person, "field 'tvPersonNum'");
    view = (View) finder.findRequiredView(source, R.id.errorview, "field 'errorHinView'");
    target.errorHinView = (ErrorHinView) finder.castView(view, R.id.errorview, "field 'errorHinView'");
  }

  @Override
  public void unbind(T target) {
    // Unbinding drops the fragment's references to these views.
    target.mListView = null;
    target.tvPersonNum = null;
    target.errorHinView = null;
  }
}
