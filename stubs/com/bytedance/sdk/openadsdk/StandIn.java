package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

/** Stand-in for the CSJ ad SDK (not the real SDK): helpers shared by the stand-in classes. */
final class StandIn {
    /** Error code given to a request whose code id is empty or null. */
    static final int ERROR_NO_CODE_ID = 40000;

    private StandIn() {
    }

    /** Runs r later on the main looper, never inside the call that asked for it. */
    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    /** A mid-tone 0xRRGGBB colour computed from seed (each channel 64..191). */
    static int rgb(String seed) {
        int h = seed.hashCode();
        return (64 + (h & 0x7F)) << 16 | (64 + (h >> 7 & 0x7F)) << 8 | (64 + (h >> 14 & 0x7F));
    }

    /** A placeholder: a solid colour from seed with a word on it. */
    static TextView word(Context context, String text, String seed) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.BLACK);
        view.setBackgroundColor(0xFF000000 | rgb(seed));
        return view;
    }
}
