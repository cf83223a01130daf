package com.bytedance.sdk.openadsdk;

/** Stand-in for the CSJ ad SDK (not the real SDK): starts, pauses or resumes an ad's download. */
public interface DownloadStatusController {
    void changeDownloadStatus();
}
