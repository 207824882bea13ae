/*
 * Holds the app-specific C2D_MESSAGE permission name as a constant.
 */
package com.minenor.match3.harvest;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "com.minenor.match3.harvest.permission.C2D_MESSAGE";
  }
}
