package com.liqi.nohttputils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.liqi.nohttputils.interfa.OnIsRequestListener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Small working replacement (in stubs/) for the HTTP client used by RxNoHttpManager:
 * global settings and form-encoded POST requests over HttpURLConnection, answered on the main thread.
 */
public class RxNoHttpUtils {
    private static final Gson GSON = new Gson();
    private static volatile Init config = new Init(null);
    private static ExecutorService pool;

    public static Init rxNoHttpInit(Context context) {
        return new Init(context);
    }

    public static Request rxNohttpRequest() {
        return new Request();
    }

    private static synchronized void execute(Runnable task) { // under the lock, so startInit cannot shut the pool down in between
        if (pool == null) {
            pool = Executors.newFixedThreadPool(Math.max(1, config.threadPoolSize), r -> {
                Thread t = new Thread(r, "RxNoHttp-worker");
                t.setDaemon(true);
                return t;
            });
        }
        pool.execute(task);
    }

    /** Init builder; startInit() makes its settings the global ones. */
    public static class Init {
        final Context context;
        boolean cookieEnable, dbEnable, debug;
        String debugName;
        int connectTimeout = 30, readTimeout = 30, threadPoolSize = 3, runRequestSize, rxRequestUtilsWhy, retry;
        String unknownErrorHint = "Unknown error";

        Init(Context context) {
            this.context = context;
        }

        public Init setCookieEnable(boolean b) { cookieEnable = b; return this; }

        public Init setDbEnable(boolean b) { dbEnable = b; return this; }

        public Init isDebug(boolean b) { debug = b; return this; }

        public Init setDebugName(String s) { debugName = s; return this; }

        public Init setConnectTimeout(int seconds) { connectTimeout = seconds; return this; }

        public Init setReadTimeout(int seconds) { readTimeout = seconds; return this; }

        public Init setThreadPoolSize(int n) { threadPoolSize = n; return this; }

        public Init setRunRequestSize(int n) { runRequestSize = n; return this; }

        public Init setRxRequestUtilsWhy(int n) { rxRequestUtilsWhy = n; return this; }

        public Init setRetry(int n) { retry = n; return this; }

        public Init setAnUnknownErrorHint(String s) { unknownErrorHint = s; return this; }

        public void startInit() {
            synchronized (RxNoHttpUtils.class) {
                config = this;
                if (pool != null) pool.shutdown(); // queued requests still run; new ones use the new pool size
                pool = null;
            }
        }
    }

    /** Request builder: always a form-encoded POST. */
    public static class Request {
        private String url;
        private Map<String, Object> params;
        private Class<?> type;
        private OnIsRequestListener<?> listener;

        public Request post() { return this; }

        public Request url(String url) { this.url = url; return this; }

        public Request addParameter(Map<String, Object> params) { this.params = params; return this; }

        public <T> Request builder(Class<T> type, OnIsRequestListener<T> listener) {
            this.type = type;
            this.listener = listener;
            return this;
        }

        @SuppressWarnings({"unchecked", "rawtypes"})
        public void requestRxNoHttp() {
            final Init c = config;
            final OnIsRequestListener l = listener;
            execute(() -> {
                Object result;
                try {
                    result = GSON.fromJson(send(c), type);
                } catch (Exception e) {
                    Throwable err = e.getMessage() == null ? new Exception(c.unknownErrorHint, e) : e;
                    new Handler(Looper.getMainLooper()).post(() -> l.onError(err));
                    return;
                }
                new Handler(Looper.getMainLooper()).post(() -> l.onNext(result));
            });
        }

        private String send(Init c) throws IOException {
            StringBuilder form = new StringBuilder();
            if (params != null) {
                for (Map.Entry<String, Object> e : params.entrySet()) {
                    if (form.length() > 0) form.append('&');
                    form.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                            .append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
                }
            }
            byte[] body = form.toString().getBytes(StandardCharsets.UTF_8);
            for (int attempt = 0; ; attempt++) {
                HttpURLConnection conn = null;
                int code;
                String text;
                try {
                    conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(c.connectTimeout * 1000);
                    conn.setReadTimeout(c.readTimeout * 1000);
                    conn.setRequestMethod("POST");
                    conn.setDoOutput(true);
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                    conn.setFixedLengthStreamingMode(body.length);
                    try (OutputStream out = conn.getOutputStream()) {
                        out.write(body);
                    }
                    code = conn.getResponseCode();
                    text = read(code >= 400 ? conn.getErrorStream() : conn.getInputStream());
                } catch (IOException e) {
                    if (attempt >= c.retry) throw e;
                    continue;
                } finally {
                    if (conn != null) conn.disconnect();
                }
                if (code >= 400) throw new IOException("HTTP status " + code + " for " + url);
                return text;
            }
        }

        private static String read(InputStream in) throws IOException {
            if (in == null) return "";
            try (InputStream is = in) {
                ByteArrayOutputStream buf = new ByteArrayOutputStream();
                byte[] b = new byte[8192];
                for (int n; (n = is.read(b)) != -1; ) buf.write(b, 0, n);
                return buf.toString("UTF-8");
            }
        }
    }
}
