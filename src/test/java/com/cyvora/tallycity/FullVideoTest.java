package com.cyvora.tallycity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.cyvora.tallycity.ad.CSJADManager;

import org.junit.Before;
import org.junit.Test;

public class FullVideoTest extends BridgeCase {

    @Before
    public void initAds() {
        ADManager.init();
    }

    @Test
    public void cachedFullVideoPlaysAtOnceToCompletionAndClose() {
        AdHelp.loadFullVideoAd(0, "946100");
        host.run(200);
        int started = host.started.size();
        AdHelp.showFullVideoAd(0, "946100");
        // A second show before the reload is cached waits for it, and plays nothing now.
        CSJADManager.showFullVideoAd();
        host.run(100);
        assertEquals(started + 1, host.started.size());
        host.run(10000);
        assertTrue(lastAdActivity().isFinishing());
        assertSent("FullVideoAdCompleteBack 0");
        assertSent("FullVideoAdCloseBack 0");
    }

    @Test
    public void showBeforeTheCacheCallbackPlaysWhenCached() {
        // Loaded but not yet cached: the show waits for the cache callback.
        AdHelp.loadFullVideoAd(0, "946101");
        shadowOf(Looper.getMainLooper()).runOneTask();
        int started = host.started.size();
        AdHelp.showFullVideoAd(0, "946101");
        host.pump();
        assertEquals(started, host.started.size());
        host.run(100);
        assertEquals(started + 1, host.started.size());
        lastAdActivity().finish();
        host.run(100);
        // Nothing loaded at all (the load failed): loads, then plays when cached. Two shows
        // overlap their loads and play one ad.
        AdHelp.loadFullVideoAd(0, "");
        host.run(100);
        AdHelp.showFullVideoAd(0, "946102");
        AdHelp.showFullVideoAd(0, "946102");
        host.run(100);
        assertEquals(started + 2, host.started.size());
        lastAdActivity().finish();
        host.run(100);
        assertEquals(2, count("FullVideoAdCloseBack 0"));
    }
}
