/*
 * Exposes the package's two custom permission names as string constants for use in code.
 */
package com.torvobex.transportmanager;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE="com.torvobex.transportmanager.permission.C2D_MESSAGE";
    public static final String MAPS_RECEIVE=	"com.torvobex.transportmanager.permission.MAPS_RECEIVE";
  }
}
