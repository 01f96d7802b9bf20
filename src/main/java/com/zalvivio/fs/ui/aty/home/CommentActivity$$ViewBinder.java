/*
 * Wires the four views CommentActivity uses to their layout ids through ButterKnife's Finder, and
 * sends clicks on the bottom bar to sendComment(). bind must run before the activity touches any
 * of these fields. unbind sets them back to null so the activity stops holding the views.
 */
package com.zalvivio.fs.ui.aty.home;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zalvivio.fs.R;

public class CommentActivity$$ViewBinder<T extends com.zalvivio.fs.ui.aty.home.CommentActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description if the id is absent, so every one of these
    // ids must exist in the inflated layout.
    view = finder.findRequiredView(source, R.id.errorview, "field 'errorHinView'");
    target.errorHinView = finder.castView(view, R.id.errorview, "field 'errorHinView'");
    view = finder.findRequiredView(source, R.id.rlt_bottom, "field 'rltBottom' and method 'sendComment'");
    target.rltBottom = finder.castView(view, R.id.rlt_bottom, "field 'rltBottom'");
    // The debouncing listener ignores taps that come in quick succession, so a double tap opens
    // the comment sheet only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.sendComment();
      }
    });
    view = finder.findRequiredView(source, R.id.navigation, "field 'navigation'");
    target.navigation = finder.castView(view, R.id.navigation, "field 'navigation'");
    view = finder.findRequiredView(source, R.id.lv_comment_list, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.lv_comment_list, "field 'mListView'");
  }

  @Override public void unbind(T target) {
    target.errorHinView = null;
    target.rltBottom = null;
    target.navigation = null;
    target.mListView = null;
  }
}
