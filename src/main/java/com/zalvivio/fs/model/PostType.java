/*
 * Lists five post kinds; none of these models refers to it.
 */
package com.zalvivio.fs.model;

public enum PostType {TITLE, NOTITLE, IMAGE, EMPTY, TEXT}
