package com.kwad.sdk.api;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Stand-in for the KS ad SDK (not the real SDK): a loaded feed ad whose view is a solid-colour
 * placeholder as wide as the scene asked (px; 0 fills the parent). Reports onAdShow once attached
 * and onAdClicked on a tap.
 */
public class KsFeedAd {
    private final KsScene scene;
    private AdInteractionListener listener;
    private boolean soundEnable, shown;

    public interface AdInteractionListener {
        void onAdClicked();

        void onAdShow();

        void onDislikeClicked();
    }

    KsFeedAd(KsScene scene) {
        this.scene = scene;
    }

    public void setVideoSoundEnable(boolean enable) {
        soundEnable = enable;
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public View getFeedView(Context context) {
        TextView v = new TextView(context);
        v.setText("AD " + scene.posId);
        v.setTextColor(Color.WHITE);
        v.setGravity(Gravity.CENTER);
        v.setBackgroundColor(0xFF000000 | (Long.hashCode(scene.posId) & 0x7F7F7F));
        v.setLayoutParams(new ViewGroup.LayoutParams(scene.width > 0 ? scene.width : ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        v.setOnClickListener(x -> KsLoadManager.HANDLER.post(() -> {
            if (listener != null) listener.onAdClicked();
        }));
        v.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View view) {
                KsLoadManager.HANDLER.post(() -> {
                    if (shown || listener == null) return;
                    shown = true;
                    listener.onAdShow();
                });
            }

            @Override
            public void onViewDetachedFromWindow(View view) {
            }
        });
        return v;
    }
}
