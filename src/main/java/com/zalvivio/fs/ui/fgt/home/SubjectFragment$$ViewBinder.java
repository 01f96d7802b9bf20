/*
 * Finds the list view with id lv_subject in the layout and stores it in mListView, failing if it
 * is missing; unbind sets the field back to null.
 */
package com.zalvivio.fs.ui.fgt.home;

import android.view.View;

import butterknife.ButterKnife;

import com.zalvivio.fs.R;
import com.zalvivio.fs.view.xlistview.widget.XListView;

public class SubjectFragment$$ViewBinder<T extends SubjectFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_subject, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.lv_subject, "field 'mListView'");
  }

  @Override public void unbind(T target) {
    target.mListView = null;
  }
}
