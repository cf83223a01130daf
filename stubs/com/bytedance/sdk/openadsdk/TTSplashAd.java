package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Stand-in for the CSJ ad SDK (not the real SDK): a splash ad. Its placeholder view fills its
 * parent; once attached it reports onAdShow and counts down SPLASH_SECONDS (its "跳过" word shows the
 * seconds left), then reports onAdTimeOver. A tap on "跳过" reports onAdSkip, elsewhere onAdClicked.
 */
public class TTSplashAd {
    static final int SPLASH_SECONDS = 3;

    private final Context context;
    private final String codeId;
    private final int interactionType = TTAdManager.sInteractionType;
    private final Download download;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AdInteractionListener listener;
    private FrameLayout view;
    private TextView skip;
    private int secondsLeft = SPLASH_SECONDS;
    private boolean started;
    private boolean ended;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            secondsLeft--;
            skip.setText("跳过 " + secondsLeft);
            if (secondsLeft > 0) {
                handler.postDelayed(this, 1000);
            } else {
                ended = true;
                if (listener != null) {
                    listener.onAdTimeOver();
                }
            }
        }
    };

    TTSplashAd(Context context, AdSlot slot) {
        this.context = context;
        this.codeId = slot.codeId;
        download = new Download(codeId);
    }

    public View getSplashView() {
        if (view != null) {
            return view;
        }
        view = new FrameLayout(context);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        view.addView(StandIn.word(context, "AD " + codeId, codeId), new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        skip = new TextView(context);
        skip.setText("跳过 " + secondsLeft);
        view.addView(skip, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        skip.setOnClickListener(v -> {
            if (!ended) {
                ended = true;
                handler.removeCallbacks(tick);
                handler.post(() -> {
                    if (listener != null) {
                        listener.onAdSkip();
                    }
                });
            }
        });
        view.getChildAt(0).setOnClickListener(v -> handler.post(() -> {
            if (listener != null) {
                listener.onAdClicked(view, interactionType);
            }
        }));
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (started) {
                    return;
                }
                started = true;
                handler.post(() -> {
                    if (listener != null) {
                        listener.onAdShow(view, interactionType);
                    }
                });
                handler.postDelayed(tick, 1000);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // A removed splash stops counting.
                handler.removeCallbacks(tick);
            }
        });
        return view;
    }

    public void setSplashInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
        download.setListener(listener);
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }
}
