/*
 * Empty class with no fields or methods of its own.
 */
package com.zalvivio.fs.engine;

public class BaseEngine {
}
