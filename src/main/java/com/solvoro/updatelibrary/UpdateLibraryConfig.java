/*
 * Fixed build constants for this library: package name, release build type, version code 1,
 * version name 1.0.0, debug off.
 */
package com.solvoro.updatelibrary;

public final class UpdateLibraryConfig {
  public static final String LIBRARY_PACKAGE_NAME = "com.solvoro.updatelibrary";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0.0";
  public static final boolean DEBUG = false;
}
