/*
 * Runs the HTTP bridge calls against a JDK HttpServer bound to a free loopback port, fresh for
 * each test. Answers arrive on other threads and reach the test through a one-slot array that the
 * listener fills. host.runUntil polls that slot and runs the main looper, so callbacks posted
 * there are delivered. The tests cover a form POST whose JSON reply comes back parsed, retry after
 * dropped connections, and an APK download that reports progress and asks to install the file,
 * plus the error path of each.
 */
package com.cyvora.tallycity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Environment;

import com.cyvora.tallycity.callback.CallBackListener;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.unity3d.player.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/** Jobs 13 and 16 against an HTTP server on loopback, started for each test. */
public class HttpTest extends BridgeCase {
    private HttpServer server;
    /**
     * A one-element array lets the anonymous listener store the answer: a JsonObject on success,
     * the error text on failure, and null until either arrives.
     */
    private final Object[] answer = new Object[1];
    private final CallBackListener listener = new CallBackListener() {
        @Override
        public void onSuccess(Object body) {
            answer[0] = body;
        }

        @Override
        public void onFailed(String errorMsg) {
            answer[0] = errorMsg;
        }
    };

    @Before
    public void startServer() throws IOException {
        // Port 0 lets the system pick a free port, which url() reads back, and a backlog of 0
        // means the default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    private static void respond(HttpExchange exchange, int status, byte[] body) throws IOException {
        // In HttpServer a length of 0 means chunked encoding, so the error handlers, which pass
        // empty bodies, send a chunked response with nothing in it.
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    @Test
    public void postSendsTheMapAsAFormAndHandsBackTheJson() {
        // The handler echoes the method, the Content-Type and the raw form body as JSON, so the
        // client's encoding can be checked from the parsed answer.
        server.createContext("/api", exchange -> {
            String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String json = "{\"method\":\"" + exchange.getRequestMethod() + "\",\"type\":\""
                    + exchange.getRequestHeaders().getFirst("Content-Type") + "\",\"form\":\"" + form + "\"}";
            respond(exchange, 200, json.getBytes(StandardCharsets.UTF_8));
        });
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("user", "u 1");
        map.put("coins", 5);
        RxNoHttpManager.rxNoHttpUtilsPost(url("/api"), map, listener);
        assertTrue(host.runUntil(() -> answer[0] != null, 20000));
        JsonObject json = (JsonObject) answer[0];
        assertEquals("POST", json.get("method").getAsString());
        assertTrue(json.get("type").getAsString().startsWith("application/x-www-form-urlencoded"));
        // LinkedHashMap keeps the order user then coins, the space in "u 1" is form-encoded as
        // '+', and the Integer 5 is written as its digits.
        assertEquals("user=u+1&coins=5", json.get("form").getAsString());
    }

    @Test
    public void theStartsClientRetriesADroppedConnection() {
        AtomicInteger calls = new AtomicInteger();
        server.createContext("/flaky", exchange -> {
            // The first two requests are closed without a response, so the client sees a dropped
            // connection, and the third gets JSON. Exactly three calls means two retries and no
            // extra request after the success.
            if (calls.incrementAndGet() <= 2) {
                exchange.close();
            } else {
                respond(exchange, 200, "{\"ok\":true}".getBytes(StandardCharsets.UTF_8));
            }
        });
        RxNoHttpManager.rxNoHttpUtilsPost(url("/flaky"), new LinkedHashMap<>(), listener);
        assertTrue(host.runUntil(() -> answer[0] != null, 20000));
        assertTrue(((JsonObject) answer[0]).get("ok").getAsBoolean());
        assertEquals(3, calls.get());
    }

    @Test
    public void upgradeDownloadsTheApkAndAsksToInstallIt() throws IOException {
        // (byte) i wraps every 256, giving 150000 bytes of a repeating pattern, large enough for
        // several progress updates and checked byte for byte after the download.
        byte[] apk = new byte[150000];
        for (int i = 0; i < apk.length; i++) {
            apk[i] = (byte) i;
        }
        server.createContext("/app.apk", exchange -> respond(exchange, 200, apk));
        SDKHelper.loadUpgrade(url("/app.apk"));
        // The install intent targets another app's activity, so AppHost records it in external
        // instead of starting it, and its arrival marks the end of the download.
        assertTrue(host.runUntil(() -> !host.external.isEmpty(), 20000));
        // The file is expected in the app's external Downloads directory, named after the app_name
        // string with .apk added.
        File file = new File(main.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), main.getString(R.string.app_name) + ".apk");
        assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
        // Progress reaches the game as DownloadAppProgress messages: there must be more than two,
        // the first a progress line and the last exactly 100.
        assertTrue(unity().size() > 2);
        assertTrue(unity().get(0).startsWith("DownloadAppProgress "));
        assertEquals("DownloadAppProgress 100", unity().get(unity().size() - 1));
        Intent install = host.external.get(0);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The APK is handed over as a content URI with read permission granted, not as a file
        // path.
        assertTrue(install.getData().toString().startsWith("content://com.cyvora.foodtycoon.the.provider/"));
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void failedPostAndDownloadEndInTheirErrorCallbacks() {
        server.createContext("/fail", exchange -> respond(exchange, 500, new byte[0]));
        server.createContext("/missing.apk", exchange -> respond(exchange, 404, new byte[0]));
        RxNoHttpManager.rxNoHttpUtilsPost(url("/fail"), new LinkedHashMap<>(), listener);
        assertTrue(host.runUntil(() -> answer[0] != null, 20000));
        // onFailed must get a message that names the status.
        assertTrue(((String) answer[0]).contains("HTTP status 500"));
        SDKHelper.loadUpgrade(url("/missing.apk"));
        // The download failure shows only in the RxNoHttpManager log, so the test polls the log.
        // No install intent and no progress message may follow.
        assertTrue(host.runUntil(() -> logged("RxNoHttpManager", "HTTP status 404"), 20000));
        assertTrue(host.external.isEmpty());
        assertTrue(unity().isEmpty());
    }
}
