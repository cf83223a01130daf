package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;

/** Stand-in for the CSJ ad SDK (not the real SDK): makes TTAdNative request objects; no network. */
public class TTAdManager {
    /** Interaction type of every native and express ad made from now on. Tests may set it; default landing page. */
    public static int sInteractionType = TTAdConstant.INTERACTION_TYPE_LANDING_PAGE;

    TTAdManager() {
    }

    public TTAdNative createAdNative(Context context) {
        return new Native(context);
    }

    public void requestPermissionIfNecessary(Context context) {
        Log.i("TTAdSdk", "requestPermissionIfNecessary reached the SDK from " + context.getClass().getName());
    }

    /** Answers every request from its AdSlot alone: one ad per requested count, errors for an empty code id. */
    private static final class Native implements TTAdNative {
        private final Context context;

        Native(Context context) {
            this.context = context;
        }

        @Override
        public void loadNativeAd(AdSlot slot, NativeAdListener listener) {
            if (failed(slot, listener::onError)) {
                return;
            }
            StandIn.post(() -> {
                List<TTNativeAd> ads = new ArrayList<>();
                for (int i = 0; i < slot.adCount; i++) {
                    ads.add(new TTNativeAd(slot));
                }
                listener.onNativeAdLoad(ads);
            });
        }

        @Override
        public void loadSplashAd(AdSlot slot, SplashAdListener listener, int timeout) {
            // The answer is posted at once, so the timeout never runs out.
            if (failed(slot, listener::onError)) {
                return;
            }
            StandIn.post(() -> listener.onSplashAdLoad(new TTSplashAd(context, slot)));
        }

        @Override
        public void loadFullScreenVideoAd(AdSlot slot, FullScreenVideoAdListener listener) {
            if (failed(slot, listener::onError)) {
                return;
            }
            StandIn.post(() -> {
                listener.onFullScreenVideoAdLoad(new TTFullScreenVideoAd(slot));
                StandIn.post(listener::onFullScreenVideoCached);
            });
        }

        @Override
        public void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener listener) {
            if (failed(slot, listener::onError)) {
                return;
            }
            StandIn.post(() -> {
                listener.onRewardVideoAdLoad(new TTRewardVideoAd(slot));
                StandIn.post(listener::onRewardVideoCached);
            });
        }

        @Override
        public void loadNativeExpressAd(AdSlot slot, NativeExpressAdListener listener) {
            loadExpress(slot, listener);
        }

        @Override
        public void loadInteractionExpressAd(AdSlot slot, NativeExpressAdListener listener) {
            loadExpress(slot, listener);
        }

        @Override
        public void loadBannerExpressAd(AdSlot slot, NativeExpressAdListener listener) {
            loadExpress(slot, listener);
        }

        /** For an empty or null code id, posts onError and returns true. */
        private static boolean failed(AdSlot slot, BiConsumer<Integer, String> onError) {
            if (slot.codeId != null && !slot.codeId.isEmpty()) {
                return false;
            }
            StandIn.post(() -> onError.accept(StandIn.ERROR_NO_CODE_ID, "no ad for code id '" + slot.codeId + "': the code id is empty"));
            return true;
        }

        private void loadExpress(AdSlot slot, NativeExpressAdListener listener) {
            if (failed(slot, listener::onError)) {
                return;
            }
            StandIn.post(() -> {
                List<TTNativeExpressAd> ads = new ArrayList<>();
                for (int i = 0; i < slot.adCount; i++) {
                    ads.add(new TTNativeExpressAd(context, slot));
                }
                listener.onNativeExpressAdLoad(ads);
            });
        }
    }
}
