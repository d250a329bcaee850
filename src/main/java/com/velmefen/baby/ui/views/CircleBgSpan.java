/*
 * Draws a span's text over a rounded rectangle in a fixed color. getSize reserves the text width
 * plus radius padding on each side plus extraWidth margin on each side. draw reuses the textWidth
 * stored by getSize, so getSize must run first for the same text.
 */
package com.velmefen.baby.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;
import android.util.TypedValue;

public class CircleBgSpan extends ReplacementSpan {

	private float radius;
	private int textWidth;
	private float extraWidth;
	private int totalWidth;
	
	private int color = 0;
	
	public CircleBgSpan(Context context,int color){
		super();
		this.color = color;
		// 60dp in pixels, e.g. 120 px at density 2; it serves as both corner radius and padding.
		radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, context.getResources().getDisplayMetrics());
	}
	
	public CircleBgSpan(Context context,int color,int extraWidth) {
		this(context,color);
		this.extraWidth = extraWidth;
		
	}

	@Override
	public int getSize(Paint paint, CharSequence text, int start, int end,
			Paint.FontMetricsInt fm) {
		// e.g. text 100 px and radius 120 give textWidth 340; with extraWidth 10 the total is 360.
		textWidth = (int) (paint.measureText(text, start, end) + 2*radius);
		totalWidth = (int) (textWidth + extraWidth*2);
		return totalWidth;
	}

	@Override
	public void draw(Canvas canvas, CharSequence text, int start, int end,
			float x, int top, int y, int bottom, Paint paint) {


		int oldColor = paint.getColor();
		paint.setColor(color);
		paint.setAntiAlias(true);
		// The rectangle starts extraWidth in from x and reaches radius / 2 above the ascent and
		// radius / 2 below the descent. The caller's color is restored before the text is drawn.
		RectF rectF = new RectF(extraWidth + x, y + paint.ascent()-radius/2, extraWidth + x+ textWidth, y
				+ paint.descent()+radius/2);
		canvas.drawRoundRect(rectF, radius, radius, paint);
		paint.setColor(oldColor);
		// The text starts radius past the rectangle's left edge, centering it within textWidth.
		canvas.drawText(text, start, end, extraWidth + x + radius, y, paint);
	}

}
