/*
 * Unlike the real SDK's player, the video here is a coloured label whose colour follows from the
 * posId. The listener travels through a static map keyed by an id in the intent, so an activity
 * whose id is not in that map finishes at once with no callback.
 */
package com.qq.e.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

import com.qq.e.ads.rewardvideo.RewardVideoADListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the GDT ad SDK (not the real SDK): the screen that plays a reward video. Shows a
 * placeholder; on first resume reports onADShow and onADExpose; after VIDEO_MS reports
 * onVideoComplete and onReward and finishes; reports onADClose once whenever it finishes.
 */
public class PortraitADActivity extends Activity {
    public static final long VIDEO_MS = 10000;
    private static final Map<Integer, RewardVideoADListener> ADS = new HashMap<>();
    private static int nextId;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private RewardVideoADListener listener;
    private final Runnable end = () -> {
        listener.onVideoComplete();
        listener.onReward();
        finish();
    };
    private int id;
    private boolean shown, closed;

    /** Called by RewardVideoAD.showAD(). */
    public static void start(Context context, String posId, RewardVideoADListener listener) {
        int id = ++nextId;
        ADS.put(id, listener);
        Intent intent = new Intent(context, PortraitADActivity.class).putExtra("ad", id).putExtra("posId", posId);
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        id = getIntent().getIntExtra("ad", 0);
        listener = ADS.get(id);
        String posId = getIntent().getStringExtra("posId");
        TextView v = new TextView(this);
        v.setText("AD VIDEO " + posId);
        v.setTextColor(Color.WHITE);
        v.setGravity(Gravity.CENTER);
        v.setBackgroundColor(0xFF000000 | (String.valueOf(posId).hashCode() & 0x7F7F7F));
        setContentView(v);
        if (listener == null) {
            finish();
            return;
        }
        v.setOnClickListener(x -> handler.post(listener::onADClick));
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (shown || closed) return;
        shown = true;
        handler.post(() -> {
            listener.onADShow();
            listener.onADExpose();
        });
        handler.postDelayed(end, VIDEO_MS);
    }

    @Override
    public void finish() {
        if (!closed) {
            closed = true;
            handler.removeCallbacks(end);
            if (ADS.remove(id) != null) handler.post(listener::onADClose);
        }
        super.finish();
    }
}
