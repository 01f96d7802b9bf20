/*
 * Carries one search string in msg; FigureFragment's upFigure reruns its search with it.
 */
package com.zalvivio.fs.ui.event;

public class SearchPersonEvent {
	public String msg;
	public SearchPersonEvent(String msg) {
		this.msg = msg;
	}

}
