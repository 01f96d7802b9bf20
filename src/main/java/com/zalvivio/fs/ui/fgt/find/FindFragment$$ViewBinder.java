/*
 * Binds the fragment's navigation bar and its RecyclerView to the views with the matching ids, and
 * nulls both fields again on unbind.
 */
package com.zalvivio.fs.ui.fgt.find;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.zalvivio.fs.R;
import com.zalvivio.fs.view.UINavigationView;

public class FindFragment$$ViewBinder<T extends FindFragment> implements butterknife.ButterKnife.ViewBinder<T>  {

    /**
     * Each view is fetched as required and then cast to the field's type; a missing or wrongly
     * typed view fails inside the finder with the quoted field name.
     */
    public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.navigation, "field \'navigation\'");
        target.navigation = (UINavigationView) finder.castView(view, R.id.navigation, "field \'navigation\'");
        view = (View) finder.findRequiredView(source, R.id.rlv_find, "field \'recyclerView\'");
        target.recyclerView = (RecyclerView) finder.castView(view, R.id.rlv_find, "field \'recyclerView\'");
    }

    public void unbind(T target) {
        target.navigation = null;
        target.recyclerView = null;
    }
}
