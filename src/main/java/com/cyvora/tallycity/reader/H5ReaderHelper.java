/*
 * Shows a full-screen reading task over MainActivity.activity and runs its countdown and close
 * flow. One of the two show methods inflates a layout, binds its views into static fields, seeds
 * curProgress and posts a one-second countdown runnable. All state is static, so only one overlay
 * is tracked at a time, and each show call overwrites the previous references. Back and close
 * actions go through showCloseDialog. It closes at once when the timer label reads "0" and
 * otherwise asks first. closeView stops the timer, removes the views and reports to UnityPlayer
 * whether curProgress reached zero.
 */
package com.cyvora.tallycity.reader;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.applog.tracker.Tracker;
import com.duoyou.ad.sdk.WebViewFragment;
import com.cyvora.tallycity.widget.ReaderDialogFragment;
import com.qq.e.union.demo.MainActivity;
import com.unity3d.player.R;
import com.unity3d.player.UnityPlayer;

public class H5ReaderHelper {
    private static ProgressBar pbTask;
    private static ProgressBar pbWeb;
    private static TextView tvTime;
    private static TextView tvTitle;
    private static TextView tvTask;
    private static TextView tvMoney;
    private static ImageView ivBack;
    private static RelativeLayout rlClose;
    private static RelativeLayout rlDelete;
    private static RelativeLayout rlBackNow;
    private static RelativeLayout rlTime;
    private static ImageView ivDelete;
    private static RelativeLayout rlBack;
    private static final String TAG = H5ReaderHelper.class.getSimpleName();
    private static WebView webView;

    private static String mContent;
    /**
     * Type 1 is the WebView layout; initListener reads this so that rlBackNow steps back through
     * page history only for type 1.
     */
    private static int vType;
    /**
     * Seconds left on the countdown; only the runnable changes it after a show call, and closeView
     * reports the reward flag "1" once it is 0 or below.
     */
    private static int curProgress;


    /**
     * True while the WebView shows the first finished page; onBack then opens the close dialog
     * instead of going back. Each show call resets it, because a previous overlay may have left it
     * false.
     */
    private static boolean isRootURL = true;

    public static void showH5Reader(String title, String content, int type, String money, int progress, String url) {
        mContent = content;
        vType = type;
        Log.d(TAG, "=====================time:" + title);
        View vAd = LayoutInflater.from(MainActivity.activity).inflate(R.layout.activity_web_ad, null);
        // The tag lets removeTagView and ReaderSdkManager.isShow find this overlay;
        // showDuoYouReader does not set it.
        vAd.setTag("H5ReaderView");
        MainActivity.activity.addAd(vAd, null);
        rlBackNow = vAd.findViewById(R.id.rl_back_now);
        rlBack = vAd.findViewById(R.id.rl_back);
        rlClose = vAd.findViewById(R.id.rl_read_close);
        ivDelete = vAd.findViewById(R.id.iv_delete);
        rlDelete = vAd.findViewById(R.id.rl_delete);
        rlTime = vAd.findViewById(R.id.rl_time);
        tvTitle = vAd.findViewById(R.id.tv_title);
        tvTask = vAd.findViewById(R.id.tv_task);
        tvMoney = vAd.findViewById(R.id.tv_money);
        pbTask = vAd.findViewById(R.id.pb_task);
        pbWeb = vAd.findViewById(R.id.pb_web);
        webView = vAd.findViewById(R.id.web);
        tvTime = vAd.findViewById(R.id.tv_time);
        tvTitle.setText(title);
        tvTask.setText(content);
        tvMoney.setText(money);
        curProgress = progress;
        tvTime.setText(curProgress + "");
        isRootURL = true;
        initWebView(webView, url);
        // The first tick runs after one second, so a progress of 10 first shows 9 one second after
        // opening.
        handler.postDelayed(runnable, 1000);
        initListener();

    }

