package com.kwad.sdk.api;

/** Stand-in for the KS ad SDK (not the real SDK): entry point to the one load manager. */
public class KsAdSDK {
    private static final KsLoadManager LOAD_MANAGER = new KsLoadManager();

    public static KsLoadManager getLoadManager() {
        return LOAD_MANAGER;
    }
}
