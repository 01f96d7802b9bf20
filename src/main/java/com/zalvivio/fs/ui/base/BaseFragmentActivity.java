package com.zalvivio.fs.ui.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zalvivio.fs.BaseActivity;

/**
 * Base of the engine version's screens. Subclasses set their content view and then call
 * findViewById(), init() and setListenter() themselves.
 */
public abstract class BaseFragmentActivity extends BaseActivity {
	/** 友盟对象 */
	protected Context umContext;

	protected abstract void findViewById();

	protected abstract void init();

	protected abstract void setListenter();

	public void startActivity(Class<?> cls) {
		startActivity(cls, null);
	}

	public void startActivity(Class<?> cls, Bundle bundle) {
		Intent intent = new Intent(this, cls);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		startActivity(intent);
	}

	protected void defaultFinish() {
		finish();
	}
}
