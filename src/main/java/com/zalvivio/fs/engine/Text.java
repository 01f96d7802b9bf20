/*
 * Plain holder with a single public, mutable name field.
 */
package com.zalvivio.fs.engine;

public class Text {

	public String name;
}
