package com.bytedance.sdk.openadsdk;

/** Stand-in for the CSJ ad SDK (not the real SDK): entry point that hands out the one TTAdManager. */
public class TTAdSdk {
    private static final TTAdManager MANAGER = new TTAdManager();

    public static TTAdManager getAdManager() {
        return MANAGER;
    }
}
