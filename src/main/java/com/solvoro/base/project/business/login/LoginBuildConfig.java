/*
 * Build-time constants for the login module: a release, non-debug build with version code 121 and
 * version name 4.3.6.
 */
package com.solvoro.base.project.business.login;

public final class LoginBuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String LIBRARY_PACKAGE_NAME = "com.solvoro.base.project.business.login";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 121;
  public static final String VERSION_NAME = "4.3.6";
}
