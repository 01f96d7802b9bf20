/*
 * Connects the views of a user-center layout to fields of the target fragment and sends clicks on
 * five of them to its methods. bind looks up each view by resource id through the Finder, casts it
 * to the field's type where needed, and attaches a debouncing click listener. unbind clears the
 * same eleven fields. bind must run once the layout exists and before the fields are read, and
 * unbind runs afterwards.
 */
package com.zalvivio.fs.ui.fragment.usercenter;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zalvivio.fs.R;

public class UserCenterLoginFragment$$ViewBinder<T extends UserCenterLoginFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the object the finder searches for each id. Each description string names the field
   * and method tied to that id, so a missing view produces an error that says which binding
   * failed.
   */
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // One local view is reused for every lookup. This works because each listener calls a method
    // on target and never reads this variable later.
    view = finder.findRequiredView(source, R.id.rl_content, "field 'rlt_top' and method 'ModifyUserInfo'");
    target.rlt_top = finder.castView(view, R.id.rl_content, "field 'rlt_top'");
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap calls ModifyUserInfo
    // once rather than twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.ModifyUserInfo();
      }
    });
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
    // The red-point indicators are assigned without a cast, so their fields only need to accept a
    // plain View.
    view = finder.findRequiredView(source, R.id.forum_reply_red_point, "field 'forumReplyRedPoint'");
    target.forumReplyRedPoint = view;
    view = finder.findRequiredView(source, R.id.llt_msg, "field 'rlt_msg' and method 'msgCenter'");
    target.rlt_msg = finder.castView(view, R.id.llt_msg, "field 'rlt_msg'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.msgCenter();
      }
    });
    view = finder.findRequiredView(source, R.id.comment_reply_red_point, "field 'commentReplyRedPoint'");
    target.commentReplyRedPoint = view;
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
    view = finder.findRequiredView(source, R.id.tv_caption, "field 'tvCaption'");
    target.tvCaption = finder.castView(view, R.id.tv_caption, "field 'tvCaption'");
    view = finder.findRequiredView(source, R.id.sys_message_red_point, "field 'sysMessageRedPoint'");
    target.sysMessageRedPoint = view;
    view = finder.findRequiredView(source, R.id.tv_subhead, "field 'nickName'");
    target.nickName = finder.castView(view, R.id.tv_subhead, "field 'nickName'");
    view = finder.findRequiredView(source, R.id.lv_my_center, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.lv_my_center, "field 'mListView'");
    // The avatar view gets both a field and a click listener, and a tap calls showBigImg.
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
  }

  /**
   * This method nulls the same fields that bind sets, so any field added to bind must also be
   * cleared here. It does not remove the click listeners from the views.
   */
  public void unbind(T target) {
    target.rlt_top = null;
    target.rlt_comment = null;
    target.forumReplyRedPoint = null;
    target.rlt_msg = null;
    target.commentReplyRedPoint = null;
    target.rlt_forum = null;
    target.tvCaption = null;
    target.sysMessageRedPoint = null;
    target.nickName = null;
    target.mListView = null;
    target.rtv = null;
  }
}
