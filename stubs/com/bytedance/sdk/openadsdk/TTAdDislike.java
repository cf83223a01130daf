package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.AlertDialog;

/** Stand-in for the CSJ ad SDK (not the real SDK): the "not interested" dialog of an ad. */
public class TTAdDislike {
    private final Activity activity;
    private final String[] reasons;
    private DislikeInteractionCallback callback;

    TTAdDislike(Activity activity, String codeId) {
        this.activity = activity;
        this.reasons = new String[]{"不感兴趣", "不想再看到 AD " + codeId, "内容质量差"};
    }

    public void setDislikeInteractionCallback(DislikeInteractionCallback callback) {
        this.callback = callback;
    }

    /** Choosing a reason reports onSelected(index, reason); cancelling reports onCancel(). */
    public void showDislikeDialog() {
        new AlertDialog.Builder(activity)
                .setItems(reasons, (dialog, which) -> {
                    if (callback != null) {
                        callback.onSelected(which, reasons[which]);
                    }
                })
                .setOnCancelListener(dialog -> {
                    if (callback != null) {
                        callback.onCancel();
                    }
                })
                .show();
    }

    public interface DislikeInteractionCallback {
        void onSelected(int position, String value);

        void onCancel();

        void onRefuse();
    }
}
