/*
 * Wires SendPostActivity's views to its fields. bind looks up each required view by id in the
 * source, casts it into the matching target field, and gives the camera and photo icons click
 * handlers that call cameraOnClick and photoOnClick; unbind clears the four fields.
 * findRequiredView fails, quoting the field description, when a view is missing, so the layout
 * must contain all four ids.
 */
package com.zalvivio.fs.ui.aty.forum;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zalvivio.fs.R;
import com.zalvivio.fs.view.UINavigationView;

public class SendPostActivity$$ViewBinder<T extends SendPostActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.lv_conetnt, "field 'mListView'");
        target.mListView = finder.castView(view, R.id.lv_conetnt, "field 'mListView'");
        view = finder.findRequiredView(source, R.id.img_send_camera, "field 'imgCamera' and method 'cameraOnClick'");
        target.imgCamera = finder.castView(view, R.id.img_send_camera, "field 'imgCamera'");
        // The debouncing listener drops a repeated click that arrives before the previous one has
        // been handled, so a quick double tap starts only one action.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.cameraOnClick();
            }
        });
        view = finder.findRequiredView(source, R.id.navigation, "field 'navigation'");
        target.navigation = finder.castView(view, R.id.navigation, "field 'navigation'");
        view = finder.findRequiredView(source, R.id.img_send_photo, "field 'imgPhoto' and method 'photoOnClick'");
        target.imgPhoto = finder.castView(view, R.id.img_send_photo, "field 'imgPhoto'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.photoOnClick();
            }
        });
    }

    @Override
    public void unbind(T target) {
        // After unbind these fields are null, so the activity must not use them until bind runs
        // again.
        target.mListView = null;
        target.imgCamera = null;
        target.navigation = null;
        target.imgPhoto = null;
    }
}
