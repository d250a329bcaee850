/*
 * Dims everything outside a centred square whose side is the view width times zoomValue, and
 * reports that square through getClipRect for ClipImageView's bounds checks. clipSize is cached
 * only in onDraw, so getClipRect returns an empty rectangle until the view has drawn once with a
 * non-zero zoom value.
 */
package com.oblatia.framework.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 图片裁剪图
 */

public class ClipView extends View {
	private Context context;
	private Paint maskPaint;
	private double zoomValue;
	private int viewWidth,viewHeight,clipSize;
	public ClipView(Context context) {
		super(context);
		this.context = context;
		initPaint();
	}
	public ClipView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initPaint();
	}
	public ClipView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initPaint();
	}	
    public void initPaint() {   
    	maskPaint = new Paint();
    	// Black with alpha 0xaa, so the content outside the square stays partly visible.
    	maskPaint.setColor(0xaa000000);
    }
    /**
     * Invalidating redraws the mask and refreshes the clipSize that getClipRect reads.
     */
    public void setZoomValue(double zoomValue) {
    	this.zoomValue = zoomValue;
    	this.invalidate();
    }
	@Override  
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		viewWidth = getWidth();
		viewHeight = getHeight();
		// For a 1080x1920 view with zoom 0.8: clipSize 864, offX 108, offY 528; the four
		// rectangles are the left strip, top band, right strip and bottom band.
		clipSize = (int) ((viewWidth )*zoomValue);
		int offY = (viewHeight-clipSize)/2;
		int offX = (viewWidth-clipSize)/2;
		canvas.drawRect(0, offY, offX, offY+clipSize, maskPaint);
		canvas.drawRect(0, 0, viewWidth, offY, maskPaint);
		canvas.drawRect(offX+clipSize, offY, viewWidth, offY+clipSize, maskPaint);		
		canvas.drawRect(0, offY+clipSize, viewWidth, viewHeight, maskPaint);
	}   
	public RectF getClipRect () {
		RectF rect = new RectF();
		int viewWidth = getWidth();
		int viewHeight = getHeight();
		if(clipSize==0||clipSize==0) return rect;
		int left = (viewWidth - clipSize) / 2;
		int top = (viewHeight - clipSize) / 2;
		// Stays empty unless the square fits with a positive margin on both axes, so zoom 1 (left
		// 0) gives an empty rectangle.
		if (left > 0 && top > 0) {
			rect.set(left, top, left + clipSize, top + clipSize);
		}		
		return rect;
	}
}
