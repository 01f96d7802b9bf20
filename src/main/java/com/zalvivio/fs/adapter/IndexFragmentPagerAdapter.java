/*
 * Gives a ViewPager the fragments from setFragments through FragmentPagerAdapter, which keeps the
 * fragments it creates in the FragmentManager.
 */
package com.zalvivio.fs.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of the home lists, in the order of the list given to setFragments.
 */
public class IndexFragmentPagerAdapter extends FragmentPagerAdapter {
	private List<Fragment> fragments = new ArrayList<Fragment>();

	public IndexFragmentPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	public void setFragments(List<Fragment> fragments) {
		// A null list becomes an empty one, so getCount returns 0.
		this.fragments = fragments == null ? new ArrayList<Fragment>() : fragments;
		notifyDataSetChanged();
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}
}
