/*
 * Holds a single WeChat open-SDK client, created on first use from the application context and
 * registered with the app id, and sends an image file as a share request. sharePic decodes the
 * file, attaches a 150-pixel square JPEG thumbnail, and logs whether the SDK accepted the request.
 */
package com.cyvora.tallycity.wxapi;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;

/**
 * Shares an image file to WeChat; the type is the scene (0 chat, 1 moments).
 */
public class WeChatShareUtil {
    private static final String TAG = "WeChatShareUtil";
    // 微信开放平台 AppId
    public static final String WX_APP_ID = "YOUR_WX_APP_ID";
    private static final int THUMB_SIZE = 150;

    private static WeChatShareUtil instance;
    private final IWXAPI api;

    private WeChatShareUtil(Context context) {
        // Using the application context keeps the singleton from holding on to whichever activity
        // asked for it first.
        api = WXAPIFactory.createWXAPI(context.getApplicationContext(), WX_APP_ID, true);
        api.registerApp(WX_APP_ID);
    }

    public static synchronized WeChatShareUtil getInstance(Context context) {
        if (instance == null) {
            instance = new WeChatShareUtil(context);
        }
        return instance;
    }

    public void sharePic(String imgPath, int type) {
        Bitmap bitmap = BitmapFactory.decodeFile(imgPath);
        WXMediaMessage msg = new WXMediaMessage(new WXImageObject(bitmap));
        ByteArrayOutputStream thumb = new ByteArrayOutputStream();
        // The thumbnail is stretched to 150×150 whatever the image's aspect ratio, then compressed
        // at JPEG quality 80 into thumbData.
        Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, THUMB_SIZE, true).compress(Bitmap.CompressFormat.JPEG, 80, thumb);
        msg.thumbData = thumb.toByteArray();
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time makes each share's transaction string distinct.
        req.transaction = "img" + System.currentTimeMillis();
        req.message = msg;
        // type is passed to the SDK unchecked as the scene.
        req.scene = type;
        boolean sent = api.sendReq(req);
        Log.i(TAG, "sharePic scene " + req.scene + ", image " + imgPath + " (" + msg.thumbData.length
                + " thumb bytes), sendReq: " + sent);
    }
}
