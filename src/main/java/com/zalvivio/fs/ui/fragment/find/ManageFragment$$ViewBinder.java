/*
 * Binds a ManageFragment's error hint view, sign-count text view and list view by resource id,
 * casting each one to its field type. unbind sets all three fields back to null. A missing id
 * makes findRequiredView fail, and the quoted field name appears in its message.
 */
package com.zalvivio.fs.ui.fragment.find;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zalvivio.fs.R;
import com.zalvivio.fs.view.errorview.ErrorHinView;
import com.zalvivio.fs.view.xlistview.widget.XListView;

public class ManageFragment$$ViewBinder<T extends com.zalvivio.fs.ui.fragment.find.ManageFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.errorview, "field 'errorHinView'");
    target.errorHinView = (ErrorHinView) finder.castView(view, R.id.errorview, "field 'errorHinView'");
    view = finder.findRequiredView(source, R.id.tv_sign_person, "field 'tvPersonNum'");
    target.tvPersonNum = (TextView) finder.castView(view, R.id.tv_sign_person, "field 'tvPersonNum'");
    view = finder.findRequiredView(source, R.id.xlistview, "field 'mListView'");
    target.mListView = (XListView) finder.castView(view, R.id.xlistview, "field 'mListView'");
  }

  /**
   * After unbind the fragment must not use these fields until it is bound again.
   */
  @Override public void unbind(T target) {
    target.errorHinView = null;
    target.tvPersonNum = null;
    target.mListView = null;
  }
}
