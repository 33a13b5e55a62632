/*
 * Holds the custom permission name used for JPush messages in this package.
 */
package com.zalmevex.yb.hkxy;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE = "com.zalmevex.yb.hkxy.permission.JPUSH_MESSAGE";
  }
}
