/*
 * A frame layout that returns true from onTouchEvent, so touches that no child handles stop here
 * instead of reaching the views beneath it.
 */
package com.cyvora.tallycity.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * 消费所有触摸事件的布局
 */
public class TouchFrameLayout extends FrameLayout {
    public TouchFrameLayout(Context context) {
        super(context);
    }

    public TouchFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TouchFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true claims the whole gesture from ACTION_DOWN, so the later move and up
        // events are also sent to this layout.
        return true;
    }
}
