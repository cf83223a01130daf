/*
 * Checks the app's start through AppHost: the launcher splash runs, finishes and hands over to
 * MainActivity with an empty ad layer. A splash only moves on to the game while it is resumed.
 */
package com.cyvora.tallycity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.bytedance.android.UnionApplication;
import com.cyvora.tallycity.ad.KSplashScreenVideoActivity;
import com.qq.e.union.demo.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class AppStartTest extends BridgeCase {

    @Test
    public void launcherShowsTheKsSplashThenTheGame() {
        assertTrue(host.started.get(0) instanceof KSplashScreenVideoActivity);
        assertTrue(logged("KSplash", "开屏广告显示开始"));
        assertTrue(host.started.get(0).isDestroyed());
        assertSame(main, host.live(MainActivity.class));
        assertSame(main.getApplication(), UnionApplication.application);
        assertNotNull(adLayer());
        assertEquals(0, adLayer().getChildCount());
    }

    @Test
    public void splashLeavesOnlyWhenResumed() {
        // This second splash is built directly, outside AppHost, so the test drives its pause and
        // resume itself.
        ActivityController<KSplashScreenVideoActivity> splash = Robolectric.buildActivity(KSplashScreenVideoActivity.class).setup();
        int started = host.started.size();
        host.run(500);
        splash.pause();
        // While paused, 4000 ms of looper clock must start nothing and leave the splash open.
        // After resume, 100 ms must be enough for it to start MainActivity and finish.
        host.run(4000);
        assertEquals(started, host.started.size());
        assertFalse(splash.get().isFinishing());
        splash.resume();
        host.run(100);
        assertTrue(host.started.get(started) instanceof MainActivity);
        assertTrue(splash.get().isFinishing());
    }
}
