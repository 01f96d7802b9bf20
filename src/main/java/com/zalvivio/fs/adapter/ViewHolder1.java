/*
 * Declares an empty public class with no fields or methods.
 */
package com.zalvivio.fs.adapter;

public class ViewHolder1 {
}
