/*
 * Abstract base for fragment pager adapters. It only hands the FragmentManager to
 * FragmentStatePagerAdapter and leaves pages and counts to subclasses.
 */
package com.zalvivio.fs.customer.in.view.indicator;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

/**
 * 装载在ViewIndicator中的Fragment适配器
 */
public abstract class FragmentListPageAdapter extends FragmentStatePagerAdapter
{
	public FragmentListPageAdapter(FragmentManager fm)
	{
		super(fm);
	}
}
