/*
 * Checks the splash ads of the CSJ, GDT and KS managers after ADManager.init. A shown splash puts
 * one layer on the ad layer, with one view in its fl_container, and removes that layer by itself
 * later. Failed CSJ and KS requests leave the layer empty, while GDT still adds a layer for an
 * empty id, which clears within 3000 ms. The first test checks that init and requestCSJPermission
 * recreate CSJADManager.mTTAdNative and reach the SDK's permission request.
 */
package com.cyvora.tallycity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.cyvora.tallycity.ad.CSJADManager;
import com.cyvora.tallycity.ad.GDTADManager;
import com.cyvora.tallycity.ad.KSADManager;
import com.unity3d.player.R;

import org.junit.Test;

public class SplashAdTest extends BridgeCase {

    private ViewGroup splashContainer() {
        return adLayer().findViewById(R.id.fl_container);
    }

    @Test
    public void initCreatesTheCsjNativesAndAsksThePermissions() {
        // Cleared first so the assertNotNull below proves that init sets it again.
        CSJADManager.mTTAdNative = null;
        ADManager.init();
        ADManager.requestCSJPermission();
        assertNotNull(CSJADManager.mTTAdNative);
        assertTrue(logged("TTAdSdk", "requestPermissionIfNecessary reached the SDK from " + main.getClass().getName()));
    }

    @Test
    public void eachPlatformsSplashShowsInItsLayoutUntilItEnds() {
        ADManager.init();
        Runnable[] shows = {
                () -> CSJADManager.showCSJSplash("887001"),
                () -> GDTADManager.showGDTSplashAd("9040714184494018"),
                () -> KSADManager.showKSSplash("5428000013")};
        for (Runnable show : shows) {
            show.run();
            host.run(500);
            assertEquals(1, adLayer().getChildCount());
            assertEquals(1, splashContainer().getChildCount());
            // 4000 ms after showing, each splash must have removed itself, so the next platform
            // starts on an empty layer.
            host.run(4000);
            assertEquals(0, adLayer().getChildCount());
        }
    }

    @Test
    public void failedSplashesLeaveTheGameFree() {
        ADManager.init();
        CSJADManager.showCSJSplash("");
        host.run(500);
        assertEquals(0, adLayer().getChildCount());
        KSADManager.showKSSplash("0");
        host.run(500);
        assertEquals(0, adLayer().getChildCount());
        // Unlike the other two, an empty GDT id still adds a layer, which must be gone after 3000
        // ms more.
        GDTADManager.showGDTSplashAd("");
        host.run(500);
        assertEquals(1, adLayer().getChildCount());
        host.run(3000);
        assertEquals(0, adLayer().getChildCount());
    }
}
