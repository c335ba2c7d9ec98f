// Stand-in for Umeng's analytics SDK (com.umeng.commonsdk.UMConfigure), which no registry serves:
// it only records whether the app initialised it, with no server behind it.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    public static boolean preInitialized;
    public static boolean initialized;

    public static void preInit(Context context, String appkey, String channel) {
        preInitialized = true;
    }

    /**
     * Only sets the flag; the appkey, channel and secret are ignored.
     */
    public static void init(Context context, String appkey, String channel, int deviceType, String pushSecret) {
        initialized = true;
    }
}
