/*
 * Binds NewsFragment's error view, tip text and article list to their layout ids by assigning the
 * fragment's fields directly. Each lookup is required, so a missing id makes binding fail at once
 * rather than leave a null field.
 */
package com.zalvivio.fs.ui.fgt.home;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zalvivio.fs.R;
import com.zalvivio.fs.view.errorview.ErrorHinView;
import com.zalvivio.fs.view.xlistview.widget.XListView;

public class NewsFragment$$ViewBinder<T extends NewsFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.errorview, "field 'errorHinView'");
    target.errorHinView = finder.castView(view, R.id.errorview, "field 'errorHinView'");
    view = finder.findRequiredView(source, R.id.tv_msg, "field 'parent'");
    target.parent = finder.castView(view, R.id.tv_msg, "field 'parent'");
    view = finder.findRequiredView(source, R.id.rlv_news, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.rlv_news, "field 'mListView'");
  }

  /**
   * Clears the same three fields so the fragment keeps no views after its layout is gone.
   */
  @Override public void unbind(T target) {
    target.errorHinView = null;
    target.parent = null;
    target.mListView = null;
  }
}
