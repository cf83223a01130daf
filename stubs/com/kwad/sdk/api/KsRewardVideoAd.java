package com.kwad.sdk.api;

import android.app.Activity;
import android.content.Intent;

/**
 * Stand-in for the KS ad SDK (not the real SDK): a loaded reward video; showRewardVideoAd plays
 * the placeholder video in StandInVideoActivity.
 */
public class KsRewardVideoAd {
    final long posId;
    RewardAdInteractionListener listener;

    public interface RewardAdInteractionListener {
        void onAdClicked();

        void onPageDismiss();

        void onVideoPlayError(int code, int extra);

        void onVideoPlayEnd();

        void onVideoPlayStart();

        void onRewardVerify();
    }

    KsRewardVideoAd(long posId) {
        this.posId = posId;
    }

    public boolean isAdEnable() {
        return true;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showRewardVideoAd(Activity activity, Object config) {
        int id = StandInVideoActivity.register(this);
        activity.startActivity(new Intent(activity, StandInVideoActivity.class).putExtra(StandInVideoActivity.EXTRA_AD, id));
    }
}
