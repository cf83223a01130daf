package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import java.util.Collections;
import java.util.List;

/** Stand-in for the CSJ ad SDK (not the real SDK): a self-rendered native ad whose data come from its code id. */
public class TTNativeAd {
    private final String codeId;
    private final int interactionType = TTAdManager.sInteractionType;
    private final TTImage image;
    private final TTImage icon;
    private final Download download;

    TTNativeAd(AdSlot slot) {
        codeId = slot.codeId;
        image = new TTImage(codeId);
        icon = new TTImage("icon " + codeId);
        download = new Download(codeId);
    }

    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews,
                                           AdInteractionListener listener) {
        registerViewForInteraction(container, clickViews, creativeViews, null, listener);
    }

    /**
     * Sets click listeners on the given views now (so listeners the app sets later win) and posts
     * onAdShow. A creative view reports onAdCreativeClick, another click view onAdClicked.
     */
    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews,
                                           View dislikeView, AdInteractionListener listener) {
        if (clickViews != null) {
            for (View view : clickViews) {
                if (view != null && (creativeViews == null || !creativeViews.contains(view))) {
                    view.setOnClickListener(v -> {
                        if (listener != null) {
                            StandIn.post(() -> listener.onAdClicked(v, this));
                        }
                    });
                }
            }
        }
        if (creativeViews != null) {
            for (View view : creativeViews) {
                if (view != null) {
                    view.setOnClickListener(v -> {
                        if (listener != null) {
                            StandIn.post(() -> listener.onAdCreativeClick(v, this));
                        }
                    });
                }
            }
        }
        if (listener != null) {
            StandIn.post(() -> listener.onAdShow(this));
        }
    }

    public String getTitle() {
        return "AD " + codeId;
    }

    public String getDescription() {
        return "广告 " + codeId + " 的描述";
    }

    public List<TTImage> getImageList() {
        return Collections.singletonList(image);
    }

    public TTImage getIcon() {
        return icon;
    }

    public int getInteractionType() {
        return interactionType;
    }

    /** Accepted; the placeholder download needs no activity. */
    public void setActivityForDownloadApp(Activity activity) {
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
        download.setListener(listener);
    }

    public DownloadStatusController getDownloadStatusController() {
        return download;
    }

    public TTAdDislike getDislikeDialog(Activity activity) {
        return new TTAdDislike(activity, codeId);
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, TTNativeAd ad);

        void onAdCreativeClick(View view, TTNativeAd ad);

        void onAdShow(TTNativeAd ad);
    }
}
