package com.umeng.commonsdk;

import android.content.Context;

/**
 * Stand-in for the Umeng push service's configuration (the SDK is not served): keeps the app key,
 * channel and message secret that PushAgent's registration needs.
 */
public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    public static String appKey;
    public static String channel;
    public static String messageSecret;
    public static boolean logEnabled;

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    /**
     * The context and device type are ignored here.
     */
    public static void init(Context context, String appKey, String channel, int deviceType, String messageSecret) {
        UMConfigure.appKey = appKey;
        UMConfigure.channel = channel;
        UMConfigure.messageSecret = messageSecret;
    }
}
