/*
 * Connects a Unity game to the KsAdSDK ad loader for splash ads, rewarded videos and feed ads, and
 * reports each outcome to Unity through UnityPlayer.UnitySendMessage on the "SDKManager" object.
 * Rewarded-video messages always carry "2" as their argument, while feed messages carry the code
 * id. Rewarded ads and feed views can be preloaded into the static maps ksVideoMap and
 * mKSNativeExpressMap, keyed by code id, and a later show call takes them out, so each cached ad
 * is shown at most once. The loadShow methods skip the cache and show whatever they load. All
 * screen work goes through the static MainActivity.activity, which must be set before any method
 * here runs.
 */
package com.cyvora.tallycity.ad;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.cyvora.tallycity.ADManager;
import com.cyvora.tallycity.widget.TouchFrameLayout;
import com.qq.e.union.demo.MainActivity;
import com.unity3d.player.R;
import com.unity3d.player.UnityPlayer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Only static members, so every caller shares the same caches and SDK handles.
 */
public class KSADManager {

    private static final String TAG = "KSADManager";

    public static void init() {
    }


    /**
     * 显示开屏广告
     *
     * @param codeId
     */
    public static void showKSSplash(String codeId) {

        // A code id that is not a decimal long throws NumberFormatException here, before any view
        // is added. The same parse guards every load method below.
        long sceneId = Long.parseLong(codeId);
        Log.d(TAG, "loadKSVideoAd 快手开屏广告ID:" + sceneId);
        //用Sceneid
        MainActivity.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The splash layout is inflated and added with addAd before the load starts, so
                // fl_container exists when the loaded fragment replaces into it. The layout is
                // passed null params, so addAd decides its placement.
                View view = LayoutInflater.from(MainActivity.activity).inflate(R.layout.layout_splash, null);
                FrameLayout fl_container = view.findViewById(R.id.fl_container);
                MainActivity.activity.addAd(view,null);
                KsScene scene = new KsScene.Builder(sceneId).build();
                KsAdSDK.getLoadManager().loadSplashScreenAd(scene, new KsLoadManager.SplashScreenAdListener() {
                    @Override
                    public void onError(int code, String msg) {
                        // A failed load still has to take the splash overlay down, otherwise the
                        // empty layout stays on screen.
                        MainActivity.activity.removeAllAdView();
                        Log.d(TAG, "onError");
                    }

                    @Override
                    public void onSplashScreenAdLoad(@NonNull KsSplashScreenAd ksSplashScreenAd) {
                        Log.d(TAG, "快手开屏广告请求成功");

                        //获取联盟开屏广告视图

                        Fragment ad = ksSplashScreenAd.getFragment(new KsSplashScreenAd.SplashScreenAdInteractionListener() {
                            @Override
                            public void onAdClicked() {
                                // A click, a show error, the normal end and a skip all dismiss the
                                // overlay. Only onAdShowStart leaves it up.
                                MainActivity.activity.removeAllAdView();
                                Log.d(TAG, "快手开屏广告点击");
                            }

                            @Override
                            public void onAdShowError(int errorCode, String extra) {
                                MainActivity.activity.removeAllAdView();
                                Log.d(TAG, "快手开屏广告显示错误 " + errorCode + " extra " + extra);
                            }

                            @Override
                            public void onAdShowEnd() {
                                MainActivity.activity.removeAllAdView();
                                Log.d(TAG, "快手开屏广告显示结束");
                            }

                            @Override
                            public void onAdShowStart() {
                                Log.d(TAG, "快手开屏广告显示");
                            }

                            @Override
                            public void onSkippedAd() {
                                MainActivity.activity.removeAllAdView();
                                Log.d(TAG, "快手开屏广告用户跳过开屏广告");
                            }
                        });

                        // The fragment goes into fl_container from the inflated splash layout.
                        // commitAllowingStateLoss lets the commit run even after the activity has
                        // saved its state, where plain commit would throw IllegalStateException.
                        MainActivity.activity.getSupportFragmentManager().beginTransaction().replace(R.id.fl_container, ad).commitAllowingStateLoss();
                    }
                });
            }
        });

    }


    private static TTNativeExpressAd mTTAd;

    /**
     * Holds the loaded rewarded ads, at most one per code id. A second load for the same id
     * replaces the earlier ad. The map is concurrent because it is written from the SDK load
     * callback and read and emptied from showKSVideoAd.
     */
    private static Map<String, KsRewardVideoAd> ksVideoMap = new ConcurrentHashMap<>();

    /**
     * Preloads one rewarded video. Unity gets AndroidLoadVideoFailedBack on an SDK error, an empty
     * list, or a null or disabled ad. Otherwise it gets AndroidLoadVideoSuccessBack and the ad is
     * cached for showKSVideoAd. The analytics calls bracket the request with request, lose and
     * success events.
     */
    public static void loadKSVideoAd(final String codeId) {
        long sceneId = Long.parseLong(codeId);
        Log.d(TAG, "loadKSVideoAd 快手激励视频ID:" + sceneId);

        //用Sceneid
        KsScene scene = new KsScene.Builder(sceneId).build();

        //视频  Videorequests_number
        ADManager.UmengAdsEvent("Videorequests_number","2" ,"rewardVideo" , codeId);

        // The failure path logs a lose event to analytics. The empty-list and disabled-ad paths
        // below skip that event and only notify Unity.
        KsAdSDK.getLoadManager().loadRewardVideoAd(scene, new KsLoadManager.RewardVideoAdListener() {
            @Override
            public void onError(int code, String msg) {
                //视频 Videoquests_lose
                ADManager.UmengAdsEvent("Videoquests_lose","2" ,"rewardVideo" , codeId);

                Log.d(TAG, "快手激励视频加载失败，error:" + msg);
                /**
                 * 通知 Unity 视频加载失败
                 *   AndroidLoadVideoFailedBack
                 */
                UnityPlayer.UnitySendMessage("SDKManager", "AndroidLoadVideoFailedBack", "2");
            }

            @Override
            public void onRewardVideoAdLoad(@Nullable List<KsRewardVideoAd> list) {
                // Only the first ad of the list is used. A null or empty list, or a null or
                // disabled ad, is a failed load for Unity.
                if (list != null && list.size() > 0) {
                    KsRewardVideoAd ksRewardVideoAd = list.get(0);
                    Log.d(TAG, "快手激励视频加载成功:");

                    if (ksRewardVideoAd == null || !ksRewardVideoAd.isAdEnable()) {
                        UnityPlayer.UnitySendMessage("SDKManager", "AndroidLoadVideoFailedBack", "2");
                        return;
                    }

                    /**
                     *   AndroidLoadVideoSuccessBack
                     */
                    UnityPlayer.UnitySendMessage("SDKManager", "AndroidLoadVideoSuccessBack", "2");

                    //视频 Videoquests_success
                    ADManager.UmengAdsEvent("Videoquests_success","2" ,"rewardVideo" , codeId);

                    // Unity has already been told of success at this point, but the ad only enters
                    // ksVideoMap at the end of this branch.
                    Log.d(TAG, "快手添加一个 视频 预加载data");

                    // Maps playback events onto Unity messages. A click sends fADClicked, closing
                    // the page sends fPlayADFinished, and a play error sends
                    // AndroidShowVideoFailedBack, each posted to the UI thread. End, start and
                    // reward verification send nothing to Unity.
                    ksRewardVideoAd.setRewardAdInteractionListener(new KsRewardVideoAd.RewardAdInteractionListener() {
                        @Override
                        public void onAdClicked() {
                            Log.d(TAG, "快手激励视频广告点击");

                            MainActivity.activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    /***
                                     *  fADClicked
                                     */
                                    UnityPlayer.UnitySendMessage("SDKManager", "fADClicked", "2");

                                }
                            });
                        }

                        @Override
                        public void onPageDismiss() {
                            Log.d(TAG, "快手激励视频广告关闭");

                            MainActivity.activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    /***
                                     *  fPlayADFinished
                                     */
                                    UnityPlayer.UnitySendMessage("SDKManager", "fPlayADFinished", "2");
                                }
                            });
                        }

                        @Override
                        public void onVideoPlayError(int code, int extra) {
                            Log.d(TAG, "快手激励视频广告播放出错 code ：" + code + ",extra:" + extra);
                            /**
                             * 视频播放 失败
                             */
                            MainActivity.activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    /***
                                     *  AndroidShowVideoFailedBack
                                     */
                                    UnityPlayer.UnitySendMessage("SDKManager", "AndroidShowVideoFailedBack", "2");
                                }
                            });
                        }

                        @Override
                        public void onVideoPlayEnd() {
                            Log.d(TAG, "快手激励视频广告播放播放完成");

                            /**
                             * 视频播放完成
                             */

                        }

                        @Override
                        public void onVideoPlayStart() {
                            Log.d(TAG, "快手激励视频广告播放播放开始");

                            /**
                             * 视频开始播放
                             */
                            Toast.makeText(MainActivity.activity, "种菜大亨：观看视频即可获得翻倍奖励", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onRewardVerify() {
                            Log.d(TAG, "快手激励视频广告获取激励");

                            /**
                             * 视频广告已获得奖励
                             */
                        }
                    });

                    // The ad is cached only after its listener is set, so a cached ad always
                    // reports its events.
                    ksVideoMap.put(codeId, ksRewardVideoAd);

                } else {
                    UnityPlayer.UnitySendMessage("SDKManager", "AndroidLoadVideoFailedBack", "2");
                }
            }
        });

    }

    /**
     * Returns true once a cached ad for slotId has been taken out and its show has been posted to
     * the UI thread. It returns false when nothing is cached for that id, which tells the caller
     * to load another way. The loop is a linear scan that matches keys with equals.
     */
    public static boolean showKSVideoAd(final String slotId) {
        for (Map.Entry<String, KsRewardVideoAd> entry : ksVideoMap.entrySet()) {
            final String codeId = entry.getKey();
            final KsRewardVideoAd ksRewardVideoAd = entry.getValue();
            Log.d(TAG, "获得 快手 视频 广告ID：" + codeId);

            if (codeId.equals(slotId)) {

                if (ksRewardVideoAd != null) {
                    // Removed on the calling thread, before the show is posted, so a second call
                    // in between finds no entry. A cached ad is shown at most once; Unity must
                    // call loadKSVideoAd again for the next show.
                    ksVideoMap.remove(codeId);
                    MainActivity.activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Passing null as the second argument shows the ad with the SDK's
                            // default play settings.
                            ksRewardVideoAd.showRewardVideoAd(MainActivity.activity, null);
                        }
                    });
                    return true;
                }
            }

        }
        return false;
    }

    public static void onDestroy() {
    }

    /**
     * Loads one rewarded video and shows it at once, without touching ksVideoMap. Every failure
     * here is reported as AndroidShowVideoFailedBack, not as a load failure, because the caller
     * expects the video to play immediately.
     */
    public static void loadShowKSVideoAd(final String codeId) {
        //用Sceneid

        Log.d(TAG, "预加载快手激励视频播放失败 ，开始直接加载播放");

        long sceneId = Long.parseLong(codeId);
        Log.d(TAG, "loadCSJBiddingVideoAd 快手激励视频ID:" + sceneId);

        KsScene scene = new KsScene.Builder(sceneId).build();

        //视频  Videorequests_number
        ADManager.UmengAdsEvent("Videorequests_number","2" ,"rewardVideo" , codeId);

        KsAdSDK.getLoadManager().loadRewardVideoAd(scene, new KsLoadManager.RewardVideoAdListener() {
            @Override
            public void onError(int code, String msg) {
                Log.d(TAG, "快手竞价激励视频加载失败，没办法了 ，error:" + msg);
                /**
                 * 视频播放失败
                 */
                UnityPlayer.UnitySendMessage("SDKManager", "AndroidShowVideoFailedBack", "2");

                //视频 Videoquests_lose
                ADManager.UmengAdsEvent("Videoquests_lose","2" ,"rewardVideo" , codeId);
            }

            @Override
            public void onRewardVideoAdLoad(@Nullable List<KsRewardVideoAd> list) {
                // Videoquests_success is logged as soon as the list is non-empty, before the null
                // and enable check below.
                if (list != null && list.size() > 0) {
                    KsRewardVideoAd ksRewardVideoAd = list.get(0);
                    Log.d(TAG, "快手竞价激励视频加载成功:");

                    //视频 Videoquests_success
                    ADManager.UmengAdsEvent("Videoquests_success","2" ,"rewardVideo" , codeId);

                    Log.d(TAG, "快手添加一个 视频 预加载data");
                    // A null or disabled ad ends here, and Unity hears that the show failed.
                    if (ksRewardVideoAd == null || !ksRewardVideoAd.isAdEnable()) {
                        UnityPlayer.UnitySendMessage("SDKManager", "AndroidShowVideoFailedBack", "2");
                        return;
                    }

                    // Same event-to-Unity mapping as in loadKSVideoAd: fADClicked, fPlayADFinished
                    // and AndroidShowVideoFailedBack.
                    ksRewardVideoAd.setRewardAdInteractionListener(new KsRewardVideoAd.RewardAdInteractionListener() {
                        @Override
                        public void onAdClicked() {
                            Log.d(TAG, "快手激励视频广告点击");

                            MainActivity.activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    /***
                                     *  fADClicked
                                     */
                                    UnityPlayer.UnitySendMessage("SDKManager", "fADClicked", "2");

                                }
                            });
                        }

                        @Override
                        public void onPageDismiss() {
                            Log.d(TAG, "快手激励视频广告关闭");

                            MainActivity.activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    /***
                                     *  fPlayADFinished
                                     */
                                    UnityPlayer.UnitySendMessage("SDKManager", "fPlayADFinished", "2");
                                }
                            });
                        }

                        @Override
                        public void onVideoPlayError(int code, int extra) {
                            Log.d(TAG, "快手激励视频广告播放出错 code ：" + code + ",extra:" + extra);
                            /**
                             * 视频播放 失败
                             */
                            MainActivity.activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    /***
                                     *  AndroidShowVideoFailedBack
                                     */
                                    UnityPlayer.UnitySendMessage("SDKManager", "AndroidShowVideoFailedBack", "2");
                                }
                            });
                        }

                        @Override
                        public void onVideoPlayEnd() {
                            Log.d(TAG, "快手激励视频广告播放播放完成");

                            /**
                             * 视频播放完成
                             */
                        }

                        @Override
                        public void onVideoPlayStart() {
                            Log.d(TAG, "快手激励视频广告播放播放开始");

                            /**
                             * 视频开始播放
                             */
                            Toast.makeText(MainActivity.activity, "种菜大亨：观看视频即可获得翻倍奖励", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onRewardVerify() {
                            Log.d(TAG, "快手激励视频广告获取激励");

                            /**
                             * 视频广告已获得奖励
                             */
                        }
                    });

                    // Called straight from the load callback, unlike showKSVideoAd, which posts
                    // its show through runOnUiThread.
                    ksRewardVideoAd.showRewardVideoAd(MainActivity.activity, null);

                } else {
                    UnityPlayer.UnitySendMessage("SDKManager", "AndroidShowVideoFailedBack", "2");
                }
            }
        });

    }

    /**
     * Overwrites only the height of the view's existing layout params. The view must already carry
     * params, because getLayoutParams returns null on a view that was never given any.
     */
    private static void iniHeight(RelativeLayout ksFeedContent, int height) {
        ViewGroup.LayoutParams params = ksFeedContent.getLayoutParams();
        params.height = height;
        ksFeedContent.setLayoutParams(params);
    }

    private static Map<String, TTNativeAd> ksFeedMap = new HashMap<>();

    public static TTAdNative mTTAdNative;

    /**
     * Holds the preloaded feed views, at most one per code id. A later load for the same id
     * replaces the earlier view.
     */
    private static Map<String, View> mKSNativeExpressMap = new HashMap<>();


    //  ****   信息流广告  预加载  ****
    public static void loadKSExpressAd(final int adType, float w, float h, final String codeId) {
        // Rounds the float sizes from Unity to the nearest pixel, so w = 359.6 becomes 360. Only
        // the width reaches the request.
        final int width = Math.round(w);
        final int height = Math.round(h);

        Log.d(TAG, "loadKSExpressAd: w:" + (width - 400));

        long sceneId = Long.parseLong(codeId);
        Log.d(TAG, "loadCSJBiddingVideoAd 快手信息流ID:" + sceneId);

        //用Sceneid
        KsScene scene = new KsScene.Builder(sceneId).width(width).adNum(1).build();

        KsAdSDK.getLoadManager().loadConfigFeedAd(scene, new KsLoadManager.FeedAdListener() {
            @Override
            public void onError(int code, String msg) {
                Log.d(TAG, "快手信息流加载失败" + code + "," + msg);
                // The SDK error code and message are only logged. Unity receives just the code id.
                UnityPlayer.UnitySendMessage("SDKManager", "fLoadKSInfoError", codeId);
            }

            @Override
            public void onFeedAdLoad(@Nullable List<KsFeedAd> list) {

                if (list == null || list.isEmpty()) {
                    Log.d(TAG, "快手信息流广告数据为空 ");
                    UnityPlayer.UnitySendMessage("SDKManager", "fLoadKSInfoError", codeId);
                    // 快手信息流加载失败
                    return;
                }
                final KsFeedAd ksFeedAd = list.get(0);
                // Sound is turned off before the view is built, so feed videos start muted.
                ksFeedAd.setVideoSoundEnable(false);

                // The view is built now but stays detached until showKSNativeExpressAd adds it to
                // a container.
                View view = ksFeedAd.getFeedView(MainActivity.activity);

                // 缓存信息流视图，展示时按 codeId 取出
                mKSNativeExpressMap.put(codeId, view);
                bindAdListener(adType, codeId, ksFeedAd);
                // Sent after the view is cached, so a show call that follows this message finds
                // it.
                UnityPlayer.UnitySendMessage("SDKManager", "fLoadKSInfoSuccess", codeId);
            }
        });

    }

    /**
     * The listener only logs clicks, shows and dislikes. Nothing reaches Unity, and a dislike does
     * not remove the view from the screen.
     */
    private static void bindAdListener(int adType, String codeId, KsFeedAd ksFeedAd) {

        ksFeedAd.setAdInteractionListener(new KsFeedAd.AdInteractionListener() {
            @Override
            public void onAdClicked() {
                Log.d(TAG, "快手信息流广告被点击");
            }

            @Override
            public void onAdShow() {
                Log.d(TAG, "快手信息流广告被展示");
            }

            @Override
            public void onDislikeClicked() {
                Log.d(TAG, "快手信息流广告被点击关闭");

            }
        });
    }

    //  ****   展示预加载的信息流广告  ****
    public static View showKSNativeExpressAd(String codeId, float x, float y, float w, float h, boolean isTouch) {
        // Finds the cached view for codeId and puts it on screen in a new container. It returns
        // that container, or null when nothing is cached for the id.
        for (Map.Entry<String, View> entry : mKSNativeExpressMap.entrySet()) {
            String key = entry.getKey();
            Log.d(TAG, "快手预加载的信息流 广告ID：" + key);

            if (key.equals(codeId)) {
                View view = entry.getValue();
                final int app_x = Math.round(x);
                final int app_y = Math.round(y);
                final int width = Math.round(w);
                // Forty pixels are added to the requested height. For example, x = 0, y = 120.4, w
                // = 720 and h = 300 give no left margin, a top margin of 120, a width of 720 and a
                // height of 340.
                final int height = Math.round(h + 40);

                FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                // A zero value leaves the default in place: no margin, or MATCH_PARENT for a size.
                // So w = 0 makes the container fill the parent's width.
                if (app_x != 0) flp.leftMargin = app_x;
                if (app_y != 0) flp.topMargin = app_y;
                if (width != 0) flp.width = width;
                if (height != 0) flp.height = height;
                FrameLayout container;
                // isTouch picks TouchFrameLayout over a plain FrameLayout as the container.
                if(isTouch){
                    container = new TouchFrameLayout(MainActivity.activity);
                }else {
                    container = new FrameLayout(MainActivity.activity);
                }

                // The container is put on screen before the ad view is added to it.
                MainActivity.activity.addAd(container,flp);

                // 视图已有父布局时先从中移除
                if (view.getParent() != null) {
                    ((ViewGroup) view.getParent()).removeAllViews();
                }
                // A view can belong to only one parent, so any previous parent is emptied first
                // with removeAllViews, which also drops that parent's other children.
                container.addView(view);
                // Removing the entry inside the loop over the HashMap is safe only because the
                // method returns right after, with no further iteration.
                mKSNativeExpressMap.remove(codeId);
                return container;
            }
        }
        return null;
    }

    /**
     * Adds an empty container to the screen at once and returns it before the ad has loaded. The
     * feed view is added to it in the load callback. If the load fails, Unity gets
     * fShowKSInfoError and the container stays on screen empty. The success message is spelled
     * fShowInfoKSSuccess, not fShowKSInfoSuccess.
     */
    public static View loadShowKSNativeExpressAd( final int adType,final String codeId, float x, float y, float w, float h, boolean isTouch) {
        final int app_x = Math.round(x);
        final int app_y = Math.round(y);
        final int width = Math.round(w);
        // Same sizing as showKSNativeExpressAd: 40 pixels are added to the height, and a zero
        // value keeps the default.
        final int height = Math.round(h + 40);

        FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        if (app_x != 0) flp.leftMargin = app_x;
        if (app_y != 0) flp.topMargin = app_y;
        if (width != 0) flp.width = width;
        if (height != 0) flp.height = height;
        FrameLayout container;
        if(isTouch){
            container = new TouchFrameLayout(MainActivity.activity);
        }else {
            container = new FrameLayout(MainActivity.activity);
        }

        MainActivity.activity.addAd(container,flp);

        long sceneId = Long.parseLong(codeId);
        Log.d(TAG, "loadCSJBiddingVideoAd 快手信息流ID:" + sceneId);
        //用Sceneid
        KsScene scene = new KsScene.Builder(sceneId).width(width).adNum(1).build();
        KsAdSDK.getLoadManager().loadConfigFeedAd(scene, new KsLoadManager.FeedAdListener() {
            @Override
            public void onError(int code, String msg) {
                Log.d(TAG, "快手信息流加载失败" + code + "," + msg);

                UnityPlayer.UnitySendMessage("SDKManager", "fShowKSInfoError", codeId);
            }

            @Override
            public void onFeedAdLoad(@Nullable List<KsFeedAd> list) {

                if (list == null || list.isEmpty()) {
                    Log.d(TAG, "快手信息流广告数据为空 ");
                    UnityPlayer.UnitySendMessage("SDKManager", "fShowKSInfoError", codeId);
                    // 快手信息流加载失败
                    return;
                }

                final KsFeedAd ksFeedAd = list.get(0);
                ksFeedAd.setVideoSoundEnable(false);

                View view = ksFeedAd.getFeedView(MainActivity.activity);

                // Nothing is cached here, because the view goes straight into the container that
                // was already returned.
                bindAdListener(adType,codeId,ksFeedAd);

                container.addView(view);
                UnityPlayer.UnitySendMessage("SDKManager", "fShowInfoKSSuccess", codeId);
            }
        });
        return container;
    }


    /**
     * Divides pixels by the display density and truncates toward zero. For example, 1080 px at
     * density 3.0 gives 360, and at density 2.75 gives 392.7, which becomes 392.
     */
    private static int convertPixelToDp(int width) {
        float scale = MainActivity.activity.getApplicationContext().getResources().getDisplayMetrics().density;
        return (int) (width / scale);
    }

}
