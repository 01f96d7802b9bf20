package com.zalvivio.fs.customer.swipemenu;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The items shown when a row of a SwipeMenuListView is slid left, in the order they were added.
 */
public class SwipeMenu
{
	private Context context;
	private List<SwipeMenuItem> menuItems = new ArrayList<SwipeMenuItem>();

	public SwipeMenu(Context context)
	{
		this.context = context;
	}

	public Context getContext()
	{
		return context;
	}

	public void addMenuItem(SwipeMenuItem item)
	{
		menuItems.add(item);
	}

	public List<SwipeMenuItem> getMenuItems()
	{
		return menuItems;
	}
}
