/*
 * Holds fixed build constants for the address book module: a debug flag, application id, build
 * type, version code and version name.
 */
package com.solvoro.base.project.business.addressbook;

public final class AddressBookBuildInfo {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.solvoro.base.project.business.addressbook";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 121;
  public static final String VERSION_NAME = "4.3.6";
}
