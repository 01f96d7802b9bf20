/*
 * Declares an empty class with no fields and no methods of its own.
 */
package com.zalvivio.fs.ui.event;

public class HotEvent {}
