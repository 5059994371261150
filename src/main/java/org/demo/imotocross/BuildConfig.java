package org.demo.imotocross;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "org.demo.imotocross";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "2.122";
  public static final int VERSION_CODE = 309;
}
