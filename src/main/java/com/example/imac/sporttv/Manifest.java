/*
 * Holds the permission name string that the app uses for cloud-to-device messages.
 */
package com.example.imac.sporttv;

public final class Manifest {

  public static final class permission {

    public static final String C2D_MESSAGE = "com.bcgroup.football.permission.C2D_MESSAGE";
  }
}
