/*
 * Connects a FindHodler's two view fields to views found by id in the source, and sets both back
 * to null on unbind.
 */
package com.zalvivio.fs.adapter.hodler;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zalvivio.fs.R;

public class FindHodler$$ViewBinder<T extends FindHodler> implements butterknife.ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        // findRequiredView fails when the id is missing and names the field in its message;
        // castView then casts the view to the field's type.
        view = finder.findRequiredView(source, R.id.tv_find_name, "field 'tvTitle'");
        target.tvTitle = finder.castView(view, R.id.tv_find_name, "field 'tvTitle'");
        view = finder.findRequiredView(source, R.id.iv_find_logo, "field 'img'");
        target.img = finder.castView(view, R.id.iv_find_logo, "field 'img'");
    }

    @Override
    public void unbind(T target) {
        target.tvTitle = null;
        target.img = null;
    }
}
