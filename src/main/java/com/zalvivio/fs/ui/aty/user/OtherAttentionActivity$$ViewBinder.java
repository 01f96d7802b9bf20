/*
 * Generated binding for the followed-users screen. bind looks up the list, the error-hint view and
 * the navigation bar in the given source, casts each into the matching activity field, and
 * attaches an item-click listener to the list. unbind nulls the same three fields, so the activity
 * no longer holds the views.
 */
package com.zalvivio.fs.ui.aty.user;

import android.view.View;
import android.widget.AdapterView;

import butterknife.ButterKnife;

import com.zalvivio.fs.R;
import com.zalvivio.fs.view.UINavigationView;
import com.zalvivio.fs.view.errorview.ErrorHinView;
import com.zalvivio.fs.view.xlistview.widget.XListView;

public class OtherAttentionActivity$$ViewBinder<T extends com.zalvivio.fs.ui.aty.user.OtherAttentionActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if the id is absent, so the layout must
    // contain all three ids.
    view = (View) finder.findRequiredView(source, R.id.xlistview, "field 'mListView' and method 'onItemClick'");
    target.mListView = (XListView) finder.castView(view, R.id.xlistview, "field 'mListView'");
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
          // Only the raw position is forwarded; the activity's handler maps it to an adapter row.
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
