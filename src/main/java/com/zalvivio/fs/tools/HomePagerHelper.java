/*
 * Maps the home pager's page positions to mode flags, titles and fragments: the flags array fixes
 * both the page count and the page order, and getFragment turns a flag into the fragment for that
 * page.
 */
package com.zalvivio.fs.tools;

import android.support.v4.app.Fragment;

import com.zalvivio.fs.fragment.SpecialNormalFragment;
import com.zalvivio.fs.fragment.SpecialWaterfallFragment;

/**
 * @filename HomePagerHelper.java
 *
 */
public class HomePagerHelper {

	public static final String NORMAL_MOD="normal";
	public static final String WATERFALL_MOD="waterfall";

	private static final String[] flags=new String[]{NORMAL_MOD,WATERFALL_MOD};

	public static String[] getFlags(){
		return flags;
	}

	public static int getItemCount(){
		return flags.length;
	}

	public static String getTitle(int pos){
		return flags[pos];
	}

	/**
	 * Builds a new fragment on every call; an unknown flag returns null, and a null flag throws
	 * NullPointerException at the equals call.
	 */
	public static  Fragment getFragment(String flag){
		Fragment fragment=null;
		if(flag.equals(NORMAL_MOD))
			fragment= new SpecialNormalFragment();
		else if (flag.equals(WATERFALL_MOD))
			fragment=new SpecialWaterfallFragment();
		return fragment;
	}
}
