/*
 * Draws three wave bitmaps scrolling sideways at a set height, with a filled band below them, and
 * fades the whole drawing in. The view is its own Runnable: start() posts it on a
 * WaveFrameHandler, and each run() advances the offsets, invalidates and reposts itself. The same
 * handler carries the fade messages that raise the shared Paint's alpha by alphaStep. Nothing is
 * drawn until setBitmaps() has supplied all three bitmaps.
 */
package com.oblatia.pregnancy.plugin.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import com.oblatia.pregnancy.plugin.R;
import com.oblatia.sdk.core.DeviceUtils;

/** 
 * 
 * 蒙版 波纹
 * 
 */
public class WaveAnimation extends View implements Runnable{
	private Context context;
	/**
	 * 0x96 is 150, the code WaveFrameHandler checks for a fade step.
	 */
	private static final int FRESH_WHAT = 0x96;
	private Bitmap firstBitmap;
	private Bitmap secondBitmap;
	private Bitmap thirdBitmap;
	int bitmapHeight = 0,bitmapWidth=0;

	int firstOffset,secondOffset,thirdOffset;//x方向偏移量
	int speed1 = 6,
			speed2 = 2,
			speed3 = 7,
			scrollRange = 0,
			viewWidth = 0;
	float waveHeight = 0,waveOffset=0;
	int freshTime = 60;
	int position = 1;
	
	/**
	 * Alpha added per fade tick, set by startFade() and read by WaveFrameHandler.
	 */
	int alphaStep ;
	
	Handler handler = new WaveFrameHandler(this);
	
	 
 
	Paint paint;
	
	public WaveAnimation(Context context) {
		super(context);
		this.context = context;
		init();
	}

	public WaveAnimation(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	public WaveAnimation(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;init();
	}
	
	private void init(){
		waveHeight = DeviceUtils.dip2px(context, 280f); 
		
		paint = new Paint();
		
		paint.setColor(context.getResources().getColor(R.color.red_g));
		paint.setAlpha(0);
	}
	
	public void setBitmaps(Bitmap bitmap1,Bitmap bitmap2,Bitmap bitmap3){ 
		this.firstBitmap = bitmap1;
		this.secondBitmap = bitmap2;
		this.thirdBitmap = bitmap3;
		
		bitmapHeight= firstBitmap.getHeight();
		bitmapWidth= firstBitmap.getWidth();
	}
	
	public void setHeight(int hegith){
		waveHeight = hegith;
		invalidate();
	}
	
	public void setSpeed1(int speed) {
		this.speed1 = speed;
	}
	public void setSpeed2(int speed) {
		this.speed2 = speed;
	}
	public void setSpeed3(int speed) {
		this.speed3 = speed;
	}
	public void setPosition(int position) {
		this.position = position;
	}

	public void setFreshTime(int freshTime) {
		this.freshTime = freshTime;
	}

	public void start() {
		setVisibility(View.VISIBLE);
		// Removing the runnable first keeps repeated start() calls from running two frame loops.
		handler.removeCallbacks(this);
		handler.post(this);
		startFade();
	}
	
	public void stop() {
		// Clears both the frame runnable and any pending fade, so the next start() fades in from 0
		// again.
		handler.removeCallbacksAndMessages(null);
		setWaveAlpha(0);
		setVisibility(View.GONE);
	}
	
	public void setWaveAlpha(int alpha){
		if(alpha==getWaveAlpha())return;
		
		// While a fade step is queued, direct alpha changes are ignored so they do not fight the
		// fade.
		if(!handler.hasMessages(FRESH_WHAT))
			paint.setAlpha(alpha);
	}
	
	public int getWaveAlpha(){
		if(paint!=null)return paint.getAlpha();
		return 0xff;
	}
	
	private void startFade(){
		final int alpha = getWaveAlpha();
		if(alpha!=0xff){ 
			cancelFade();
			// Fades in about 20 steps. Example: alpha 0 gives step 12, reaching 255 after 22 ticks
			// of 100 ms. Alpha above 235 gives the smallest step of 1.
			alphaStep = Math.max(1, (0xff - alpha)/20);
			
			final int target = alpha + alphaStep;
			Message msg = new Message();
			msg.what = FRESH_WHAT;
			msg.arg1 = target;
			handler.sendMessage(msg);
		}
	}
	
	public void cancelFade() {
		handler.removeMessages(FRESH_WHAT);
	}

	@Override
	public void run() {
		long oldRuntime = System.currentTimeMillis();
		updateFrame();
		invalidate();
		long newRuntime = System.currentTimeMillis();
		// Subtracting the time this frame took keeps frames about freshTime ms apart; with
		// freshTime 60 and 10 ms of work the next run is 50 ms away.
		handler.postDelayed(this, freshTime-(newRuntime-oldRuntime));
	}
	
	private void updateFrame(){
		if(viewWidth==0)
			viewWidth = getWidth();
		
		// scrollRange is how far a bitmap can slide before its edge meets the view edge; a 1200 px
		// bitmap in a 1080 px view gives 120.
		if(scrollRange==0 && viewWidth!=0)
			scrollRange = Math.abs(bitmapWidth-viewWidth);
		
		// Example: waveHeight 280 and position 1 give 14 + 0.9 = 14.9, so the bitmaps sit that far
		// above waveHeight.
		waveOffset = (waveHeight*0.05f)+((waveHeight*0.9f/280f) * position);
		
		firstOffset-=speed1;
		secondOffset-=speed2;
		thirdOffset+=speed3;
		
		// The first two offsets loop back to 0 once they have moved scrollRange left; with speed1
		// 6 and a range of 120 that is after 20 frames.
		if(scrollRange+firstOffset<=1)firstOffset = 0;
		if(scrollRange+secondOffset<=1)secondOffset = 0;
		// The third bitmap is drawn at viewWidth - bitmapWidth + thirdOffset, so it moves right
		// from right-aligned and resets when its left edge reaches about 0.
		if(-bitmapWidth+thirdOffset+viewWidth>=-1)thirdOffset = 0;
	}

	@Override
	protected void onDraw(Canvas canvas) { 
		super.onDraw(canvas);
		
		if(firstBitmap!=null&&secondBitmap!=null&&thirdBitmap!=null){
			canvas.drawBitmap(firstBitmap,firstOffset, waveHeight-waveOffset, paint);
			canvas.drawBitmap(secondBitmap,secondOffset, waveHeight-waveOffset, paint);
			canvas.drawBitmap(thirdBitmap,-bitmapWidth+thirdOffset+viewWidth, waveHeight-waveOffset, paint);
			
			// The band fills from the bitmaps' bottom down to waveHeight across the view width
			// with the same paint, so it fades with them.
			canvas.drawRect(0, waveHeight-waveOffset+bitmapHeight, viewWidth, waveHeight, paint);
		}
	}
	

}
