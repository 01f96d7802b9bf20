package com.zalvivio.fs.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.view.ViewGroup;

import com.zalvivio.fs.tools.HomePagerHelper;
import com.zalvivio.fs.tools.LogUtil;

/**
 * Home页面的 主FragmentViewPager adapter
 */
public class HomePagerAdapter extends FragmentPagerAdapter {
	/**
	 * HomePagerAdapter holds its own FragmentManager so it can run its own transactions to swap
	 * out cached pages when a refresh is requested.
	 */
	private static final String TAG="HomePagerAdapter";
	String[] flags=null;
	FragmentManager fm = null;

	boolean isNeedRefresh = false;
	boolean[] refreshed = null;
	
	public HomePagerAdapter(FragmentManager fm) {
		super(fm);
		// flags is read once here; getItem and instantiateItem index it by position, so it must
		// have at least getCount() entries.
		flags=HomePagerHelper.getFlags();
		this.fm = fm;
	}
	@Override
	public Fragment getItem(int position) {
		LogUtil.d(TAG, "getItem ----- "+position);
		Fragment fragment = HomePagerHelper.getFragment(flags[position]);
		return fragment;
	}

	@Override
	public int getCount() {
		LogUtil.d(TAG, "getCount");
		return HomePagerHelper.getItemCount();
	}
	
	@Override
	public CharSequence getPageTitle(int position) {
		LogUtil.d(TAG, "getPageTitle ---- "+position);
		return HomePagerHelper.getTitle(position);
	}
	
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		LogUtil.d(TAG, "instantiateItem ---- "+position);
		Fragment fragment = (Fragment) super.instantiateItem(container, position);
		String fragmentTag = fragment.getTag();
		// While a refresh is pending, each page built for the first time since the request swaps
		// the fragment FragmentPagerAdapter reused for a new one, keeping the old tag so later
		// lookups by that tag find the new fragment.
		if (isNeedRefresh && !refreshed[position]) {
			refreshed[position] = true;
			// replace the cached fragment with a fresh one under the same tag
			FragmentTransaction ft = fm.beginTransaction();
			ft.remove(fragment);
			fragment = HomePagerHelper.getFragment(flags[position]);
		    ft.add(container.getId(), fragment, fragmentTag);
		    ft.attach(fragment);
		    ft.commitAllowingStateLoss();
		    // The flag clears only when the last page is rebuilt; until then each instantiated
		    // page not yet rebuilt is replaced once.
		    if(position == flags.length-1){
		    	isNeedRefresh = false;
		    }
		}
		return fragment;
	}
	
	@Override
	public int getItemPosition(Object object) {
		LogUtil.d(TAG, "getItemPosition");
		// POSITION_NONE makes the pager drop and re-instantiate every page on
		// notifyDataSetChanged, which is what lets the refresh path in instantiateItem run.
		return POSITION_NONE;
	}

	public void setNeedRefresh(boolean isNeedRefresh) {
		this.isNeedRefresh = isNeedRefresh;
		this.refreshed = new boolean[flags.length];
	}
}
