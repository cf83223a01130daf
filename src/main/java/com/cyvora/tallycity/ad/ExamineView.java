/*
 * Builds a full-screen overlay for an ad activity. Until the user confirms in a dialog, the
 * overlay swallows touches. A button is disabled during a six-second countdown; after that it
 * finishes the activity and reports a cancel to Unity. The constructor inflates the overlay, wires
 * the touch listener and then calls initBtn. The context must be an Activity, because initBtn
 * casts it and the button finishes it.
 */
package com.cyvora.tallycity.ad;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.bytedance.applog.tracker.Tracker;
import com.unity3d.player.R;
import com.unity3d.player.UnityPlayer;

/**
 * Holder for the ad overlay: callers add overlayView, inflated from activity_examine_view, to the
 * screen, not this View itself.
 */
public class ExamineView extends View {
    public View overlayView;
    private Button TimerBtn;

    /**
     * True means the overlay consumes touch events. Pressing 确定 in the dialog sets it false, and
     * from then on touches reach the ad underneath.
     */
    private boolean isResponse=true;//是否响应触摸事件

    /**
     * Set as soon as a dialog is shown, so the move and up events of the same gesture don't open a
     * second one. Only the 取消 button clears it.
     */
    private boolean isShowDialog=false;//是否显示了dialog

    /**
     * The shown callers in GDTADManager pass 1.
     */
    private int adType=0; //广告类型  0:插屏  1 激励视频
    private String data="";
    private Button btn1=null;

    /**
     * One builder is reused. Each time a touch arrives with no dialog showing, the message and
     * buttons are set again and a fresh dialog is created from it.
     */
    private AlertDialog.Builder builder;
    public ExamineView(Context context,int type,String data) {
        super(context);
        adType=type;
        this.data=data;

        builder = new AlertDialog.Builder(context);
        overlayView=LayoutInflater.from(context).inflate(R.layout.activity_examine_view, null);
        overlayView.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent event) {

                if(!isShowDialog){
                    builder.setMessage("您是否继续操作？")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    Tracker.onClick(dialog, which);
                                    isShowDialog=true;
                                    isResponse=false;
                                }
                            })
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    Tracker.onClick(dialog, which);
                                    isShowDialog=false;
                                    isResponse=true;
                                }
                            });
                    // Not cancelable, so only its buttons close it and reset the two flags.
                    builder.setCancelable(false);//设置是否能够通过点击外部退出创建好的dialog
                    AlertDialog dialog = builder.create();
                    dialog.show();
                    isShowDialog=true;
                }

                // Returning true swallows the event. For example, a first tap shows the dialog and
                // is swallowed; after 确定 both flags block any new dialog and every touch passes
                // through.
                return isResponse;
            }
        });
        
        initBtn(context);
    }

    public void initBtn(Context ctx)
    {

        // A context that is not an Activity fails here with a ClassCastException.
        final Activity activity=(Activity)ctx;

        TimerBtn=overlayView.findViewById(R.id.TimerCloseAD);
        TimerBtn.setText("6秒后可关闭");
        TimerBtn.setTextSize (14);
        Display display = activity.getWindowManager().getDefaultDisplay(); // 获取屏幕宽

        // Stretches the button to the full screen width reported by the default display.
        TimerBtn.setWidth(display.getWidth());

        TimerBtn.setTextColor (Color.argb(160,255,255,255));
        TimerBtn.setPadding(0,40,40,0);
        TimerBtn.setOnClickListener (
                new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Tracker.onClick(v);

                        // Tells Unity's SDKManager object that the ad was cancelled, with message
                        // "0", before closing the ad activity.
                        UnityPlayer.UnitySendMessage("SDKManager", "fPlayADCancel", "0");

                        activity.finish();

                    }
                }
        );

        // Counts 6000 ms in 1000 ms ticks. The button keeps its initial text and stays enabled
        // until the first tick. Each tick shows whole seconds by integer division, so 5999 ms left
        // shows 5.
        CountDownTimer  ctDownTimer = new CountDownTimer (6000, 1000) {
            @SuppressLint("DefaultLocale")
            @Override
            public void onTick(long millisUntilFinished){
                // 设置按钮为灰色，而且不可点击
                TimerBtn.setEnabled(false);
                TimerBtn.setText(String.format("(%d)秒后可关闭",millisUntilFinished/1000));
            }
            @Override
            public void onFinish() {
                // 如果计时结束
                TimerBtn.setEnabled(true);
                // When the countdown ends, the button is re-enabled and its click can close the
                // activity.
                TimerBtn.setText("关闭");
            }
        };
        ctDownTimer.start();
    }
}
