/*
 * Static bridge between the Unity game and the ad SDK: it requests splash, full-screen video,
 * reward video, self-rendered native and express (template) ads, attaches their views to
 * MainActivity.activity and reports outcomes to the Unity object SDKManager through
 * UnitySendMessage. init must run first, because every request goes through the shared mTTAdNative
 * loader; only the splash and reward-video loaders check for it and return silently. Most ad kinds
 * follow a preload-then-show pattern over shared static state: a load callback stores the ad or
 * rendered view under its codeId (csjVideoMap, csjFeedMap, mCSJNativeExpressMap) or in the single
 * mttFullVideoAd slot, and a later show call looks it up, plays or attaches it, and usually drops
 * it. Parallel load-and-show methods skip that cache and play or attach as soon as the SDK
 * answers. Positioned ads share one layout rule: float position and size from Unity are rounded to
 * pixels, and a zero leaves the default margin or FILL_PARENT size.
 */
package com.cyvora.tallycity.ad;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.CountDownTimer;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.MainThread;

import com.bumptech.glide.Glide;
import com.bytedance.android.TTAdManagerHolder;
import com.bytedance.android.UnionApplication;
import com.bytedance.applog.tracker.Tracker;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.DownloadStatusController;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.cyvora.tallycity.ADManager;
import com.cyvora.tallycity.widget.TouchFrameLayout;
import com.qq.e.union.demo.MainActivity;
import com.unity3d.player.R;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * All members are static, so the cached ads and flags below are shared by every caller in the
 * process; there is no per-instance state.
 */
public class CSJADManager {
    private static final String TAG = CSJADManager.class.getSimpleName();

    /**
     * Holds the express ad from the most recent express load callback; each load overwrites it.
     * Its listener is bound before render, so older ads keep reporting to their own container or
     * cache entry even after the field moves on.
     */
    private static TTNativeExpressAd mTTAd;
    /**
     * The single slot shared by loadCSJFullVideoAd, showFullVideoAd and hasFullVideoAd. It is set
     * when the SDK returns an ad and nulled on load error, on a new load and right after the ad is
     * shown, so one ad is never played twice.
     */
    private static TTFullScreenVideoAd mttFullVideoAd;

    //AdSlot.setNativeAdType     布局类型
    //setOrientation            横竖屏
    public static TTAdNative mTTAdNative;
    private static String mVerticalCodeId;
    private static String mHorizontalCodeId;

    //初始化
    public static void init() {
        //创建TTAdNative对象，用于调用广告请求接口
        mTTAdNative = TTAdManagerHolder.get().createAdNative(MainActivity.activity);
    }

    /**
     * Delegates to the SDK holder with MainActivity.activity as the activity; it has no result and
     * changes no state in this class.
     */
    public static void requestPermissionIfNecessary() {
        TTAdManagerHolder.get().requestPermissionIfNecessary(MainActivity.activity);
    }

    /// 显示开屏广告
    public static void showCSJSplash(String codeId) {
        // Everything runs on the UI thread, because it inflates a layout and adds views to the
        // activity; codeId is captured by the runnable and the SDK callbacks.
        MainActivity.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //整个开屏容器
                View splashView = LayoutInflater.from(MainActivity.activity).inflate(R.layout.layout_splash, null);
                // fl_container is the slot inside layout_splash where the SDK's splash view is
                // placed once the ad arrives.
                FrameLayout frameLayout = splashView.findViewById(R.id.fl_container);
                // The splash layout is attached before the ad is requested, so it is already
                // covering the game while the request is pending; the callbacks below take it down
                // again with removeAllAdView.
                MainActivity.activity.addAd(splashView, null);


                // The accepted image size is the screen size read from MainActivity.activity, so
                // the splash creative is requested at full-screen dimensions.
                AdSlot adSlot = new AdSlot.Builder()
                        .setCodeId(codeId)
                        .setSupportDeepLink(true)
                        .setImageAcceptedSize(MainActivity.activity.screenWidth, MainActivity.activity.screenHeight)
                        .build();

                // Without init there is no loader; no request is made and no callback will follow.
                if (mTTAdNative == null) {
                    return;
                }
                // Each outcome that ends the splash (error, timeout, empty result, click, skip and
                // time over) calls removeAllAdView, so the splash is torn down only from these
                // callbacks and not by any timer in this class.
                mTTAdNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
                    @Override
                    @MainThread
                    public void onError(int errCode, String msg) {
                        Log.e(TAG, msg);
                        MainActivity.activity.removeAllAdView();
                    }

                    @Override
                    @MainThread
                    public void onTimeout() {
                        Log.d(TAG, "onTimeout");
                        MainActivity.activity.removeAllAdView();
                    }

                    @Override
                    @MainThread
                    public void onSplashAdLoad(TTSplashAd splashAd) {
                        Log.d("qire", "开屏广告请求成功");
                        // A null ad is handled like an error, plus a toast, before getSplashView
                        // could be called on it.
                        if (splashAd == null) {
                            MainActivity.activity.removeAllAdView();
                            MainActivity.activity.showToast("开屏广告为空！");
                            return;
                        }

                        View view = splashAd.getSplashView();

                        // frameLayout is the container captured from the enclosing runnable, so
                        // the SDK view lands inside the layout that was attached before the
                        // request.
                        frameLayout.addView(view);

                        //设置SplashView的交互监听器
                        splashAd.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                            @Override
                            public void onAdClicked(View view, int type) {
                                MainActivity.activity.removeAllAdView();
                                Log.d(TAG, "onAdClicked");
                            }

                            @Override
                            public void onAdShow(View view, int type) {
                                Log.d(TAG, "onAdShow");
                            }

                            @Override
                            public void onAdSkip() {
                                Log.d(TAG, "onAdSkip");

                                MainActivity.activity.removeAllAdView();
                            }

                            @Override
                            public void onAdTimeOver() {
                                MainActivity.activity.removeAllAdView();

                                Log.d(TAG, "onAdTimeOver");
                            }
                        });


