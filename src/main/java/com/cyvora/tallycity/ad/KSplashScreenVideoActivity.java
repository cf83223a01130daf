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

/**
 * Shows a KsAdSDK splash ad in fl_container, then opens MainActivity and finishes. Every ad
 * outcome except show start and click leads there directly.
 */
public class KSplashScreenVideoActivity extends FragmentActivity {
    private static final String TAG = "KSplash";
    private ViewGroup mSplashAdContainer;
    private ViewGroup mEmptyView;
    private boolean mGotoMainActivity;
    private boolean mIsPaused;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.layout_splash);
        this.mSplashAdContainer = (ViewGroup)this.findViewById(R.id.fl_container);
        this.requestSplashScreenAd();
    }

    public void requestSplashScreenAd() {
        // The ID is parsed from a string literal at runtime, so a non-numeric edit throws
        // NumberFormatException inside onCreate.
        long posId = Long.parseLong("5428000013");
        Log.d("KSplash", "loadKSVideoAd 快手开屏广告ID:"+posId);
        KsScene scene = (new KsScene.Builder(posId)).build();
        KsAdSDK.getLoadManager().loadSplashScreenAd(scene, new KsLoadManager.SplashScreenAdListener() {
            public void onError(int i, String s) {
                KSplashScreenVideoActivity.this.showTips("开屏广告请求失败" + i + s);
                KSplashScreenVideoActivity.this.gotoMainActivity();
            }

            public void onSplashScreenAdLoad(@NonNull KsSplashScreenAd ad) {
                KSplashScreenVideoActivity.this.showTips("开始数据返回成功");
                Fragment fragment = ad.getFragment(new KsSplashScreenAd.SplashScreenAdInteractionListener() {
                    public void onAdClicked() {
                        KSplashScreenVideoActivity.this.showTips("开屏广告点击");
                        // A click only records that we should leave. The switch to MainActivity
                        // happens in the next onResume.
                        KSplashScreenVideoActivity.this.mGotoMainActivity = true;
                    }

                    public void onAdShowError(int i, String s) {
                        KSplashScreenVideoActivity.this.showTips("开屏广告显示错误 " + String.valueOf(i) + " extra " + s);
                        KSplashScreenVideoActivity.this.gotoMainActivity();
                    }

                    public void onAdShowEnd() {
                        KSplashScreenVideoActivity.this.showTips("开屏广告显示结束");
                        KSplashScreenVideoActivity.this.gotoMainActivity();
                    }

                    public void onAdShowStart() {
                        KSplashScreenVideoActivity.this.showTips("开屏广告显示开始");
                    }

                    public void onSkippedAd() {
                        KSplashScreenVideoActivity.this.showTips("用户跳过开屏广告");
                        KSplashScreenVideoActivity.this.gotoMainActivity();
                    }
                });
                // The load callback may arrive after the activity has begun finishing, and the
                // fragment is skipped then. commitAllowingStateLoss avoids the exception a plain
                // commit throws once state has been saved.
                if (!KSplashScreenVideoActivity.this.isFinishing()) {
                    KSplashScreenVideoActivity.this.getSupportFragmentManager().beginTransaction().replace(R.id.fl_container, fragment).commitAllowingStateLoss();
                }

            }
        });
    }
    void showTips(String tips) {
        Log.d("KSplash", "快手开屏 " + tips);
    }

    protected void onPause() {
        super.onPause();
        // While this is set, ad callbacks only set mGotoMainActivity instead of starting an
        // activity.
        this.mIsPaused = true;
    }

    protected void onResume() {
        super.onResume();
        this.mIsPaused = false;
        // This completes navigation deferred by a click or by gotoMainActivity while paused.
        if (this.mGotoMainActivity) {
            this.gotoMainActivity();
        }

    }

    // While paused, navigation is deferred until onResume.
    private void gotoMainActivity() {
        if (this.mIsPaused) {
            this.mGotoMainActivity = true;
        } else {
            // Finishing keeps the splash out of the back stack, so Back from MainActivity does not
            // return here.
            Intent intent = new Intent(this, MainActivity.class);
            this.startActivity(intent);
            this.finish();
        }
    }
}
