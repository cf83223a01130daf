package com.kwad.sdk.api;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the KS ad SDK (not the real SDK): the screen that plays a reward video. Shows a
 * placeholder; on first resume reports onVideoPlayStart; after VIDEO_MS reports onVideoPlayEnd
 * and onRewardVerify and finishes; reports onPageDismiss once whenever it finishes.
 */
public class StandInVideoActivity extends Activity {
    public static final long VIDEO_MS = 10000;
    static final String EXTRA_AD = "ad";
    private static final Map<Integer, KsRewardVideoAd> ADS = new HashMap<>();
    private static int nextId;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private KsRewardVideoAd ad;
    private final Runnable end = () -> {
        ad.listener.onVideoPlayEnd();
        ad.listener.onRewardVerify();
        finish();
    };
    private int id;
    private boolean shown, closed;

    static int register(KsRewardVideoAd ad) {
        ADS.put(++nextId, ad);
        Log.d("KSStandIn", "reward show posId=" + ad.posId);
        return nextId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        id = getIntent().getIntExtra(EXTRA_AD, 0);
        ad = ADS.get(id);
        if (ad == null) {
            finish();
            return;
        }
        TextView v = new TextView(this);
        v.setText("AD VIDEO " + ad.posId);
        v.setTextColor(Color.WHITE);
        v.setGravity(Gravity.CENTER);
        v.setBackgroundColor(0xFF000000 | (Long.hashCode(ad.posId) & 0x7F7F7F));
        v.setOnClickListener(x -> handler.post(() -> ad.listener.onAdClicked()));
        setContentView(v);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (shown || closed) return;
        shown = true;
        handler.post(() -> ad.listener.onVideoPlayStart());
        handler.postDelayed(end, VIDEO_MS);
    }

    @Override
    public void finish() {
        if (!closed) {
            closed = true;
            handler.removeCallbacks(end);
            if (ADS.remove(id) != null) handler.post(() -> ad.listener.onPageDismiss());
        }
        super.finish();
    }
}
