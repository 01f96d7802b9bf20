/*
 * Connects EventActivity's three annotated fields to views in its layout: bind looks up each id in
 * the given source and casts it to the field's type, and unbind clears the same fields.
 */
package com.zalvivio.fs.ui.aty.event;

import android.view.View;

import butterknife.ButterKnife;

import com.zalvivio.fs.R;
import com.zalvivio.fs.view.UINavigationView;
import com.zalvivio.fs.view.errorview.ErrorHinView;
import com.zalvivio.fs.view.xlistview.widget.XListView;

public class EventActivity$$ViewBinder<T extends com.zalvivio.fs.ui.aty.event.EventActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if the id is absent, so the layout must
    // contain errorview, xlistview and navigation.
    view = finder.findRequiredView(source, R.id.errorview, "field 'errorHinView'");
    target.errorHinView = finder.<ErrorHinView>castView(view, R.id.errorview, "field 'errorHinView'");
    view = finder.findRequiredView(source, R.id.xlistview, "field 'mListView'");
    target.mListView = finder.<XListView>castView(view, R.id.xlistview, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.navigation, "field 'navigation'");
    target.navigation = finder.<UINavigationView>castView(view, R.id.navigation, "field 'navigation'");
  }

  @Override public void unbind(T target) {
    target.errorHinView = null;
    target.mListView = null;
    target.navigation = null;
  }
}