                        //设置下载监听，开始下载到最终等待激活的过程，执行onDownloadActive，直到onInstalled安装完成。
                        splashAd.setDownloadListener(new TTAppDownloadListener() {
                            @Override
                            public void onIdle() {

                            }

                            @Override
                            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {

                            }

                            @Override
                            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {

                            }

                            @Override
                            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {

                            }

                            @Override
                            public void onDownloadFinished(long totalBytes, String fileName, String appName) {

                            }

                            @Override
                            public void onInstalled(String fileName, String appName) {

                            }
                        });
                    }
                }, 3000);
            }
        });

    }

    /**
     * Set by showFullVideoAd when nothing is cached yet and read by onFullScreenVideoCached to
     * decide whether to play at once; each loadCSJFullVideoAd call clears it.
     */
    private static boolean needShowAfterCache = false;
    /**
     * Chooses between the two AdSlot shapes in both full-video loaders; when true the slot also
     * carries a 500 by 500 express size.
     */
    private static boolean mIsExpress = false;

    /**
     * 加载全屏视频广告，缓存完成后按需播放
     *
     * @param codeId
     */
    public static void loadCSJFullVideoAd(final String codeId) {
        // A fresh load cancels any pending "show when cached" request and drops the previous ad
        // with its cached flag. After this, hasFullVideoAd() is false until
        // onFullScreenVideoAdLoad stores the new ad.
        needShowAfterCache = false;
        mttFullVideoAd = null;
        mIsLoaded = false;
        AdSlot adSlot = null;
        if (mIsExpress) {
            adSlot = new AdSlot.Builder()
                    .setCodeId(codeId)
                    //模板广告需要设置期望个性化模板广告的大小,单位dp,激励视频场景，只要设置的值大于0即可
                    .setExpressViewAcceptedSize(500, 500)
                    .setSupportDeepLink(true)
                    .setOrientation(TTAdConstant.VERTICAL)
                    .build();
        } else {
            adSlot = new AdSlot.Builder()
                    .setCodeId(codeId)
                    .setSupportDeepLink(true)
                    .setOrientation(TTAdConstant.VERTICAL)
                    .build();
        }

        // There is no null check on mTTAdNative here, so init must have run.
        // onFullScreenVideoCached reads mttFullVideoAd, which only onFullScreenVideoAdLoad sets,
        // so the cached branch depends on the load callback having stored the ad first.
        mTTAdNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.e(TAG, "穿山甲全屏视频加载失败 Callback --> onError: " + code + ", " + message);
                // After an error hasFullVideoAd is false and mIsLoaded stays false; a pending
                // needShowAfterCache request is left set but has no cache callback to serve it
                // until another load starts, which clears it.
                mttFullVideoAd = null;

            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                Log.e(TAG, "穿山甲全屏视频加载成功 Callback --> onFullScreenVideoAdLoad");
                mttFullVideoAd = ad;
                // The ad is stored but not yet playable through showFullVideoAd; only the cache
                // callback below sets mIsLoaded.
                mIsLoaded = false;
                mttFullVideoAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        Log.d(TAG, "穿山甲 全屏视频展示成功,预加载下一次");
                        // Each shown ad starts the next preload with the same codeId. That call
                        // clears needShowAfterCache, mttFullVideoAd and mIsLoaded before the new
                        // request, so the slot always describes the newest load.
                        loadCSJFullVideoAd(codeId);
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        Log.d(TAG, "Callback --> FullVideoAd bar click");
                    }

                    @Override
                    public void onAdClose() {
                        Log.d(TAG, "Callback --> FullVideoAd close");
                        // Close and completion go to the Unity object SDKManager with payload "0";
                        // skip and bar clicks are only logged and Unity never hears about them.
                        UnityPlayer.UnitySendMessage("SDKManager", "FullVideoAdCloseBack", "0");
                    }

                    @Override
                    public void onVideoComplete() {
                        Log.d(TAG, "Callback --> FullVideoAd complete");
                        UnityPlayer.UnitySendMessage("SDKManager", "FullVideoAdCompleteBack", "0");
                    }

                    @Override
                    public void onSkippedVideo() {
                        Log.d(TAG, "Callback --> FullVideoAd skipped");
                    }
                });

                // This listener only logs progress and maintains mHasShowDownloadActive; it
                // changes no view.
                ad.setDownloadListener(new TTAppDownloadListener() {
                    @Override
                    public void onIdle() {
                        // Idle resets the flag, so the next progress callback counts as the first
                        // one again.
                        mHasShowDownloadActive = false;
                    }

                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                        Log.d("DML", "onDownloadActive==totalBytes=" + totalBytes + ",currBytes=" + currBytes + ",fileName=" + fileName + ",appName=" + appName);

                        // The flag turns true on the first progress callback after idle; the check
                        // only keeps the assignment from repeating on later progress events.
                        if (!mHasShowDownloadActive) {
                            mHasShowDownloadActive = true;
                        }
                    }

                    @Override
                    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                        Log.d("DML", "onDownloadPaused===totalBytes=" + totalBytes + ",currBytes=" + currBytes + ",fileName=" + fileName + ",appName=" + appName);
                    }

                    @Override
                    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                        Log.d("DML", "onDownloadFailed==totalBytes=" + totalBytes + ",currBytes=" + currBytes + ",fileName=" + fileName + ",appName=" + appName);
                    }

                    @Override
                    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                        Log.d("DML", "onDownloadFinished==totalBytes=" + totalBytes + ",fileName=" + fileName + ",appName=" + appName);
                    }

                    @Override
                    public void onInstalled(String fileName, String appName) {
                        Log.d("DML", "onInstalled==" + ",fileName=" + fileName + ",appName=" + appName);
                    }
                });
            }

            @Override
            public void onFullScreenVideoCached() {
                Log.e(TAG, "全屏视频缓存成功");
                // The only point where a deferred show request is served: if showFullVideoAd asked
                // before caching finished, the ad plays now; otherwise it is marked ready for the
                // next showFullVideoAd call.
                if (needShowAfterCache) {
                    Log.e(TAG, "需要立即播放");
                    //立即显示
                    MainActivity.activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mttFullVideoAd.showFullScreenVideoAd(MainActivity.activity, TTAdConstant.RitScenes.GAME_GIFT_BONUS, null);
                            // Cleared inside the UI runnable right after the show call, so
                            // hasFullVideoAd reports false from then on and a later
                            // showFullVideoAd cannot replay this ad.
                            mttFullVideoAd = null;
                        }
                    });
                } else {
                    Log.e(TAG, "不需要立即播放");
                    // From here showFullVideoAd plays immediately instead of deferring.
                    mIsLoaded = true;
                }
            }
        });
    }

    /**
     * True from the load callback onward, even before caching finishes. Example: after
     * onFullScreenVideoAdLoad but before onFullScreenVideoCached, this returns true while
     * mIsLoaded is still false, so showFullVideoAd will defer rather than play at once.
     */
    public static boolean hasFullVideoAd() {
        return mttFullVideoAd != null;
    }

    /**
     * True only between onFullScreenVideoCached (with no pending show) and the next show or
     * load.
     */
    private static boolean mIsLoaded = false;

    /**
     * Two paths: with a cached ad it plays on the UI thread right away; otherwise it only records
     * the request, and the cache callback of the current load plays it later. Example: load, then
     * show before caching, gives needShowAfterCache true and the cached branch plays it; load,
     * cache, then show takes the mIsLoaded branch.
     */
    public static void showFullVideoAd() {
        if (mIsLoaded) {
            Log.e(TAG, "已缓存成功 直接播放");
            // The cached ad is handed out once: a later call waits for the next cache.
            mIsLoaded = false;
            MainActivity.activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mttFullVideoAd.showFullScreenVideoAd(MainActivity.activity, TTAdConstant.RitScenes.GAME_GIFT_BONUS, null);
                    // Nulled for the same reason as in the cached branch.
                    mttFullVideoAd = null;
                }
            });
        } else {
            Log.e(TAG, "未缓存成功 等待播放");
            // The request is served only by the cache callback of the current load; a
            // loadCSJFullVideoAd call made before then clears it, and the request is dropped.
            needShowAfterCache = true;
        }

    }

    /**
     * Shared by the download listeners of both full-video loaders, so progress from either ad
     * toggles the same flag.
     */
    private static boolean mHasShowDownloadActive = false;

    //加载全屏视频广告，缓存完成后立即播放
    public static void loadAndShowFullVideoAd(final String codeId) {
        // Independent of the preload path: it does not touch needShowAfterCache, mIsLoaded or
        // mttFullVideoAd, and stores its ad in mttLoadAndShowFullVideoAd. As in
        // loadCSJFullVideoAd, mTTAdNative must already exist.
        AdSlot adSlot = null;
        if (mIsExpress) {
            adSlot = new AdSlot.Builder()
                    .setCodeId(codeId)
                    //模板广告需要设置期望个性化模板广告的大小,单位dp,激励视频场景，只要设置的值大于0即可
                    .setExpressViewAcceptedSize(500, 500)
                    .setSupportDeepLink(true)
                    .setOrientation(TTAdConstant.VERTICAL)
                    .build();
        } else {
            adSlot = new AdSlot.Builder()
                    .setCodeId(codeId)
                    .setSupportDeepLink(true)
                    .setOrientation(TTAdConstant.VERTICAL)
                    .build();
        }

        mTTAdNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                // A failed load is only logged; Unity receives no message for it on this path.
                Log.e(TAG, "穿山甲边加载边播放 全屏视频加载失败 Callback --> onError: " + code + ", " + message);
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                Log.e(TAG, "穿山甲边加载边播放 全屏视频加载成功 Callback --> onFullScreenVideoAdLoad");
                // A separate field keeps this ad apart from the one preloaded in mttFullVideoAd,
                // so playing now does not consume the preloaded ad.
                mttLoadAndShowFullVideoAd = ad;
                mttLoadAndShowFullVideoAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        Log.d(TAG, "穿山甲边加载边播放 全屏视频展示成功,预加载下一次");
                        // After an immediate play the next ad is preloaded through
                        // loadCSJFullVideoAd, not through this method, so it goes into the cached
                        // path and resets that path's flags.
                        loadCSJFullVideoAd(codeId);
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        Log.d(TAG, "Callback --> FullVideoAd bar click");
                    }

                    @Override
                    public void onAdClose() {
                        Log.d(TAG, "Callback --> FullVideoAd close");
                        UnityPlayer.UnitySendMessage("SDKManager", "FullVideoAdCloseBack", "0");
                    }

                    @Override
                    public void onVideoComplete() {
                        Log.d(TAG, "Callback --> FullVideoAd complete");
                        UnityPlayer.UnitySendMessage("SDKManager", "FullVideoAdCompleteBack", "0");
                    }

                    @Override
                    public void onSkippedVideo() {
                        Log.d(TAG, "Callback --> FullVideoAd skipped");
                    }
                });

                ad.setDownloadListener(new TTAppDownloadListener() {
                    @Override
                    public void onIdle() {
                        mHasShowDownloadActive = false;
                    }

                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                        Log.d("DML", "onDownloadActive==totalBytes=" + totalBytes + ",currBytes=" + currBytes + ",fileName=" + fileName + ",appName=" + appName);

                        if (!mHasShowDownloadActive) {
                            mHasShowDownloadActive = true;
                        }
                    }

                    @Override
                    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                        Log.d("DML", "onDownloadPaused===totalBytes=" + totalBytes + ",currBytes=" + currBytes + ",fileName=" + fileName + ",appName=" + appName);
                    }

                    @Override
                    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                        Log.d("DML", "onDownloadFailed==totalBytes=" + totalBytes + ",currBytes=" + currBytes + ",fileName=" + fileName + ",appName=" + appName);
                    }

                    @Override
                    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                        Log.d("DML", "onDownloadFinished==totalBytes=" + totalBytes + ",fileName=" + fileName + ",appName=" + appName);
                    }

                    @Override
                    public void onInstalled(String fileName, String appName) {
                        Log.d("DML", "onInstalled==" + ",fileName=" + fileName + ",appName=" + appName);
                    }
                });
            }

            @Override
            public void onFullScreenVideoCached() {
                Log.e(TAG, "穿山甲边加载边播放 全屏视频缓存成功");
                //缓存完成后立即播放
                MainActivity.activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Played as soon as caching completes. The field is then cleared, so the
                        // cache callback of an overlapping load finds no ad and shows none.
                        if (mttLoadAndShowFullVideoAd == null) {
                            return;
                        }
                        mttLoadAndShowFullVideoAd.showFullScreenVideoAd(MainActivity.activity, TTAdConstant.RitScenes.GAME_GIFT_BONUS, null);
                        mttLoadAndShowFullVideoAd = null;
                    }
                });
            }
        });
    }

    /**
     * Shared by every loadAndShowFullVideoAd call; if two loads overlap, the later load callback
     * overwrites the earlier ad before it can be shown.
     */
    private static TTFullScreenVideoAd mttLoadAndShowFullVideoAd = null;

    /**
     * 加载穿山甲视频广告
     */
    public static void loadCSJVideoAd(final String codeId) {
        //创建广告请求参数AdSlot,具体参数含义参考文档
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true) //是否支持deeplink，否则为avalible的url，当支持deeplink且为deeplink类型的url时，会尝试拉起三方应用
                .setAdCount(1)  //请求个数,详见"设置广告请求个数"相关介绍
                .setImageAcceptedSize(1080, 1920)//广告期望图片大小 单位dp,期望模板广告view的size,单位dp.
                .setRewardName("金币") //奖励的名称
                .setRewardAmount(3) //奖励的数量
                .setOrientation(TTAdConstant.VERTICAL) //设置期望视频播放的方向为竖屏
                .build();
        //请求广告，调用激励视频广告异步请求接口，对请求回调的广告作渲染处理
        if (mTTAdNative == null) {
            // Without init nothing is requested and no message reaches Unity, so the game gets
            // neither AndroidLoadVideoSuccessBack nor AndroidLoadVideoFailedBack for this call.
            return;
        }

        // The request event is reported before loading; onError and onRewardVideoAdLoad report the
        // matching lose or success event with the same codeId.
        ADManager.UmengAdsEvent("Videorequests_number", "0", "rewardVideo", codeId);

        mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.d("qire", "error:" + message);
                ADManager.UmengAdsEvent("Videoquests_lose", "0", "rewardVideo", codeId);
                // A load failure is reported as AndroidLoadVideoFailedBack, which differs from
                // AndroidShowVideoFailedBack used for playback errors and for failed direct loads.
                UnityPlayer.UnitySendMessage("SDKManager", "AndroidLoadVideoFailedBack", "0");
            }

            @Override
            public void onRewardVideoCached() {
                Log.d("qire", "rewardVideoAd video cached");
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                Log.d("qire", "rewardVideoAd loaded");
                ADManager.UmengAdsEvent("Videoquests_success", "0", "rewardVideo", codeId);

                // Success is reported as soon as the ad object arrives; onRewardVideoCached above
                // only logs, so Unity may be told the video is ready before its media is cached.
                UnityPlayer.UnitySendMessage("SDKManager", "AndroidLoadVideoSuccessBack", "0");

                // The interaction and download listeners are attached before the ad goes into
                // csjVideoMap, so they are already in place whenever showCSJVideoAd later plays
                // it.
                ad.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {

                    @Override
                    public void onAdShow() {
                        Log.d("qire", "rewardVideoAd show");
                        // The toast is shown on every reward-video show, before the optional
                        // overlay step below.
                        Toast.makeText(MainActivity.activity, "种菜大亨：观看视频即可获得翻倍奖励", Toast.LENGTH_SHORT).show();

                        // While ADManager.showExamine is set, an ExamineView's overlayView is stacked
                        // full-size on every activity that getActivitiesByApplication returns,
                        // except MainActivity.
                        if (ADManager.showExamine) {
                            Log.d("qire", "加载关闭按钮");
                            List<Activity> activities = ADManager.getActivitiesByApplication(UnionApplication.application);
                            Log.d("---", "cls------------------activity:" + activities);
                            Log.d("---", "cls------------------size:" + activities.size());
                            // Activities are compared by identity with MainActivity.activity, so
                            // only that exact instance is skipped; if the list contains only it,
                            // no overlay is added.
                            for (int i = 0; i < activities.size(); i++) {
                                if (activities.get(i) != MainActivity.activity) {
                                    //非mainActivity 其他Activity
                                    Activity activity = activities.get(i);
                                    Log.d("---", "cls------------------activity:" + activity + activities);
                                    ExamineView examineView = new ExamineView(activity, 0, "");
                                    FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
                                    // addContentView stacks the overlay on top of the activity's
                                    // existing content without replacing it, and the FILL_PARENT
                                    // parameters make it span the whole window.
                                    activity.addContentView(examineView.overlayView, lp);
                                }
                            }
                        }
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        // A click on the video bar is forwarded to Unity as fADClicked, posted to
                        // the UI thread.
                        MainActivity.activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Log.d("qire", "msg: " + "点击穿山甲激励视频");
                                UnityPlayer.UnitySendMessage("SDKManager", "fADClicked", "0");
                            }
                        });
                    }

                    @Override
                    public void onAdClose() {
                        Log.d("qire", "rewardVideoAd close");
                        //Unity的回调为此方法
                        MainActivity.activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Log.d("qire", "msg: " + "关闭穿山甲激励视频");
                                // fPlayADFinished is sent on every close, whether or not the video
                                // completed or a reward was verified; onVideoComplete and
                                // onRewardVerify below only log.
                                UnityPlayer.UnitySendMessage("SDKManager", "fPlayADFinished", "0");

                            }
                        });
                    }

                    @Override
                    public void onVideoComplete() {
                        Log.d("qire", "rewardVideoAd complete");
                    }

                    @Override
                    public void onVideoError() {
                        Log.d("qire", "rewardVideoAd onVideoError");
                        // A playback error is reported with the same message that
                        // loadShowCSJVideoAd sends when its direct load fails.
                        UnityPlayer.UnitySendMessage("SDKManager", "AndroidShowVideoFailedBack", "0");
                    }

                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
                        Log.d("qire", "verify:" + rewardVerify + " amount:" + rewardAmount +
                                " name:" + rewardName);
                    }

                    @Override
                    public void onSkippedVideo() {
                        Log.d("qire", "rewardVideoAd onSkippedVideo");
                    }
                });
                // All download callbacks are empty; reward-video download progress is not shown.
                ad.setDownloadListener(new TTAppDownloadListener() {
                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {

                    }

                    @Override
                    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {

                    }

                    @Override
                    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {

                    }

                    @Override
                    public void onDownloadFinished(long totalBytes, String fileName, String appName) {

                    }

                    @Override
                    public void onInstalled(String fileName, String appName) {

                    }

                    @Override
                    public void onIdle() {

                    }

                });

                Log.d(TAG, "穿山甲添加一个 视频 预加载data");
                // Caches at most one ad per codeId: a second load for the same codeId replaces the
                // earlier ad. ConcurrentHashMap rejects null keys, so codeId must not be null
                // here.
                csjVideoMap.put(codeId, ad);

            }
        });
    }

    /**
     * A concurrent map, so the put in the load callback and the remove in showCSJVideoAd can run
     * on different threads.
     */
    private static Map<String, TTRewardVideoAd> csjVideoMap = new ConcurrentHashMap<>();
    /**
     * One native ad per codeId, filled by loadCSJBannerAd; showCSJBannerAd reads it without
     * removing it.
     */
    private static Map<String, TTNativeAd> csjFeedMap = new HashMap<>();

    /**
     * 播放穿山甲视频广告
     * <p>
     * 返回时是否播放成功
     */
    public static boolean showCSJVideoAd(final String codeId) {
        // The scan finds the entry whose key equals codeId, which is the same result as a direct
        // lookup plus a log of each cached key. A null codeId matches nothing and the method
        // returns false.
        for (Map.Entry<String, TTRewardVideoAd> entry : csjVideoMap.entrySet()) {
            String key = entry.getKey();
            //Map.entry<String,String> 映射项（键-值对）  有几个方法：用上面的名字entry
            // entry.getKey() ;entry.getValue(); entry.setValue();
            // map.entrySet()  返回此映射中包含的映射关系的 Set视图。
            Log.d(TAG, "穿山甲 视频 广告ID：" + key);
            if (!key.equals(codeId)) {
                continue;
            }
            final TTRewardVideoAd value = entry.getValue();
            if (value != null) {
                //展开前移除此广告的预加载data
                csjVideoMap.remove(codeId);
                //在当前页面展开此广告
                MainActivity.activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // No reload is started here, so showing this codeId again requires another
                        // loadCSJVideoAd.
                        value.showRewardVideoAd(MainActivity.activity);

                        Log.d("qire", "本次播放成功，预加载下一次");
                    }
                });
                // true only means a show was posted to the UI thread, not that playback succeeded.
                // The entry is removed before this returns, so a second call finds none.
                return true;
            }
        }
        // False when nothing is cached for codeId, including after a previous call has already
        // consumed it.
        return false;
    }

    /**
     * Requests one self-rendered native ad of banner type with a 600 by 257 image size and caches
     * it in csjFeedMap; there is no null check on mTTAdNative, so init must have run.
     */
    public static void loadCSJBannerAd(final String codeId) {
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(600, 257)
                .setNativeAdType(AdSlot.TYPE_BANNER) //请求原生广告时候，请务必调用该方法，设置参数为TYPE_BANNER或TYPE_INTERACTION_AD
                .setAdCount(1)
                .build();

        mTTAdNative.loadNativeAd(adSlot, new TTAdNative.NativeAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.e(TAG, "load error : " + code + ", " + message);
                // Load errors are also shown to the user as a toast with the code and message.
                MainActivity.activity.showToast("load error : " + code + ", " + message);
            }

            @Override
            public void onNativeAdLoad(List<TTNativeAd> list) {
                //用户根据AdSlot参数设置拉取广告的类型（FeedAd或BannerAd），返回相应特定类型的广告list
                if (list == null || list.isEmpty()) {
                    MainActivity.activity.showToast("on FeedAdLoaded: ad is null!");
                    return;
                }

                // Only the first ad is kept, which matches the request count of 1 set in the slot.
                TTNativeAd ttNativeAd = list.get(0);
                Log.d(TAG, "穿山甲添加一个 图文 预加载data");
                // Replaces any native ad already cached under this codeId.
                csjFeedMap.put(codeId, ttNativeAd);

            }
        });
    }

    /**
     * 显示穿山甲图片广告
     *
     * @param codeId
     * @param adType
     */
    public static View showCSJBannerAd(final String codeId, final int adType, int viewWidth, final float l, final float t, final float w, final float h, final boolean rayCastTarget) {
        // Looks up codeId as showCSJVideoAd does and returns null when nothing is cached. It
        // builds and attaches views directly without posting to the UI thread, so callers must
        // already be on it. adType selects the layout and is passed on unchanged; viewWidth is
        // passed through to getCSJView.
        for (Map.Entry<String, TTNativeAd> entry : csjFeedMap.entrySet()) {
            final String key = entry.getKey();
            //Map.entry<String,String> 映射项（键-值对）  有几个方法：用上面的名字entry
            // entry.getKey() ;entry.getValue(); entry.setValue();
            // map.entrySet()  返回此映射中包含的映射关系的 Set视图。
            Log.d(TAG, "穿山甲 图文 广告ID：" + key);
            if (!key.equals(codeId)) {
                continue;
            }
            final TTNativeAd value = entry.getValue();
            if (value != null) {
                //获取穿山甲显示原生视图
                // Returns whatever getCSJView produced. The native ad stays in csjFeedMap, so the
                // same codeId can be shown again without a reload.
                return getCSJView(value, adType, viewWidth, codeId, l, t, w, h, rayCastTarget);
            }
        }
        return null;
    }

    private static View getCSJView(TTNativeAd mData, int adType, int viewWidth, String codeId, float l, float t, float w, float h, boolean rayCastTarget) {
        // Math.round converts Unity's floats to pixels, for example 12.4 to 12 and 12.5 to 13; a
        // value under 0.5 becomes 0 and is then treated as unset below.
        int left = Math.round(l);
        int top = Math.round(t);
        int width = Math.round(w);
        int height = Math.round(h);
        View view = null;
        // An unknown adType inflates layout_ad_01, but the original adType still reaches
        // setAdData. Example: adType 9 inflates layout 01, yet setAdData fills tv_des and uses the
        // uncut poster height, not the type 1 rules.
        switch (adType) {
            case 1:
                view = LayoutInflater.from(MainActivity.activity).inflate(R.layout.layout_ad_01, null);
                break;
            case 2:
                view = LayoutInflater.from(MainActivity.activity).inflate(R.layout.layout_ad_02, null);
                break;
            case 3:
                view = LayoutInflater.from(MainActivity.activity).inflate(R.layout.layout_ad_03, null);
                break;
            case 4:
                view = LayoutInflater.from(MainActivity.activity).inflate(R.layout.layout_ad_04, null);
                break;
            case 5:
                view = LayoutInflater.from(MainActivity.activity).inflate(R.layout.layout_ad_05, null);
                break;
            case 6:
                // Type 6 first clears every ad view currently attached and is then added with no
                // layout parameters, filling the screen as the comment below notes.
                MainActivity.activity.removeAllAdView();
                view = LayoutInflater.from(MainActivity.activity).inflate(R.layout.layout_ad_06, null);
                break;
            case 7:
                view = LayoutInflater.from(MainActivity.activity).inflate(R.layout.layout_ad_07, null);
                break;
            default:
                view = LayoutInflater.from(MainActivity.activity).inflate(R.layout.layout_ad_01, null);
                break;
        }

        if (adType != 6) {//如果是第六种广告，则Size参数直接是全屏大小
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);

            // Zero means unset: margins stay 0 and size stays FILL_PARENT. Example: l=0, t=100,
            // w=0, h=300 gives no left margin, a top margin of 100, width FILL_PARENT and height
            // 300.
            if (left != 0)
                params.leftMargin = left;
            if (top != 0)
                params.topMargin = top;
            if (width != 0)
                params.width = width;
            if (height != 0)
                params.height = height;

            FrameLayout f = null;
            // rayCastTarget only chooses TouchFrameLayout instead of a plain FrameLayout as the
            // wrapper; the content is the same.
            if (rayCastTarget) {
                f = new TouchFrameLayout(MainActivity.activity);
            } else {
                f = new FrameLayout(MainActivity.activity);
            }
            f.addView(view);

            // The wrapper is attached to the screen before setAdData fills it, so the layout is
            // visible while text and images are still loading.
            MainActivity.activity.addAd(f, params);
            Log.d("qire", "渲染成功");

            // The rounded width, not the viewWidth argument, reaches setAdData as its viewWidth,
            // so the poster height is derived from the pixel width sent by Unity.
            setAdData(view, width, height, adType, codeId, mData);
            // Non-full-screen ads return the wrapper, so a caller that removes the returned view
            // removes the wrapper with the ad inside; type 6 returns the inflated view itself.
            return f;
        } else {
            MainActivity.activity.addAd(view, null);
            setAdData(view, width, height, adType, codeId, mData);
            return view;
        }

    }

    /**
     * Fills an inflated native layout from the ad data. It expects every id it looks up to exist
     * in the chosen layout; des and tv_count_down are read only for some types. viewWidth here is
     * the rounded w passed by getCSJView.
     */
    private static void setAdData(View convertView, int viewWidth, int height, int adType, String codeId, final TTNativeAd mData) {
        TextView title = convertView.findViewById(R.id.tv_title);
        TextView adState = convertView.findViewById(R.id.tv_state);
        ImageView logo = convertView.findViewById(R.id.iv_icon);
        RelativeLayout rlPosterContainer = convertView.findViewById(R.id.rl_poster_container);
        final ImageView poster = convertView.findViewById(R.id.iv_poster);
        TextView des = convertView.findViewById(R.id.tv_des);

        List<View> all = new ArrayList<>();
        all.add(convertView);
        List<View> clickAbles = new ArrayList<>();
        clickAbles.add(adState);
        // The inflated root goes in the first view list and the state label in the second; the
        // root must be a ViewGroup for the cast to succeed, and the null listener means no
        // interaction callbacks arrive here.
        mData.registerViewForInteraction((ViewGroup) convertView, all, clickAbles, null);

        // Type 1 joins title and description into one line, separated by a dash, and never reads
        // tv_des; every other type needs tv_des in its layout.
        if (adType == 1) {
            title.setText(mData.getTitle() + "-" + mData.getDescription());
        } else {
            title.setText(mData.getTitle());
            des.setText(mData.getDescription());
        }

        //Create bitmap for ImageView render.
        if (mData.getImageList() != null && !mData.getImageList().isEmpty()) {
            TTImage image = mData.getImageList().get(0);
            if (image != null && image.isValid()) {
                if (adType != 6) {//如果是第六种广告，则Size参数直接是全屏大小
                    // Example with a rounded width of 800: posterHeight is 450; type 1 makes it
                    // 320, type 4 makes it 380, type 5 makes it 420, types 2 and 7 keep 450, and
                    // type 3 ignores it and uses the height argument.
                    int posterHeight = (int) (0.5625f * viewWidth);//按 9:16 计算海报高度
                    switch (adType) {
                        case 1:
                            posterHeight -= 130;
                            iniHeight(rlPosterContainer, posterHeight);
                            break;
                        case 3:
                            iniHeight(rlPosterContainer, height);
                            break;
                        case 4:
                            posterHeight -= 70;
                            iniHeight(rlPosterContainer, posterHeight);
                            break;
                        case 5:
                            posterHeight -= 30;
                            iniHeight(rlPosterContainer, posterHeight);
                            break;
                        default:
                            iniHeight(rlPosterContainer, posterHeight);
                            break;
                    }
                }
                // The image is loaded after the container height is set, into the poster view of
                // whichever layout was inflated.
                Glide.with(MainActivity.activity).load(image.getImageUrl()).into(poster);
            }
        }


        //Create bitmap for logo ImageView.
        TTImage icon = mData.getIcon();
        if (icon != null && icon.isValid()) {
            Glide.with(MainActivity.activity).load(icon.getImageUrl()).into(logo);
        }


        //Deal with ad custom actions.
        int interactionType = mData.getInteractionType();
        switch (interactionType) {
            case TTAdConstant.INTERACTION_TYPE_DOWNLOAD:
                // For download ads the state label is driven entirely by bindDownloadListener,
                // which also makes it toggle the download on click.
                mData.setActivityForDownloadApp(MainActivity.activity);
                bindDownloadListener(adState, mData);
                break;
            case TTAdConstant.INTERACTION_TYPE_DIAL:
                adState.setText("立即拨打");
                break;
            case TTAdConstant.INTERACTION_TYPE_LANDING_PAGE:
            case TTAdConstant.INTERACTION_TYPE_BROWSER:
                if (adType == 1) {
                    adState.setText("查看");
                } else {
                    adState.setText("查看详情");
                }
                break;
            default:
                // Any other interaction type shows a toast and leaves the state label with its
                // inflated text.
                MainActivity.activity.showToast("交互类型异常");
        }

        //穿山甲的全屏广告单独处理
        if (adType == 6) {
            final TextView tvCountDown = convertView.findViewById(R.id.tv_count_down);
            ImageView ivClose = convertView.findViewById(R.id.iv_close);

            //设置4s倒计时
            final CountDownTimer countDownTimer = new CountDownTimer(4000, 1000) {
                @Override
                public void onTick(long l) {
                    tvCountDown.setText(l / 1000 + "S");
                }

                @Override
                public void onFinish() {
                    ivClose.setVisibility(View.VISIBLE);
                }
            };
            countDownTimer.start();
            ivClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Closing only cancels the timer and sends CloseFullBannerAd with this codeId
                    // to Unity; the view itself is not removed here.
                    Tracker.onClick(view);
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                    }
                    UnityPlayer.UnitySendMessage("SDKManager", "CloseFullBannerAd", codeId);
                }
            });
        }

    }

    /**
     * Maps each download state to a label text and makes a click on the label toggle the download
     * through the ad's status controller.
     */
    private static void bindDownloadListener(final TextView tvState, final TTNativeAd mData) {

        mData.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {
                tvState.setText("立即下载");
            }

            @SuppressLint("SetTextI18n")
            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                Log.d(TAG, "onDownloadActive fileName :  " + fileName + "-------appName : " + appName);
                // Guards the division when the total is unknown or zero. Example: 512 of 2,048
                // bytes gives 512 * 100 / 2048 = 25, shown as 25%; long arithmetic keeps currBytes
                // * 100 from overflowing for any realistic size.
                if (totalBytes <= 0) {
                    tvState.setText("下载0%");
                } else {
                    tvState.setText("下载" + (currBytes * 100 / totalBytes) + "%");
                }
            }

            @SuppressLint("SetTextI18n")
            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                Log.d(TAG, "onDownloadPaused fileName :  " + fileName + "-------appName : " + appName);

                tvState.setText("下载暂停");
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                Log.d(TAG, "onDownloadFailed fileName :  " + fileName + "-------appName : " + appName);

                tvState.setText("下载失败");
            }

            @Override
            public void onInstalled(String fileName, String appName) {
                Log.d(TAG, "onInstalled fileName :  " + fileName + "-------appName : " + appName);

                tvState.setText("立即体验");
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                Log.d(TAG, "onDownloadFinished fileName :  " + fileName + "-------appName : " + appName);

                tvState.setText("立即安装");
            }
        });

        // Read once when the listener is bound; if it is null, clicks on the label do nothing.
        DownloadStatusController downloadStatusController = mData.getDownloadStatusController();

        tvState.setOnClickListener(v -> {
            if (downloadStatusController != null) {
                downloadStatusController.changeDownloadStatus();
                Log.d(TAG, "改变下载状态");
            }
        });
    }


    /**
     * Sets the container height in pixels; the container must already have layout params, which it
     * does once inflated inside its parent layout.
     */
    private static void iniHeight(RelativeLayout rlPosterContainer, int posterHeight) {
        ViewGroup.LayoutParams layoutParams = rlPosterContainer.getLayoutParams();
        layoutParams.height = posterHeight;
        rlPosterContainer.setLayoutParams(layoutParams);
    }

    /**
     * Rendered express views keyed by codeId: filled on render success by the caching
     * bindAdListener, and consumed and removed by showCSJNativeExpressAd.
     */
    private static Map<String, View> mCSJNativeExpressMap = new HashMap<>();

    /**
     * 预加载穿山甲模板广告，渲染成功后存入 mCSJNativeExpressMap
     * adType 0 为原生模板，2 为插屏，其他为 Banner
     *
     * @param adType
     * @param w
     * @param h
     * @param codeId
     */
    public static void loadCSJNativeAndBannerExpressAd(final int adType, final float w, final float h, final String codeId) {
        // Pixel sizes from Unity are converted to dp for the slot, and the image height is reduced
        // by 60 px first. Example at density 3: w=1080 and h=600 give an express size of 360 by
        // 200 dp and an image size of 360 by 180 dp.
        int width = Math.round(w);
        int height = Math.round(h);

        Log.d(TAG, "loadCSJNativeAndBannerExpressAd: w:" + (width - 400));
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId) //广告广告id
                .setSupportDeepLink(true)
                .setAdCount(1) //请求广告数量为1到3条
                .setExpressViewAcceptedSize(convertPixelToDp(width), convertPixelToDp(height))//期望模板广告view的size,单位dp   ****增加期望view尺寸,原生广告的广告宽高比希望和广告contanier的宽高相等****
                .setImageAcceptedSize(convertPixelToDp(width), convertPixelToDp(height - 60))//* 广告期望图片大小
                .build();

        // Three request kinds share one slot and one listener shape; only type 0 reports a load
        // error to Unity, while types 2 and the banner default only log it.
        if (adType == 0) {//如果是原生渲染,则使用这个回调
            mTTAdNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
                @Override
                public void onError(int code, String message) {
                    Log.e(TAG, "load error : " + code + ", " + message + "---codeId:" + codeId);
                    UnityPlayer.UnitySendMessage("SDKManager", "fLoadCSJInfoError", codeId);
                }

                @Override
                public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                    if (list == null || list.size() == 0) {
                        return;
                    }

                    mTTAd = list.get(0);
                    //此处要设置具体广告渲染完成回调监听
                    bindAdListener(adType, codeId, mTTAd);
                    mTTAd.render();
                }
            });
        } else if (adType == 2) {//插屏模板广告
            mTTAdNative.loadInteractionExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
                @Override
                public void onError(int code, String message) {
                    Log.e(TAG, "load error : " + code + ", " + message);
                }

                @Override
                public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                    if (list == null || list.size() == 0) {
                        return;
                    }

                    mTTAd = list.get(0);
                    bindAdListener(adType, codeId, mTTAd);
                    mTTAd.render();
                }
            });
        } else {//如果是Banner类型广告
            mTTAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
                @Override
                public void onError(int code, String message) {
                    Log.e(TAG, "load error : " + code + ", " + message);
                }

                @Override
                public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                    if (list == null || list.size() == 0) {
                        return;
                    }

                    mTTAd = list.get(0);
                    bindAdListener(adType, codeId, mTTAd);
                    mTTAd.render();
                }
            });
        }
    }

    /**
     * 显示穿山甲的模板广告 原生渲染
     *
     * @param codeId
     * @param l
     * @param t
     * @param w
     * @param h
     * @param touchable
     */
    public static View showCSJNativeExpressAd(final String codeId, final float l, final float t, final float w, final float h, final boolean touchable) {
        // Looks up codeId, builds a positioned wrapper with the same zero-means-unset rules as
        // getCSJView, and moves the cached rendered view into it. Returns null when nothing is
        // cached.
        for (Map.Entry<String, View> entry : mCSJNativeExpressMap.entrySet()) {
            String key = entry.getKey();
            //Map.entry<String,String> 映射项（键-值对）  有几个方法：用上面的名字entry
            // entry.getKey() ;entry.getValue(); entry.setValue();
            // map.entrySet()  返回此映射中包含的映射关系的 Set视图。
            Log.d(TAG, "穿山甲 不可以渲染 图文 广告ID：" + key);
            if (!key.equals(codeId)) {
                continue;
            }
            final View value = entry.getValue();

            int left = Math.round(l);
            int top = Math.round(t);
            int width = Math.round(w);
            int height = Math.round(h);

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);

            if (left != 0)
                params.leftMargin = left;
            if (top != 0)
                params.topMargin = top;
            if (width != 0)
                params.width = width;
            if (height != 0)
                params.height = height;

            FrameLayout f = null;
            if (touchable) {
                f = new TouchFrameLayout(MainActivity.activity);
            } else {
                f = new FrameLayout(MainActivity.activity);
            }
            // The wrapper is attached to the screen before the cached view is put into it.
            MainActivity.activity.addAd(f, params);


            //先从原父布局移除，避免 addView 时报已有父布局
            if (value.getParent() != null) {
                ((ViewGroup) value.getParent()).removeAllViews();
            }
            f.addView(value);

            // The return right after the remove means the HashMap iterator is never advanced after
            // the map changed, so no ConcurrentModificationException can occur. The entry is
            // consumed; a second call returns null until the next preload renders.
            mCSJNativeExpressMap.remove(codeId);

            return f;
        }
        return null;
    }

    /**
     * Builds and attaches an empty positioned wrapper and binds a listener that adds the ad's view
     * on render success; it does not load or render the ad itself.
     */
    private static View getNativeExpressView(float l, float t, float w, float h, boolean raycastTarget, TTNativeExpressAd ad) {
        int left = Math.round(l);
        int top = Math.round(t);
        int width = Math.round(w);
        int height = Math.round(h);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);

        if (left != 0)
            params.leftMargin = left;
        if (top != 0)
            params.topMargin = top;
        if (width != 0)
            params.width = width;
        if (height != 0)
            params.height = height;

        FrameLayout f = null;
        if (raycastTarget) {
            f = new TouchFrameLayout(MainActivity.activity);
        } else {
            f = new FrameLayout(MainActivity.activity);
        }
        MainActivity.activity.addAd(f, params);

        bindAdListener(f, ad);

        Log.d("qire", "渲染成功");
        return f;
    }

    /**
     * 绑定模版广告监听，渲染成功后把广告 view 添加到容器 f 中
     *
     * @param adType
     * @param ad
     */
    private static void bindAdListener(int adType, ViewGroup f, TTNativeExpressAd ad, String codeId) {
        // Used by loadShowCSJNativeBanner: render success puts the ad view into the already
        // attached container f, and for type 0 Unity is told fShowInfoCSJSuccess or
        // fShowCSJInfoError with the codeId.
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
            }

            @Override
            public void onAdShow(View view, int type) {
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                Log.e("ExpressView", "render fail:" + msg);
                if (adType == 0) {
                    UnityPlayer.UnitySendMessage("SDKManager", "fShowCSJInfoError", codeId);
                }
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                Log.e("ExpressView", "render suc:");

                f.addView(view);

                if (adType == 0) {
                    UnityPlayer.UnitySendMessage("SDKManager", "fShowInfoCSJSuccess", codeId);
                }
            }
        });


        //如果是下载类型，则需要绑定下载状态监听器
        if (ad.getInteractionType() != TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
            return;
        }
        ad.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {

            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {

            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                MainActivity.activity.showToast("下载暂停，点击继续");
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                MainActivity.activity.showToast("下载失败，点击重新下载");
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                MainActivity.activity.showToast("点击安装");
            }

            @Override
            public void onInstalled(String fileName, String appName) {
                MainActivity.activity.showToast("安装完成，点击图片打开");
            }
        });
    }

    /**
     * Same as the four-argument overload but sends nothing to Unity, so render results are only
     * logged and a success only adds the view to f.
     */
    private static void bindAdListener(ViewGroup f, TTNativeExpressAd ad) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
            }

            @Override
            public void onAdShow(View view, int type) {
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                Log.e("ExpressView", "render fail:" + msg);
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                Log.e("ExpressView", "render suc:");

                f.addView(view);

            }
        });


        //如果是下载类型，则需要绑定下载状态监听器
        if (ad.getInteractionType() != TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
            return;
        }
        ad.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {

            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {

            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                MainActivity.activity.showToast("下载暂停，点击继续");
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                MainActivity.activity.showToast("下载失败，点击重新下载");
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                MainActivity.activity.showToast("点击安装");
            }

            @Override
            public void onInstalled(String fileName, String appName) {
                MainActivity.activity.showToast("安装完成，点击图片打开");
            }
        });
    }

    /**
     * 绑定模版广告监听，渲染成功后缓存广告 view
     *
     * @param codeId
     * @param ad
     */
    private static void bindAdListener(int adType, String codeId, TTNativeExpressAd ad) {
        // The preload variant: render success stores the view under codeId, replacing any earlier
        // one, and type 0 reports fLoadCSJInfoSuccess or fLoadCSJInfoError. These names differ
        // from the show variant, which is how Unity can tell a preload result from a direct show.
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
            }

            @Override
            public void onAdShow(View view, int type) {
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                Log.e("ExpressView", "render fail:" + msg);
                if (adType == 0) {
                    UnityPlayer.UnitySendMessage("SDKManager", "fLoadCSJInfoError", codeId);
                }
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                Log.e("ExpressView", "render suc:");

                mCSJNativeExpressMap.put(codeId, view);
                if (adType == 0) {
                    UnityPlayer.UnitySendMessage("SDKManager", "fLoadCSJInfoSuccess", codeId);
                }
            }
        });


        //如果是下载类型，则需要绑定下载状态监听器
        if (ad.getInteractionType() != TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
            return;
        }
        ad.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {

            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {

            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                MainActivity.activity.showToast("下载暂停，点击继续");
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                MainActivity.activity.showToast("下载失败，点击重新下载");
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                MainActivity.activity.showToast("点击安装");
            }

            @Override
            public void onInstalled(String fileName, String appName) {
                MainActivity.activity.showToast("安装完成，点击图片打开");
            }
        });
    }

    /**
     * 单位像素 转化成dp
     *
     * @param pixel
     * @return
     */
    private static int convertPixelToDp(int pixel) {
        DisplayMetrics metrics = MainActivity.activity.getApplicationContext().getResources().getDisplayMetrics();
        // The cast truncates rather than rounds. Example: 1080 px at density 2.75 is 392.7 and
        // becomes 392 dp; at density 3 it is exactly 360.
        return (int) (pixel / metrics.density);
    }

    /**
     * 显示穿山甲模板广告
     *
     * @param adType
     * @param codeId
     * @param posx
     * @param posy
     * @param w
     * @param h
     * @param raycastTarget
     * @return
     */
    public static View loadShowCSJNativeBanner(int adType, String codeId, float posx, float posy, float w, float h, boolean raycastTarget) {
        // Attaches an empty positioned wrapper and returns it at once; the ad view is added to it
        // only when rendering succeeds, so on a load or render failure the returned container
        // stays without a child.
        int x = Math.round(posx);
        int y = Math.round(posy);
        int width = Math.round(w);
        int height = Math.round(h);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);

        if (x != 0)
            params.leftMargin = x;
        if (y != 0)
            params.topMargin = y;
        if (width != 0)
            params.width = width;
        if (height != 0)
            params.height = height;

        final FrameLayout f;
        if (raycastTarget) {
            f = new TouchFrameLayout(MainActivity.activity);
        } else {
            f = new FrameLayout(MainActivity.activity);
        }

        MainActivity.activity.addAd(f, params);


        // Built exactly like the preload slot, including the 60 px reduction of the image height.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId) //广告广告id
                .setSupportDeepLink(true)
                .setAdCount(1) //请求广告数量为1到3条
                .setExpressViewAcceptedSize(convertPixelToDp(width), convertPixelToDp(height))//期望模板广告view的size,单位dp   ****增加期望view尺寸,原生广告的广告宽高比希望和广告contanier的宽高相等****
                .setImageAcceptedSize(convertPixelToDp(width), convertPixelToDp(height - 60))//* 广告期望图片大小
                .build();

        if (adType == 0) {//如果是原生渲染,则使用这个回调
            mTTAdNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
                @Override
                public void onError(int code, String message) {
                    Log.e(TAG, "load error : " + code + ", " + message);
                    // A type 0 load error here is reported as fShowCSJInfoError, the same message
                    // that a render failure sends through bindAdListener.
                    UnityPlayer.UnitySendMessage("SDKManager", "fShowCSJInfoError", codeId);
                }

                @Override
                public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                    if (list == null || list.size() == 0) {
                        return;
                    }

                    mTTAd = list.get(0);
                    //此处要设置具体广告渲染完成回调监听
                    bindAdListener(adType, f, mTTAd, codeId);
                    mTTAd.render();
                }
            });
        } else if (adType == 2) {//插屏模板广告
            mTTAdNative.loadInteractionExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
                @Override
                public void onError(int code, String message) {
                    Log.e(TAG, "load error : " + code + ", " + message);
                }

                @Override
                public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                    if (list == null || list.size() == 0) {
                        return;
                    }

                    mTTAd = list.get(0);
                    bindAdListener(adType, f, mTTAd, codeId);
                    mTTAd.render();
                }
            });
        } else {//如果是Banner类型广告
            mTTAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
                @Override
                public void onError(int code, String message) {
                    Log.e(TAG, "load error : " + code + ", " + message);
                }

                @Override
                public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                    if (list == null || list.size() == 0) {
                        return;
                    }

                    mTTAd = list.get(0);
                    bindAdListener(adType, f, mTTAd, codeId);
                    mTTAd.render();
                }
            });
        }

        return f;
    }

    /**
     * 加载并直接播放穿山甲视频广告
     */
    public static void loadShowCSJVideoAd(final String codeId) {
        // Loads one reward video and plays it as soon as it arrives, without going through
        // csjVideoMap. The request itself is posted to the UI thread, and no
        // AndroidLoadVideoSuccessBack is sent on this path.
        Log.d("qire", "预加载穿山甲激励视频播放失败 ，开始直接加载播放");

        MainActivity.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //创建广告请求参数AdSlot,具体参数含义参考文档
                AdSlot adSlot = new AdSlot.Builder()
                        .setCodeId(codeId)
                        .setSupportDeepLink(true) //是否支持deeplink，否则为avalible的url，当支持deeplink且为deeplink类型的url时，会尝试拉起三方应用
                        .setAdCount(1)  //请求个数,详见"设置广告请求个数"相关介绍
                        .setImageAcceptedSize(1080, 1920)//广告期望图片大小 单位dp,期望模板广告view的size,单位dp.
                        .setRewardName("金币") //奖励的名称
                        .setRewardAmount(3) //奖励的数量
                        .setOrientation(TTAdConstant.VERTICAL) //设置期望视频播放的方向为竖屏
                        .build();
                //请求广告，调用激励视频广告异步请求接口，对请求回调的广告作渲染处理
                if (mTTAdNative == null) {
                    // Without init nothing is requested and Unity receives no message.
                    return;
                }

                ADManager.UmengAdsEvent("Videorequests_number", "0", "rewardVideo", codeId);

                mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
                    @Override
                    public void onError(int code, String message) {
                        Log.d("qire", "穿山甲激励视频播放失败，没办法了 error:" + message);
                        // A failed load is reported as a show failure, because on this path
                        // loading and playing are one step for the caller.
                        UnityPlayer.UnitySendMessage("SDKManager", "AndroidShowVideoFailedBack", "0");
                        ADManager.UmengAdsEvent("Videoquests_lose", "0", "rewardVideo", codeId);
                    }

                    @Override
                    public void onRewardVideoCached() {
                        Log.d("qire", "rewardVideoAd video cached");
                    }

                    @Override
                    public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                        Log.d("qire", "rewardVideoAd loaded");
                        ADManager.UmengAdsEvent("Videoquests_success", "0", "rewardVideo", codeId);

                        ad.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {

                            @Override
                            public void onAdShow() {
                                Log.d("qire", "rewardVideoAd show");
                                Toast.makeText(MainActivity.activity, "种菜大亨：观看视频即可获得翻倍奖励", Toast.LENGTH_SHORT).show();

                                // The same overlay step as in loadCSJVideoAd: while
                                // ADManager.showExamine is set, each activity other than
                                // MainActivity.activity gets an ExamineView overlay.
                                if (ADManager.showExamine) {
                                    Log.d("qire", "加载关闭按钮");
                                    List<Activity> activities = ADManager.getActivitiesByApplication(UnionApplication.application);
                                    Log.d("---", "cls------------------activity:" + activities);
                                    Log.d("---", "cls------------------size:" + activities.size());
                                    for (int i = 0; i < activities.size(); i++) {
                                        if (activities.get(i) != MainActivity.activity) {
                                            //非mainActivity 其他Activity
                                            Activity activity = activities.get(i);
                                            Log.d("---", "cls------------------activity:" + activity + activities);
                                            ExamineView examineView = new ExamineView(activity, 0, "");
                                            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
                                            activity.addContentView(examineView.overlayView, lp);
                                        }
                                    }
                                }
                            }

                            @Override
                            public void onAdVideoBarClick() {
                                MainActivity.activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Log.d("qire", "msg: " + "点击穿山甲激励视频");
                                        UnityPlayer.UnitySendMessage("SDKManager", "fADClicked", "0");
                                    }
                                });
                            }

                            @Override
                            public void onAdClose() {
                                Log.d("qire", "rewardVideoAd close");
                                //Unity的回调为此方法
                                MainActivity.activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Log.d("qire", "msg: " + "关闭穿山甲激励视频");
                                        UnityPlayer.UnitySendMessage("SDKManager", "fPlayADFinished", "0");

                                    }
                                });
                            }

                            @Override
                            public void onVideoComplete() {
                                Log.d("qire", "rewardVideoAd complete");
                            }

                            @Override
                            public void onVideoError() {
                                Log.d("qire", "rewardVideoAd onVideoError");
                                UnityPlayer.UnitySendMessage("SDKManager", "AndroidShowVideoFailedBack", "0");
                            }

                            @Override
                            public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
                                Log.d("qire", "verify:" + rewardVerify + " amount:" + rewardAmount +
                                        " name:" + rewardName);
                            }

                            @Override
                            public void onSkippedVideo() {
                                Log.d("qire", "rewardVideoAd onSkippedVideo");
                            }
                        });
                        // All download callbacks are empty, as in the preload path.
                        ad.setDownloadListener(new TTAppDownloadListener() {
                            @Override
                            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {

                            }

                            @Override
                            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {

                            }

                            @Override
                            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {

                            }

                            @Override
                            public void onDownloadFinished(long totalBytes, String fileName, String appName) {

                            }

                            @Override
                            public void onInstalled(String fileName, String appName) {

                            }

                            @Override
                            public void onIdle() {

                            }

                        });


                        //在当前页面展开此广告
                        ad.showRewardVideoAd(MainActivity.activity);
                        // The posted runnable only logs; the ad was already shown by the line
                        // above.
                        MainActivity.activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Log.d(TAG, "穿山甲边加载边播放视频播放成功，开始加载竞价和本ID广告");
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Does nothing: no cached ad, view or map entry is released here.
     */
    public static void onDestroy() {
    }
}
