/*
 * Holds the custom permission name that is required to receive JPush messages for this application
 * ID.
 */
package com.bridario.exe;

public final class Manifest {
  public static final class permission {
    /**
     * The permission that should be used to receive JPush Messages
     */
    public static final String JPUSH_MESSAGE = "com.bridario.xib.permission.JPUSH_MESSAGE";
  }
}
