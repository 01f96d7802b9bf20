/*
 * Looks up the two views a FindFragment needs by resource id, casts each to its widget type and
 * stores it in the fragment's field on bind, then sets both fields back to null on unbind.
 */
package com.zalvivio.fs.ui.fragment.find;

import android.view.View;

import butterknife.ButterKnife;

import com.zalvivio.fs.R;
import com.zalvivio.fs.view.UINavigationView;
import com.zalvivio.fs.view.xlistview.widget.XListView;

public class FindFragment$$ViewBinder<T extends com.zalvivio.fs.ui.fragment.find.FindFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is missing from the source, and the quoted field name
    // goes into its message, so the layout must contain this id.
    view = finder.findRequiredView(source, R.id.xlistview, "field 'mListView'");
    target.mListView = (XListView) finder.castView(view, R.id.xlistview, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.navigation, "field 'navigation'");
    target.navigation = (UINavigationView) finder.castView(view, R.id.navigation, "field 'navigation'");
  }

  @Override public void unbind(T target) {
    target.mListView = null;
    target.navigation = null;
  }
}
