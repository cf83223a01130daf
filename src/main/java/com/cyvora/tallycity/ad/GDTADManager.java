/*
 * Drives the com.qq.e ad SDK for the game's splash ads, reward videos and native express ads. It
 * reports each outcome to Unity's SDKManager object through UnitySendMessage and to
 * ADManager.UmengAdsEvent. Preloaded reward videos pass through two static maps keyed by position
 * id: loadGDTVideoAd parks the ad in gdtLoadingVideoMap, onADLoad moves it to gdtVideoMap, and
 * showGDTVideoAD plays it and removes it. Native ads are rendered after loading and cached in
 * gdtNativeMap until showGDTNativeAd wraps one in a frame and adds it to MainActivity.activity.
 * Each map holds at most one ad per id. When ADManager.showExamine is set, every video shown also
 * gets an ExamineView overlay two seconds later.
 */
package com.cyvora.tallycity.ad;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.bytedance.android.UnionApplication;
import com.cyvora.tallycity.ADManager;
import com.cyvora.tallycity.widget.TouchFrameLayout;
import com.qq.e.ads.PortraitADActivity;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;
import com.qq.e.union.demo.MainActivity;
import com.unity3d.player.R;
import com.unity3d.player.UnityPlayer;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class GDTADManager {

    private final static String TAG = "GDTADManager";
    /**
     * Holds the splash ad most recently created by showGDTSplashAd.
     */
    private static SplashAD splashAD;
    /**
     * The native view most recently placed by showGDTNativeAd. onDestroy destroys this view only,
     * and the field is never reset.
     */
    private static NativeExpressADView nativeExpressADView;
    /**
     * Used only by loadShowGDTRewardVideo. Its onADLoad reads the field back to call showAD.
     */
    private static RewardVideoAD rewardVideoAD;


    //激励视频  map

    private static Map<String, RewardVideoAD> gdtVideoMap = new HashMap<String, RewardVideoAD>();
    //正在加载的视频广告  map
    private static Map<String, RewardVideoAD> gdtLoadingVideoMap = new HashMap<String, RewardVideoAD>();
    // 图文 map
    private static Map<String, NativeExpressADView> gdtNativeMap = new HashMap<String, NativeExpressADView>();

    /**
     * Set when a preloaded video starts showing. onADShow clears it, and onError clears it as
     * well.
     */
    private static boolean isNormalVideoShow = false;
    private static boolean isBiddingVideoShow = false; // 多家竞价的激励视频
    //-----------------
    // 广点通开屏相关

    /**
     * @param posId 广点通的 广告位Id
     */
    public static void showGDTSplashAd(String posId) {
        // Posted to the UI thread because it inflates and attaches views. The splash layout is
        // added to the activity first, then the SDK fetches into its fl_container.
        MainActivity.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LayoutInflater inflater = LayoutInflater.from(MainActivity.activity);
                // 加载ad
                View adView = inflater.inflate(R.layout.layout_splash, null);
                FrameLayout container = adView.findViewById(R.id.fl_container);
                // Passing null layout params leaves the placement to MainActivity.addAd.
                MainActivity.activity.addAd(adView, null);
                splashAD = new SplashAD(MainActivity.activity, "YOUR_GDT_APP_ID", posId, new SplashADListener() {
                    @Override
                    public void onADPresent() {
                        Log.i(TAG, "AD_DEMO SplashADPresent");
                    }

                    @Override
                    public void onADClicked() {
                        Log.i(TAG, "AD_DEMO SplashADClicked clickUrl: ");
                    }

                    @Override
                    public void onADTick(long l) {
                        Log.i(TAG, "AD_DEMO " + l + "ms");
                    }

                    @Override
                    public void onADExposure() {
                        Log.i(TAG, "AD_DEMO SplashADExposure");
                    }

                    @Override
                    public void onADDismissed() {
                        // Removes every ad view on the activity, not just the splash layout.
                        MainActivity.activity.removeAllAdView();
                    }

                    @Override
                    public void onNoAD(AdError adError) {
                        Log.e(TAG, String.format("LoadSplashADFail, eCode=%d, errorMsg=%s", adError.getErrorCode(), adError.getErrorMsg()));
                        // With no ad, the empty splash layout stays on screen for 3000 ms before
                        // all ad views are removed.
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                MainActivity.activity.removeAllAdView();
                            }
                        }, 3000);
                    }
                }, 3000);
                splashAD.fetchAndShowIn(container);
            }
        });
    }

    /**
     * 预加载激励视频
     *
     * @param posId 广点通的 广告位Id
     */
    public static void loadGDTVideoAd(final String posId) {
        // Logs the request before loading. onADLoad or onError later logs success or loss for the
        // same posId.
        ADManager.UmengAdsEvent("Videorequests_number", "1", "rewardVideo", posId);
        // This local shadows the static rewardVideoAD field. The object is tracked only through
        // the two maps.
        RewardVideoAD rewardVideoAD = new RewardVideoAD(MainActivity.activity, "YOUR_GDT_APP_ID", posId, new RewardVideoADListener() {
            @Override
            public void onADLoad() {
                Log.d(TAG, "广点通添加预加载视频");
                ADManager.UmengAdsEvent("Videoquests_success", "1", "rewardVideo", posId);
                // 预加载激励视频
                UnityPlayer.UnitySendMessage("SDKManager", "AndroidLoadVideoSuccessBack", "1");
                // Moves the ad from the loading map to the ready map. If the loading entry is
                // missing, get returns null and a null is stored, which showGDTVideoAD then skips.
                gdtVideoMap.put(posId, gdtLoadingVideoMap.get(posId));
                gdtLoadingVideoMap.remove(posId);
            }

            @Override
            public void onVideoCached() {
                Log.i(TAG, "onVideoCached");
            }

            @Override
            public void onADShow() {
                // 广告展示
                Log.i(TAG, "onADShow");
                isNormalVideoShow = false;
                Toast.makeText(MainActivity.activity, "种菜大亨：观看视频即可获得翻倍奖励", Toast.LENGTH_SHORT).show();
                // In examine mode, after 2000 ms on the main looper, an ExamineView is laid over
                // each PortraitADActivity found among the application's activities. Each one fills
                // the screen and is brought to the front so it sees touches before the ad does.
                if (ADManager.showExamine) {
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Log.d("qire","显示关闭按钮");
                            // 获取这个activity
                            final List<Activity> activities = ADManager.getActivitiesByApplication(UnionApplication.application);
                            //activities 为获取到的当前栈内 Activity 对象的列表，遍历查找需要查找的 Activity 栈
                            Log.d("---","cls------------------activity:" + activities);
                            for (int i = 0; i < activities.size(); i++) {

                                if (activities.get(i) instanceof PortraitADActivity) {
                                    Activity activity = activities.get(i);
                                    Log.d("---","cls------------------activity:" + activity + activities);
                                    ExamineView examineView = new ExamineView(activity, 1, "");
                                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                                    activity.addContentView(examineView.overlayView,params);

                                    examineView.overlayView.bringToFront();


                                }
                            }

                        }
                    }, 2000);
                }


            }

            @Override
            public void onADExpose() {
                Log.i(TAG, "onADExpose");
            }

            @Override
            public void onReward() {
                Log.i(TAG, "onReward");
            }

            @Override
            public void onADClick() {
                // 广告点击
                MainActivity.activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.d("qire", "msg: 点击广点通激励视频");
                        UnityPlayer.UnitySendMessage("SDKManager", "fADClicked", "1");

                    }
                });

            }

            @Override
            public void onVideoComplete() {
                Log.i(TAG, "onVideoComplete");
            }

            @Override
            public void onADClose() {
                Log.i(TAG, "onADClose");
                // Unity hears fPlayADFinished on every close. onReward only logs, so the close
                // event is the one the game receives.
                UnityPlayer.UnitySendMessage("SDKManager", "fPlayADFinished", "1");
            }

            @Override
            public void onError(AdError adError) {
                String error = String.format(Locale.getDefault(), "onError, error code: %d, error msg: %s",
                        adError.getErrorCode(), adError.getErrorMsg());
                // On error, Unity is told the load failed. The entry stays in gdtLoadingVideoMap
                // until a later load for the same id overwrites it.
                if (isNormalVideoShow) {
                    isNormalVideoShow = false;
                }
                UnityPlayer.UnitySendMessage("SDKManager", "AndroidLoadVideoFailedBack", "1");
                ADManager.UmengAdsEvent("Videoquests_lose", "1", "rewardVideo", posId);
                Log.d(TAG, error);
            }
        });
        rewardVideoAD.loadAD();
        // Registered after loadAD is called. onADLoad reads this entry, so it finds the ad only
        // once this line has run.
        gdtLoadingVideoMap.put(posId, rewardVideoAD);

    }


    /**
     * Plays the ready ad cached for posId and reports whether one was played. It returns false
     * when no ad is cached, or when the cached value is null. A played ad is removed, so each
     * preloaded video plays at most once.
     */
    public static boolean showGDTVideoAD(String posId) {

        boolean isShow = false;
        for (Map.Entry<String, RewardVideoAD> entry : gdtVideoMap.entrySet()) {
            String key = entry.getKey();
            Log.d(TAG, "广点通的 缓存 视频广告 ID : " + key);
            if (key.equals(posId)) {
                RewardVideoAD rewardVideoAD = entry.getValue();
                if (rewardVideoAD != null) {
                    rewardVideoAD.showAD();
                    isShow = true;
                    isNormalVideoShow = true;
                    // Removing during entrySet iteration is safe here only because the loop breaks
                    // immediately after. Another next() call would throw
                    // ConcurrentModificationException.
                    gdtVideoMap.remove(posId);
                    Log.d("qire", "本次播放开始，预加载下一次");

                    break;
                }
            }
        }
        return isShow;
    }
    //----------------
    //广点通相关 图文

    /**
     * @param w      宽度（像素）
     * @param h      高度（像素）
     * @param posId  广点通的 广告位Id
     */
    public static void loadGDTNativeAd(float w, float h, final String posId) {
        // Pixel sizes are rounded; for example, 320.6 becomes 321. getMyADSize turns the width
        // into dp and ignores the height, which the SDK sizes automatically.
        int width = Math.round(w);
        int height = Math.round(h);

        NativeExpressAD nativeExpressAD = new NativeExpressAD(MainActivity.activity, getMyADSize(width, height), "YOUR_GDT_APP_ID", posId, new NativeExpressAD.NativeExpressADListener() {
            @Override
            public void onNoAD(AdError adError) {
                Log.e(TAG, String.format("onNoAD, error code: %d, error msg: %s",
                        adError.getErrorCode(), adError.getErrorMsg()));
                // The failure message carries posId, so Unity can tell which slot failed.
                UnityPlayer.UnitySendMessage("SDKManager", "fLoadGDTInfoError", posId);
            }

            @Override
            public void onADLoaded(List<NativeExpressADView> adList) {
                Log.i(TAG, "onADLoaded: " + adList.size());

                // Only the first view is rendered. onRenderSuccess, not this callback, caches it
                // and reports success.
                if (adList != null && !adList.isEmpty()) {
                    adList.get(0).render();
                    Log.d(TAG, "广点通添加预加载图文");
                    return;

                } else {
                    // An empty list only shows a toast. Unity is not sent any load result in this
                    // case.
                    MainActivity.activity.showToast("广告为空");
                }

            }

            @Override
            public void onRenderFail(NativeExpressADView adView) {
                Log.i(TAG, "onRenderFail");
                UnityPlayer.UnitySendMessage("SDKManager", "fLoadGDTInfoError", posId);
            }

            @Override
            public void onRenderSuccess(NativeExpressADView adView) {
                Log.i(TAG, "onRenderSuccess");
                // The rendered view is cached under its position id until showGDTNativeAd takes
                // it; an earlier one that was never shown is replaced and destroyed.
                NativeExpressADView replaced = gdtNativeMap.put(posId, adView); // 预加载缓存
                if (replaced != null) {
                    replaced.destroy();
                }
                UnityPlayer.UnitySendMessage("SDKManager", "fLoadGDTInfoSuccess", posId);
            }

            @Override
            public void onADExposure(NativeExpressADView adView) {
                Log.i(TAG, "onADExposure");
            }

            @Override
            public void onADClicked(NativeExpressADView adView) {
                //点击行为
                String url = (String) adView.ext.get("clickUrl");
                Log.i(TAG, "onADClicked" + url);
            }

            @SuppressLint("LongLogTag")
            @Override
            public void onADClosed(NativeExpressADView adView) {
                Log.i(TAG, "onADClosed");

                // 关闭广告 会回调
                MainActivity.activity.removeAllAdView();
            }

            @Override
            public void onADLeftApplication(NativeExpressADView adView) {
                Log.i(TAG, "onADLeftApplication");
            }

            @Override
            public void onADOpenOverlay(NativeExpressADView nativeExpressADView) {
                Log.i(TAG, "onADOpenOverlay");

            }

            @Override
            public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {
                Log.i(TAG, "onADCloseOverlay");

            }

        });
        // Policy 1 goes straight through getVideoPlayPolicy as 1, without any network check.
        nativeExpressAD.setVideoPlayPolicy(getVideoPlayPolicy(1, MainActivity.activity));
        nativeExpressAD.setMaxVideoDuration(60);
        // Requests a single ad, matching onADLoaded's use of the first entry only.
        nativeExpressAD.loadAD(1);
    }

    /**
     * Maps the requested policy to the value passed to the SDK: 1 gives 1, 2 gives 2, and any
     * other value gives 0. For 0, it gives 1 on a connected Wi-Fi network and 2 otherwise, or when
     * no Wi-Fi info exists.
     */
    private static int getVideoPlayPolicy(int policy, Context context) {
        if (policy == 1) {
            return 1;
        } else if (policy == 0) {
            // 连接 WiFi 时自动播放，否则手动播放
            NetworkInfo wifiInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            return wifiInfo == null || !wifiInfo.isConnected() ? 2 : 1;
        } else if (policy == 2) {
            return 2;
        } else {
            return 0;
        }
    }

    /**
     * 宽度为 0 时铺满，否则转成 dp；高度自适应
     *
     * @param width
     * @param height
     * @return
     */
    private static ADSize getMyADSize(int width, int height) {

        // A width of 0 means full width. Any other width is treated as pixels and converted to dp.
        if (width == 0)
            width = ADSize.FULL_WIDTH;
        else
            width = convertPixelToDp(width); // 转成 dp

        return new ADSize(width, ADSize.AUTO_HEIGHT);
    }

    private static int convertPixelToDp(int px) {
        // Divides by the display density and truncates. For example, 1080 px at density 3.0 gives
        // 360 dp, and 1000 px at 2.75 gives 363.6, which becomes 363.
        return (int) (px / MainActivity.activity.getApplicationContext().getResources().getDisplayMetrics().density);
    }

    public static void onDestroy() {
        // Ads still cached in gdtNativeMap are not destroyed here.
        if (nativeExpressADView != null) {
            nativeExpressADView.destroy();
        }

    }

    /**
     * posX, posY, w and h are pixel margins and size, rounded. Returns null when nothing is cached
     * for posId; a cached view is used once.
     */
    public static View showGDTNativeAd(final String posId, int adType, int adIndex, float posX, float posY, float w, float h, boolean isTouch) {
        // 先判断改点位是否是缓存中的点位，展示缓存中的广告
        for (Map.Entry<String, NativeExpressADView> entry : gdtNativeMap.entrySet()) {
            String key = entry.getKey();
            Log.d(TAG, "广点通 的 缓存  图文广告 ID : " + key);
            if (key.equals(posId)) {
                nativeExpressADView = entry.getValue();
                if (nativeExpressADView != null) {
                    int left = Math.round(posX);
                    int top = Math.round(posY);
                    int width = Math.round(w);
                    int height = Math.round(h);

                    // The WRAP_CONTENT defaults are overwritten just below with the rounded width
                    // and height. The rounded position becomes the left and top margins; for
                    // example, posX 10.6 becomes 11.
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.leftMargin = left;
                    params.topMargin = top;
                    params.width = width;
                    params.height = height;
                    ViewGroup viewGroup;
                    // isTouch picks TouchFrameLayout over a plain FrameLayout as the
                    // wrapper.
                    if (isTouch) {
                        viewGroup = new TouchFrameLayout(MainActivity.activity);
                    } else {
                        viewGroup = new FrameLayout(MainActivity.activity);
                    }
                    // A view can have only one parent, and addView would throw
                    // IllegalStateException otherwise. So any old wrapper is emptied first, which
                    // removes all of its children.
                    if (nativeExpressADView.getParent() != null) {
                        ((ViewGroup) nativeExpressADView.getParent()).removeAllViews();
                    }
                    viewGroup.addView(nativeExpressADView);

                    // The wrapper, not the ad view itself, is what gets added to the activity and
                    // returned, so callers remove or move the wrapper.
                    MainActivity.activity.addAd(viewGroup, params);

                    Log.d("qire", "渲染成功");
                    // 广告 已使用 并移除本次的广告
                    gdtNativeMap.remove(posId); // 删除 缓存广告


                    return viewGroup;
                }
            }
        }
        return null;
    }

    //---------------------
