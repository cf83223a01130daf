package com.cyvora.tallycity.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The ad icon view of layout_ad_06.
 */
public class NiceImageView extends ImageView {
    public NiceImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
