package com.bytedance.sdk.openadsdk;

import android.app.Activity;

/** Stand-in for the CSJ ad SDK (not the real SDK): a reward video ad, played by StandInVideoActivity. */
public class TTRewardVideoAd {
    private final AdSlot slot;
    private final Download download;
    private RewardAdInteractionListener listener;

    TTRewardVideoAd(AdSlot slot) {
        this.slot = slot;
        download = new Download(slot.codeId);
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
        download.setListener(listener);
    }

    /** The reward reported after the video is the slot's reward amount and name. */
    public void showRewardVideoAd(Activity activity) {
        StandInVideoActivity.start(activity, slot.codeId, event -> {
            RewardAdInteractionListener l = listener;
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
                    // This stub always reports rewardVerify as true, with the slot's amount and
                    // name, while the real SDK can report false; it never calls onVideoError or
                    // onSkippedVideo.
                    l.onRewardVerify(true, slot.rewardAmount, slot.rewardName);
                    break;
                default:
                    l.onAdClose();
            }
        });
    }

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName);

        void onSkippedVideo();
    }
}
