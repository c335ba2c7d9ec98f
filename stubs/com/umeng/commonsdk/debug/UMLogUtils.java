// Stand-in for Umeng's debug helper (com.umeng.commonsdk.debug.UMLogUtils), which no registry serves.
package com.umeng.commonsdk.debug;

public class UMLogUtils {
    public static String makeUrl(String url) {
        return url;
    }
}
