package com.bytedance.applog;

import android.util.Log;

/**
 * Stand-in for the AppLog analytics SDK (not the real SDK): logs the event, nothing else.
 */
public class AppLog {
    public static void onEventV3(String event) {
        Log.i("AppLog", "onEventV3 " + event);
    }
}
