/*
 * Declares the app's custom JPush message permission name as a constant.
 */
package com.zalvivio.fs;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE = "com.zalvivio.fs.permission.JPUSH_MESSAGE";
  }
}
