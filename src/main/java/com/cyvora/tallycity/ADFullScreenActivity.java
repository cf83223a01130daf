/*
 * Shows one native banner ad full screen on top of the Unity player, with a three-second countdown
 * before the close button becomes visible. start() passes the ad slot code under the extra
 * "ICode", and onCreate reads it back. onCreate adds the ad layout, binds its views, wires the
 * close button and starts the countdown, then requests a single ad for that code. When the ad
 * arrives, setAdData fills in the poster, icon, title and description, picks a call-to-action
 * label from the ad's interaction type, and registers the container with the ad SDK so it can
 * handle clicks. For download ads, the download listener rewrites that label as the download
 * progresses.
 */
package com.cyvora.tallycity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bytedance.android.TTAdManagerHolder;
import com.bytedance.applog.tracker.Tracker;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.cyvora.tallycity.widget.NiceImageView;

import java.util.ArrayList;
import java.util.List;

public class ADFullScreenActivity extends UnityPlayerActivity {
    //倒计时
    private TextView tvCountDown;
    //广告Logo
    private NiceImageView ivIcon;
    //广告海报
    private ImageView ivPoster;
    //广告标题
    private TextView tvTitle;
    //广告描述
    private TextView tvDes;
    //广告按钮状态
    private TextView tvState;
    //广告跳过
    private ImageView ivClose;
    //跳转点击
    private RelativeLayout rlContainer;
    //广告
    private TTAdNative mTTAdNative;
    /**
     * Created and started in initData, then cancelled and cleared in onDestroy so no tick touches
     * views after the activity is gone.
     */
    private CountDownTimer countDownTimer;

    /**
     * Root of the inflated ad layout; initView looks up every view through it rather than through
     * the activity.
     */
    private ViewGroup view;

