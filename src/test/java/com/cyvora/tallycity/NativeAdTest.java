/*
 * Drives the native, custom-banner and full-screen ads through the AdHelp, ADManager and
 * ADFullScreenActivity entry points, then checks the views they add to the ad layer. Each test
 * issues its calls, then advances the host clock with host.run so posted work finishes before
 * views, texts or sent messages are inspected. ADManager.init runs before every test. The static
 * TTAdManager.sInteractionType, which two tests change, is set back to the landing-page type after
 * each test so the next one starts from it. The first argument of the load and show calls picks
 * the platform: 0 yields a TouchFrameLayout card, 1 a wrapper holding a NativeExpressADView.
 */
package com.cyvora.tallycity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.cyvora.tallycity.widget.TouchFrameLayout;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.unity3d.player.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class NativeAdTest extends BridgeCase {

    @Before
    public void initAds() {
        ADManager.init();
    }

    @After
    public void landingPageAds() {
        TTAdManager.sInteractionType = TTAdConstant.INTERACTION_TYPE_LANDING_PAGE;
    }

    /**
     * Casts to FrameLayout params, so it only works for views placed directly in a FrameLayout;
     * any other parent makes the cast throw ClassCastException.
     */
    private static FrameLayout.LayoutParams params(View view) {
        return (FrameLayout.LayoutParams) view.getLayoutParams();
    }

    /**
     * Reads the height requested in the poster container's layout params, which is the value the
     * card code sets, not a measured size.
     */
    private static int posterHeight(View card) {
        return card.findViewById(R.id.rl_poster_container).getLayoutParams().height;
    }

    @Test
    public void preloadedImageTextAdsShowAtTheirPlace() {
        // Preloads one ad per platform; the same ids reappear in the show calls below, which use
        // these loaded ads.
        AdHelp.loadTextImgAd(0, 1080, 600, "947100");
        AdHelp.loadTextImgAd(1, 1080, 600, "4000200");
        host.run(300);
        assertSent("fLoadGDTInfoSuccess 4000200");
        // The four numbers after the id become the left margin, top margin, width and height
        // checked below; the third argument is the slot that fAdMove addresses.
        AdHelp.showTextImgAd(0, 2, 1, "947100", 10, 20, 1080, 700, true);
        AdHelp.showTextImgAd(1, 2, 2, "4000200", 0, 900, 1080, 600, false);
        host.run(300);
        // Children follow show order: index 0 is the platform-0 card and index 1 is the wrapper
        // holding the platform-1 view.
        View csj = adLayer().getChildAt(0);
        assertTrue(csj instanceof TouchFrameLayout);
        assertEquals(10, params(csj).leftMargin);
        assertEquals(20, params(csj).topMargin);
        assertEquals(700, params(csj).height);
        assertEquals("AD 947100", text(csj, R.id.tv_title));
        assertEquals("查看详情", text(csj, R.id.tv_state));
        ViewGroup gdt = (ViewGroup) adLayer().getChildAt(1);
        assertTrue(gdt.getChildAt(0) instanceof NativeExpressADView);
        assertEquals(900, params(gdt).topMargin);
    }

    @Test
    public void withoutPreloadTheFallbacksShowAnAd() {
        // Nothing is loaded first, so each show must fetch its own ad, and the platform-1 ad
        // reports fShowInfoGDTSuccess.
        AdHelp.showTextImgAd(0, 3, 1, "947101", 0, 0, 1080, 500, false);
        AdHelp.showTextImgAd(1, 1, 2, "4000201", 0, 600, 1080, 400, false);
        host.run(300);
        assertEquals("AD 947101", text(adLayer().getChildAt(0), R.id.tv_title));
        assertTrue(((ViewGroup) adLayer().getChildAt(1)).getChildAt(0) instanceof NativeExpressADView);
        assertSent("fShowInfoGDTSuccess 4000201");
    }

    @Test
    public void customBannerCardsFillByTypeWithTheirPosterHeight() {
        // Poster: 9/16 of the width (1080 -> 607), less 130 (type 1), 70 (4) or 30 (5); type 3 takes the height.
        int[] heights = {0, 477, 607, 800, 537, 577, 0, 607};
        // Type 6 is skipped because it is the full-screen banner checked in the next test, which
        // fills the width instead of using this card layout.
        for (int type = 1; type <= 7; type++) {
            if (type == 6) {
                continue;
            }
            // The id ends in the type, so each card's title and description can be matched to its
            // iteration; type 1 joins both into the title and shows the shorter state text.
            AdHelp.fLoadAndCustomBannerView(0, type, 1, "9482" + type, 0, 0, 1080, 800, false);
            host.run(300);
            // Cards from earlier iterations stay in the layer, so the newest card is the last
            // child.
            View card = adLayer().getChildAt(adLayer().getChildCount() - 1);
            assertEquals(heights[type], posterHeight(card));
            if (type == 1) {
                assertEquals("AD 94821-广告 94821 的描述", text(card, R.id.tv_title));
                assertEquals("查看", text(card, R.id.tv_state));
            } else {
                assertEquals("AD 9482" + type, text(card, R.id.tv_title));
                assertEquals("广告 9482" + type + " 的描述", text(card, R.id.tv_des));
                assertEquals("查看详情", text(card, R.id.tv_state));
            }
        }
        // The preloaded cards follow the same rule.
        AdHelp.loadTextImgAd(0, 0, 0, "948300");
        host.run(300);
        AdHelp.showTextImgAd(0, 4, 1, "948300", 0, 0, 1080, 800, false);
        host.run(300);
        assertEquals(537, posterHeight(adLayer().getChildAt(adLayer().getChildCount() - 1)));
    }

    @Test
    public void fullScreenBannerCountsDownThenClosesToTheGame() {
        AdHelp.fLoadAndCustomBannerView(0, 2, 1, "948400", 0, 0, 1080, 800, false);
        AdHelp.fLoadAndCustomBannerView(0, 6, 1, "948406", 0, 0, 1080, 800, false);
        host.run(300);
        // Both requests use slot 1 on platform 0, yet a single card remains, and its MATCH_PARENT
        // width marks it as the type-6 one.
        assertEquals(1, adLayer().getChildCount());
        View card = adLayer().getChildAt(0);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, card.getLayoutParams().width);
        assertEquals(View.GONE, card.findViewById(R.id.iv_close).getVisibility());
        assertEquals("3S", text(card, R.id.tv_count_down));
        // 4000 ms covers the 3 s countdown shown as 3S, after which the close button appears.
        host.run(4000);
        assertEquals(View.VISIBLE, card.findViewById(R.id.iv_close).getVisibility());
        click(card, R.id.iv_close);
        assertSent("CloseFullBannerAd 948406");
    }

    @Test
    public void stateTextFollowsTheInteractionType() {
        // Indexed by interaction type minus 2: types 2 and 3 share the details text, 4 shows the
        // download text and 5 the call text.
        String[] states = {"查看详情", "查看详情", "立即下载", "立即拨打"};
        for (int type = 2; type <= 5; type++) {
            TTAdManager.sInteractionType = type;
            AdHelp.fLoadAndCustomBannerView(0, 2, 1, "94850" + type, 0, 0, 1080, 800, false);
            host.run(300);
            View card = adLayer().getChildAt(adLayer().getChildCount() - 1);
            assertEquals(states[type - 2], text(card, R.id.tv_state));
        }
        // 9 lies outside the 2..5 handled above, and for it the test expects a toast with the
        // error text.
        TTAdManager.sInteractionType = 9;
        AdHelp.fLoadAndCustomBannerView(0, 2, 1, "948509", 0, 0, 1080, 800, false);
        host.run(300);
        assertEquals("交互类型异常", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void downloadAdStateFollowsItsDownload() {
        TTAdManager.sInteractionType = TTAdConstant.INTERACTION_TYPE_DOWNLOAD;
        AdHelp.loadTextImgAd(0, 0, 0, "948600");
        host.run(300);
        AdHelp.showTextImgAd(0, 2, 1, "948600", 0, 0, 1080, 800, false);
        host.run(300);
        View card = adLayer().getChildAt(0);
        assertEquals("立即下载", text(card, R.id.tv_state));
        // The first click starts the download; 100 ms later the card shows 50% because the active
        // callback reports half of the total size.
        click(card, R.id.tv_state);
        host.run(100);
        assertEquals("下载50%", text(card, R.id.tv_state));
        // This click comes within the 1 s before the download would finish, so it pauses it; the
        // 2000 ms run shows that the pause holds.
        click(card, R.id.tv_state);
        host.run(2000);
        assertEquals("下载暂停", text(card, R.id.tv_state));
        // A third click resumes the download, and the 2000 ms run passes the 1 s finish, which
        // turns the state into the install text.
        click(card, R.id.tv_state);
        host.run(2000);
        assertEquals("立即安装", text(card, R.id.tv_state));
    }

    @Test
    public void adsMoveBySlotAndAreRemovedTogether() {
        AdHelp.fLoadAndCustomBannerView(0, 2, 1, "948700", 0, 100, 500, 300, false);
        AdHelp.fLoadAndCustomBannerView(0, 2, 2, "948701", 0, 500, 500, 300, false);
        host.run(300);
        View slot1 = adLayer().getChildAt(0);
        View other = adLayer().getChildAt(1);
        // Float positions are rounded: 30.4 becomes 30 and 40.6 becomes 41.
        AdHelp.fAdMove(1, 30.4f, 40.6f);
        // No card uses slot 7, yet the test expects the slot-2 card to move to 50, 60 while the
        // slot-1 card keeps its place.
        AdHelp.fAdMove(7, 50, 60);
        host.run(100);
        assertEquals(30, params(slot1).leftMargin);
        assertEquals(41, params(slot1).topMargin);
        assertEquals(50, params(other).leftMargin);
        assertEquals(60, params(other).topMargin);
        // Takes no index and empties the whole ad layer.
        AdHelp.fRemoveAdByIndex();
        host.run(100);
        assertEquals(0, adLayer().getChildCount());
        // After removal, moving slot 1 leaves the detached card's margins unchanged.
        AdHelp.fAdMove(1, 0, 0);
        host.run(100);
        assertEquals(30, params(slot1).leftMargin);
    }

    @Test
    public void fullScreenAdActivityClosesAfterItsCountdown() {
        ADFullScreenActivity.start(main, "948800");
        host.run(300);
        ADFullScreenActivity ad = host.live(ADFullScreenActivity.class);
        assertNotNull(ad);
        View card = ad.getWindow().getDecorView();
        assertEquals("查看详情", text(card, R.id.tv_state));
        assertEquals("AD 948800", text(card, R.id.tv_title));
        assertEquals("广告 948800 的描述", text(card, R.id.tv_des));
        View close = ad.findViewById(R.id.iv_close);
        assertEquals(View.GONE, close.getVisibility());
        // After the 3000 ms countdown the close button becomes visible; clicking it finishes the
        // activity, so host.live returns null.
        host.run(3000);
        assertEquals(View.VISIBLE, close.getVisibility());
        assertTrue(close.performClick());
        host.run(100);
        assertNull(host.live(ADFullScreenActivity.class));
        // Left before its ad arrives: the ad is dropped.
        ADFullScreenActivity.start(main, "948801");
        // Uses the intent that start() recorded so an instance can be created and destroyed before
        // the 300 ms run lets its ad arrive; the test passes as long as that run does not throw.
        Intent intent = shadowOf(main).getNextStartedActivity();
        Robolectric.buildActivity(ADFullScreenActivity.class, intent).create().destroy();
        host.run(300);
    }
}
