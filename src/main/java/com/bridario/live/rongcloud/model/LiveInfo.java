/*
 * Holds the session's ids, token and stream settings in static fields. The values outlive any one
 * screen and stay until they are overwritten for the next session.
 */
package com.bridario.live.rongcloud.model;

/**
 * The live session that VhallLiveActivity opens; the caller fills it before the start.
 */
public class LiveInfo {
    public static int pixelType;
    public static String broId;
    public static String broToken;
    public static int videoFrameRate;
    public static int videoBitrate;
    public static String watchId;
    public static int bufferSecond;
    public static String userVhallId;
}
