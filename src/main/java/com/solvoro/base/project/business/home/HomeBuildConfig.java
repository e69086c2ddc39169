/*
 * Build-time constants for the home module: a release, non-debug build with version code 121 and
 * version name 4.3.6.
 */
package com.solvoro.base.project.business.home;

public final class HomeBuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String LIBRARY_PACKAGE_NAME = "com.solvoro.base.project.business.home";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 121;
  public static final String VERSION_NAME = "4.3.6";
}
