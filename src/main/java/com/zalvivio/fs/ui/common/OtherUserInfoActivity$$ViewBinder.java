/*
 * Connects OtherUserInfoActivity to its layout with ButterKnife. bind looks up each of the twelve
 * annotated fields by id in source, casts each view to the field's type and stores it. It also
 * wires the avatar and follow views to the activity's showPhoto and otherAttention methods. unbind
 * clears the same twelve fields. For each field the lookup and the cast share the local view
 * variable, so each cast must directly follow its own lookup.
 */
package com.zalvivio.fs.ui.common;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zalvivio.fs.R;

public class OtherUserInfoActivity$$ViewBinder<T extends OtherUserInfoActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is missing from source; the quoted text names the field in
    // that error message.
    view = finder.findRequiredView(source, R.id.indicator_other, "field 'indicator'");
    target.indicator = finder.castView(view, R.id.indicator_other, "field 'indicator'");
    view = finder.findRequiredView(source, R.id.tv_o_ioffe_num, "field 'tvIoffe'");
    target.tvIoffe = finder.castView(view, R.id.tv_o_ioffe_num, "field 'tvIoffe'");
    // The avatar is both a bound field and a click target, so the description names both and the
    // listener goes on the same view.
    view = finder.findRequiredView(source, R.id.iv_avatar, "field 'rtv' and method 'showPhoto'");
    target.rtv = finder.castView(view, R.id.iv_avatar, "field 'rtv'");
    // ButterKnife's debouncing listener drops a second click until the first has been handled on
    // the main thread, so a fast double tap opens the photo viewer once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showPhoto();
      }
    });
    view = finder.findRequiredView(source, R.id.img_tip, "field 'imgTip'");
    target.imgTip = finder.castView(view, R.id.img_tip, "field 'imgTip'");
    view = finder.findRequiredView(source, R.id.navigation, "field 'navigation'");
    target.navigation = finder.castView(view, R.id.navigation, "field 'navigation'");
    view = finder.findRequiredView(source, R.id.viewPager_other, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.viewPager_other, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.tv_o_fans_num, "field 'tvFans'");
    target.tvFans = finder.castView(view, R.id.tv_o_fans_num, "field 'tvFans'");
    view = finder.findRequiredView(source, R.id.tv_o_tip_num, "field 'tvTip'");
    target.tvTip = finder.castView(view, R.id.tv_o_tip_num, "field 'tvTip'");
    view = finder.findRequiredView(source, R.id.tv_subhead, "field 'nickName'");
    target.nickName = finder.castView(view, R.id.tv_subhead, "field 'nickName'");
    view = finder.findRequiredView(source, R.id.tv_caption, "field 'tvCaption'");
    target.tvCaption = finder.castView(view, R.id.tv_caption, "field 'tvCaption'");
    view = finder.findRequiredView(source, R.id.tv_o_attention_num, "field 'tvAttentionNum'");
    target.tvAttentionNum = finder.castView(view, R.id.tv_o_attention_num, "field 'tvAttentionNum'");
    view = finder.findRequiredView(source, R.id.tv_other_attention, "field 'tvAttention' and method 'otherAttention'");
    target.tvAttention = finder.castView(view, R.id.tv_other_attention, "field 'tvAttention'");
    // Same debouncing as the avatar; this keeps a double tap from sending two follow requests at
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.otherAttention();
      }
    });
  }

  /**
   * Clears every field set in bind so the activity holds no views after unbinding; add a line here
   * whenever a field is added to bind.
   */
  @Override public void unbind(T target) {
    target.indicator = null;
    target.tvIoffe = null;
    target.rtv = null;
    target.imgTip = null;
    target.navigation = null;
    target.viewPager = null;
    target.tvFans = null;
    target.tvTip = null;
    target.nickName = null;
    target.tvCaption = null;
    target.tvAttentionNum = null;
    target.tvAttention = null;
  }
}
