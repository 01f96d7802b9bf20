/*
 * Generated binding for the fans screen. bind finds the list, the error-hint view and the
 * navigation bar in the source, casts each into the activity's matching field, and routes list
 * item clicks to the activity's onItemClick. unbind sets the same three fields back to null.
 */
package com.zalvivio.fs.ui.aty.user;

import android.view.View;
import android.widget.AdapterView;

import butterknife.ButterKnife;

import com.zalvivio.fs.R;
import com.zalvivio.fs.view.UINavigationView;
import com.zalvivio.fs.view.errorview.ErrorHinView;
import com.zalvivio.fs.view.xlistview.widget.XListView;

public class OtherFansActivity$$ViewBinder<T extends com.zalvivio.fs.ui.aty.user.OtherFansActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A missing id makes findRequiredView fail with the quoted description, so the layout must
    // provide all three ids.
    view = (View) finder.findRequiredView(source, R.id.xlistview, "field 'mListView' and method 'onItemClick'");
    target.mListView = (XListView) finder.castView(view, R.id.xlistview, "field 'mListView'");
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
          // Only the position reaches the activity; the mapping to an adapter row happens there.
          target.onItemClick(p2);
        }
      });
    view = (View) finder.findRequiredView(source, R.id.errorview, "field 'errorHinView'");
    target.errorHinView = (ErrorHinView) finder.castView(view, R.id.errorview, "field 'errorHinView'");
    view = (View) finder.findRequiredView(source, R.id.navigation, "field 'navigation'");
    target.navigation = (UINavigationView) finder.castView(view, R.id.navigation, "field 'navigation'");
  }

  @Override public void unbind(T target) {
    target.mListView = null;
    target.errorHinView = null;
    target.navigation = null;
  }
}
