/*
 * Drives the H5 reader that ReaderSdkManager.showH5Reader builds from a JSON task and adds to the
 * ad layer, along with the offer lists that the reader and showDuoyouAd embed. A reader counts
 * down once a second from the JSON progress. At zero it hides the timer and shows the close
 * control, whose click sends reward flag 1. Closing early, or pressing back on the first page,
 * asks through a ReaderDialogFragment dialog, and leaving from there sends 0. Tests read state
 * through view texts, the WebView shadow and assertSent.
 */
package com.cyvora.tallycity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.cyvora.tallycity.reader.ReaderSdkManager;
import com.cyvora.tallycity.widget.ReaderDialogFragment;
import com.unity3d.player.R;

import org.junit.Test;

public class ReaderTest extends BridgeCase {
    /**
     * Uses the reserved .invalid domain, which can never resolve.
     */
    private static final String PAGE = "https://read.invalid/a";

    /**
     * Builds the JSON by string concatenation, so title and URL must not contain quotes; the new
     * reader is the last ad-layer child.
     */
    private View showReader(int type, int progress) {
        ReaderSdkManager.showH5Reader("{\"title\":\"Read\",\"task_content\":\"Read the story\",\"web_url\":\"" + PAGE
                + "\",\"progress\":" + progress + ",\"type\":" + type + "}");
        host.run(100);
        return adLayer().getChildAt(adLayer().getChildCount() - 1);
    }

    private ReaderDialogFragment closeDialog() {
        return (ReaderDialogFragment) main.getSupportFragmentManager().findFragmentByTag("ReaderDialogFragment");
    }

    /**
     * Waits 100 ms so the fragment's dialog is shown, since AlertDialog.getButton returns null
     * before that, then presses the button and lets the answer run.
     */
    private void answerCloseDialog(int button) {
        host.run(100);
        assertTrue(((AlertDialog) closeDialog().getDialog()).getButton(button).performClick());
        host.run(100);
    }

    /**
     * Collects every TextView's text in depth-first order, each followed by a newline so that a
     * check such as Offers plus newline matches a whole text; leaf views that are not TextViews
     * add nothing.
     */
    private static String allText(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "\n";
        }
        StringBuilder text = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                text.append(allText(((ViewGroup) view).getChildAt(i)));
            }
        }
        return text.toString();
    }

    @Test
    public void readerCountsDownThenClosesWithTheReward() {
        View reader = showReader(1, 3);
        assertTrue(ReaderSdkManager.isShow());
        assertEquals("Read", text(reader, R.id.tv_title));
        assertEquals("Read the story", text(reader, R.id.tv_task));
        assertEquals("5", text(reader, R.id.tv_money));
        assertEquals("3", text(reader, R.id.tv_time));
        WebView web = reader.findViewById(R.id.web);
        assertEquals(PAGE, shadowOf(web).getLastLoadedUrl());
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, web.getSettings().getMixedContentMode());
        shadowOf(web).getWebViewClient().onPageFinished(web, PAGE);
        host.run(100);
        assertSent("OnReadURLChanged " + PAGE);
        // Only the shown number changes to 9. The countdown keeps its own count, so about 1.3 s
        // after the reader started from 3, the next tick shows 2.
        ReaderSdkManager.setH5Progress(9);
        host.run(100);
        assertEquals("9", text(reader, R.id.tv_time));
        host.run(1000);
        assertEquals("2", text(reader, R.id.tv_time));
        assertEquals(View.GONE, reader.findViewById(R.id.rl_read_close).getVisibility());
        // Another 2 s brings the count from 2 to 0, when the timer row hides and the close control
        // appears.
        host.run(2000);
        assertEquals("0", text(reader, R.id.tv_time));
        assertEquals(View.GONE, reader.findViewById(R.id.rl_time).getVisibility());
        assertEquals(View.VISIBLE, reader.findViewById(R.id.rl_read_close).getVisibility());
        click(reader, R.id.rl_read_close);
        host.run(100);
        assertSent("NewGetReadReward 1");
        assertFalse(ReaderSdkManager.isShow());
    }

    @Test
    public void unfinishedCloseAsksAndLeavingGivesNoReward() {
        // Progress 30 is far from done, so the delete control asks first: the positive answer
        // keeps reading, and the negative one closes with reward 0.
        View reader = showReader(1, 30);
        click(reader, R.id.rl_delete);
        answerCloseDialog(DialogInterface.BUTTON_POSITIVE);
        assertTrue(ReaderSdkManager.isShow());
        click(reader, R.id.rl_delete);
        answerCloseDialog(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(ReaderSdkManager.isShow());
        assertSent("NewGetReadReward 0");
    }

    @Test
    public void backGoesThroughTheWebHistoryBeforeAsking() {
        View reader = showReader(1, 30);
        WebView web = reader.findViewById(R.id.web);
        WebViewClient client = shadowOf(web).getWebViewClient();
        client.onPageFinished(web, PAGE);
        web.loadUrl(PAGE + "/next");
        // canGoBack stays true from here on, so the reader must use more than canGoBack: once
        // onPageFinished reports the first page again, onBack asks to close instead of calling
        // goBack.
        shadowOf(web).setCanGoBack(true);
        client.onPageFinished(web, PAGE + "/next");
        ReaderSdkManager.onBack();
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        client.onPageFinished(web, PAGE);
        ReaderSdkManager.onBack();
        host.run(100);
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertNotNull(closeDialog());
    }

    @Test
    public void duoYouListsShowInTheReaderAndOverTheGame() {
        // Type 2 puts an offer list into pb_contain; with progress 2, the close control shows
        // after the 2000 ms run.
        View reader = showReader(2, 2);
        ViewGroup list = reader.findViewById(R.id.pb_contain);
        assertEquals(1, list.getChildCount());
        assertTrue(allText(list).contains("AD LIST for user 111111"));
        host.run(2000);
        assertEquals(View.VISIBLE, reader.findViewById(R.id.rl_read_close).getVisibility());
        // This list is shown over the game rather than inside the reader, so it becomes the second
        // ad-layer child.
        ReaderSdkManager.showDuoyouAd("{\"title\":\"Offers\",\"userId\":\"u42\"}");
        host.run(100);
        String offers = allText(adLayer().getChildAt(1));
        assertTrue(offers.contains("Offers\n"));
        assertTrue(offers.contains("AD LIST for user u42"));
        ReaderSdkManager.removeAllView();
        host.run(100);
        assertEquals(0, adLayer().getChildCount());
        // Without a userId in the JSON, nothing is added.
        ReaderSdkManager.showDuoyouAd("{\"title\":\"Offers\"}");
        host.run(100);
        assertEquals(0, adLayer().getChildCount());
    }
}
