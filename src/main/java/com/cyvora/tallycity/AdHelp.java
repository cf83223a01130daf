/*
 * Static entry points that log their arguments and forward ad requests to ADManager, taking only
 * plain numbers, strings and flags. Positions and sizes arrive as floats.
 */
package com.cyvora.tallycity;

import android.util.Log;

/**
 * 广告相关调用
 */
public class AdHelp {

    private static final String TAG = "AdHelp";


    /**
     * Logs every argument, but shows a custom banner only when adPlatform is 0; any other platform
     * value is logged and ignored.
     */
    public static void fLoadAndCustomBannerView(int adPlatform, int adType, int adIndex, String codeId, float posX, float posY, float width, float height, boolean isTouch) {

        String msg = "adPlatform: " + adPlatform +
                "\nadType:" + adType +
                "\nadIndex:" + adIndex +
                "\ncodeId:" + codeId +
                "\nposX:" + posX +
                "\nposY:" + posY +
                "\nwidth:" + width +
                "\nheight:" + height +
                "\nisTouch:" + isTouch;

        Log.d(TAG, msg);
        if (adPlatform == 0) {
            ADManager.showCSJCustomBanner(adType, adIndex, codeId, posX, posY, width, height, isTouch);
        }

    }

    public static void fAdMove(int adIndex, final float posX, final float posY) {
        Log.d(TAG, "fAdMove ------" +
                "\nadIndex:" + adIndex +
                "\nposX:" + posX +
                "\nposY:" + posY);
        // Math.round on a float gives the nearest int, with halves rounded up, so 10.5 becomes 11
        // and 10.4 becomes 10.
        ADManager.movePos(adIndex, Math.round(posX), Math.round(posY));
    }

    public static void fRemoveAdByIndex() {
        // Takes no index; removal is whatever ADManager.removeView does.
        ADManager.removeView();
    }

    /**
     * 加载全屏视频
     */
    public static void loadFullVideoAd(int adPlatform, String adCode) {
        // The load and show methods below forward their arguments to the ADManager methods of the
        // same name unchanged, with no logging or platform check.
        ADManager.loadFullVideoAd(adPlatform, adCode);
    }

    /**
     * 展示全屏视频
     */
    public static void showFullVideoAd(int adPlatform, String adCode) {
        ADManager.showFullVideoAd(adPlatform, adCode);
    }

    /**
     * 加载视频
     */
    public static void loadVideoAd(int adPlatform, String adCode) {
        ADManager.loadVideoAd(adPlatform, adCode);
    }

    /**
     * 展示视频
     */
    public static void showVideoAd(int adPlatform, String adCode) {
        ADManager.showVideoAd(adPlatform, adCode);
    }

    /**
     * 展示视频广告，可关闭
     */
    public static void showVideoAdCanClose(int adPlatform, String adCode) {
        ADManager.showVideoAdCanClose(adPlatform, adCode);
    }


    public static void loadTextImgAd(int adPlatform, float width, float height, String adCode) {
        ADManager.loadTextImgAd(adPlatform, width, height, adCode);
    }

    public static void showTextImgAd(int adPlatform, int adType, int adIndex, String codeId, float posX, float posY, float width, float height, boolean isTouch) {
        ADManager.showTextImgAd(adPlatform, adType, adIndex, codeId, posX, posY, width, height, isTouch);
    }
}
