/*
 * Gives fragments the Context stored in onAttach and helpers that start screens by class, putting
 * an optional Bundle into the intent. The startActivity and startActivityForResult overloads build
 * their intent with newIntent, while startToActivity keeps an intent made by the caller and only
 * sets its target.
 */
package com.zalvivio.fs.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

/**
 * Base of the app's fragments. Subclasses inflate mView in onCreateView and call init() and
 * setListenter() themselves.
 */
public abstract class BaseFragment extends Fragment {
    protected View mView;
    protected Context mContext;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Set on attach and not cleared on detach.
        mContext = context;
    }

    protected abstract void init();

    protected abstract void setListenter();

    public void startActivity(Class<?> cls) {
        startActivity(cls, null);
    }

    public void startActivity(Class<?> cls, Bundle bundle) {
        startActivity(newIntent(cls, bundle));
    }

    public void startActivityForResult(Class<?> cls, Bundle bundle, int requestCode) {
        startActivityForResult(newIntent(cls, bundle), requestCode);
    }

    public void startToActivity(Class<?> cls, Intent intent) {
        // The intent's package comes from getActivity, so call this only while the fragment is
        // attached.
        intent.setClass(getActivity(), cls);
        startActivity(intent);
    }

    private Intent newIntent(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(getActivity(), cls);
        // A null bundle leaves the intent without extras.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        return intent;
    }
}
