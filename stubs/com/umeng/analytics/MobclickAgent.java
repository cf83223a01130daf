package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/**
 * Stand-in for the Umeng analytics SDK (not the real SDK): logs the event id and its attributes,
 * nothing else.
 */
public class MobclickAgent {
    public static void onEventObject(Context context, String eventId, Map<String, Object> map) {
        Log.i("MobclickAgent", "onEventObject " + eventId + " " + map);
    }
}
