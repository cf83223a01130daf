/*
 * Puts a coloured text view in the container, reports present and exposure at once, then counts
 * fetchDelay down to dismissal; a null or empty posId gives onNoAD.
 */
package com.qq.e.ads.splash;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qq.e.comm.util.AdError;

/**
 * Stand-in for the GDT ad SDK (not the real SDK): fills the container with a placeholder, reports
 * present/exposure, ticks once a second and dismisses after fetchDelay ms. No network.
 */
public class SplashAD {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Context context;
    private final String posId;
    private final SplashADListener listener;
    private final int fetchDelay;
    private long remaining;

    public SplashAD(Context context, String appId, String posId, SplashADListener listener, int fetchDelay) {
        this.context = context;
        this.posId = posId;
        this.listener = listener;
        this.fetchDelay = fetchDelay;
    }

    public void fetchAndShowIn(final ViewGroup container) {
        Log.d("GDTStandIn", "splash fetch posId=" + posId);
        handler.post(() -> {
            if (posId == null || posId.isEmpty()) {
                listener.onNoAD(new AdError(404, "no ad for posId '" + posId + "'"));
                return;
            }
            TextView v = new TextView(context);
            v.setText("AD " + posId);
            v.setTextColor(Color.WHITE);
            v.setGravity(Gravity.CENTER);
            v.setBackgroundColor(0xFF000000 | (posId.hashCode() & 0x7F7F7F));
            v.setOnClickListener(x -> handler.post(listener::onADClicked));
            container.addView(v, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            listener.onADPresent();
            listener.onADExposure();
            remaining = fetchDelay;
            tick();
        });
    }

    /**
     * For example, fetchDelay 2500 ticks 2500, 1500, 500, then dismisses.
     */
    private void tick() {
        if (remaining <= 0) {
            listener.onADDismissed();
            return;
        }
        listener.onADTick(remaining);
        long step = Math.min(1000, remaining);
        remaining -= step;
        handler.postDelayed(this::tick, step);
    }
}
