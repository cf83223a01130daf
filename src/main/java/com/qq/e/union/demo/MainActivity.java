/*
 * Keeps itself in a static field when created, records the screen size in pixels, and lays a
 * full-screen FrameLayout over the Unity view as the ad layer. Other code adds views to that
 * layer, and finds or removes them by tag. The view methods here act on the layer only, never on
 * the Unity view beneath it.
 */
package com.qq.e.union.demo;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.cyvora.tallycity.UnityPlayerActivity;

/**
 * The game's activity: the Unity view with an ad layer over it, where the bridge adds its ad,
 * splash, dialog and reader views.
 */
public class MainActivity extends UnityPlayerActivity {
    /**
     * Each new instance overwrites this field, so it always refers to the most recently created
     * activity.
     */
    public static MainActivity activity;

    // 屏幕宽高（像素）
    public int screenWidth;
    public int screenHeight;

    private FrameLayout adLayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        adLayer = new FrameLayout(this);
        // The parent onCreate has already set the Unity view, so the layer is added after it and
        // drawn above it. The layer is the content view's second child, which the tests read by
        // index.
        addContentView(adLayer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Adds a view to the ad layer; null params make it full screen.
     */
    public void addAd(View view, FrameLayout.LayoutParams params) {
        // addAd(v, null) makes v fill the whole layer.
        if (params == null) {
            params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        adLayer.addView(view, params);
    }

    public void removeAllAdView() {
        adLayer.removeAllViews();
    }

    public boolean hasTagView(String tag) {
        return adLayer.findViewWithTag(tag) != null;
    }

    /**
     * findViewWithTag searches the whole layer tree, so the match may sit inside an added
     * container. It is removed from its own parent, not from the layer directly.
     */
    public void removeTagView(String tag) {
        View view = adLayer.findViewWithTag(tag);
        if (view != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public void requestPermission(String[] permissions, int requestCode) {
        ActivityCompat.requestPermissions(this, permissions, requestCode);
    }
}
