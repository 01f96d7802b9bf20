/*
 * Binds the create-event screen's views from source into twelve fields of the target activity and
 * connects four of those views to its handlers. Three views get debounced click listeners for the
 * count buttons and the submit button, and the location list gets an item click listener that
 * forwards only the row position. bind must run before the activity touches any of these fields,
 * and unbind clears the same twelve fields afterwards.
 */
package com.zalvivio.fs.ui.aty.ioffe;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zalvivio.fs.R;
import com.zalvivio.fs.view.UINavigationView;

public class CreateIoffeActivity$$ViewBinder<T extends CreateIoffeActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each field is looked up by id through finder, and findRequiredView fails when the id is absent
   * from source; the quoted text names the field and handler for that error message. The single
   * local view is reused for every lookup, so each listener is attached to the view found just
   * above it.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_create_time, "field 'tvCreateTime'");
    target.tvCreateTime = finder.castView(view, R.id.tv_create_time, "field 'tvCreateTime'");
    view = finder.findRequiredView(source, R.id.img_right, "field 'imgRight' and method 'addPersonNum'");
    target.imgRight = finder.castView(view, R.id.img_right, "field 'imgRight'");
    // The debouncing listener drops a repeated click that arrives before the previous one has been
    // handled, so a fast double tap moves the count only one step.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.addPersonNum();
      }
    });
    view = finder.findRequiredView(source, R.id.et_join_person_num, "field 'etPersonNum'");
    target.etPersonNum = finder.castView(view, R.id.et_join_person_num, "field 'etPersonNum'");
    view = finder.findRequiredView(source, R.id.navigation, "field 'navigation'");
    target.navigation = finder.castView(view, R.id.navigation, "field 'navigation'");
    view = finder.findRequiredView(source, R.id.et_ioffe_location, "field 'etLocation'");
    target.etLocation = finder.castView(view, R.id.et_ioffe_location, "field 'etLocation'");
    view = finder.findRequiredView(source, R.id.img_left, "field 'imgLeft' and method 'cutPersonNum'");
    target.imgLeft = finder.castView(view, R.id.img_left, "field 'imgLeft'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.cutPersonNum();
      }
    });
    view = finder.findRequiredView(source, R.id.rlt_content, "field 'rltConntent'");
    target.rltConntent = finder.castView(view, R.id.rlt_content, "field 'rltConntent'");
    view = finder.findRequiredView(source, R.id.tv_create_commit, "field 'tvCommit' and method 'createIoffe'");
    target.tvCommit = finder.castView(view, R.id.tv_create_commit, "field 'tvCommit'");
    // Debouncing matters most here, because each accepted click on the submit view can send a
    // separate create request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.createIoffe();
      }
    });
    view = finder.findRequiredView(source, R.id.llt_create_time, "field 'lltCreateTime'");
    target.lltCreateTime = finder.castView(view, R.id.llt_create_time, "field 'lltCreateTime'");
    view = finder.findRequiredView(source, R.id.lv_create_location, "field 'lvPosition' and method 'onItemClick'");
    target.lvPosition = finder.castView(view, R.id.lv_create_location, "field 'lvPosition'");
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        @Override public void onItemClick(
          AdapterView<?> p0,
          View p1,
          int p2,
          long p3
        ) {
          // Only the position is forwarded; the adapter view, the row view and the row id are
          // dropped, so the target must index its own lists by position.
          target.onItemClick(p2);
        }
      });
    view = finder.findRequiredView(source, R.id.flt_content_time, "field 'fltTime'");
    target.fltTime = finder.castView(view, R.id.flt_content_time, "field 'fltTime'");
    view = finder.findRequiredView(source, R.id.et_ioffe_describe, "field 'etDescribe'");
    target.etDescribe = finder.castView(view, R.id.et_ioffe_describe, "field 'etDescribe'");
  }

  /**
   * Only the field references are cleared. The listeners set in bind stay on the views, and the
   * fields must not be used after this call.
   */
  @Override public void unbind(T target) {
    target.tvCreateTime = null;
    target.imgRight = null;
    target.etPersonNum = null;
    target.navigation = null;
    target.etLocation = null;
    target.imgLeft = null;
    target.rltConntent = null;
    target.tvCommit = null;
    target.lltCreateTime = null;
    target.lvPosition = null;
    target.fltTime = null;
    target.etDescribe = null;
  }
}
