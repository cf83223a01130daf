package com.kwad.sdk.api;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

/**
 * Stand-in for the KS ad SDK (not the real SDK): a loaded splash ad whose fragment shows a
 * placeholder with a COUNTDOWN_S second countdown and a skip word. No network.
 */
public class KsSplashScreenAd {
    public static final int COUNTDOWN_S = 3;
    final long posId;

    public interface SplashScreenAdInteractionListener {
        void onAdClicked();

        void onAdShowError(int code, String extra);

        void onAdShowEnd();

        void onAdShowStart();

        void onSkippedAd();
    }

    KsSplashScreenAd(long posId) {
        this.posId = posId;
    }

    public Fragment getFragment(SplashScreenAdInteractionListener listener) {
        SplashFragment f = new SplashFragment();
        f.ad = this;
        f.listener = listener;
        return f;
    }

    /** The fragment the framework may re-create; a re-created one (no ad) shows nothing. */
    public static class SplashFragment extends Fragment {
        KsSplashScreenAd ad;
        SplashScreenAdInteractionListener listener;
        private TextView text;
        private int left = COUNTDOWN_S;
        private boolean started;
        private final Runnable tick = new Runnable() {
            @Override
            public void run() {
                if (--left > 0) {
                    text.setText("AD " + ad.posId + "  " + left);
                    KsLoadManager.HANDLER.postDelayed(this, 1000);
                } else {
                    listener.onAdShowEnd();
                }
            }
        };

        public SplashFragment() {
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            if (ad == null) return null;
            FrameLayout root = new FrameLayout(inflater.getContext());
            root.setBackgroundColor(0xFF000000 | (Long.hashCode(ad.posId) & 0x7F7F7F));
            root.setOnClickListener(v -> KsLoadManager.HANDLER.post(listener::onAdClicked));
            text = new TextView(inflater.getContext());
            text.setText("AD " + ad.posId + "  " + left);
            text.setTextColor(Color.WHITE);
            text.setGravity(Gravity.CENTER);
            root.addView(text, new FrameLayout.LayoutParams(-1, -1));
            TextView skip = new TextView(inflater.getContext());
            skip.setText("跳过");
            skip.setTextColor(Color.WHITE);
            skip.setPadding(24, 24, 24, 24);
            skip.setOnClickListener(v -> {
                KsLoadManager.HANDLER.removeCallbacks(tick);
                KsLoadManager.HANDLER.post(listener::onSkippedAd);
            });
            root.addView(skip, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
            return root;
        }

        @Override
        public void onResume() {
            super.onResume();
            if (ad == null || started) return;
            started = true;
            KsLoadManager.HANDLER.post(listener::onAdShowStart);
            KsLoadManager.HANDLER.postDelayed(tick, 1000);
        }

        @Override
        public void onDestroyView() {
            KsLoadManager.HANDLER.removeCallbacks(tick);
            super.onDestroyView();
        }
    }
}
