/*
 * Wires a NewsDetailsActivity's views to its fields and click handlers. bind looks up each
 * required view by id in the source and casts it into the matching target field. For three of
 * those views it also installs a listener that calls an activity method. unbind clears the same
 * six fields so the activity no longer holds the views.
 */
package com.zalvivio.fs.ui.aty.home;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zalvivio.fs.R;
import com.zalvivio.fs.view.RotateLoading;
import com.zalvivio.fs.view.UINavigationView;

public class NewsDetailsActivity$$ViewBinder<T extends NewsDetailsActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup message names the field and method, so an id missing from the layout fails with a
   * readable description. The three views without click handlers are bound last.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.img_txt, "field 'imgText' and method 'modifyFontSize'");
    target.imgText = finder.castView(view, R.id.img_txt, "field 'imgText'");
    // DebouncingOnClickListener ignores a second click that arrives right after the first, so a
    // quick double tap calls modifyFontSize once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.modifyFontSize();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_sendMsg, "field 'tvSendMsg' and method 'SendMessage'");
    target.tvSendMsg = finder.castView(view, R.id.btn_sendMsg, "field 'tvSendMsg'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.SendMessage();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_comment_num, "field 'tvCommentNum' and method 'jumpComment'");
    target.tvCommentNum = finder.castView(view, R.id.tv_comment_num, "field 'tvCommentNum'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.jumpComment();
      }
    });
    view = finder.findRequiredView(source, R.id.content_view, "field 'mWebView'");
    target.mWebView = finder.castView(view, R.id.content_view, "field 'mWebView'");
    view = finder.findRequiredView(source, R.id.loading, "field 'loading'");
    target.loading = finder.castView(view, R.id.loading, "field 'loading'");
    view = finder.findRequiredView(source, R.id.navigation, "field 'navigation'");
    target.navigation = finder.castView(view, R.id.navigation, "field 'navigation'");
  }

  /**
   * Nulls exactly the fields bind assigned; the click listeners stay on the views themselves.
   */
  @Override public void unbind(T target) {
    target.imgText = null;
    target.tvSendMsg = null;
    target.tvCommentNum = null;
    target.mWebView = null;
    target.loading = null;
    target.navigation = null;
  }
}
