package com.qq.e.ads.nativ;

import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the GDT ad SDK (not the real SDK): a solid-colour placeholder sized by the ADSize
 * (dp; FULL_WIDTH fills the parent, AUTO_HEIGHT is 9/16 of the width). render() reports
 * onRenderSuccess, then onADExposure once attached; a tap reports onADClicked.
 */
public class NativeExpressADView extends FrameLayout {
    public Map<String, Object> ext = new HashMap<>();
    private final NativeExpressAD ad;
    private boolean rendered, exposed, destroyed;

    NativeExpressADView(NativeExpressAD ad) {
        super(ad.context);
        this.ad = ad;
        ext.put("clickUrl", "https://ad.invalid/click?pos=" + ad.posId);
        float density = getResources().getDisplayMetrics().density;
        int w = ad.size.width == ADSize.FULL_WIDTH ? LayoutParams.MATCH_PARENT : Math.round(ad.size.width * density);
        int h = ad.size.height == ADSize.AUTO_HEIGHT ? LayoutParams.WRAP_CONTENT : Math.round(ad.size.height * density);
        setLayoutParams(new LayoutParams(w, h));
        setBackgroundColor(0xFF000000 | (ad.posId.hashCode() & 0x7F7F7F));
        TextView t = new TextView(ad.context);
        t.setText("AD " + ad.posId);
        t.setTextColor(Color.WHITE);
        t.setGravity(Gravity.CENTER);
        addView(t, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setOnClickListener(v -> ad.handler.post(() -> {
            if (!destroyed) ad.listener.onADClicked(this);
        }));
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        if (ad.size.height == ADSize.AUTO_HEIGHT) {
            heightSpec = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthSpec) * 9 / 16, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthSpec, heightSpec);
    }

    /**
     * This stub always reports onRenderSuccess and never onRenderFail, unlike the real SDK, which
     * reports onRenderFail when an ad fails to render.
     */
    public void render() {
        ad.handler.post(() -> {
            if (destroyed) return;
            rendered = true;
            ad.listener.onRenderSuccess(this);
            if (isAttachedToWindow()) expose();
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (rendered) ad.handler.post(this::expose);
    }

    private void expose() {
        if (destroyed || exposed || !isAttachedToWindow()) return;
        exposed = true;
        ad.listener.onADExposure(this);
    }

    public void destroy() {
        destroyed = true;
        if (getParent() != null) ((ViewGroup) getParent()).removeView(this);
    }
}
