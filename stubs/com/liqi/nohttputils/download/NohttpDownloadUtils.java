/*
 * Runs each download on its own daemon thread, numbered by a shared counter, and posts every
 * listener call to the main looper. It resumes an existing file only when a Range request gets a
 * 206 answer, and it retries only failures to connect. Nothing here ever calls onCancel, which
 * NoHttp reports when a download is cancelled, because the stub offers no way to cancel.
 */
package com.liqi.nohttputils.download;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.yanzhenjie.nohttp.Headers;
import com.yanzhenjie.nohttp.download.DownloadListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Small working replacement (in stubs/) for the HTTP client used by RxNoHttpManager:
 * downloads one url into a file over HttpURLConnection on a worker thread; listener calls go to the main thread.
 */
public class NohttpDownloadUtils {
    private static final AtomicInteger WHAT = new AtomicInteger();

    public static Build getNohttpDownloadBuild() {
        return new Build();
    }

    public static class Build {
        private String url, fileName, folder;
        private boolean range, deleteOld;
        private DownloadListener listener;
        private int readTimeout = 30, connectTimeout = 30, retryCount;

        public Build addDownloadParameter(String url, String fileName) {
            this.url = url;
            this.fileName = fileName;
            return this;
        }

        public Build setRange(boolean range) { this.range = range; return this; }

        public Build setDownloadListener(DownloadListener listener) { this.listener = listener; return this; }

        public Build setDeleteOld(boolean deleteOld) { this.deleteOld = deleteOld; return this; }

        public Build setFileFolder(String folder) { this.folder = folder; return this; }

        public Build setReadTimeout(int seconds) { readTimeout = seconds; return this; }

        public Build setConnectTimeout(int seconds) { connectTimeout = seconds; return this; }

        public Build setRetryCount(int count) { retryCount = count; return this; }

        public void satart(Activity activity) {
            final int what = WHAT.incrementAndGet();
            Thread t = new Thread(() -> {
                try {
                    download(what);
                } catch (Exception e) {
                    post(() -> listener.onDownloadError(what, e));
                }
            }, "NohttpDownload-" + what);
            t.setDaemon(true);
            t.start();
        }

        private void post(Runnable r) {
            new Handler(Looper.getMainLooper()).post(r);
        }

        private void download(int what) throws IOException {
            if (fileName == null || fileName.isEmpty()) throw new IOException("No file name for " + url);
            File dir = new File(folder);
            if (!dir.isDirectory() && !dir.mkdirs()) throw new IOException("Cannot create folder " + folder);
            File file = new File(dir, fileName);
            if (deleteOld && file.exists() && !file.delete()) throw new IOException("Cannot delete " + file);
            long rangeSize = range && file.exists() ? file.length() : 0;
            HttpURLConnection conn = null;
            int code;
            for (int attempt = 0; ; attempt++) { // retry only failed connections, before any byte is written
                try {
                    conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(connectTimeout * 1000);
                    conn.setReadTimeout(readTimeout * 1000);
                    if (rangeSize > 0) conn.setRequestProperty("Range", "bytes=" + rangeSize + "-");
                    code = conn.getResponseCode();
                    break;
                } catch (IOException e) {
                    if (conn != null) conn.disconnect();
                    conn = null;
                    if (attempt >= retryCount) throw e;
                }
            }
            try {
                if (code >= 400) throw new IOException("HTTP status " + code + " for " + url);
                final boolean resume = rangeSize > 0 && code == HttpURLConnection.HTTP_PARTIAL;
                final long start = resume ? rangeSize : 0;
                long length = conn.getContentLengthLong();
                final long all = length < 0 ? -1 : length + start;
                final Headers headers = new Headers(conn.getHeaderFields());
                post(() -> listener.onStart(what, resume, start, headers, all));
                long count = start, t0 = System.currentTimeMillis();
                int last = -1;
                try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file, resume)) {
                    byte[] buf = new byte[8192];
                    for (int n; (n = in.read(buf)) != -1; ) {
                        out.write(buf, 0, n);
                        count += n;
                        int p = all > 0 ? (int) Math.min(100, count * 100 / all) : -1;
                        if (p != last && p >= 0) {
                            last = p;
                            final long c = count, speed = (count - start) * 1000 / Math.max(1, System.currentTimeMillis() - t0);
                            post(() -> listener.onProgress(what, p, c, speed));
                        }
                    }
                }
                if (all >= 0 && count < all) throw new IOException("Incomplete download: " + count + " of " + all + " bytes");
                if (all == 0) post(() -> listener.onProgress(what, 100, 0, 0));
                final String path = file.getAbsolutePath();
                post(() -> listener.onFinish(what, path));
            } finally {
                conn.disconnect();
            }
        }
    }
}
