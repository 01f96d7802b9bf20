package com.zalvivio.fs.ui.fgt.usercenter;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zalvivio.fs.R;

/**
 * Binds views and click handlers by id. Each findRequiredView fails when its id is missing from
 * the inflated layout, so layout edits must keep every id used here.
 */
public class UserCenterLoginFragment$$ViewBinder<T extends com.zalvivio.fs.ui.fgt.usercenter.UserCenterLoginFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The red-dot views are plain View fields, so no cast is needed.
    view = finder.findRequiredView(source, R.id.sys_message_red_point, "field 'sysMessageRedPoint'");
    target.sysMessageRedPoint = view;
    view = finder.findRequiredView(source, R.id.llt_msg, "field 'rlt_msg' and method 'msgCenter'");
    target.rlt_msg = finder.castView(view, R.id.llt_msg, "field 'rlt_msg'");
    // DebouncingOnClickListener ignores repeat clicks that arrive before the first one has been
    // handled, so a quick double tap runs msgCenter once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.msgCenter();
      }
    });
    // rl_content is both the rlt_top field and the click target for ModifyUserInfo. Removing
    // either the field or the method changes this binding.
    view = finder.findRequiredView(source, R.id.rl_content, "field 'rlt_top' and method 'ModifyUserInfo'");
    target.rlt_top = finder.castView(view, R.id.rl_content, "field 'rlt_top'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.ModifyUserInfo();
      }
    });
    view = finder.findRequiredView(source, R.id.lv_my_center, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.lv_my_center, "field 'mListView'");
    // Tapping the avatar calls showBigImg, which opens the full-size photo.
    view = finder.findRequiredView(source, R.id.iv_avatar, "field 'rtv' and method 'showBigImg'");
    target.rtv = finder.castView(view, R.id.iv_avatar, "field 'rtv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.showBigImg();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_caption, "field 'tvCaption'");
    target.tvCaption = finder.castView(view, R.id.tv_caption, "field 'tvCaption'");
    view = finder.findRequiredView(source, R.id.llt_forum_reply, "field 'rlt_forum' and method 'forumReply'");
    target.rlt_forum = finder.castView(view, R.id.llt_forum_reply, "field 'rlt_forum'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.forumReply();
      }
    });
    view = finder.findRequiredView(source, R.id.comment_reply_red_point, "field 'commentReplyRedPoint'");
    target.commentReplyRedPoint = view;
    view = finder.findRequiredView(source, R.id.tv_subhead, "field 'nickName'");
    target.nickName = finder.castView(view, R.id.tv_subhead, "field 'nickName'");
    view = finder.findRequiredView(source, R.id.forum_reply_red_point, "field 'forumReplyRedPoint'");
    target.forumReplyRedPoint = view;
    view = finder.findRequiredView(source, R.id.llt_comment_reply, "field 'rlt_comment' and method 'commentReply'");
    target.rlt_comment = finder.castView(view, R.id.llt_comment_reply, "field 'rlt_comment'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.commentReply();
      }
    });
  }

  /**
   * Only the field references are cleared. The click listeners set in bind stay on the views
   * themselves.
   */
  @Override public void unbind(T target) {
    target.sysMessageRedPoint = null;
    target.rlt_msg = null;
    target.rlt_top = null;
    target.mListView = null;
    target.rtv = null;
    target.tvCaption = null;
    target.rlt_forum = null;
    target.commentReplyRedPoint = null;
    target.nickName = null;
    target.forumReplyRedPoint = null;
    target.rlt_comment = null;
  }
}
