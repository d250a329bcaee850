/*
 * VideoView that always measures to the full screen size, ignoring both the parent's measure specs
 * and the sizing VideoView does itself.
 */
package com.oblatia.pregnancy.home.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

import com.oblatia.sdk.core.DeviceUtils;

public class BabyVideoView extends VideoView {

    private int videoHeight;


    private int videoWidth;
    
    public BabyVideoView(Context context) {
        super(context);
    }

    public BabyVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public BabyVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }



    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // always fill the whole screen
        int w =  DeviceUtils.getScreenWidth(getContext());
        int h =  DeviceUtils.getScreenHeight(getContext());

        // super.onMeasure is not called, so layout params have no effect and the size is whatever
        // DeviceUtils reports for the screen, wherever the view is placed.
        setMeasuredDimension(w, h);
    }
}
