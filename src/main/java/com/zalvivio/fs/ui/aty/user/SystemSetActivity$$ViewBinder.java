/*
 * Wires the settings screen's views to a SystemSetActivity. bind looks up each view by id in the
 * given source and stores it in the matching target field. For the five clickable rows and the
 * log-out text, it also attaches a click listener that calls the target's handler method. The
 * cache-size text, navigation bar and notification toggle get fields only. ButterKnife.bind(this)
 * in the activity is what runs bind, so it must come after setContentView; unbind later clears the
 * same nine fields.
 */
package com.zalvivio.fs.ui.aty.user;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zalvivio.fs.R;
import com.zalvivio.fs.view.SlipButton;
import com.zalvivio.fs.view.UINavigationView;

public class SystemSetActivity$$ViewBinder<T extends SystemSetActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the quoted description when the id is absent, so
    // every one of these ids must exist in the inflated layout.
    view = finder.findRequiredView(source, R.id.sercenter_setting_home_feedback_rlv, "field 'feedback' and method 'feedBack'");
    target.feedback = finder.castView(view, R.id.sercenter_setting_home_feedback_rlv, "field 'feedback'");
    // The debouncing listener drops further taps until a re-enable, posted after the first tap,
    // runs on the main thread, so a quick double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.feedBack();
      }
    });
    view = finder.findRequiredView(source, R.id.sercenter_setting_home_aboutfs_rlv, "field 'aboutFS' and method 'aboutFs'");
    target.aboutFS = finder.castView(view, R.id.sercenter_setting_home_aboutfs_rlv, "field 'aboutFS'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.aboutFs();
      }
    });
    view = finder.findRequiredView(source, R.id.sercenter_setting_home_clearcache_rlv, "field 'clearCache' and method 'clearCache'");
    target.clearCache = finder.castView(view, R.id.sercenter_setting_home_clearcache_rlv, "field 'clearCache'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clearCache();
      }
    });
    view = finder.findRequiredView(source, R.id.sercenter_setting_home_clearcache_number_tv, "field 'memoryCacheSizeTV'");
    target.memoryCacheSizeTV = finder.castView(view, R.id.sercenter_setting_home_clearcache_number_tv, "field 'memoryCacheSizeTV'");
    view = finder.findRequiredView(source, R.id.sercenter_setting_home_modifyps_rlv, "field 'modifyPS' and method 'modifyPs'");
    target.modifyPS = finder.castView(view, R.id.sercenter_setting_home_modifyps_rlv, "field 'modifyPS'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.modifyPs();
      }
    });
    view = finder.findRequiredView(source, R.id.navigation, "field 'navigation'");
    target.navigation = finder.castView(view, R.id.navigation, "field 'navigation'");
    view = finder.findRequiredView(source, R.id.sercenter_setting_home_loginout_tv, "field 'loginOut' and method 'loginOut'");
    target.loginOut = finder.castView(view, R.id.sercenter_setting_home_loginout_tv, "field 'loginOut'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.loginOut();
      }
    });
    view = finder.findRequiredView(source, R.id.sys_set_notify_toggle_btn, "field 'notifyToggle'");
    target.notifyToggle = finder.castView(view, R.id.sys_set_notify_toggle_btn, "field 'notifyToggle'");
    view = finder.findRequiredView(source, R.id.sercenter_setting_home_prise_rlv, "field 'priseRLV' and method 'prise'");
    target.priseRLV = finder.castView(view, R.id.sercenter_setting_home_prise_rlv, "field 'priseRLV'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.prise();
      }
    });
  }

  @Override public void unbind(T target) {
    // Only the field references are cleared; the click listeners attached in bind are not removed
    // here.
    target.feedback = null;
    target.aboutFS = null;
    target.clearCache = null;
    target.memoryCacheSizeTV = null;
    target.modifyPS = null;
    target.navigation = null;
    target.loginOut = null;
    target.notifyToggle = null;
    target.priseRLV = null;
  }
}
