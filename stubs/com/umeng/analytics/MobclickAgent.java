// Stand-in for Umeng's analytics SDK (com.umeng.analytics.MobclickAgent), which no registry serves:
// events are recorded in memory once UMConfigure.init has run, and sent nowhere.
package com.umeng.analytics;

import android.content.Context;

import com.umeng.commonsdk.UMConfigure;

import java.util.ArrayList;
import java.util.List;

public class MobclickAgent {
    public static final List<String> events = new ArrayList<>();

    public static void onEvent(Context context, String eventId) {
        // Events stay in memory and are never sent, unlike Umeng's SDK.
        if (UMConfigure.initialized) events.add(eventId);
    }
}
