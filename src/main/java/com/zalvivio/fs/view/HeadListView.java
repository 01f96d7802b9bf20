package com.zalvivio.fs.view;

import android.content.Context;
import android.util.AttributeSet;

import com.zalvivio.fs.view.xlistview.widget.XListView;

/**
 * Pull-to-refresh list of the comment screen; it is an XListView (its IXListViewListener,
 * setters and stop calls are inherited).
 */
public class HeadListView extends XListView {

    public HeadListView(Context context) {
        super(context);
    }

    public HeadListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
