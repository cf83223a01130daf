package com.unity3d.player;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Stand-in for the Unity engine's player view (not the real engine). It is a plain view where the
 * game would draw, and UnitySendMessage writes one log line per message to the game: that line is
 * the game's side of every job, printed by the launcher and read by the tests.
 */
public class UnityPlayer extends FrameLayout {
    public static final String TAG = "UnityPlayer";

    public UnityPlayer(Context context) {
        super(context);
        setBackgroundColor(Color.rgb(40, 90, 60));
        TextView label = new TextView(context);
        label.setText("GAME");
        label.setTextColor(Color.WHITE);
        addView(label, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public static void UnitySendMessage(String object, String method, String arg) {
        Log.i(TAG, "UnitySendMessage " + object + " " + method + " " + arg);
    }
}
