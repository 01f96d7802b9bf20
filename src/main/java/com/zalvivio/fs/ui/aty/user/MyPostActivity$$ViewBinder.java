/*
 * Attaches MyPostActivity's list, title bar and error view fields to the views found by id in the
 * given source, and passes taps on list items to the activity's onItemClick with only the
 * position. unbind nulls the same three fields.
 */
package com.zalvivio.fs.ui.aty.user;

import android.view.View;
import android.widget.AdapterView;

import butterknife.ButterKnife;

import com.zalvivio.fs.R;

public class MyPostActivity$$ViewBinder<T extends MyPostActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.xlistview, "field 'mListView' and method 'onItemClick'");
    target.mListView = finder.castView(view, R.id.xlistview, "field 'mListView'");
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override public void onItemClick(AdapterView<?> parent, View itemView, int position, long id
          ) {
        target.onItemClick(position);
      }
    });
    view = finder.findRequiredView(source, R.id.navigation, "field 'navigation'");
    target.navigation = finder.castView(view, R.id.navigation, "field 'navigation'");
    view = finder.findRequiredView(source, R.id.errorview, "field 'errorHinView'");
    target.errorHinView = finder.castView(view, R.id.errorview, "field 'errorHinView'");
  }

  @Override public void unbind(T target) {
    target.mListView = null;
    target.navigation = null;
    target.errorHinView = null;
  }
}
