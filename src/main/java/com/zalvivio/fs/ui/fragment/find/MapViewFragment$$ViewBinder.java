/*
 * Connects the views of MapViewFragment's layout to its fields and wires three click handlers,
 * using the ButterKnife finder on whatever source the caller passes; unbind clears the same five
 * fields so the fragment no longer holds the views.
 */
package com.zalvivio.fs.ui.fragment.find;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.baidu.mapapi.map.MapView;
import com.zalvivio.fs.R;

public class MapViewFragment$$ViewBinder<T extends MapViewFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails when the id is absent from the source, and the description string
        // names the field and method in that error.
        view = finder.findRequiredView(source, R.id.bmapView, "field 'mMapView'");
        target.mMapView = finder.castView(view, R.id.bmapView, "field 'mMapView'");
        view = finder.findRequiredView(source, R.id.map_find_iv, "field 'imgFind' and method 'refreshIoffe'");
        target.imgFind = finder.castView(view, R.id.map_find_iv, "field 'imgFind'");
        // Each click goes through doClick and is forwarded to the fragment method named in the
        // description; the debouncing base class drops a click that arrives too soon after
        // another.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.refreshIoffe();
            }
        });
        view = finder.findRequiredView(source, R.id.map_location_iv, "field 'imgLocation' and method 'refreshLocation'");
        target.imgLocation = finder.castView(view, R.id.map_location_iv, "field 'imgLocation'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.refreshLocation();
            }
        });
        view = finder.findRequiredView(source, R.id.map_create_yuefei_iv, "field 'imgCreate' and method 'createIoffe'");
        target.imgCreate = finder.castView(view, R.id.map_create_yuefei_iv, "field 'imgCreate'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.createIoffe();
            }
        });
        view = finder.findRequiredView(source, R.id.viewpager_marker_list, "field 'mViewPager'");
        target.mViewPager = finder.castView(view, R.id.viewpager_marker_list, "field 'mViewPager'");
    }

    @Override
    public void unbind(T target) {
        // Only the fields are cleared here; the click listeners stay attached to the views and
        // still reference the target.
        target.mMapView = null;
        target.imgFind = null;
        target.imgLocation = null;
        target.imgCreate = null;
        target.mViewPager = null;
    }
}
