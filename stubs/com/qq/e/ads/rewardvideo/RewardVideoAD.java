package com.qq.e.ads.rewardvideo;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.qq.e.ads.PortraitADActivity;
import com.qq.e.comm.util.AdError;

/**
 * Stand-in for the GDT ad SDK (not the real SDK): loadAD answers onADLoad then onVideoCached (or
 * onError for an empty posId); showAD plays the placeholder video in PortraitADActivity.
 */
public class RewardVideoAD {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Context context;
    private final String posId;
    private final RewardVideoADListener listener;

    public RewardVideoAD(Context context, String appId, String posId, RewardVideoADListener listener) {
        this.context = context;
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        Log.d("GDTStandIn", "reward load posId=" + posId);
        handler.post(() -> {
            if (posId == null || posId.isEmpty()) {
                listener.onError(new AdError(404, "no ad for posId '" + posId + "'"));
                return;
            }
            listener.onADLoad();
            handler.post(listener::onVideoCached);
        });
    }

    public void showAD() {
        Log.d("GDTStandIn", "reward show posId=" + posId);
        PortraitADActivity.start(context, posId, listener);
    }
}
