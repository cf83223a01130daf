/*
 * Static bridge for device actions called from Unity: starting an app update download, sharing an
 * image file, and reading or setting the music stream volume. Results go back to the Unity object
 * SDKManager through UnitySendMessage as strings. Every action reads the static
 * MainActivity.activity. A private helper re-encodes a bitmap as JPEG at falling quality until it
 * fits a byte limit.
 */
package com.cyvora.tallycity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.os.Build;
import android.util.Log;

import com.cyvora.tallycity.wxapi.WeChatShareUtil;
import com.qq.e.union.demo.MainActivity;
import com.unity3d.player.UnityPlayer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;

public class SDKHelper {

    /**
     * 下载更新
     */
    public static void loadUpgrade(String url) {
        RxNoHttpManager.downloadApk(url);
    }

    /**
     * 分享图片
     */
    public static void shareImage(String imgPath, int type) {

        // Sharing happens only when the path points to an existing file; otherwise the call does
        // nothing and reports nothing.
        File file = new File(imgPath);
        if (file.exists()) {
            WeChatShareUtil.getInstance(MainActivity.activity).sharePic(imgPath, type);
        }

    }

    /**
     * 获取音量值，监听是否静音
     */
    public static void CheckVloume() {
        // Sends two messages in order: first AndroidVolumeBack with the volume ratio, then
        // AndroidMuteBack.
        getCurrentVloume();
        isMute();
    }

    /**
     * 是否静音
     */
    public static void isMute() {
        AudioManager mAudioManager = (AudioManager) MainActivity.activity.getSystemService(Context.AUDIO_SERVICE);
        // Mute means the music stream volume is exactly 0, reported as "1"; if the AudioManager is
        // null, "0" is sent.
        boolean mute = mAudioManager != null && mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC) == 0;
        UnityPlayer.UnitySendMessage("SDKManager", "AndroidMuteBack", mute ? "1" : "0");
    }

    /**
     * 获取当前音量值
     */
    public static void getCurrentVloume() {
        AudioManager mAudioManager = (AudioManager) MainActivity.activity.getSystemService(Context.AUDIO_SERVICE);
        if (mAudioManager != null) {
            int current = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            int max = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            Log.e("SDKHelper", "音乐音量值 current：" + current);
            // The float cast avoids integer division, so 6 of a maximum of 15 gives 0.4 instead of
            // 0.
            float result = (float) current / max;
            Log.e("SDKHelper", "音乐音量值：" + result);
            UnityPlayer.UnitySendMessage("SDKManager", "AndroidVolumeBack", result + "");
        } else {
            Log.e("SDKHelper", "音乐音量值读取错误");
        }
    }

    /**
     * 设置现在音量大小
     */
    public static void setCurrentVloume(float value) {
        AudioManager mAudioManager = (AudioManager) MainActivity.activity.getSystemService(Context.AUDIO_SERVICE);
        if (mAudioManager != null) {
            //根据value 算出多少
            int max = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            // value is a fraction of the maximum, so 0.5 with a maximum of 15 gives
            // Math.round(7.5) = 8. Flags of 0 mean no system volume UI is shown.
            int curVoiceValue = Math.round(max * value);
            mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, curVoiceValue, 0);
            Log.e("SDKHelper", "音乐音量值设置：curVoiceValue = " + curVoiceValue);
        } else {
            Log.e("SDKHelper", "音乐音量值设置错误");
        }
    }

    /**
     * Tries quality 100, then 90, 80 and so on down to 0, re-encoding only while the bytes exceed
     * maxSize. When options drops to -10 the loop stops and keeps the quality-0 result, so there
     * are at most 11 encodings. The final bytes are decoded back into a new Bitmap.
     */
    private static Bitmap compressImage(Bitmap image, long maxSize) {
        //这里传入的maxSize参数是字节单位的
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);//将压缩后的图片保存到baos中
        int options = 100;//因为一开始传入了100，故图片不被压缩
        Log.d("qire", "压缩+:" + baos.toByteArray().length);
        while (baos.toByteArray().length > maxSize) {
            options -= 10;//每次都减少10
            if (options < 0) {//如果图片大小无法压缩到小于你传入的值，那么会把options置负数
                //调用compress(CompressFormat format, int quality, OutputStream stream)是无法将一个bitmap压缩为负数大小的，所以该函数便不会再执行下去了，会一直保持上一次的循环结果
                break;
            }
            baos.reset();//重置baos即清空baos
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);
            Log.d("qire", "压缩-:" + baos.toByteArray().length);
        }
        return BitmapFactory.decodeStream(new ByteArrayInputStream(baos.toByteArray()),
                null, null);
    }

    public static boolean isAndroidQ() {
        // Q is API level 29, so this is true on Android 10 and later.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

}
