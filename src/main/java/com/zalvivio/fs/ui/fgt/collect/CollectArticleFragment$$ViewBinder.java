/*
 * Binds the fragment's list and error views. bind finds each required view by id in the source and
 * casts it into the target's field, and unbind nulls both fields. No click listener is set here,
 * because the fragment attaches its own.
 */
package com.zalvivio.fs.ui.fgt.collect;

import android.view.View;

import butterknife.ButterKnife;

import com.zalvivio.fs.R;
import com.zalvivio.fs.view.errorview.ErrorHinView;
import com.zalvivio.fs.view.xlistview.widget.XListView;

public class CollectArticleFragment$$ViewBinder<T extends CollectArticleFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.xlistview, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.xlistview, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.errorview, "field 'errorHinView'");
    target.errorHinView = finder.castView(view, R.id.errorview, "field 'errorHinView'");
  }

  @Override public void unbind(T target) {
    target.mListView = null;
    target.errorHinView = null;
  }
}
