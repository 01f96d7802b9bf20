/*
 * Connects RegistNextActicity's annotated fields and click methods to its views. bind looks up six
 * view ids in source, casts each one to its field's type and stores it on target. The submit
 * button and the avatar image also get debounced click listeners that call onSubimt and
 * selectHeadPhone. unbind nulls all six fields, which releases the activity's hold on its views.
 */
package com.zalvivio.fs.ui.aty.user;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zalvivio.fs.R;
import com.zalvivio.fs.view.RotateImageView;
import com.zalvivio.fs.view.UINavigationView;

public class RegistNextActicity$$ViewBinder<T extends RegistNextActicity>
    implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_next_nickname, "field 'etNickName'");
    target.etNickName = finder.castView(view, R.id.et_next_nickname, "field 'etNickName'");
    // findRequiredView fails with an error quoting this description if the layout lacks the id, so
    // a missing submit button is caught when binding.
    view = finder.findRequiredView(source, R.id.tv_next_subimt, "field 'tvSubimt' and method 'onSubimt'");
    target.tvSubimt = finder.castView(view, R.id.tv_next_subimt, "field 'tvSubimt'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onSubimt();
      }
    });
    view = finder.findRequiredView(source, R.id.riv_photo, "field 'imgPhoto' and method 'selectHeadPhone'");
    target.imgPhoto = finder.castView(view, R.id.riv_photo, "field 'imgPhoto'");
    // Debouncing ignores rapid repeat taps, so a double tap does not launch the photo picker
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.selectHeadPhone();
      }
    });
    view = finder.findRequiredView(source, R.id.et_next_pwd, "field 'etPwd'");
    target.etPwd = finder.castView(view, R.id.et_next_pwd, "field 'etPwd'");
    view = finder.findRequiredView(source, R.id.tv_uploadimg, "field 'tvUploadTxt'");
    target.tvUploadTxt = finder.castView(view, R.id.tv_uploadimg, "field 'tvUploadTxt'");
    view = finder.findRequiredView(source, R.id.navigation, "field 'navigation'");
    target.navigation = finder.castView(view, R.id.navigation, "field 'navigation'");
  }

  @Override public void unbind(T target) {
    target.etNickName = null;
    target.tvSubimt = null;
    target.imgPhoto = null;
    target.etPwd = null;
    target.tvUploadTxt = null;
    target.navigation = null;
  }
}
