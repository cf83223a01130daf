/*
 * Plays reward videos on the three platforms, indexed 0 to 2 with one code id each in IDS, through
 * AdHelp and ADManager.showVideoAdLastTry. It checks the video activities the host records as
 * started, the messages sent and the logged lines. ADManager.init runs before each test. Tests
 * append a digit to the ids so each test works with its own slots.
 */
package com.cyvora.tallycity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.unity3d.player.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class RewardVideoTest extends BridgeCase {
    // KS ids are numbers; 0 is a slot that does not exist.
    private static final String[] IDS = {"945100", "4000100", "5428000100"};

    @Before
    public void initAds() {
        ADManager.init();
    }

    /** Shows, and plays the video's activity to its end. */
    private void playsToTheEnd(Runnable show) {
        // Counts started activities first, so exactly one new one proves the show opened a video;
        // the 10000 ms run then plays it past its end.
        int started = host.started.size();
        show.run();
        host.run(500);
        assertEquals(started + 1, host.started.size());
        Activity video = lastAdActivity();
        host.run(10000);
        assertTrue(video.isFinishing());
    }

    @Test
    public void loadedVideoPlaysAndTheCloseReachesTheGame() {
        for (int p = 0; p < 3; p++) {
            // Copied to effectively final locals because the lambda cannot capture the changing
            // loop variable p.
            int platform = p;
            String id = IDS[p];
            AdHelp.loadVideoAd(p, id);
            host.run(200);
            assertSent("AndroidLoadVideoSuccessBack " + p);
            playsToTheEnd(() -> AdHelp.showVideoAd(platform, id));
            assertSent("fPlayADFinished " + p);
            assertTrue(logged("MobclickAgent", "Videorequests_number {adType=rewardVideo, adCode=" + id + ", adPlat=" + p + "}"));
            assertTrue(logged("MobclickAgent", "Videoquests_success {adType=rewardVideo, adCode=" + id + ", adPlat=" + p + "}"));
        }
    }

    @Test
    public void cachedAdIsUsedOnceThenTheDirectLoadPlays() {
        for (int p = 0; p < 3; p++) {
            int platform = p;
            String id = IDS[p] + "1";
            AdHelp.loadVideoAd(p, id);
            host.run(200);
            // Across the two plays, unity() must grow by exactly two entries: the cached ad serves
            // the first show and a direct load serves the second.
            int requests = unity().size();
            playsToTheEnd(() -> ADManager.showVideoAdLastTry(platform, id));
            playsToTheEnd(() -> ADManager.showVideoAdLastTry(platform, id));
            assertEquals(2, count("fPlayADFinished " + p));
            assertEquals(requests + 2, unity().size());
        }
        assertTrue(logged("qire", "预加载穿山甲激励视频播放失败"));
        assertTrue(logged("qire", "预加载广点通激励视频播放失败"));
        assertTrue(logged("KSADManager", "预加载快手激励视频播放失败"));
    }

    @Test
    public void missingSlotFailsTheLoadAndTheDirectShow() {
        // Empty ids on platforms 0 and 1 and id 0 on platform 2 name no slot, so both the load and
        // the show fail.
        String[] bad = {"", "", "0"};
        for (int p = 0; p < 3; p++) {
            AdHelp.loadVideoAd(p, bad[p]);
            host.run(200);
            assertSent("AndroidLoadVideoFailedBack " + p);
            AdHelp.showVideoAd(p, bad[p]);
            host.run(200);
            assertSent("AndroidShowVideoFailedBack " + p);
            assertTrue(logged("MobclickAgent", "Videoquests_lose {adType=rewardVideo, adCode=" + bad[p] + ", adPlat=" + p + "}"));
        }
        assertEquals(2, host.started.size());
    }

    @Test
    public void closableVideoGetsTheCountdownButtonThatCancels() {
        // Only platforms 0 and 1 are covered here.
        for (int p = 0; p < 2; p++) {
            int started = host.started.size();
            AdHelp.showVideoAdCanClose(p, IDS[p] + "2");
            host.run(2500);
            assertEquals(started + 1, host.started.size());
            Activity video = lastAdActivity();
            Button close = video.findViewById(R.id.TimerCloseAD);
            assertNotNull("no overlay on platform " + p, close);
            // A touch asks first; the question cannot be dismissed without an answer.
            View overlay = (View) close.getParent();
            // The touch lands 5 px inside the overlay's lower-left corner and opens a confirmation
            // dialog.
            overlay.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, overlay.getHeight() - 5, 0));
            AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
            ask.onBackPressed();
            assertTrue(ask.isShowing());
            assertTrue(ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick());
            // The negative answer keeps the video playing; 6000 ms later the button reads the
            // close text, and clicking it finishes the video.
            host.run(6000);
            assertEquals("关闭", close.getText().toString());
            assertTrue(close.performClick());
            assertTrue(video.isFinishing());
            host.run(100);
            // Cancel messages accumulate over the loop, so the count is 1 after platform 0 and 2
            // after platform 1.
            assertEquals(p + 1, count("fPlayADCancel 0"));
            assertSent("fPlayADFinished " + p);
        }
    }
}
