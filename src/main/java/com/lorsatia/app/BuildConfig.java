package com.lorsatia.app;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.lorsatia.app";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "google_play";
  public static final int VERSION_CODE = 354;
  public static final String VERSION_NAME = "1.47.1 (9311)";
  public static final boolean heapDebugEnabled = false;
}
