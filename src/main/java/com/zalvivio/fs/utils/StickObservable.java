/*
 * A lazily created process-wide Observable that sends a list position to every registered
 * observer. setChanged must run before notifyObservers, or nothing is delivered. The creation
 * check is unsynchronized.
 */
package com.zalvivio.fs.utils;

import java.util.Observable;

public class StickObservable extends Observable{
	
	private static StickObservable instance = null;
	
	private StickObservable() {}

	public static StickObservable getInstance() {
		if (null == instance) {
			instance = new StickObservable();
		}
		return instance;
	}
	
	public void stickToStart(int position) {
		setChanged();
		notifyObservers(position);
	}

	 
}
