/*
 * Attaches MyUserInfoActivity's fifteen view fields to the views found by id in the given source.
 * Five of those views are wired to click handlers on the activity: the profile row, the avatar,
 * comment replies, forum replies and messages. unbind nulls each field assigned in bind, so the
 * activity drops its view references.
 */
package com.zalvivio.fs.ui.aty.user;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zalvivio.fs.R;

public class MyUserInfoActivity$$ViewBinder<T extends MyUserInfoActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The three red-point fields are typed as plain View, so they take the found view without a
    // cast.
    view = finder.findRequiredView(source, R.id.forum_reply_red_point, "field 'forumReplyRedPoint'");
    target.forumReplyRedPoint = view;
    view = finder.findRequiredView(source, R.id.tv_caption, "field 'tvCaption'");
    target.tvCaption = finder.castView(view, R.id.tv_caption, "field 'tvCaption'");
    // The field center_mag takes the view with id center_msg. Each description string names the
    // field, and the method where there is one, for the error raised when the id is missing from
    // the layout.
    view = finder.findRequiredView(source, R.id.center_msg, "field 'center_mag'");
    target.center_mag = finder.castView(view, R.id.center_msg, "field 'center_mag'");
    view = finder.findRequiredView(source, R.id.comment_reply_red_point, "field 'commentReplyRedPoint'");
    target.commentReplyRedPoint = view;
    view = finder.findRequiredView(source, R.id.rl_content, "field 'rlt_top' and method 'ModifyUserInfo'");
    target.rlt_top = finder.castView(view, R.id.rl_content, "field 'rlt_top'");
    // DebouncingOnClickListener suppresses rapid repeated taps, so a quick double tap does not
    // call ModifyUserInfo twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.ModifyUserInfo();
      }
    });
    view = finder.findRequiredView(source, R.id.lv_my_center, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.lv_my_center, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.iv_avatar, "field 'rtv' and method 'showBigImg'");
    target.rtv = finder.castView(view, R.id.iv_avatar, "field 'rtv'");
    // Taps on the avatar reach showBigImg through the same debounced listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.showBigImg();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_subhead, "field 'nickName'");
    target.nickName = finder.castView(view, R.id.tv_subhead, "field 'nickName'");
    view = finder.findRequiredView(source, R.id.reply_forum, "field 'reply_forum'");
    target.reply_forum = finder.castView(view, R.id.reply_forum, "field 'reply_forum'");
    // The comment-reply, forum-reply and message rows each pass a tap to a single activity method
    // that takes no arguments.
    view = finder.findRequiredView(source, R.id.llt_comment_reply, "field 'rlt_comment' and method 'commentReply'");
    target.rlt_comment = finder.castView(view, R.id.llt_comment_reply, "field 'rlt_comment'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.commentReply();
      }
    });
    view = finder.findRequiredView(source, R.id.llt_forum_reply, "field 'rlt_forum' and method 'forumReply'");
    target.rlt_forum = finder.castView(view, R.id.llt_forum_reply, "field 'rlt_forum'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.forumReply();
      }
    });
    view = finder.findRequiredView(source, R.id.navigation, "field 'navigation'");
    target.navigation = finder.castView(view, R.id.navigation, "field 'navigation'");
    view = finder.findRequiredView(source, R.id.sys_message_red_point, "field 'sysMessageRedPoint'");
    target.sysMessageRedPoint = view;
    view = finder.findRequiredView(source, R.id.reply_comment, "field 'reply_comment'");
    target.reply_comment = finder.castView(view, R.id.reply_comment, "field 'reply_comment'");
    view = finder.findRequiredView(source, R.id.llt_msg, "field 'rlt_msg' and method 'msgCenter'");
    target.rlt_msg = finder.castView(view, R.id.llt_msg, "field 'rlt_msg'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.msgCenter();
      }
    });
  }

  /**
   * Clears the same fifteen fields that bind assigned, in the same order.
   */
  @Override public void unbind(T target) {
    target.forumReplyRedPoint = null;
    target.tvCaption = null;
    target.center_mag = null;
    target.commentReplyRedPoint = null;
    target.rlt_top = null;
    target.mListView = null;
    target.rtv = null;
    target.nickName = null;
    target.reply_forum = null;
    target.rlt_comment = null;
    target.rlt_forum = null;
    target.navigation = null;
    target.sysMessageRedPoint = null;
    target.reply_comment = null;
    target.rlt_msg = null;
  }
}
