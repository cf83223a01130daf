/*
 * Exposes static entry points that the Unity layer calls to load, show, move and remove ads, and
 * to run a consent dialog. Integer platform codes 0, 1 and 2 route each call to CSJADManager,
 * GDTADManager or KSADManager. When a platform has nothing cached, the call falls back to a
 * load-and-show path. Views that end up on screen are held in two static slots, pageAd0 for index
 * 1 and pageAd1 for any other index, so that movePos can shift them later and removeView can drop
 * them. View work is posted to MainActivity.activity with runOnUiThread, and results go back to
 * Unity through UnitySendMessage on the "SDKManager" object.
 */
package com.cyvora.tallycity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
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

import com.bumptech.glide.Glide;
import com.bytedance.android.TTAdManagerHolder;
import com.bytedance.applog.AppLog;
import com.bytedance.applog.tracker.Tracker;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.DownloadStatusController;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.cyvora.tallycity.ad.CSJADManager;
import com.cyvora.tallycity.ad.GDTADManager;
import com.cyvora.tallycity.ad.KSADManager;
import com.cyvora.tallycity.content.PermissionApply;
import com.cyvora.tallycity.util.CommonUtil;
import com.cyvora.tallycity.widget.TouchFrameLayout;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;
import com.qq.e.union.demo.MainActivity;
import com.umeng.analytics.MobclickAgent;
import com.unity3d.player.UnityPlayer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

//Unity层获取到 java层的 ADManager 类后，会操作该类中的部分方法进行广告初始化，拉取，展示等操作
public class ADManager {

    /**
     * Native ad loader that init creates. showCSJCustomBanner loads through it, so init must have
     * run before that method is called, or the load call hits a null reference.
     */
    private static TTAdNative mTTAdNative;

    /**
     * Slot for the view at ad index 1. showAd, showCSJCustomBanner and showGDTNativeAd write it,
     * movePos reads it, and removeView sets it back to null.
     */
    private static View pageAd0;
    /**
     * Slot for views at every index other than 1, including 0 and negative values. It has the same
     * writers and readers as pageAd0.
     */
    private static View pageAd1;

    /**
     * The tag becomes "qire" followed by the simple class name, so every log line here can be
     * filtered under one prefix.
     */
    private static final String TAG = "qire" + ADManager.class.getSimpleName();


    // 广点通需要
    private static NativeExpressADView nativeExpressADView;
    private static float yf;


    private static boolean mKeyDownCount;


    /**
     * removeView resets these four public coordinates to 0 on the UI thread. Nothing in this class
     * reads them.
     */
    public static int cacheX0 = 0;
    public static int cacheY0 = 0;
    public static int cacheX1 = 0;
    public static int cacheY1 = 0;
    // 是否展示可中途关闭的视频广告
    public static Boolean showExamine = false;


    // 1 ：是打开了协议弹窗  2：是点击了同意
    public static int pageChange = 0;

    /**
     * Creates mTTAdNative from the shared TTAdManagerHolder instance, then initializes
     * CSJADManager. MainActivity.activity must already be set, because both the loader and later
     * UI calls use it.
     */
    public static void init() {

        mTTAdNative = TTAdManagerHolder.get().createAdNative(MainActivity.activity);
        //初始化穿山甲广告
        CSJADManager.init();
    }

    //初始化广告
    public static void requestCSJPermission() {

        //申请权限
        TTAdManagerHolder.get().requestPermissionIfNecessary(MainActivity.activity);

        // The holder's own permission request runs first, then CSJADManager gets its turn to ask
        // for anything it still needs.
        CSJADManager.requestPermissionIfNecessary();
    }


    //友盟统计
    public static void UmengAdsEvent(String eventId,final String adPlat,final String adType,final String adCode){

        Log.i(TAG,"UmengAdsEvent  event_id = " + eventId);


        // Attribute map for the analytics event. The three ad strings go under the fixed keys
        // adPlat, adType and adCode, and null values are put into the map as they are.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("adPlat",adPlat);
        map.put("adType",adType);
        map.put("adCode",adCode);
        // The event is recorded against MainActivity.activity, so the activity must exist whenever
        // Unity calls this method.
        MobclickAgent.onEventObject(MainActivity.activity,eventId, map);
    }

    //加载全屏视频广告
    public static void loadFullVideoAd(final int adPlatform ,final String codeId){

        // adPlatform is only logged here. Every platform code is loaded through CSJADManager on
        // the next line.
        Log.d(TAG,"加载 全屏视频广告 ： adPlatform: " + adPlatform + "\ncodeId:" + codeId);

        // 全屏视频广告不区分平台，都由穿山甲加载
        CSJADManager.loadCSJFullVideoAd(codeId);
    }


    /**
     * Logs a play_video AppLog event, then shows the cached full-screen video if CSJADManager has
     * one, or loads and shows in a single step if not. adPlatform is ignored, just as in
     * loadFullVideoAd.
     */
    public static void showFullVideoAd(final int adPlatform ,final String codeId) {

        Log.d(TAG,"显示 全屏视频广告 ： adPlatform: " + adPlatform + "\ncodeId:" + codeId);

        // 全屏视频广告不区分平台，都由穿山甲展示
        AppLog.onEventV3("play_video");
        if (CSJADManager.hasFullVideoAd()) {
            // 有缓存
            Log.d(TAG,"全屏视频广告有缓存");
            CSJADManager.showFullVideoAd();
        } else {
            // 无缓存
            Log.d(TAG,"全屏视频广告无缓存");
            CSJADManager.loadAndShowFullVideoAd(codeId);
        }
    }


