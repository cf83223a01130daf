package com.kwad.sdk.api;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the KS ad SDK (not the real SDK): answers each request on the main looper with
 * adNum placeholder ads, or onError for a position id of 0 or less. No network.
 */
public class KsLoadManager {
    static final Handler HANDLER = new Handler(Looper.getMainLooper());

    public interface SplashScreenAdListener {
        void onError(int code, String msg);

        void onSplashScreenAdLoad(KsSplashScreenAd ad);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String msg);

        void onRewardVideoAdLoad(List<KsRewardVideoAd> list);
    }

    public interface FeedAdListener {
        void onError(int code, String msg);

        void onFeedAdLoad(List<KsFeedAd> list);
    }

    KsLoadManager() {
    }

    private static final int NO_AD = 404;

    private static String noAd(KsScene scene, String kind) {
        Log.d("KSStandIn", kind + " load posId=" + scene.posId);
        return scene.posId > 0 ? null : "no ad for posId " + scene.posId;
    }

    public void loadSplashScreenAd(final KsScene scene, final SplashScreenAdListener listener) {
        final String error = noAd(scene, "splash");
        HANDLER.post(() -> {
            if (error != null) listener.onError(NO_AD, error);
            else listener.onSplashScreenAdLoad(new KsSplashScreenAd(scene.posId));
        });
    }

    public void loadRewardVideoAd(final KsScene scene, final RewardVideoAdListener listener) {
        final String error = noAd(scene, "reward");
        HANDLER.post(() -> {
            if (error != null) {
                listener.onError(NO_AD, error);
                return;
            }
            List<KsRewardVideoAd> list = new ArrayList<>();
            for (int i = 0; i < scene.adNum; i++) list.add(new KsRewardVideoAd(scene.posId));
            listener.onRewardVideoAdLoad(list);
        });
    }

    public void loadConfigFeedAd(final KsScene scene, final FeedAdListener listener) {
        final String error = noAd(scene, "feed");
        HANDLER.post(() -> {
            if (error != null) {
                listener.onError(NO_AD, error);
                return;
            }
            List<KsFeedAd> list = new ArrayList<>();
            for (int i = 0; i < scene.adNum; i++) list.add(new KsFeedAd(scene));
            listener.onFeedAdLoad(list);
        });
    }
}
