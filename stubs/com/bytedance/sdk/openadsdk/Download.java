package com.bytedance.sdk.openadsdk;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the CSJ ad SDK (not the real SDK): an ad's placeholder download. Nothing is
 * fetched; sizes and names come from the code id. A change starts (or resumes) it: active at half,
 * finished 1 s later; a change while active pauses it.
 */
final class Download implements DownloadStatusController {
    static final long FINISH_MS = 1000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final long total;
    private final String fileName;
    private final String appName;
    private TTAppDownloadListener listener;
    private boolean active;
    private final Runnable finish = this::finished;

    Download(String codeId) {
        total = 1024L * (codeId.length() + 1);
        fileName = codeId + ".apk";
        appName = "App " + codeId;
    }

    private void finished() {
        active = false;
        if (listener != null) {
            listener.onDownloadFinished(total, fileName, appName);
        }
    }

    /** Keeps the listener and posts onIdle() to it. */
    void setListener(TTAppDownloadListener l) {
        listener = l;
        if (l != null) {
            handler.post(l::onIdle);
        }
    }

    @Override
    public void changeDownloadStatus() {
        if (active) {
            active = false;
            handler.removeCallbacks(finish);
            handler.post(() -> {
                if (listener != null) {
                    listener.onDownloadPaused(total, total / 2, fileName, appName);
                }
            });
        } else {
            active = true;
            handler.post(() -> {
                if (listener != null) {
                    listener.onDownloadActive(total, total / 2, fileName, appName);
                }
            });
            handler.postDelayed(finish, FINISH_MS);
        }
    }
}