    /**
     * Preloads a rewarded video so a later show call can find it cached. Codes 0, 1 and 2 pick the
     * platform manager, and any other code falls through the switch without loading anything.
     */
    public static void loadVideoAd(final int adPlatform ,final String codeId) {

        Log.d(TAG,"加载 视频广告 ： adPlatform: " + adPlatform + "\ncodeId:" + codeId);

        switch (adPlatform) {
            case 0:
                //穿山甲
                CSJADManager.loadCSJVideoAd(codeId);
                break;
            case 1:
                //广点通
                GDTADManager.loadGDTVideoAd(codeId);
                break;
            case 2:
                //快手
                KSADManager.loadKSVideoAd(codeId);
                break;
        }
    }


    //展示可中途退出的视频广告
    public static void showVideoAdCanClose(final int adPlatform ,final String codeId) {
        // Marks the coming video as closable midway. showVideoAdLastTry and showVideoAd set the
        // flag back to false, so it always reflects whichever of the three show methods ran last.
        showExamine = true;
        Log.d(TAG,"\u663e\u793a\u53ef\u4e2d\u9014\u5173\u95ed\u7684\u89c6\u9891\u5e7f\u544a  adPlatform: " + adPlatform + "\ncodeId:" + codeId);

        // Each branch first tries the cached ad. A false return means nothing was ready, so the
        // same code id is loaded and shown at once. Code 2 and unknown codes do nothing in this
        // method.
        switch (adPlatform) {
            case 0:
                //穿山甲
                if (!CSJADManager.showCSJVideoAd(codeId)){
                    CSJADManager.loadShowCSJVideoAd(codeId);
                }

                break;
            case 1:
                //广点通
                if (!GDTADManager.showGDTVideoAD(codeId)) {
                    GDTADManager.loadShowGDTRewardVideo(codeId);
                }
                break;
            case 2:
                //快手
                break;
        }

    }

    //显示切换平台后的视频广告
    public static void showVideoAdLastTry(final int adPlatform ,final String codeId) {
        // Same dispatch as showVideoAd with the flag cleared. The only difference is that platform
        // 0 records no play_video event here.
        showExamine = false;
        Log.d(TAG,"显示切换平台后的视频广告  adPlatform: " + adPlatform + "\ncodeId:" + codeId);
        switch (adPlatform) {
            case 0:
                //穿山甲
                if (!CSJADManager.showCSJVideoAd(codeId)){
                    CSJADManager.loadShowCSJVideoAd(codeId);
                }
                break;
            case 1:
                //广点通
                if (!GDTADManager.showGDTVideoAD(codeId)) {
                    GDTADManager.loadShowGDTRewardVideo(codeId);
                }
                break;
            case 2:
                //快手
                if (!KSADManager.showKSVideoAd(codeId)) {
                  KSADManager.loadShowKSVideoAd(codeId);
                }
                break;
        }

    }

    //展示视频广告
    public static void showVideoAd(final int adPlatform ,final String codeId) {
        // A cleared flag marks this video as one that cannot be closed midway.
        showExamine = false;
        Log.d(TAG,"显示视频广告 ： adPlatform: " + adPlatform + "\ncodeId:" + codeId);
        switch (adPlatform) {
            case 0:
                //穿山甲
                AppLog.onEventV3("play_video");
                if (!CSJADManager.showCSJVideoAd(codeId)) {
                    CSJADManager.loadShowCSJVideoAd(codeId);
                }
                break;
            case 1:
                //广点通
                if (!GDTADManager.showGDTVideoAD(codeId)) {
                    GDTADManager.loadShowGDTRewardVideo(codeId);
                }
                break;
            case 2:
                //快手
                if (!KSADManager.showKSVideoAd(codeId)) {
                    KSADManager.loadShowKSVideoAd(codeId);
                }
                break;
        }
    }

    //此方法是 图片广告 拉取接口
    //使用动画弹出的广告都是用的图片广告
    public static void loadTextImgAd(final int adPlatform , final float width, final float height ,final String codeId) {

        Log.d(TAG,"加载 图文广告 ： adPlatform: " + adPlatform + "\ncodeId:" + codeId);

        // Platform 0 loads a banner by code id alone and ignores width and height. Platform 1
        // passes the size on to GDTADManager. Code 2 and unknown codes load nothing.
        switch (adPlatform) {
            case 0:
                //穿山甲
                CSJADManager.loadCSJBannerAd(codeId);
                break;
            case 1:
                //广点通
                GDTADManager.loadGDTNativeAd(width, height ,codeId);
                break;
            case 2:
                //快手
                break;
        }

    }

