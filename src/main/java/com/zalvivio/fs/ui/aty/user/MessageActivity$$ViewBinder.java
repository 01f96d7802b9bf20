/*
 * Binds the message screen's list, error view and navigation bar from the layout into the
 * activity's fields, and routes list row taps to the activity's item-click handler. Unbind drops
 * the references it set.
 */
package com.zalvivio.fs.ui.aty.user;

import android.view.View;
import android.widget.AdapterView;

import butterknife.ButterKnife;

import com.zalvivio.fs.R;
import com.zalvivio.fs.view.UINavigationView;
import com.zalvivio.fs.view.errorview.ErrorHinView;
import com.zalvivio.fs.view.xlistview.widget.XListView;

public class MessageActivity$$ViewBinder<T extends MessageActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A missing view makes the lookup fail instead of returning null; the quoted text names the
    // field and method for that error.
    view = finder.findRequiredView(source, R.id.xlistview, "field 'mListView' and method 'onItemClick'");
    target.mListView = finder.castView(view, R.id.xlistview, "field 'mListView'");
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        // Only the row position is passed on; the click handler adjusts it to an adapter index.
        target.onItemClick(p2);
      }
    });
    view = finder.findRequiredView(source, R.id.errorview, "field 'errorHinView'");
    target.errorHinView = finder.castView(view, R.id.errorview, "field 'errorHinView'");
    view = finder.findRequiredView(source, R.id.navigation, "field 'navigation'");
    target.navigation = finder.castView(view, R.id.navigation, "field 'navigation'");
  }

  /**
   * Clears exactly the three fields that bind assigned.
   */
  @Override public void unbind(T target) {
    target.mListView = null;
    target.errorHinView = null;
    target.navigation = null;
  }
}
