/*
 * Dims everything outside a centred rectangle whose width and height are fractions of the view's
 * own width and height. The fractions come from setRatio or setClipRatio, and the mask is rebuilt
 * on each draw. Unlike ClipView, this view only draws the mask and exposes no crop rectangle for
 * bounds checks.
 */
package com.oblatia.framework.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 图片裁剪图,有比例的图片裁剪
 */

public class ClipViewEx extends View {
	private Context context;
	private Paint maskPaint;
	private double widthRatio;
	private double heightRatio;
	private int viewWidth,viewHeight;
	public ClipViewEx(Context context) {
		super(context);
		this.context = context;
		initPaint();
	}
	public ClipViewEx(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initPaint();
	}
	public ClipViewEx(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initPaint();
	}	
    public void initPaint() {   
    	maskPaint = new Paint();
    	maskPaint.setColor(0xaa000000);
    }
    /** Same as {@link #setRatio(double, double)}. */
    public void setClipRatio(double widthRatio, double heightRatio) {
        setRatio(widthRatio, heightRatio);
    }

    /**
     * Both ratios start at 0, which leaves a hole of no size and the whole view dimmed; values
     * above 1 give negative offsets, so the hole overflows the view.
     */
    public void setRatio(double widthRatio, double heightRatio) {
    	this.widthRatio = widthRatio;
    	this.heightRatio = heightRatio;
    	this.invalidate();
    }
	@Override  
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		viewWidth = getWidth();
		viewHeight = getHeight();
		// For a 1080x1920 view with ratios 0.9 and 0.5: a 972x960 hole, offX 54 and offY 480, with
		// the bands above and below spanning the full width.
		int clipWidth = (int) ( (viewWidth )*widthRatio);
		int clipHeight = (int) ( (viewHeight)* heightRatio);
		
		int offY = (viewHeight-clipHeight)/2;
		int offX = (viewWidth-clipWidth)/2;
		canvas.drawRect(0, offY, offX, offY+clipHeight, maskPaint);
		canvas.drawRect(0, 0, viewWidth, offY, maskPaint);
		canvas.drawRect(offX+clipWidth, offY, viewWidth, offY+clipHeight, maskPaint);
		canvas.drawRect(0, offY+clipHeight, viewWidth, viewHeight, maskPaint);
	}   
	
}