    //此方法是 图片广告 展示接口
    //使用动画弹出的广告都是用的图片广告
    public static void showTextImgAd(final int adPlatform ,final int adType , final int adIndex ,final String codeId, final float posX, final float posY,
                                     final float width, final float height, boolean isTouch) {

        Log.d(TAG,"adPlatform: " + adPlatform + "\nadType:" + adType + "\nadIndex:" + adIndex  + "\ncodeId:" + codeId + "\nposX:" + posX + "\nposY:" + posY + "\nwidth:" + width + "\nheight:" + height+ "\nisTouch:" + isTouch);

            // Building views must happen on the UI thread, so all arguments are captured by the
            // Runnable. The dispatch itself runs later on the main looper.
            MainActivity.activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    switch (adPlatform) {
                        case 0:
                            //穿山甲
                            View viewCSJ = CSJADManager.showCSJBannerAd(codeId,adType, adIndex,posX,posY,width,height,isTouch);
                            if (viewCSJ == null) {
                                Log.d(TAG, "穿山甲广告View为空");

                                showCSJCustomBanner(adType, adIndex, codeId,posX,posY,width,height,isTouch);
                            } else {
                                Log.d(TAG, "穿山甲广告View不为空");
                                // showAd only records the view in its slot for movePos. It adds
                                // nothing to any layout.
                                showAd(adIndex,viewCSJ);
                            }
                            break;
                        case 1:
                            //广点通
                            View viewGDT = GDTADManager.showGDTNativeAd(codeId, adType, adIndex,posX,posY,width,height,isTouch);
                            if (viewGDT == null) {
                                Log.d(TAG, "广点通广告View为空");
                                // Fallback for platform 1 builds a NativeExpressAD. Its own
                                // callbacks report render success or failure to Unity.
                                showGDTNativeAd(adType, adIndex, codeId,posX,posY,width,height,isTouch);
                            } else {
                                Log.d(TAG, "广点通广告View不是空");
                                showAd(adIndex,viewGDT);
                                // 展示后重新拉取下一条
                                GDTADManager.loadGDTNativeAd(width, height, codeId);
                            }
                            break;
                        case 2:
                            //快手

                            break;
                    }
                }
            });
    }

    ///////////////////////////////   ///////////////////////////////
    //此方法是 信息流接口的 拉取接口，目前只记录日志
    public static void loadExpressedAd(final int adPlatform , final int adType , final float width, final float height ,final String codeId) {

        // Nothing is loaded here. The arguments are only logged, and showExpressedAd later loads
        // on demand when its cache is empty.
        Log.d(TAG,"加载 不可修改的原生 图文广告 ： adPlatform: " + adPlatform + "\ncodeId:" + codeId);

    }

    //此方法是 信息流接口的 展示接口
    public static void showExpressedAd(final int adPlatform ,final int adType,final int adIndex, final String codeId, final float posX, final float posY, final float width, final float height, final boolean isTouch) {

        Log.d(TAG,"穿山甲 原生不可修改的 adPlatform: " + adPlatform + "\nadType:" + adType + "\nadIndex:" + adIndex + "\ncodeId:" + codeId + "\nposX:" + posX + "\nposY:" + posY + "\nwidth:" + width + "\nheight:" + height+ "\nisTouch:" + isTouch);

            MainActivity.activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    switch (adPlatform) {
                        case 0:

                            //穿山甲
                            AppLog.onEventV3("play_video");
                            // For platform 0 a cached express view is tried first. Only when that
                            // view is present does Unity receive fShowInfoCSJSuccess with the code
                            // id.
                            View viewCSJ = CSJADManager.showCSJNativeExpressAd(codeId, posX, posY, width, height,isTouch);
                            if (viewCSJ == null) {
                                Log.d(TAG, "穿山甲 原生广告View为空");

                                // On a cache miss, whatever loadShowCSJNativeBanner returns goes
                                // into the slot, even if it is null. This branch sends no success
                                // message to Unity.
                                viewCSJ = CSJADManager.loadShowCSJNativeBanner(adType,codeId, posX, posY, width, height,isTouch);
                                showAd(adIndex,viewCSJ);

                            } else {
                                Log.d(TAG, "穿山甲广告View不为空");
                                showAd(adIndex,viewCSJ);
                                UnityPlayer.UnitySendMessage("SDKManager", "fShowInfoCSJSuccess", codeId);
                            }
                            break;
                        case 1:
                            //广点通
                            View viewGDT = GDTADManager.showGDTNativeAd(codeId, adType, adIndex,posX,posY,width,height, isTouch);
                            if (viewGDT == null) {
                                Log.d(TAG, "广点通广告View为空");
                                showGDTNativeAd(adType, adIndex, codeId,posX,posY,width,height,isTouch);
                            } else {
                                Log.d(TAG, "广点通广告View不是空");
                                showAd(adIndex,viewGDT);
                                UnityPlayer.UnitySendMessage("SDKManager", "fShowInfoGDTSuccess", codeId);
                            }
                            break;
                        case 2:
                            //快手
                            View viewKS = KSADManager.showKSNativeExpressAd(codeId,posX,posY,width, height,isTouch);
                            if (viewKS == null) {
                                Log.d(TAG, "快手 信息流广告View为空");

                                viewKS = KSADManager.loadShowKSNativeExpressAd(adType,codeId, posX, posY, width, height,isTouch);
                                showAd(adIndex,viewKS);

                            } else {
                                Log.d(TAG, "快手 信息流广告View不为空");
                                showAd(adIndex,viewKS);
                                UnityPlayer.UnitySendMessage("SDKManager", "fShowInfoKSSuccess", codeId);
                            }
                            break;
                    }
                }
            });

    }

    //根据广告的位置将广告View保存到对应的变量中
    public static void showAd(final int adIndex ,final View view) {


                // Index 1 goes to pageAd0 and every other value goes to pageAd1. The new view
                // replaces any earlier reference in that slot without taking the old view off the
                // screen.
                if (adIndex == 1) {
                    pageAd0 = view;

                } else {
                    pageAd1 = view;
                }



    }


    //广告位置区分为两个：1 和 其他
    public static void movePos(final int index, final int x, final int y) {
        MainActivity.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // x and y become leftMargin and topMargin in pixels. If the slot is empty, the
                // call does nothing. For example, movePos(1, 100, 200) places pageAd0 100 px from
                // the left and 200 px from the top of its parent.
                if (index ==1) {
                    if (pageAd0 == null) return ;
                    // The cast requires that the stored view carries FrameLayout.LayoutParams,
                    // which holds for the containers this class adds through addAd.
                    FrameLayout.LayoutParams layoutParamsCSJ = (FrameLayout.LayoutParams)pageAd0.getLayoutParams();
                    layoutParamsCSJ.leftMargin = x;
                    layoutParamsCSJ.topMargin = y;
                    // The edited params are set back on the view so that it is laid out again at
                    // the new margins.
                    pageAd0.setLayoutParams(layoutParamsCSJ);
                } else {
                    if (pageAd1 == null) return ;
                    FrameLayout.LayoutParams layoutParamsCSJ = (FrameLayout.LayoutParams)pageAd1.getLayoutParams();
                    layoutParamsCSJ.leftMargin = x;
                    layoutParamsCSJ.topMargin = y;
                    pageAd1.setLayoutParams(layoutParamsCSJ);
                }

            }
        });
    }


    /**
     * The slots are cleared at once on the calling thread. The coordinate reset, the platform
     * teardown and the view removal happen later, once the UI thread runs the Runnable.
     */
    public static void removeView() {


        //清空保存的广告View
        pageAd0 = null;
        pageAd1 = null;

        MainActivity.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                cacheX0 = 0;
                cacheY0 = 0;
                cacheX1 = 0;
                cacheY1 = 0;

                // The two platform managers are torn down before the views are removed from the
                // activity.
                GDTADManager.onDestroy();
                CSJADManager.onDestroy();

                MainActivity.activity.removeAllAdView();

                // Only the express view that showGDTNativeAd stored last is destroyed here.
                // Earlier ones were already replaced in the field.
                if (nativeExpressADView != null) {

                    nativeExpressADView.destroy();
                }
            }
        });
    }

    ////////////////////////////   ///////////////////////////////    ///////////////////////////////
    //穿山甲自定义展示形式
    public static void showCSJCustomBanner(final int adType, final int adIndex, final String codeId,final float posX, final float posY,
                                           final float width, final float height, boolean isTouch) {

        // Rounds the float geometry from Unity, inflates a layout for adType, places it on screen,
        // then asks mTTAdNative for one native banner and binds it with setAdData. All of this
        // runs on the UI thread.
        MainActivity.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // Unity sends floats, which are rounded to whole pixels. For example, 120.6
                // becomes 121 and 120.4 becomes 120.
                final int controlX = Math.round(posX);
                final int controlY = Math.round(posY);
                final int controlWidth = Math.round(width);
                final int controlHeight = Math.round(height);

                final View layoutAd;
                // 根据不同的广告类型修改布局
                switch (adType) {
                    case 1:
                        layoutAd = LayoutInflater.from(MainActivity.activity).inflate(com.unity3d.player.R.layout.layout_ad_01, null);
                        break;
                    case 2:
                        layoutAd = LayoutInflater.from(MainActivity.activity).inflate(com.unity3d.player.R.layout.layout_ad_02, null);
                        break;
                    case 3:
                        layoutAd = LayoutInflater.from(MainActivity.activity).inflate(com.unity3d.player.R.layout.layout_ad_03, null);
                        break;
                    case 4:
                        layoutAd = LayoutInflater.from(MainActivity.activity).inflate(com.unity3d.player.R.layout.layout_ad_04, null);
                        break;
                    case 5:
                        layoutAd = LayoutInflater.from(MainActivity.activity).inflate(com.unity3d.player.R.layout.layout_ad_05, null);
                        break;
                    case 6:
                        // 全屏广告 先移除所有的广告
                        MainActivity.activity.removeAllAdView();

                        layoutAd = LayoutInflater.from(MainActivity.activity).inflate(com.unity3d.player.R.layout.layout_ad_06, null);
                        break;
                    case 7:
                        layoutAd = LayoutInflater.from(MainActivity.activity).inflate(com.unity3d.player.R.layout.layout_ad_07, null);
                        break;
                    default:
                        layoutAd = LayoutInflater.from(MainActivity.activity).inflate(com.unity3d.player.R.layout.layout_ad_01, null);
                        break;
                }

                // 非全屏类型放入FrameLayout容器并按传入的位置和大小摆放
                if (adType != 6) {

                    FrameLayout.LayoutParams params0 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

                    // A zero value keeps the default, which is no margin or a MATCH_PARENT size.
                    // For example, width 0 and height 300 give a strip as wide as the parent and
                    // 300 px tall.
                    if (controlX != 0) {
                        params0.leftMargin = controlX;
                    }

                    if (controlY != 0) {
                        params0.topMargin = controlY;
                    }

                    if (controlWidth != 0) {
                        params0.width = controlWidth;
                    }

                    if (controlHeight != 0) {

                        params0.height = controlHeight;
                    }

                    FrameLayout layoutContainer = null;

                    if (isTouch) {
                        layoutContainer = new TouchFrameLayout(MainActivity.activity);//拦截点击事件 在这里处理
                    } else {
                        layoutContainer = new FrameLayout(MainActivity.activity);
                    }

                    // Wrapping the layout in its own container gives movePos a FrameLayout child
                    // whose margins it can change.
                    layoutContainer.addView(layoutAd);

                    MainActivity.activity.addAd(layoutContainer, params0);
                    Log.d("qire","渲染成功");

                    // Only wrapped, non full-screen containers are stored in a slot. A type 6
                    // layout never reaches pageAd0 or pageAd1, so movePos cannot move it.
                    if (adIndex == 1) {
                        pageAd0 = layoutContainer;

                    } else {
                        pageAd1 = layoutContainer;
                    }

                } else {
                    MainActivity.activity.addAd(layoutAd, null);
                }

                // 创建AdSlot，设置相关参数
                AdSlot adSlot = new AdSlot.Builder()
                        .setCodeId(codeId)
                        .setSupportDeepLink(true)
                        .setImageAcceptedSize(600, 257)
                        .setNativeAdType(AdSlot.TYPE_BANNER)
                        .setAdCount(1).build();

                // 请求广告
                mTTAdNative.loadNativeAd(adSlot, new TTAdNative.NativeAdListener() {
                    @Override
                    public void onError(int code, String message) {
                        // A load error is only logged and toasted. Unity is not notified, and the
                        // inflated layout stays on screen with no data bound to it.
                        Log.e(TAG, "load error : " + code + ", " + message);
                        MainActivity.activity.showToast("load error : " + code + ", " + message);
                    }

                    @Override
                    public void onNativeAdLoad(List<TTNativeAd> ads) {
                        // Only the first returned ad is used. It is bound with the rounded width
                        // and height, and adType drives the layout choices in setAdData.
                        if (ads.get(0) == null) return;
                        // 开始绑定广告数据
                        setAdData(layoutAd, controlWidth, controlHeight,adType, codeId,ads.get(0));

                    }
                });
            }
        });

    }

    // 绑定数据
    private static void setAdData(View layoutAd, int width, int height,final int adType,  final String codeId,TTNativeAd ttNativeAd) {

        // Every id is looked up in whichever layout was inflated, so each layout_ad file must
        // contain the views its adType branch touches.
        TextView tvTitle = layoutAd.findViewById(com.unity3d.player.R.id.tv_title); // 标题
        TextView tvState = layoutAd.findViewById(com.unity3d.player.R.id.tv_state); // 交互:查看
        ImageView ivIcon = layoutAd.findViewById(com.unity3d.player.R.id.iv_icon); // app图标
        RelativeLayout rlPosterContainer = layoutAd.findViewById(com.unity3d.player.R.id.rl_poster_container);
        ImageView ivPoster = layoutAd.findViewById(com.unity3d.player.R.id.iv_poster); // 广告图
        TextView tvDes = layoutAd.findViewById(com.unity3d.player.R.id.tv_des); // 广告描述

        // 放置上要求可视化的广告元素
        List<View> viewList = new ArrayList<>();
        // The whole layout counts as the visible impression area, but a click only registers on
        // tvState.
        viewList.add(layoutAd);

        // 放置可点击的广告元素
        List<View> clickViewList = new ArrayList<>();
        clickViewList.add(tvState);

        // 设置监听
        ttNativeAd.registerViewForInteraction((ViewGroup)layoutAd, viewList, clickViewList, null);

        // 显示广告数据
        if (adType == 1) {
            // Type 1 joins title and description into a single line with a dash between them. The
            // other types fill tvTitle and tvDes separately.
            tvTitle.setText(ttNativeAd.getTitle() + "-" + ttNativeAd.getDescription());
        } else {
            tvTitle.setText(ttNativeAd.getTitle());
            tvDes.setText(ttNativeAd.getDescription());
        }

        // The poster is filled only when the image list is non-empty and its first image reports
        // valid. Otherwise ivPoster keeps whatever the layout defines.
        if (ttNativeAd.getImageList() != null && !ttNativeAd.getImageList().isEmpty()) {

            TTImage ttImage = ttNativeAd.getImageList().get(0);
            if (ttImage != null && ttImage.isValid())
            {
                if (adType != 6) {
                    // The poster height starts at 9/16 of the width and is then adjusted by type.
                    // With width 720 the start value is 405. Type 1 gives 275 and type 4 gives
                    // 335. Type 5 gives 375, and type 3 uses the passed height instead. Type 2 and
                    // the others keep 405. Type 6 never resizes the poster.
                    int imgHeight = (int) (width*0.5625f);
                    switch (adType) {
                        case 1:
                            imgHeight = imgHeight -130;
                            iniHeight(rlPosterContainer,imgHeight);
                            break;
                        case 2:
                            iniHeight(rlPosterContainer,imgHeight);
                            break;
                        case 3:
                            imgHeight = height;
                            iniHeight(rlPosterContainer,imgHeight);
                            break;
                        case 4:
                            imgHeight = imgHeight - 70;
                            iniHeight(rlPosterContainer,imgHeight);
                            break;
                        case 5:
                            imgHeight = imgHeight - 30;
                            iniHeight(rlPosterContainer,imgHeight);
                            break;
                        default:
                            iniHeight(rlPosterContainer,imgHeight);
                            break;
                    }
                }

                // Glide loads the first image into ivPoster for every type, including type 6.
                Glide.with(MainActivity.activity).load(ttImage.getImageUrl()).into(ivPoster);
            }
        }

        // The app icon is loaded only when the ad has a valid icon. Otherwise ivIcon keeps the
        // layout's default.
        TTImage ttIcon = ttNativeAd.getIcon();
        if (ttIcon != null && ttIcon.isValid())
        {

            Glide.with(MainActivity.activity).load(ttIcon.getImageUrl()).into(ivIcon);
        }

        // 判断广告交互类型
        int interactionType = ttNativeAd.getInteractionType();
        // The button label follows the interaction type. Download ads get their label from the
        // callbacks in bindDownloadListener, not from a fixed string. An unrecognised type only
        // shows a toast.
        switch (interactionType) {
            case TTAdConstant.INTERACTION_TYPE_DIAL: // 拨打电话
                tvState.setText("立即拨打");
                break;
            case TTAdConstant.INTERACTION_TYPE_DOWNLOAD: // 下载应用
                ttNativeAd.setActivityForDownloadApp(MainActivity.activity);
                bindDownloadListener(tvState, ttNativeAd);
                break;
            case TTAdConstant.INTERACTION_TYPE_BROWSER:
            case TTAdConstant.INTERACTION_TYPE_LANDING_PAGE: // 打开网页
                if (adType == 1) {
                    tvState.setText("查看");
                } else {
                    tvState.setText("查看详情");
                }
                break;
            default:
                MainActivity.activity.showToast("交互类型异常");
        }

        if (adType == 6)
        {
            TextView tvCountDown = layoutAd.findViewById(com.unity3d.player.R.id.tv_count_down);

            // 倒计时结束后显示关闭按钮
            ImageView ivClose = layoutAd.findViewById(com.unity3d.player.R.id.iv_close);

            // Four-second countdown with a tick about every second. Integer division shows whole
            // seconds left, so 3999 ms shows "3S". When the timer finishes, the close button
            // becomes visible.
            CountDownTimer timer = new CountDownTimer(4000, 1000)
            {
                @Override
                public void onTick(long millisUntilFinished)
                {
                    tvCountDown.setText(millisUntilFinished / 1000 + "S");
                }

                @Override
                public void onFinish()
                {
                    ivClose.setVisibility(View.VISIBLE);
                }
            }.start();


            // 关闭按钮点击监听
            ivClose.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Tracker.onClick reports the tap to AppLog before the close logic runs.
                    Tracker.onClick(v);
                    // 关闭计时器
                    if (timer != null)
                    {
                        timer.cancel();
                    }
                    // 通知Unity关闭了全屏广告
                    UnityPlayer.UnitySendMessage("SDKManager", "CloseFullBannerAd", codeId);
                }
            });

        }
    }

    /**
     * Writes imgHeight straight into the container's height in pixels. The params are set back so
     * the RelativeLayout is measured again.
     */
    private static void iniHeight(RelativeLayout rlPosterContainer,int imgHeight) {
        ViewGroup.LayoutParams para = rlPosterContainer.getLayoutParams(); //rlPosterContainer 布局属性：R.id.rl_poster_container
        para.height = imgHeight;
        rlPosterContainer.setLayoutParams(para);
    }


    // 绑定下载监听
    // 就是一个点击 下载的按钮 然后这个按钮才会有变化：下载 下载中 等等
    private static void bindDownloadListener(TextView tvState,TTNativeAd ttNativeAd) {
        // Each download callback rewrites the single tvState label, so the button always shows the
        // latest download state.
        ttNativeAd.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {
                tvState.setText("立即下载");
            }

            @Override
            @SuppressLint("SetTextI18n")
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, final String appName) {
                Log.d(TAG, "onDownloadActive fileName :  " + fileName + "-------appName : " + appName);
                // A total of zero or less shows 0% and skips the division. Otherwise the
                // percentage is computed in long integers and rounded down, so 25 of 200 bytes
                // shows 12%.
                if (totalBytes <= 0L) {
                    tvState.setText("下载0%");
                } else {
                    tvState.setText("下载" + (currBytes * 100 / totalBytes) + "%");
                }
            }

            @Override
            @SuppressLint("SetTextI18n")
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, final String appName) {
                Log.d(TAG, "onDownloadPaused fileName :  " + fileName + "-------appName : " + appName);
                tvState.setText("下载暂停");
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, final String appName) {
                Log.d(TAG, "onDownloadFailed fileName :  " + fileName + "-------appName : " + appName);
                tvState.setText("下载失败");
            }

            @Override
            public void onInstalled(String fileName, final String appName) {
                Log.d(TAG, "onInstalled fileName :  " + fileName + "-------appName : " + appName);
                tvState.setText("立即体验");
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, final String appName) {
                Log.d(TAG, "onDownloadFinished fileName :  " + fileName + "-------appName : " + appName);
                tvState.setText("立即安装");
            }
        });
        // The controller is fetched once when the listener is bound. Each tap on tvState then
        // toggles the download state through it, and nothing happens if the ad has no controller.
        final DownloadStatusController downloadStatusController = ttNativeAd.getDownloadStatusController();

        tvState.setOnClickListener(v -> {
            // 防止空指针
            if(downloadStatusController != null) {
                downloadStatusController.changeDownloadStatus();
                Log.d(TAG, "改变下载状态");
            }
        });

    }


    //隐私协议,获取 权限

    public static int getPageChange() {

        // Returns 0 until showPermission runs, 1 once the dialog has been built, and 2 after the
        // agree button is tapped. The close and no buttons leave the value at 1.
        return pageChange;
    }

    /**
     * Builds the consent dialog on the UI thread and adds it through addAd. Any removeAllAdView
     * call therefore also removes the dialog, including the ones in removeView and
     * showCSJCustomBanner type 6.
     */
    public static void showPermission() {
        mKeyDownCount = false;
        MainActivity.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Set as soon as the dialog is built, before any tap, so a poll from Unity can
                // tell the dialog is open.
                pageChange = 1;

                final View view = LayoutInflater.from(MainActivity.activity).inflate(com.unity3d.player.R.layout.layout_permission, null);

                RelativeLayout rlContainer = view.findViewById(com.unity3d.player.R.id.rl_container);
                TextView tvAgree = view.findViewById(com.unity3d.player.R.id.tv_agree);
                RelativeLayout rlClose = view.findViewById(com.unity3d.player.R.id.rl_close);
                TextView tvProfile = view.findViewById(com.unity3d.player.R.id.tv_profile);
                TextView tvService = view.findViewById(com.unity3d.player.R.id.tv_service);
                TextView tvNo = view.findViewById(com.unity3d.player.R.id.tv_no);
                // The underline flag is set on the Paint directly, which replaces any flags the
                // Paint already had.
                tvNo.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

                MainActivity.activity.addAd(view,null);

                tvProfile.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Tracker.onClick(v);

                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        // Hands the page to any app that handles ACTION_VIEW. The dialog stays in
                        // place behind it.
                        intent.setData(Uri.parse("https://policy.example/policy/service.html"));
                        MainActivity.activity.startActivity(intent);
                    }
                });

                tvService.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Tracker.onClick(v);
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse("https://policy.example/policy/privacy.html"));
                        MainActivity.activity.startActivity(intent);
                    }
                });

                rlClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Tracker.onClick(v);
                        // Close and no behave the same way. Each stores KeyNeedShowAgree as false,
                        // hides the container and removes all ad views.
                        CommonUtil.addSysBoolMap("KeyNeedShowAgree",false);
                        rlContainer.setVisibility(View.INVISIBLE);
                        MainActivity.activity.removeAllAdView();
                    }
                });

                tvAgree.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Tracker.onClick(v);
                        // Only agree moves pageChange to 2. It hides the container but leaves the
                        // dialog view attached, then requests the SDK permission group from
                        // MainActivity with request code 1008.
                        pageChange = 2;
                        CommonUtil.addSysBoolMap("KeyNeedShowAgree",false);
                        rlContainer.setVisibility(View.INVISIBLE);

                        MainActivity.activity.requestPermission(PermissionApply.ANDROID_PERMISSION_GROUP_SDK,1008);

                    }
                });

                tvNo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Tracker.onClick(v);
                        CommonUtil.addSysBoolMap("KeyNeedShowAgree",false);
                        rlContainer.setVisibility(View.INVISIBLE);
                        MainActivity.activity.removeAllAdView();
                    }
                });
            }
        });
    }

    /////////////////////////////////// //////////// ////////////
    //广点通展示样式
    public static void showGDTNativeAd(final int adType, final int adIndex, final String codeId,final float posX, final float posY,
                                       final float width, final float height, boolean isTouch){

        // Creates a NativeExpressAD sized from the rounded width and asks for one ad. The listener
        // adds the returned view to the screen, renders it and reports the outcome to Unity.
        MainActivity.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                final int controlX = Math.round(posX);
                final int controlY = Math.round(posY);
                final int controlWidth = Math.round(width);
                final int controlHeight = Math.round(height);

                // The size comes from getMyADSize. Width 0 means full width, any other width is
                // converted from pixels to dp, and the height is always automatic.
                NativeExpressAD nativeExpressAD = new NativeExpressAD(MainActivity.activity, getMyADSize(controlWidth, controlHeight), "YOUR_GDT_APP_ID", codeId, new NativeExpressAD.NativeExpressADListener() {


                    @Override
                    public void onADLoaded(List<NativeExpressADView> adList) {
                        Log.i(TAG, "onADLoaded: " + adList.size());

                        if (adList == null || adList.isEmpty()) {
                            MainActivity.activity.showToast("广告为空");
                            return;
                        }

                        // The view is kept in the static field so that removeView can destroy it.
                        // A later load replaces the reference.
                        nativeExpressADView = adList.get(0);


                        // Unlike showCSJCustomBanner, all four values are applied even when they
                        // are zero, so a zero width or height gives the container that size.
                        FrameLayout.LayoutParams params0 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);

                        params0.leftMargin = controlX;
                        params0.topMargin = controlY;
                        params0.width = controlWidth;
                        params0.height = controlHeight;

                        FrameLayout layoutContainer = null;

                        if (isTouch) {
                            layoutContainer = new TouchFrameLayout(MainActivity.activity);//拦截点击事件 在这里处理
                        } else {
                            layoutContainer = new FrameLayout(MainActivity.activity);
                        }

                        layoutContainer.addView(nativeExpressADView);

                        MainActivity.activity.addAd(layoutContainer, params0);
                        Log.d("qire", "广点通信息流开始渲染");

                        if (adIndex == 1) {
                            pageAd0 = layoutContainer;

                        } else {
                            pageAd1 = layoutContainer;
                        }

                        // render runs after the view has been added and stored. Its outcome
                        // arrives later in onRenderSuccess or onRenderFail.
                        nativeExpressADView.render();

                    }

                    @Override
                    public void onRenderFail(NativeExpressADView adView) {
                        Log.i(TAG, "onRenderFail");
                        // Render failure and onNoAD both send fShowGDTInfoError with the code id.
                        // A successful render sends fShowInfoGDTSuccess.
                        UnityPlayer.UnitySendMessage("SDKManager", "fShowGDTInfoError", codeId);
                    }

                    @Override
                    public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
                        Log.i(TAG, "广点通信息流 onRenderSuccess");
                        UnityPlayer.UnitySendMessage("SDKManager", "fShowInfoGDTSuccess", codeId);
                    }

                    @Override
                    public void onADExposure(NativeExpressADView nativeExpressADView) {
                        Log.i(TAG, "onADExposure");
                    }

                    @Override
                    public void onADClicked(NativeExpressADView nativeExpressADView) {
                        Log.i(TAG, "onADClicked" + nativeExpressADView.ext.get("clickUrl"));
                    }

                    @SuppressLint("LongLogTag")
                    @Override
                    public void onADClosed(NativeExpressADView nativeExpressADView) {
                        Log.i(TAG, "onADClosed");
                        // Closing the ad removes every ad view. pageAd0 and pageAd1 are not
                        // cleared here.
                        MainActivity.activity.removeAllAdView();
                    }

                    @Override
                    public void onADLeftApplication(NativeExpressADView nativeExpressADView) {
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

                    @Override
                    public void onNoAD(AdError adError) {
                        Log.e(TAG, String.format("onNoAD, error code: %d, error msg: %s",
                                adError.getErrorCode(), adError.getErrorMsg()));

                        UnityPlayer.UnitySendMessage("SDKManager", "fShowGDTInfoError", codeId);
                    }

                });
                // Limits video creatives to 60 seconds, then requests a single ad.
                nativeExpressAD.setMaxVideoDuration(60);
                nativeExpressAD.loadAD(1);
            }
        });

    }

    ////////////////////////////////////
    //通过反射获取应用中所有的Activity
    public static List<Activity> getActivitiesByApplication(Application application) {
        // Follows the fields mLoadedApk, mActivityThread and mActivities by reflection and
        // collects the activity field of each record. The result is an empty list when mActivities
        // is not a Map, and null if any step throws.
        List<Activity> list = new ArrayList<>();
        try {
            Field mLoadedApkField = Application.class.getDeclaredField("mLoadedApk");
            mLoadedApkField.setAccessible(true);
            Object mLoadedApk = mLoadedApkField.get(application);
            Field mActivityThreadField = mLoadedApk.getClass().getDeclaredField("mActivityThread");
            mActivityThreadField.setAccessible(true);
            Object mActivityThread = mActivityThreadField.get(mLoadedApk);

            Field mActivitiesField = mActivityThread.getClass().getDeclaredField("mActivities");
            mActivitiesField.setAccessible(true);
            Object mActivities = mActivitiesField.get(mActivityThread);

            if (mActivities instanceof Map) {
                Map objMap = (Map) mActivities;
                Set<Map.Entry> set = objMap.entrySet();
                for (Map.Entry entry : set) {
                    Object object = entry.getValue();
                    Field activityField = object.getClass().getDeclaredField("activity");
                    activityField.setAccessible(true);
                    list.add((Activity) activityField.get(object));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            list = null;
        }
        return list;
    }

    /**
     * 宽度为0时使用全宽，否则换算为dp；高度始终自适应
     */
    private static ADSize getMyADSize(int width, int height) {
        // Example: on a screen with density 3.0, a width of 1080 px becomes 360 dp. Width 0 asks
        // for full width instead.
        int adWidth = width == 0 ? ADSize.FULL_WIDTH
                : convertPixelToDp(width);
        int adHeight = ADSize.AUTO_HEIGHT;
        return new ADSize(adWidth, adHeight);
    }

    private static int convertPixelToDp(int pixel) {
        DisplayMetrics metrics = MainActivity.activity.getApplicationContext()
                .getResources().getDisplayMetrics();
        // The cast drops the fraction, so 1000 px at density 2.75 becomes 363 dp.
        return (int) (pixel / metrics.density);

    }
}
