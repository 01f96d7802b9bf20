/*
 * Wires the fragment's error hint view and pull-to-refresh list to the views with the matching ids
 * in the inflated layout, and clears both references again on unbind.
 */
package com.zalvivio.fs.ui.fgt.collect;

import android.view.View;

import butterknife.ButterKnife;

import com.zalvivio.fs.R;
import com.zalvivio.fs.view.errorview.ErrorHinView;
import com.zalvivio.fs.view.xlistview.widget.XListView;

public class CollectPostFragment$$ViewBinder<T extends CollectPostFragment> implements butterknife.ButterKnife.ViewBinder<T>  {

    /**
     * Each field is looked up as a required view and then cast to its declared type, with the
     * quoted field name used in the finder's error message if the id is missing or the type does
     * not match.
     */
    public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.errorview, "field \'errorHinView\'");
        target.errorHinView = (ErrorHinView) finder.castView(view, R.id.errorview, "field \'errorHinView\'");
        view = (View) finder.findRequiredView(source, R.id.xlistview, "field \'mListView\'");
        target.mListView = (XListView) finder.castView(view, R.id.xlistview, "field \'mListView\'");
    }

    public void unbind(T target) {
        target.errorHinView = null;
        target.mListView = null;
    }
}
