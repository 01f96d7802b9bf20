/*
 * Single-method interface whose create call receives a SwipeMenu.
 */
package com.zalvivio.fs.customer.swipemenu;

public interface SwipeMenuCreator
{

	void create(SwipeMenu menu);

}
