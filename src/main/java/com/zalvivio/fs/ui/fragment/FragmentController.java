/*
 * Holds the three home list fragments in one container and shows one at a time. A static instance
 * is reused while callers pass the same activity and container id. Any other pair builds a new
 * controller, which adds all three fragments hidden in one transaction. showFragment then shows
 * the fragment at the given index and hides the rest.
 */
package com.zalvivio.fs.ui.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the home lists (0 hot, 1 newest, 2 video) in one container and shows one at a time.
 */
public class FragmentController {
	/**
	 * Static, so it keeps a reference to its activity until a call with another activity or
	 * container replaces it.
	 */
	private static FragmentController controller;

	private final FragmentActivity activity;
	private final int containerId;
	private final List<Fragment> fragments = new ArrayList<Fragment>();

	/** One controller per activity; a new activity gets a new one. */
	public static FragmentController getInstance(FragmentActivity activity, int containerId) {
		// The activity is compared by identity, so a recreated activity gets a new controller with
		// new fragments.
		if (controller == null || controller.activity != activity || controller.containerId != containerId) {
			controller = new FragmentController(activity, containerId);
		}
		return controller;
	}

	private FragmentController(FragmentActivity activity, int containerId) {
		this.activity = activity;
		this.containerId = containerId;
		fragments.add(new HotFragment());
		fragments.add(new NewestFragment());
		fragments.add(new VideoFragment());
		FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
		for (Fragment fragment : fragments) {
			// Added hidden so that nothing appears until showFragment picks one.
			ft.add(containerId, fragment).hide(fragment);
		}
		ft.commit();
	}

	public void showFragment(int position) {
		FragmentManager fm = activity.getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		// An index outside 0 to 2 hides all three.
		for (int i = 0; i < fragments.size(); i++) {
			if (i == position) {
				ft.show(fragments.get(i));
			} else {
				ft.hide(fragments.get(i));
			}
		}
		ft.commit();
	}
}
