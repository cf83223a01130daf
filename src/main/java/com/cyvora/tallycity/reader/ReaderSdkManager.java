/*
 * Moves string and integer calls onto the Android UI thread and hands them to H5ReaderHelper or
 * DyAdApi. Each entry point that touches views wraps its work in runOnUiThread. showH5Reader and
 * showDuoyouAd parse their JSON argument first. The other methods remove views, update the
 * countdown label or route back presses.
 */
package com.cyvora.tallycity.reader;

import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.duoyou.ad.openapi.DyAdApi;
import com.qq.e.union.demo.MainActivity;
import com.unity3d.player.R;

import org.json.JSONObject;

public class ReaderSdkManager {
    private static final String TAG = ReaderSdkManager.class.getSimpleName();

    public static void removeAllView() {
        MainActivity.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MainActivity.activity.removeAllAdView();
            }
        });
    }

    public static void removeH5ReaderView() {
        MainActivity.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                H5ReaderHelper.closeView();
            }
        });
    }

    public static void showDuoyouAd(String str) {
        try {
            // Parsing happens before the hop to the UI thread. A missing title or userId is caught
            // and logged, and then nothing is shown.
            JSONObject jsonObject = new JSONObject(str);
            String title = jsonObject.getString("title");
            String userId = jsonObject.getString("userId");
            MainActivity.activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    DyAdApi.getDyAdApi().setTitle(title);
                    FrameLayout container = new FrameLayout(MainActivity.activity);
                    // The container needs a generated id so that the fragment transaction can
                    // target it.
                    container.setId(View.generateViewId());
                    MainActivity.activity.addAd(container, null);
                    MainActivity.activity.getSupportFragmentManager().beginTransaction()
                            .add(container.getId(), DyAdApi.getDyAdApi().getAdListFragment(userId, 0)).commit();
                }
            });
        } catch (Exception exception) {
            Log.d(TAG, "解析参数失败:" + exception.toString());
        }
    }

    public static void showH5Reader(String str) {
        MainActivity.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "解析参数str:" + str);
                String title;
                String content;
                String url;
                int progress;
                int type;
                // The money label is fixed at "5" whatever the JSON holds.
                String money = "5";
                try {
                    JSONObject jsonObject = new JSONObject(str);
                    title = jsonObject.getString("title");
                    content = jsonObject.getString("task_content");
                    url = jsonObject.getString("web_url");
                    // A missing key or a non-integer progress or type ends here with only a log
                    // line.
                    progress = jsonObject.getInt("progress");
                    type = jsonObject.getInt("type");
                } catch (Exception exception) {
                    Log.d(TAG, "解析参数失败:" + exception.toString());
                    return;
                }
                // Type 1 opens the web layout and type 2 opens the DyAdApi list layout; any other
                // type shows nothing.
                if (type == 1) {
                    H5ReaderHelper.showH5Reader(title, content, type, money, progress, url);
                } else if(type == 2){
                    DyAdApi.getDyAdApi().setTitle(title);
                    DyAdApi.getDyAdApi().setTitleBarColor(R.color.tt_skip_red);
                    // The list fragment is requested with a fixed user id string and page 0.
                    H5ReaderHelper.showDuoYouReader(title, content, type, money, progress,DyAdApi.getDyAdApi().getAdListFragment("111111",0));
                }
            }
        });
    }

    public static void setH5Progress(int progress) {
        Log.d("qire", "设置h5进度:" + progress);
        MainActivity.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only the label changes, and curProgress stays the same; passing 0 swaps the
                // timer row for the close button.
                H5ReaderHelper.setProgress(progress);
            }
        });
    }

    public static boolean isShow() {
        // This is true only while the view tagged "H5ReaderView" is attached, which only
        // showH5Reader's type 1 path creates.
        return MainActivity.activity.hasTagView("H5ReaderView");
    }

    /**
     * Acts only while the tagged H5 view is attached, so the DuoYou layout is not handled here.
     */
    public static void onBack() {
        if (isShow()) {
            H5ReaderHelper.onBack();
        }
    }
}
