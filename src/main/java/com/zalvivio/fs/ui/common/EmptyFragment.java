/*
 * Placeholder fragment that only inflates the rose_empty_layout view into mView and leaves init
 * and setListenter empty; the profile screen uses it for tabs without their own page.
 */
package com.zalvivio.fs.ui.common;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalvivio.fs.R;
import com.zalvivio.fs.base.BaseFragment;

public class EmptyFragment extends BaseFragment {
    @Override
    protected void init() {

    }

    @Override
    protected void setListenter() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.rose_empty_layout, null);
        return mView;
    }
}
