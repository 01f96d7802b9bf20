/*
 * ButterKnife binder for BBSFragment: bind finds the required xscrollview view in the source,
 * casts it and stores it in mScrollView, and unbind sets that field back to null.
 */
package com.zalvivio.fs.ui.fragment.forum;

import android.view.View;

import butterknife.ButterKnife;

import com.zalvivio.fs.R;
import com.zalvivio.fs.view.xlistview.widget.XScrollView;

public class BBSFragment$$ViewBinder<T extends BBSFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.xscrollview, "field 'mScrollView'");
    target.mScrollView = finder.castView(view, R.id.xscrollview, "field 'mScrollView'");
  }

  @Override public void unbind(T target) {
    target.mScrollView = null;
  }
}