    public static void showDuoYouReader(String title, String content, int type, String money,
                                        int progress,WebViewFragment fragment) {
        mContent = content;
        vType = type;
        View vAd = LayoutInflater.from(MainActivity.activity).inflate(R.layout.activity_web_ad_douyou, null);
        MainActivity.activity.addAd(vAd, null);
        rlBackNow = vAd.findViewById(R.id.rl_back_now);
        rlBack = vAd.findViewById(R.id.rl_back);
        rlClose = vAd.findViewById(R.id.rl_read_close);
        ivDelete = vAd.findViewById(R.id.iv_delete);
        rlDelete = vAd.findViewById(R.id.rl_delete);
        rlTime = vAd.findViewById(R.id.rl_time);
        tvTitle = vAd.findViewById(R.id.tv_title);
        tvTask = vAd.findViewById(R.id.tv_task);
        tvMoney = vAd.findViewById(R.id.tv_money);
        pbTask = vAd.findViewById(R.id.pb_task);
        pbWeb = vAd.findViewById(R.id.pb_web);
        webView = vAd.findViewById(R.id.web);
        tvTime = vAd.findViewById(R.id.tv_time);
        tvTitle.setText(title);
        tvTask.setText(content);
        tvMoney.setText(money);
        curProgress = progress;
        tvTime.setText(curProgress + "");
        isRootURL = true;
        // The fragment goes into the pb_contain container of the inflated layout, and commit only
        // schedules the transaction, so it attaches later on the UI thread.
        MainActivity.activity.getSupportFragmentManager().beginTransaction().add(R.id.pb_contain,fragment).commit();
        handler.postDelayed(runnable, 1000);
        initListener();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private static void initWebView(WebView webView, String url) {
        webView.loadUrl(url);
        WebSettings settings = webView.getSettings();
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);//适应内容大小
        settings.setJavaScriptEnabled(true);//启用js
        if (Build.VERSION.SDK_INT >= 21) {
            // setMixedContentMode exists only from API 21, hence the version check; NEVER_ALLOW
            // blocks http subresources on https pages.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE); //关闭webview中缓存
        settings.setSupportZoom(true);          //支持变焦
        settings.setBuiltInZoomControls(true);

        settings.setDisplayZoomControls(false);
        settings.setTextZoom(100);
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);  //提高渲染的优先级
        settings.setLoadWithOverviewMode(true);

        settings.setDomStorageEnabled(true);
        settings.setBlockNetworkImage(false);
        settings.setUseWideViewPort(true);//设置自适应屏幕,两者合用

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                // Confirming without showing any UI lets the page script continue; returning true
                // tells the WebView that the alert was handled.
                result.confirm();
                return true;
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar hides only at exactly 100; any lower value shows it again, so a new
                // navigation brings it back.
                if (newProgress == 100) {
                    pbWeb.setVisibility(View.GONE);
                } else {
                    pbWeb.setVisibility(View.VISIBLE);
                    pbWeb.setProgress(newProgress);
                }
            }
        });

        webView.setWebViewClient(new WebViewClient() {
            // first page finished loading, treated as the root page
            private String startUrl;

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                Tracker.onPageStarted(this, view, url, favicon);
                super.onPageStarted(view, url, favicon);
                Log.d(TAG, "onPageStarted" + url);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler sslErrorHandler, SslError sslError) {
                if (Build.VERSION.SDK_INT >= 21) {
                    // After an SSL error on API 21 and up, later loads fall back to compatibility
                    // mode for mixed content.
                    webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
                }

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // A navigation back to the recorded root URL is loaded directly and consumed; any
                // other URL gets the default handling.
                if (startUrl != null && startUrl.equals(url)) {
                    view.loadUrl(url);
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                Tracker.onPageFinished(this, view, url);
                super.onPageFinished(view, url);
                Log.d(TAG, "onPageFinished" + url);
                Log.d(TAG, "点击 web 的 url : " + url);
                Log.d(TAG, "点击 web 的 startUrl : " + startUrl);
                // A new client is created on each initWebView call, so startUrl is per overlay.
                // With root A: A finishes and gives true, B finishes and gives false, and going
                // back to A gives true again.
                if (startUrl == null) {
                    startUrl = url;
                }
                if (startUrl != null && startUrl.equals(url)) {
                    isRootURL = true;
                } else {
                    isRootURL = false;
                }
                // Each finished page, root or not, sends its URL to the SDKManager object's
                // OnReadURLChanged.
                MainActivity.activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        UnityPlayer.UnitySendMessage("SDKManager", "OnReadURLChanged", url);
                    }
                });
            }
        });
    }

    /**
     * Created with the no-argument constructor, so it posts to the Looper of the thread that first
     * loads this class.
     */
    private static Handler handler = new Handler();
    private static Runnable runnable = new Runnable() {
        // Decrements before showing, so a start of 3 shows 3, then 2, 1 and "0" after three
        // seconds. A start of 0 or less shows "0" after one second. The end branch calls
        // setProgress(0), which hides the timer row and shows the close button.
        @Override
        public void run() {
            curProgress--;
            if (curProgress > 0) {
                setProgress(curProgress);
                handler.postDelayed(this, 1000);
            } else {
                setProgress(0);
                // Clears any other pending post of the same runnable, so the countdown stops at
                // zero.
                handler.removeCallbacks(runnable);
            }
        }
    };

    public static void setTitle(String title) {
        if (tvTitle != null) {
            tvTitle.setText(title);
        }
    }

    public static void setTask(String task) {
        if (tvTask != null) {
            tvTask.setText(task);
        }
    }

    public static void setMoney(String money) {
        if (tvMoney != null) {
            tvMoney.setText(money);
        }
    }

    /**
     * Changes only the label, not curProgress, so it neither moves the countdown nor the reward
     * flag sent by closeView. rlTime and rlClose are bound together with tvTime, so they are set
     * whenever tvTime is.
     */
    public static void setProgress(int progress) {
        // It stays null until a show call binds the views, so calls made before that are ignored.
        if (tvTime != null) {
            tvTime.setText(progress + "");
            if (progress == 0) {
                rlTime.setVisibility(View.GONE);
                rlClose.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * The web view on a page that is not the root and has history goes back; on the root page the
     * close dialog opens; with no bound WebView the overlay closes at once.
     */
    public static void onBack() {
        if (webView != null) {
            if (webView.canGoBack() && !isRootURL) {
                webView.goBack();
            } else {
                showCloseDialog();
            }
        } else {
            closeView();
        }
    }

    public static void closeView() {
        // Removing the callback first keeps a pending tick from running after the views are gone.
        handler.removeCallbacks(runnable);
        MainActivity.activity.removeTagView("H5ReaderView");
        MainActivity.activity.removeAllAdView();
        MainActivity.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The flag is read when the UI thread runs this, so a countdown of 3 closed after
                // one tick sends "0", and one that reached 0 sends "1".
                UnityPlayer.UnitySendMessage("SDKManager", "NewGetReadReward", curProgress > 0 ? "0" : "1");
            }
        });
    }

    private static void showCloseDialog() {
        // The label reads "0" once the countdown ends or setProgress(0) is called. If no view is
        // bound, the overlay also closes without asking.
        if (tvTime == null || tvTime.getText().equals("0")) {
            closeView();
        } else {
            ReaderDialogFragment.show(MainActivity.activity, "任务未完成", mContent).setListener(new ReaderDialogFragment.OnReaderClickListener() {
                @Override
                public void onBackClick() {
                    closeView();
                }

                @Override
                public void onContinueClick() {

                }
            });
        }
    }

    private static void initListener() {
        rlBackNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                // Unlike onBack, this ignores isRootURL, so for type 1 it goes back whenever the
                // WebView has history.
                if (vType == 1) {
                    if (webView.canGoBack()) {
                        webView.goBack();
                    } else {
                        showCloseDialog();
                    }
                } else {
                    showCloseDialog();
                }
            }
        });
        rlClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                showCloseDialog();
            }
        });
        rlDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                showCloseDialog();
            }
        });
    }
}
