/*
 * Wraps the NoHttp utility library for three jobs: one-time client setup, a generic POST returning
 * JSON, and downloading and installing an APK. initNoOkHttp has to run before the request or
 * download methods use the library. downloadApk saves into the folder from getDownloadPath and
 * reports percent progress to the Unity object SDKManager. When the download finishes, it hands
 * the file to installAPK, which opens the system package installer. The download and install steps
 * both read the static MainActivity.activity, so it must be set before they are called.
 */
package com.cyvora.tallycity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.google.gson.JsonObject;
import com.liqi.nohttputils.RxNoHttpUtils;
import com.liqi.nohttputils.download.NohttpDownloadUtils;
import com.liqi.nohttputils.interfa.OnIsRequestListener;
import com.cyvora.tallycity.callback.CallBackListener;
import com.cyvora.tallycity.util.CommonUtil;
import com.qq.e.union.demo.MainActivity;
import com.unity3d.player.UnityPlayer;
import com.yanzhenjie.nohttp.Headers;
import com.yanzhenjie.nohttp.download.DownloadListener;

import java.io.File;
import java.util.Map;

public class RxNoHttpManager {
    private static final String TAG = "RxNoHttpManager";

    /**
     * rxNoHttpUtils 初始化
     */
    public static void initNoOkHttp(Context context) {
        // Configures the shared client once; later requests use these timeouts, pool sizes and
        // retry count, and cookies, the database cache and debug output are all turned off.
        RxNoHttpUtils.rxNoHttpInit(context)
                .setCookieEnable(false)  //设置是否启用cookie true false
                .setDbEnable(false)  //设置全局数据库缓存的启动状态
                .isDebug(false)          //设置debug调试是否打开
                .setDebugName("LiQi-NoHttpUtils") //Log过滤标识
                .setConnectTimeout(30)   //设置连接超时时间
                .setReadTimeout(30)
                .setThreadPoolSize(3)
                .setRunRequestSize(4)
                .setRxRequestUtilsWhy(-2)
                .setRetry(3)
                .setAnUnknownErrorHint("网络错误")
                .startInit();
    }

    /**
     * 下载安装包
     *
     * @param downloadUrl 下载地址
     */

    public static void downloadApk(String downloadUrl) {

        // The saved file name is the app_name string resource with ".apk" appended. The download
        // is not resumed, and old duplicates are deleted first, so each call fetches the whole
        // file again.
        NohttpDownloadUtils.getNohttpDownloadBuild()
                .addDownloadParameter(downloadUrl, com.unity3d.player.R.string.app_name == 0 ? null : CommonUtil.getString(com.unity3d.player.R.string.app_name) + ".apk")//参数地址 ，文件名
                .setRange(false)                              //设置是否断点续传
                .setDownloadListener(new DownloadListener() { //下载监听
                    @Override
                    public void onDownloadError(int what, Exception exception) {
                        Log.e(TAG, exception.toString());
                    }

                    @Override
                    public void onStart(int what, boolean isResume, long rangeSize, Headers responseHeaders, long allCount) {
                        Log.e(TAG, "start download isResume : " + isResume + "  rangeSize :  " + rangeSize);

                    }

                    @Override
                    public void onProgress(int what, int progress, long fileCount, long speed) {
                        // Unity messages carry only strings, so the integer percent is turned into
                        // text for the DownloadAppProgress method on the SDKManager object.
                        UnityPlayer.UnitySendMessage("SDKManager", "DownloadAppProgress", progress + "");
                    }

                    @Override
                    public void onFinish(int what, String filePath) {
                        Log.d(TAG, " finish : " + filePath);
                        File file = new File(filePath);
                        // Installation starts only if the reported path exists on disk; otherwise
                        // the path is just logged.
                        if (file.exists()) {
                            installAPK(MainActivity.activity, file);
                        } else {
                            Log.e(TAG, "file is null : " + filePath);
                        }
                    }

                    @Override
                    public void onCancel(int what) {

                    }
                })
                .setDeleteOld(true)                              //是否删除旧的重复数据
                .setFileFolder(getDownloadPath())               //文件保存地址
                .setReadTimeout(40)                              //文件下载超时时间（秒）
                .setConnectTimeout(40)                            //连接超时时间（秒）
                .setRetryCount(1)                                 //失败后可重试的次数
                .satart(MainActivity.activity);                 //启动下载
    }

    /**
     * 安装Apk
     */
    public static void installAPK(Activity activity, File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // From Android N on, passing a file Uri to another app throws FileUriExposedException, so
        // a content Uri is built through FileProvider with a read grant. getUriForFile requires
        // the authority to match a provider declared in the manifest.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //通过FileProvider创建一个content类型的Uri
            String authority = "com.cyvora.foodtycoon.the.provider";
            Uri contentUri = FileProvider.getUriForFile(activity, authority, file);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
        } else {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        }
        activity.startActivity(intent);
        // The calling activity is finished right after the installer is launched.
        activity.finish();
    }
    /**
     * 通用的 post 请求
     */
    public static void rxNoHttpUtilsPost(String url, Map<String, Object> map,
                                         CallBackListener callBackListener) {

        // Sends the map as POST parameters and parses the response as a JsonObject. A null body is
        // reported as a failure, errors pass their message to onFailed, and a null callback means
        // results are dropped after logging.
        RxNoHttpUtils.rxNohttpRequest()
                .post()         //.get .post    设置请求方式
                .url(url)               //设置请求链接
                .addParameter(map) //添加请求参数
                .builder(JsonObject.class, new OnIsRequestListener<JsonObject>() {
                    @Override
                    public void onNext(JsonObject object) {
                        if (callBackListener != null) {
                            if (object == null) {
                                callBackListener.onFailed("fialed");
                            } else {
                                callBackListener.onSuccess(object);
                            }
                        }
                    }
                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, e.toString());
                        if (callBackListener != null) {
                            callBackListener.onFailed(e.getMessage());
                        }
                    }
                })
                .requestRxNoHttp();
    }

    /**
     * Uses the app-specific external downloads folder, creating it on first use, and returns its
     * absolute path for the downloader.
     */
    public static String getDownloadPath() {
        //下载文件存放路径
        File file = MainActivity.activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        //如果文件夹不存在就创建
        if (!file.exists()) {
            file.mkdirs();
        }
        return file.getAbsolutePath();
    }
}
