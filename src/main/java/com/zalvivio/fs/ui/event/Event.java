/*
 * Abstract base with four abstract callbacks for subclasses and an overridable no-op onSearch.
 */
package com.zalvivio.fs.ui.event;

public abstract class Event {
		public abstract void onEventAsync();
	
		public abstract void onEventBackground();
	
		public abstract void onEventMainThread();
	
		public abstract void onEvent();
	
		public void onSearch() {
		}
	}
