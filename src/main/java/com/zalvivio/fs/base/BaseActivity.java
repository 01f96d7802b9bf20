package com.zalvivio.fs.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.zalvivio.fs.manager.AppManager;

/**
 * Base of the app's screens. Subclasses set their content view in onCreate and then call init()
 * and setListener() themselves; this class only keeps the context fields and the activity stack.
 */
public abstract class BaseActivity extends FragmentActivity {
    protected Context mContext;
    protected Activity mActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        mActivity = this;
        AppManager.getAppManager().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        AppManager.getAppManager().removeActivity(this);
        super.onDestroy();
    }

    protected abstract void init();

    protected abstract void setListener();

    public void startActivity(Class<?> cls) {
        startActivity(cls, null, false);
    }

    public void startActivity(Class<?> cls, Bundle bundle) {
        startActivity(cls, bundle, false);
    }

    /**
     * @param closeCurrent true finishes this screen after starting the next one
     */
    public void startActivity(Class<?> cls, Bundle bundle, boolean closeCurrent) {
        Intent intent = new Intent(this, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
        if (closeCurrent) {
            finish();
        }
    }

    public void startActivity(Intent intent, Class<?> cls) {
        intent.setClass(this, cls);
        startActivity(intent);
    }

    protected void defaultFinish() {
        finish();
    }
}
