/*
 * Keeps the attached context and host activity for subclasses and adds view lookup and Class-based
 * startActivity helpers. mView stays null until a subclass assigns it, so findViewById(int) works
 * only after that.
 */
package com.zalvivio.fs.ui.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

/**
 * Base of the engine version's list fragments. Subclasses inflate mView in onCreateView and call
 * findViewById(), init(), setListenter() and getNetDate() themselves.
 */
public abstract class BaseFragment extends Fragment {
	protected View mView;
	protected Context mContext;
	protected Activity mActivity;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		mContext = context;
		// Called after super.onAttach, so getActivity already returns the host.
		mActivity = getActivity();
	}

	protected abstract void findViewById();

	protected abstract void init();

	protected abstract void setListenter();

	protected abstract void getNetDate();

	public View findViewById(int id) {
		return mView.findViewById(id);
	}

	public void startActivity(Class<?> cls) {
		startActivity(cls, null);
	}

	public void startActivity(Class<?> cls, Bundle bundle) {
		Intent intent = new Intent(getActivity(), cls);
		// A null bundle launches the intent with no extras.
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		startActivity(intent);
	}
}
