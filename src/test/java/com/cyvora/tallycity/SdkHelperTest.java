/*
 * Checks two SDKHelper features. shareImage logs a WeChat share of an existing PNG for the given
 * scene and logs nothing for a missing file. setCurrentVloume sets the music stream from a 0..1
 * share, and CheckVloume reports that share and a 0/1 mute flag.
 */
package com.cyvora.tallycity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.media.AudioManager;

import org.junit.Test;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

public class SdkHelperTest extends BridgeCase {

    @Test
    public void shareImageSendsAnImageMessageForTheScene() throws IOException {
        File png = new File(main.getCacheDir(), "shot.png");
        // Writes a real 64x48 PNG so the shared path points to an existing file.
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", png);
        SDKHelper.shareImage(png.getPath(), 1);
        assertTrue(logged("WeChatShareUtil", "sharePic scene 1, image " + png.getPath()));
        SDKHelper.shareImage(new File(main.getCacheDir(), "none.png").getPath(), 0);
        assertFalse(logged("WeChatShareUtil", "none.png"));
    }

    @Test
    public void volumeIsSetFromItsShareAndReportedWithTheMuteState() {
        AudioManager audio = main.getSystemService(AudioManager.class);
        int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        SDKHelper.setCurrentVloume(0.5f);
        // The expected level is the share of the maximum, rounded: with a maximum of 15, 0.5 gives
        // Math.round(7.5) = 8, which is reported as 8/15, about 0.5333.
        int current = Math.round(max * 0.5f);
        assertEquals(current, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        SDKHelper.CheckVloume();
        assertSent("AndroidVolumeBack " + (float) current / max);
        assertSent("AndroidMuteBack 0");
        // Zero volume is reported as 0.0 with mute flag 1.
        SDKHelper.setCurrentVloume(0f);
        SDKHelper.CheckVloume();
        assertSent("AndroidVolumeBack 0.0");
        assertSent("AndroidMuteBack 1");
    }
}
