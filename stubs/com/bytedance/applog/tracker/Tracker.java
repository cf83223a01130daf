/*
 * Each hook only logs one line under AppLogTracker; the client, view and favicon are ignored.
 */
package com.bytedance.applog.tracker;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Stand-in for the AppLog click and page tracker (not the real SDK): logs each event, nothing else.
 */
public class Tracker {
    private static final String TAG = "AppLogTracker";

    public static void onClick(View view) {
        Log.i(TAG, "onClick view " + view.getId());
    }

    public static void onClick(DialogInterface dialog, int which) {
        Log.i(TAG, "onClick dialog button " + which);
    }

    public static void onPageStarted(WebViewClient client, WebView view, String url, Bitmap favicon) {
        Log.i(TAG, "onPageStarted " + url);
    }

    public static void onPageFinished(WebViewClient client, WebView view, String url) {
        Log.i(TAG, "onPageFinished " + url);
    }
}
