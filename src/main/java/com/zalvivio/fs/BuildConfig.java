package com.zalvivio.fs;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
