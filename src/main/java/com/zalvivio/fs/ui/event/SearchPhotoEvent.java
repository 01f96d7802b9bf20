/*
 * Holds one message string in a public msg field set by the constructor.
 */
package com.zalvivio.fs.ui.event;

public class SearchPhotoEvent {
	public String msg;
	public SearchPhotoEvent(String msg) {
		this.msg = msg;
	}

}
