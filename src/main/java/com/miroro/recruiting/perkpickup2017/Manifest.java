/*
 * Exposes the app's own permission name as a string constant inside a nested permission class.
 */
package com.miroro.recruiting.perkpickup2017;

public final class Manifest {
  public static final class permission {
    /**
     * <p>Type: String</p>
     */
    public static final String C2D_MESSAGE="com.miroro.recruiting.perkpickup2017.permission.C2D_MESSAGE";
  }
}
