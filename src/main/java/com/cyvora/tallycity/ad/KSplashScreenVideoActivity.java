/*
 * Shows a splash-screen ad before the main screen. onCreate inflates the layout and asks the
 * KsAdSDK load manager for a splash ad, and once the ad loads its fragment replaces the
 * container's content. A load error, a show error, the end of the ad and a skip all call
 * gotoMainActivity, which starts MainActivity and finishes this activity. A click only sets
 * mGotoMainActivity, so navigation waits for the next onResume. mIsPaused and mGotoMainActivity
 * are shared between the lifecycle callbacks and the ad callbacks.
 */
package com.cyvora.tallycity.ad;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.qq.e.union.demo.MainActivity;
import com.unity3d.player.R;

public class KSplashScreenVideoActivity extends FragmentActivity {
    private static final String TAG = "KSplash";
    private ViewGroup mSplashAdContainer;
    private ViewGroup mEmptyView;
    /**
     * Marks a pending navigation: set by an ad click or by a navigation attempt while paused, and
     * checked on each onResume.
     */
    private boolean mGotoMainActivity;
    private boolean mIsPaused;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_splash);
        mSplashAdContainer = findViewById(R.id.fl_container);
        requestSplashScreenAd();
    }

    public void requestSplashScreenAd() {
        // Fixed ad position id; the scene built from it is the only parameter of the request.
        long posId = 5428000013L;
        Log.d("KSplash", "loadKSVideoAd 快手开屏广告ID:"+posId);
        KsScene scene = new KsScene.Builder(posId).build();
        // Loading is asynchronous, so these callbacks can fire after the activity has paused or
        // saved its state.
        KsAdSDK.getLoadManager().loadSplashScreenAd(scene, new KsLoadManager.SplashScreenAdListener() {
            public void onError(int code, String msg) {
                showTips("开屏广告请求失败" + code + msg);
                gotoMainActivity();
            }

            public void onSplashScreenAdLoad(@NonNull KsSplashScreenAd ad) {
                showTips("开始数据返回成功");
                Fragment fragment = ad.getFragment(new KsSplashScreenAd.SplashScreenAdInteractionListener() {
                    public void onAdClicked() {
                        showTips("开屏广告点击");
                        // Only marks navigation as pending; it runs on the next onResume, so this
                        // activity stays in place while the click is handled.
                        mGotoMainActivity = true;
                    }

                    public void onAdShowError(int errorCode, String extra) {
                        showTips("开屏广告显示错误 " + errorCode + " extra " + extra);
                        gotoMainActivity();
                    }

                    public void onAdShowEnd() {
                        showTips("开屏广告显示结束");
                        gotoMainActivity();
                    }

                    public void onAdShowStart() {
                        showTips("开屏广告显示开始");
                    }

                    public void onSkippedAd() {
                        showTips("用户跳过开屏广告");
                        gotoMainActivity();
                    }
                });
                // Skips attaching the fragment when the activity is already finishing.
                if (!isFinishing()) {
                    // commitAllowingStateLoss lets the commit through even when the load returns
                    // after the activity saved its state, where commit() would throw
                    // IllegalStateException.
                    getSupportFragmentManager().beginTransaction().replace(R.id.fl_container, fragment).commitAllowingStateLoss();
                }

            }
        });
    }
    void showTips(String tips) {
        Log.d("KSplash", "快手开屏 " + tips);
    }

    protected void onPause() {
        super.onPause();
        mIsPaused = true;
    }

    protected void onResume() {
        super.onResume();
        mIsPaused = false;
        if (mGotoMainActivity) {
            gotoMainActivity();
        }

    }

    // While paused, navigation is deferred until onResume.
    private void gotoMainActivity() {
        if (mIsPaused) {
            mGotoMainActivity = true;
        } else {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            finish();
        }
    }
}
