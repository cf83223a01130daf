package com.cyvora.tallycity;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qq.e.union.demo.MainActivity;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Each test starts the app from its launcher (AppHost), then calls the bridge as Unity does and
 * checks what the game (UnitySendMessage lines) or the user (views, files, intents) sees.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class BridgeCase {
    private static final String GAME = "UnitySendMessage SDKManager ";
    protected AppHost host;
    protected MainActivity main;

    @Before
    public void startApp() {
        host = AppHost.start();
        main = MainActivity.activity;
    }

    /** What the game was sent so far, one "method arg" each. */
    protected static List<String> unity() {
        List<String> sent = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(UnityPlayer.TAG)) {
            sent.add(item.msg.substring(GAME.length()));
        }
        return sent;
    }

    protected static void assertSent(String methodAndArg) {
        assertTrue("game was not sent '" + methodAndArg + "', only " + unity(), unity().contains(methodAndArg));
    }

    protected static int count(String methodAndArg) {
        int n = 0;
        for (String sent : unity()) {
            n += sent.equals(methodAndArg) ? 1 : 0;
        }
        return n;
    }

    protected static boolean logged(String tag, String part) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.contains(part)) {
                return true;
            }
        }
        return false;
    }

    /** MainActivity's ad layer, over the Unity view. */
    protected ViewGroup adLayer() {
        ViewGroup content = main.findViewById(android.R.id.content);
        return (ViewGroup) content.getChildAt(1);
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static void click(View root, int id) {
        assertTrue(root.findViewById(id).performClick());
    }

    /** The newest started activity that is not the game's. */
    protected Activity lastAdActivity() {
        Activity last = host.started.get(host.started.size() - 1);
        return last instanceof MainActivity ? null : last;
    }
}
