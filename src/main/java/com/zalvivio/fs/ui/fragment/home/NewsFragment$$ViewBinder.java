/*
 * Fills the three view fields of a NewsFragment from its inflated layout and clears them again.
 * bind finds each required view by id, using the quoted field name in the error if one is missing,
 * and casts it to the field's type.
 */
package com.zalvivio.fs.ui.fragment.home;

import android.view.View;

import butterknife.ButterKnife;

import com.zalvivio.fs.R;

public class NewsFragment$$ViewBinder<T extends com.zalvivio.fs.ui.fragment.home.NewsFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.xlv_news, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.xlv_news, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.errorview, "field 'errorHinView'");
    target.errorHinView = finder.castView(view, R.id.errorview, "field 'errorHinView'");
    view = finder.findRequiredView(source, R.id.tv_msg, "field 'parent'");
    target.parent = finder.castView(view, R.id.tv_msg, "field 'parent'");
  }

  /**
   * Sets every bound field back to null.
   */
  @Override public void unbind(T target) {
    target.mListView = null;
    target.errorHinView = null;
    target.parent = null;
  }
}
