package com.qq.e.ads.nativ;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the GDT ad SDK (not the real SDK): loadAD(n) answers with n placeholder views
 * sized by the ADSize, or onNoAD for an empty posId.
 */
public class NativeExpressAD {
    final Handler handler = new Handler(Looper.getMainLooper());
    final Context context;
    final ADSize size;
    final String posId;
    final NativeExpressADListener listener;
    int maxVideoDuration, videoPlayPolicy;

    public interface NativeExpressADListener {
        void onNoAD(AdError error);

        void onADLoaded(List<NativeExpressADView> list);

        void onRenderFail(NativeExpressADView view);

        void onRenderSuccess(NativeExpressADView view);

        void onADExposure(NativeExpressADView view);

        void onADClicked(NativeExpressADView view);

        void onADClosed(NativeExpressADView view);

        void onADLeftApplication(NativeExpressADView view);

        void onADOpenOverlay(NativeExpressADView view);

        void onADCloseOverlay(NativeExpressADView view);
    }

    public NativeExpressAD(Context context, ADSize size, String appId, String posId, NativeExpressADListener listener) {
        this.context = context;
        this.size = size;
        this.posId = posId;
        this.listener = listener;
    }

    /**
     * This stub stores both settings but never reads them, so they change nothing here; in the
     * real SDK they apply to the video ads it loads and plays.
     */
    public void setMaxVideoDuration(int seconds) {
        maxVideoDuration = seconds;
    }

    public void setVideoPlayPolicy(int policy) {
        videoPlayPolicy = policy;
    }

    public void loadAD(final int count) {
        Log.d("GDTStandIn", "native load posId=" + posId + " count=" + count);
        handler.post(() -> {
            if (posId == null || posId.isEmpty()) {
                listener.onNoAD(new AdError(404, "no ad for posId '" + posId + "'"));
                return;
            }
            List<NativeExpressADView> list = new ArrayList<>();
            for (int i = 0; i < count; i++) list.add(new NativeExpressADView(this));
            listener.onADLoaded(list);
        });
    }
}
