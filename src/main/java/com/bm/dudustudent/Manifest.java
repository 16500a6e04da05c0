/*
 * Exposes the app's custom push-message permission name as one string constant.
 */
package com.bm.dudustudent;

/** Permissions in this application. */
 public final class Manifest {
  public static final class permission {
    public static final java.lang.String JPUSH_MESSAGE="com.bm.dudustudent.permission.JPUSH_MESSAGE";
  }
}
