/*
 * Binds the navigation bar and topic list that MoreSubjectActivity uses to their layout ids, and
 * forwards list item clicks to OnItemClickDetails. bind must run before the activity uses either
 * field, and unbind sets both back to null.
 */
package com.zalvivio.fs.ui.aty.home;

import android.view.View;
import android.widget.AdapterView;

import butterknife.ButterKnife;

import com.zalvivio.fs.R;

public class MoreSubjectActivity$$ViewBinder<T extends com.zalvivio.fs.ui.aty.home.MoreSubjectActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.navigation, "field 'navigation'");
    target.navigation = finder.castView(view, R.id.navigation, "field 'navigation'");
    // findRequiredView fails with the given description when the id is missing from the layout.
    view = finder.findRequiredView(source, R.id.lv_subject_more, "field 'mListView' and method 'OnItemClickDetails'");
    target.mListView = finder.castView(view, R.id.lv_subject_more, "field 'mListView'");
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        @Override public void onItemClick(
          AdapterView<?> p0,
          View p1,
          int p2,
          long p3
        ) {
          // The list-view position p2 is passed unchanged. OnItemClickDetails subtracts one from
          // it before looking up the adapter.
          target.OnItemClickDetails(p2);
        }
      });
  }

  @Override public void unbind(T target) {
    target.navigation = null;
    target.mListView = null;
  }
}
