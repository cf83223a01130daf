/*
 * Drives the express info ad bridge for three networks and checks what the game is sent and what
 * the ad layer holds. Each test loads through the network's own load call, then shows through
 * ADManager.showExpressedAd, passing 0, 1 and 2 as the first argument for the CSJ, GDT and KS
 * slots. Each shown ad gets a container of its own on the layer.
 */
package com.cyvora.tallycity;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;

import com.cyvora.tallycity.ad.CSJADManager;
import com.cyvora.tallycity.ad.KSADManager;

import org.junit.Before;
import org.junit.Test;

public class ExpressAdTest extends BridgeCase {

    @Before
    public void initAds() {
        ADManager.init();
    }

    private void showAll(String csj, String gdt, String ks) {
        ADManager.showExpressedAd(0, 0, 1, csj, 0, 0, 600, 400, false);
        ADManager.showExpressedAd(1, 0, 2, gdt, 0, 500, 600, 400, false);
        ADManager.showExpressedAd(2, 0, 2, ks, 0, 1000, 600, 400, true);
        // 300 ms of looper clock after the three shows lets their callbacks reach the game before
        // the caller asserts.
        host.run(300);
    }

    /**
     * Each container on the layer must hold exactly one child, the ad view.
     */
    private void assertEachHoldsItsAd(int containers) {
        assertEquals(containers, adLayer().getChildCount());
        for (int i = 0; i < containers; i++) {
            assertEquals(1, ((ViewGroup) adLayer().getChildAt(i)).getChildCount());
        }
    }

    @Test
    public void preloadedInfoAdsShowFromTheCache() {
        CSJADManager.loadCSJNativeAndBannerExpressAd(0, 600, 400, "949100");
        AdHelp.loadTextImgAd(1, 600, 400, "4000300");
        KSADManager.loadKSExpressAd(0, 600, 400, "5428000300");
        host.run(300);
        assertSent("fLoadCSJInfoSuccess 949100");
        assertSent("fLoadGDTInfoSuccess 4000300");
        assertSent("fLoadKSInfoSuccess 5428000300");
        showAll("949100", "4000300", "5428000300");
        assertSent("fShowInfoCSJSuccess 949100");
        assertSent("fShowInfoGDTSuccess 4000300");
        assertSent("fShowInfoKSSuccess 5428000300");
        assertEachHoldsItsAd(3);
    }

    @Test
    public void withoutCacheInfoAdsLoadAndShowDirectly() {
        CSJADManager.loadCSJNativeAndBannerExpressAd(0, 600, 400, "949200");
        host.run(300);
        ADManager.showExpressedAd(0, 0, 1, "949200", 0, 0, 600, 400, false);
        host.run(300);
        // The cached view was used; the second show loads a new one.
        showAll("949200", "4000400", "5428000400");
        // There are two CSJ show messages, one from the first show, which used the preload, and
        // one from showAll's fresh load. With four containers, the first shown ad is still on the
        // layer.
        assertEquals(2, count("fShowInfoCSJSuccess 949200"));
        assertSent("fShowInfoGDTSuccess 4000400");
        assertSent("fShowInfoKSSuccess 5428000400");
        assertEachHoldsItsAd(4);
    }

    @Test
    public void missingSlotsReachTheGameAsErrors() {
        // An empty id and "0" must each fail to load with the network's error, echoing the id, and
        // the later shows must report show errors in turn.
        CSJADManager.loadCSJNativeAndBannerExpressAd(0, 600, 400, "");
        AdHelp.loadTextImgAd(1, 600, 400, "");
        KSADManager.loadKSExpressAd(0, 600, 400, "0");
        host.run(300);
        assertSent("fLoadCSJInfoError ");
        assertSent("fLoadGDTInfoError ");
        assertSent("fLoadKSInfoError 0");
        showAll("", "", "0");
        assertSent("fShowCSJInfoError ");
        assertSent("fShowGDTInfoError ");
        assertSent("fShowKSInfoError 0");
    }
}
