/*
 * Binds the map fragment's views from its inflated layout into the target's fields by id, and
 * routes clicks on three of the image views to fragment methods through debouncing listeners.
 * unbind clears the same five fields so the fragment no longer holds them.
 */
package com.zalvivio.fs.ui.fgt.find;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zalvivio.fs.R;

public class MapViewFragment$$ViewBinder<T extends MapViewFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails if the id is missing from the layout; the description string names
    // the field and method so that failure message points at them.
    view = finder.findRequiredView(source, R.id.map_location_iv, "field 'imgLocation' and method 'refreshLocation'");
    target.imgLocation = finder.castView(view, R.id.map_location_iv, "field 'imgLocation'");
    // A debouncing listener drops a click that arrives too soon after the previous one, so a fast
    // double tap calls refreshLocation once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.refreshLocation();
      }
    });
    view = finder.findRequiredView(source, R.id.bmapView, "field 'mMapView'");
    target.mMapView = finder.castView(view, R.id.bmapView, "field 'mMapView'");
    view = finder.findRequiredView(source, R.id.map_find_iv, "field 'imgFind' and method 'refreshIoffe'");
    target.imgFind = finder.castView(view, R.id.map_find_iv, "field 'imgFind'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.refreshIoffe();
      }
    });
    view = finder.findRequiredView(source, R.id.map_create_yuefei_iv, "field 'imgCreate' and method 'createIoffe'");
    target.imgCreate = finder.castView(view, R.id.map_create_yuefei_iv, "field 'imgCreate'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.createIoffe();
      }
    });
    view = finder.findRequiredView(source, R.id.viewpager_marker_list, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.viewpager_marker_list, "field 'mViewPager'");
  }

  @Override
  public void unbind(T target) {
    // These are only the bound fields; the click listeners stay on the views themselves.
    target.imgLocation = null;
    target.mMapView = null;
    target.imgFind = null;
    target.imgCreate = null;
    target.mViewPager = null;
  }
}
