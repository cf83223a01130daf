package com.cyvora.tallycity;

import android.util.Log;

/**
 * 广告相关调用
 */
public class AdHelp {

    private static final String TAG = "AdHelp";


    public static void fLoadAndCustomBannerView(int AdPlatform, int ADType, int adIndex, String codeID, float posX, float posY, float width, float hight, boolean isTouch) {

        String msg = "adPlatform: " + AdPlatform +
                "\nadType:" + ADType +
                "\nadIndex:" + adIndex +
                "\ncodeId:" + codeID +
                "\nposX:" + posX +
                "\nposY:" + posY +
                "\nwidth:" + width +
                "\nheight:" + hight +
                "\nisTouch:" + isTouch;

        Log.d(TAG, msg);
        if (AdPlatform == 0) {
            ADManager.showCSJCustomBanner(ADType, adIndex, codeID, posX, posY, width, hight, isTouch);
        }

    }

    public static void fAdMove(int adIndex, final float posX, final float posy) {
        Log.d(TAG, "fAdMove ------" +
                "\nadIndex:" + adIndex +
                "\nposX:" + posX +
                "\nposY:" + posy);
        ADManager.movePos(adIndex, Math.round(posX), Math.round(posy));
    }

    public static void fRemoveAdByIndex() {
        ADManager.removeView();
    }

    /**
     * 加载全屏视频
     */
    public static void loadFullVideoAd(int adPlatform, String adCode) {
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

    public static void showTextImgAd(int adPlatform, int ADType, int adIndex, String codeID, float posX, float posY, float width, float hight, boolean isTouch) {
        ADManager.showTextImgAd(adPlatform, ADType, adIndex, codeID, posX, posY, width, hight, isTouch);
    }
}