    /**
     * Can be called from any Context; the slot code travels as the "ICode" string extra, and
     * onCreate passes it unchanged to loadBannerAd.
     */
    public static void start(Context context, String iCode) {
        Intent starter = new Intent(context, ADFullScreenActivity.class);
        starter.putExtra("ICode", iCode);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated without a parent, then added through addContentView so it is stacked over the
        // superclass's content, filling the width and height.
        view = (ViewGroup) getLayoutInflater().inflate(com.unity3d.player.R.layout.layout_ad_06, null);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        addContentView(view, layoutParams);
        // Must run first, because initListener and initData dereference ivClose and tvCountDown,
        // which initView assigns.
        initView();
        initListener();
        initData();
        String iCode = getIntent().getStringExtra("ICode");
        // The ad loader is bound to this activity and must exist before loadBannerAd, which calls
        // it directly.
        mTTAdNative = TTAdManagerHolder.get().createAdNative(this);
        TTAdManagerHolder.get().requestPermissionIfNecessary(this);
        loadBannerAd(iCode);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * 初始化
     */
    private void initData() {
        // Runs for 3000 ms and ticks about every 1000 ms; the label uses integer division, so 2999
        // ms remaining shows "2".
        countDownTimer = new CountDownTimer(3000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                tvCountDown.setText(String.valueOf(millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                // Once the countdown ends, the close button is shown; before that, the only way
                // out is what the layout itself allows.
                countDownTimer.cancel();
                //显示跳过
                ivClose.setVisibility(View.VISIBLE);
            }
        };
        countDownTimer.start();
    }

    //下载监听
    private final TTAppDownloadListener mDownloadListener = new TTAppDownloadListener() {
        @Override
        public void onIdle() {
            if (tvState != null) {
                tvState.setText("开始下载");
            }
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
            if (tvState != null) {
                // A non-positive total would make the division below fail or mean nothing, so 0 is
                // shown instead.
                if (totalBytes <= 0L) {
                    tvState.setText("下载中 percent: " + 0);
                } else {
                    // Long arithmetic multiplies before dividing, so 512 of 2048 bytes gives 51200
                    // / 2048 = 25.
                    tvState.setText("下载中 percent: " + (currBytes * 100 / totalBytes));
                }
            }
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
            if (tvState != null) {
                if (totalBytes <= 0L) {
                    tvState.setText("下载暂停 percent: " + 0);
                } else {
                    tvState.setText("下载暂停 percent: " + (currBytes * 100 / totalBytes));
                }
            }
        }

        @Override
        public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
            if (tvState != null) {
                tvState.setText("重新下载");
            }
        }

        @Override
        public void onInstalled(String fileName, String appName) {
            if (tvState != null) {
                tvState.setText("点击打开");
            }
        }

        @Override
        public void onDownloadFinished(long totalBytes, String fileName, String appName) {
            if (tvState != null) {
                tvState.setText("点击安装");
            }
        }
    };

    private void initListener() {
        // Closing simply finishes the activity; onDestroy then cancels the timer.
        ivClose.setOnClickListener(view -> finish());
    }

    private void initView() {
        tvCountDown = view.findViewById(com.unity3d.player.R.id.tv_count_down);
        ivPoster = view.findViewById(com.unity3d.player.R.id.iv_poster);
        ivIcon = view.findViewById(com.unity3d.player.R.id.iv_icon);
        tvTitle = view.findViewById(com.unity3d.player.R.id.tv_title);
        tvDes = view.findViewById(com.unity3d.player.R.id.tv_des);
        rlContainer = view.findViewById(com.unity3d.player.R.id.rl_container);
        tvState = view.findViewById(com.unity3d.player.R.id.tv_state);
        ivClose = view.findViewById(com.unity3d.player.R.id.iv_close);
    }

    /**
     * Asks for exactly one banner-type native ad for the given slot code, with image size 600 x
     * 257 and deep links allowed; results arrive asynchronously on the listener below.
     */
    private void loadBannerAd(String codeId) {
        AdSlot adSlot = new AdSlot.Builder()
                //广告位id
                .setCodeId(codeId)
                //请求原生广告时候请务必调用该方法，设置参数为true于false
                .setSupportDeepLink(true)
                //设置图片允许的尺寸
                .setImageAcceptedSize(600, 257)
                //设置请求原生的广告类型：大图、小图、独立视频、图标
                .setNativeAdType(AdSlot.TYPE_BANNER)
                //请求广告数量
                .setAdCount(1)
                .build();
        //请求广告
        mTTAdNative.loadNativeAd(adSlot, new TTAdNative.NativeAdListener() {
            @Override
            public void onError(int code, String message) {
                // Load failures are only shown to the user as a short toast with the SDK's code
                // and message; the layout keeps its default content.
                Toast.makeText(ADFullScreenActivity.this, "load error : " + code + ", " + message,
                        Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNativeAdLoad(List<TTNativeAd> list) {
                // Only the first ad is used, matching the ad count of 1 requested in the slot.
                TTNativeAd ttNativeAd = list.get(0);
                // Glide cannot load into an activity that the user has left meanwhile.
                if (ttNativeAd == null || isDestroyed()) {
                    return;
                }
                setAdData(ttNativeAd);
            }
        });
    }

    private void setAdData(TTNativeAd ttNativeAd) {
        //设置广告海报
        if (ttNativeAd.getImageList() != null && !ttNativeAd.getImageList().isEmpty()) {
            TTImage image = ttNativeAd.getImageList().get(0);
            if (image != null && image.isValid()) {
                Glide.with(this).load(image.getImageUrl()).into(ivPoster);
            }
        }
        //设置广告Logo
        TTImage icon = ttNativeAd.getIcon();
        if (icon != null && icon.isValid()) {
            Glide.with(this).load(icon.getImageUrl()).into(ivIcon);
        }
        //设置广告标题和描述
        tvTitle.setText(ttNativeAd.getTitle());
        tvDes.setText(ttNativeAd.getDescription());
        int interactionType = ttNativeAd.getInteractionType();
        //判断交互类型
        switch (interactionType) {
            case TTAdConstant.INTERACTION_TYPE_BROWSER:
            case TTAdConstant.INTERACTION_TYPE_LANDING_PAGE:
                tvState.setText("查看详情");
                break;
            case TTAdConstant.INTERACTION_TYPE_DOWNLOAD:
                //如果初始化ttAdManager.createAdNative(getApplicationContext())没有传入activity
                // 则需要在此方法传入activity
                ttNativeAd.setActivityForDownloadApp(this);
                //设置下载监听
                ttNativeAd.setDownloadListener(mDownloadListener);
                break;
            case TTAdConstant.INTERACTION_TYPE_DIAL:
                tvState.setText("立即拨打");
                break;
            default:
                Toast.makeText(this, "交互类型异常", Toast.LENGTH_SHORT).show();
                break;
        }
        // The whole container is the one click view, while the poster, icon, title, description
        // and state label are registered as creative views; the interaction callbacks below take
        // no action.
        List<View> listView = new ArrayList<>();
        listView.add(rlContainer);
        // 增加banner，logo
        List<View> listIv = new ArrayList<>();
        listIv.add(ivPoster);
        listIv.add(ivIcon);
        listIv.add(tvTitle);
        listIv.add(tvDes);
        listIv.add(tvState);
        ttNativeAd.registerViewForInteraction(rlContainer, listView, listIv, null, new TTNativeAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, TTNativeAd ttNativeAd) {

            }

            @Override
            public void onAdCreativeClick(View view, TTNativeAd ttNativeAd) {

            }

            @Override
            public void onAdShow(TTNativeAd ttNativeAd) {

            }
        });
    }

    /**
     * Builds the SDK's dislike dialog for an ad and makes dislikeView open it. The dialog's
     * selection callbacks are left empty, and each click is reported to the tracker before the
     * dialog is shown.
     */
    private void bindDislikeAction(TTNativeAd ad, View dislikeView) {
        TTAdDislike ttAdDislike = ad.getDislikeDialog(this);
        if (ttAdDislike != null) {
            ttAdDislike.setDislikeInteractionCallback(new TTAdDislike.DislikeInteractionCallback() {
                @Override
                public void onSelected(int i, String s) {
                }

                @Override
                public void onCancel() {

                }

                @Override
                public void onRefuse() {
                }
            });
        }
        dislikeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Tracker.onClick(view);
                // The dialog may be null if the SDK returns none; in that case the click is only
                // tracked.
                if (ttAdDislike != null) {
                    ttAdDislike.showDislikeDialog();
                }
            }
        });
    }
}