//广点通 直接获取 播放激励视频

    /**
     * 预加载广点通激励视频播放失败 ，开始直接加载播放
     *
     * @param posId 广点通的 广告位Id
     */
    public static void loadShowGDTRewardVideo(final String posId) {
        Log.d("qire", "预加载广点通激励视频播放失败 ，开始直接加载播放");
        ADManager.UmengAdsEvent("Videorequests_number", "1", "rewardVideo", posId);
        // Builds the ad on the UI thread and stores it in the static field. It plays as soon as it
        // loads and is never cached. A second call before the first load finishes replaces the
        // field.
        MainActivity.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                rewardVideoAD = new RewardVideoAD(MainActivity.activity, "YOUR_GDT_APP_ID", posId, new RewardVideoADListener() {
                    @Override
                    public void onADLoad() {
                        Log.d("qire", "msg: 广点通激励视频拉取成功，直接播放");
                        ADManager.UmengAdsEvent("Videoquests_success", "1", "rewardVideo", posId);
                        // Plays immediately on load, so Unity receives no
                        // AndroidLoadVideoSuccessBack on this path.
                        rewardVideoAD.showAD();

                    }

                    @Override
                    public void onVideoCached() {
                        Log.i(TAG, "onVideoCached");
                    }

                    @Override
                    public void onADShow() {
                        // 广告展示
                        Log.i(TAG, "onADShow");
                        // Shows the same toast and examine overlay as the preload path, but does
                        // not touch isNormalVideoShow.
                        Toast.makeText(MainActivity.activity, "种菜大亨：观看视频即可获得翻倍奖励", Toast.LENGTH_SHORT).show();
                        if (ADManager.showExamine) {
                            Handler handler = new Handler(Looper.getMainLooper());
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    Log.d("qire","显示关闭按钮");
                                    // 获取这个activity
                                    final List<Activity> activities = ADManager.getActivitiesByApplication(UnionApplication.application);
                                    //activities 为获取到的当前栈内 Activity 对象的列表，遍历查找需要查找的 Activity 栈
                                    Log.d("---","cls------------------activity:" + activities);
                                    for (int i = 0; i < activities.size(); i++) {

                                        if (activities.get(i) instanceof PortraitADActivity) {
                                            Activity activity = activities.get(i);
                                            Log.d("---","cls------------------activity:" + activity + activities);
                                            ExamineView examineView = new ExamineView(activity, 1, "");
                                            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                                            activity.addContentView(examineView.overlayView,params);

                                            examineView.overlayView.bringToFront();


                                        }
                                    }

                                }
                            }, 2000);
                        }


                    }

                    @Override
                    public void onADExpose() {
                        Log.i(TAG, "onADExpose");
                    }

                    @Override
                    public void onReward() {
                        Log.i(TAG, "onReward");
                    }

                    @Override
                    public void onADClick() {
                        // 广告点击
                        MainActivity.activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Log.d("qire", "msg: 点击广点通激励视频");
                                UnityPlayer.UnitySendMessage("SDKManager", "fADClicked", "1");

                            }
                        });

                    }

                    @Override
                    public void onVideoComplete() {
                        Log.i(TAG, "onVideoComplete");
                    }

                    @Override
                    public void onADClose() {
                        Log.i(TAG, "onADClose");
                        // The close is forwarded to Unity on the UI thread as fPlayADFinished.
                        MainActivity.activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Log.i(TAG, "onADClose");
                                UnityPlayer.UnitySendMessage("SDKManager", "fPlayADFinished", "1");

                            }
                        });

                    }

                    @Override
                    public void onError(AdError adError) {
                        String error = String.format(Locale.getDefault(), "onError, error code: %d, error msg: %s",
                                adError.getErrorCode(), adError.getErrorMsg());
                        Log.d(TAG, "直接播放失败，没办法了，msg:" + error);
                        // Unity asked for immediate playback, so a load error counts as a show
                        // failure, as on the CSJ and KS direct paths; this path does not retry.
                        UnityPlayer.UnitySendMessage("SDKManager", "AndroidShowVideoFailedBack", "1");
                        // Logs the same loss event as the preload path's onError, for the same
                        // posId.
                        ADManager.UmengAdsEvent("Videoquests_lose", "1", "rewardVideo", posId);
                    }
                });
                rewardVideoAD.loadAD();
            }
        });

    }


}
