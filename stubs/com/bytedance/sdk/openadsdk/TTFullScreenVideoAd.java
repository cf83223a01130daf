package com.bytedance.sdk.openadsdk;

import android.app.Activity;

/** Stand-in for the CSJ ad SDK (not the real SDK): a full-screen video ad, played by StandInVideoActivity. */
public class TTFullScreenVideoAd {
    private final String codeId;
    private final Download download;
    private FullScreenVideoAdInteractionListener listener;

    TTFullScreenVideoAd(AdSlot slot) {
        codeId = slot.codeId;
        download = new Download(codeId);
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
        download.setListener(listener);
    }

    /**
     * This stub ignores scene and sceneName, and never calls onSkippedVideo because its
     * placeholder has no skip control, unlike the real SDK's skippable video.
     */
    public void showFullScreenVideoAd(Activity activity, TTAdConstant.RitScenes scene, String sceneName) {
        StandInVideoActivity.start(activity, codeId, event -> {
            FullScreenVideoAdInteractionListener l = listener;
            if (l == null) {
                return;
            }
            switch (event) {
                case StandInVideoActivity.SHOW:
                    l.onAdShow();
                    break;
                case StandInVideoActivity.CLICK:
                    l.onAdVideoBarClick();
                    break;
                case StandInVideoActivity.COMPLETE:
                    l.onVideoComplete();
                    break;
                default:
                    l.onAdClose();
            }
        });
    }

    public interface FullScreenVideoAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onSkippedVideo();
    }
}
