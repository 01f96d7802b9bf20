/*
 * Shows a fixed layout and holds no state or listeners of its own.
 */
package com.zalvivio.fs.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalvivio.fs.R;

/**
 * 反馈完成页：三题答完并提交后显示的感谢页
 */
public class SettingFadeBackFour extends Fragment{
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view itself.
		return inflater.inflate(R.layout.fragment_fadeback_four, container, false);
	}
}
