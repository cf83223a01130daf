package com.yanzhenjie.nohttp.download;

import com.yanzhenjie.nohttp.Headers;

/** Small working replacement (in stubs/) for the HTTP client used by RxNoHttpManager: download callbacks, called on the main thread. */
public interface DownloadListener {
    void onDownloadError(int what, Exception exception);

    void onStart(int what, boolean isResume, long rangeSize, Headers responseHeaders, long allCount);

    void onProgress(int what, int progress, long fileCount, long speed);

    void onFinish(int what, String filePath);

    void onCancel(int what);
}
