package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** Stand-in for the CSJ ad SDK (not the real SDK): a template ad that renders a placeholder of the slot's size. */
public class TTNativeExpressAd {
    private final Context context;
    private final AdSlot slot;
    private final int interactionType = TTAdManager.sInteractionType;
    private final Download download;
    private ExpressAdInteractionListener listener;

    TTNativeExpressAd(Context context, AdSlot slot) {
        this.context = context;
        this.slot = slot;
        download = new Download(slot.codeId);
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
        download.setListener(listener);
    }

    public int getInteractionType() {
        return interactionType;
    }

    /**
     * Posts onRenderSuccess with a placeholder of the slot's express size (dp to px; a width of 0
     * matches the parent, a height of 0 wraps), then onAdShow once it is attached. A tap on it
     * reports onAdClicked.
     */
    public void render() {
        StandIn.post(() -> {
            float density = context.getResources().getDisplayMetrics().density;
            TextView view = StandIn.word(context, "AD " + slot.codeId, slot.codeId);
            view.setLayoutParams(new ViewGroup.LayoutParams(
                    slot.expressWidthDp > 0 ? Math.round(slot.expressWidthDp * density) : ViewGroup.LayoutParams.MATCH_PARENT,
                    slot.expressHeightDp > 0 ? Math.round(slot.expressHeightDp * density) : ViewGroup.LayoutParams.WRAP_CONTENT));
            view.setOnClickListener(v -> StandIn.post(() -> {
                if (listener != null) {
                    listener.onAdClicked(v, interactionType);
                }
            }));
            view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    v.removeOnAttachStateChangeListener(this);
                    StandIn.post(() -> {
                        if (listener != null) {
                            listener.onAdShow(v, interactionType);
                        }
                    });
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            });
            if (listener != null) {
                listener.onRenderSuccess(view, slot.expressWidthDp, slot.expressHeightDp);
            }
        });
    }

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String message, int code);

        void onRenderSuccess(View view, float width, float height);
    }
}
