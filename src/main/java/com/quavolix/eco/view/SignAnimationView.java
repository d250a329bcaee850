/*
 * Draws a sign-in progress widget: a horizontal line that ends in a badge bitmap with a score text
 * on it, and below the badge an optional day-count text and mark bitmap. initResources loads the
 * bitmaps, paints and base sizes once. setDayTitle and setScoreTitle then turn those sizes into
 * text positions. onMeasure sizes the view exactly to totalWidth and totalHeight. type picks an
 * all-gray state, an all-orange state, or a reveal driven by setProgress. In the reveal, orange is
 * drawn first and gray is then redrawn over the part right of the progress edge.
 */
package com.quavolix.eco.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.quavolix.eco.R;
import com.oblatia.sdk.core.DeviceUtils;
import com.nineoldandroids.animation.ValueAnimator;

/**
 * 签到进度的自绘view：横条、得分图标和已坚持天数
 */
public class SignAnimationView extends View {
	
	/**
	 * The badge and mark bitmaps come in orange (pressed) and gray (normal) pairs; pressedBgBitmap
	 * here only supplies the default line length bgWidth.
	 */
	private Bitmap pressedBgBitmap;
	private Bitmap normalBgBitmap;
	private Bitmap pressedBitmap;
	private Bitmap normalBitmap;
	private Bitmap normalMarkBitmap;
	private Bitmap pressedMarkBitmap;
	
	private int pressedMarkWidth;
	private int pressedMarkHeight;
	private int bgWidth;
	private int bgHeight;
	private int pressedWidth;
	private int pressedHeight;
	private int dayTextX;
	private int dayTextWidth;
	private int dayTextHeight;
	/**
	 * totalWidth is the line plus the badge. After setDayTitle runs, totalHeight is the y of the
	 * day text baseline, and onMeasure adds 10 below it.
	 */
	private int totalWidth;
	private int totalHeight;
	private int scoreTextWidth;
	private int scoreTextHeight;

	private int scoreTextX;
	private int scoreTextY;
	private Rect dayBounds;
	private Rect scoreBounds;
	
	//类型type=0 一直是没有签到，type=1一直是已签到，type=2 由没签到到已签到的动画type
	public int type = 0;
	//类型type=0时，是否显示天数status = false：不需要draw type=1默认显示 type=2默认显示
	public boolean drawDay = false;
	private Paint dayPaint;
	private Paint grayPaint;
	private Paint grayScorePaint;
	private Paint orangeScorePaint;
	private Paint lightLinePaint;//默认的次要的条
	private Paint orangeLinePaint;//橙色的条
    private float smallTextSize = 40;//整体字体大小 默认
    private float largeTextSize = 40;//得分字体大小
    private String orangeColor = "#ff8600"; //橙色
    private String grayColor = "#a09a95"; //灰色
    private String lightColor = "#efe9e5"; //浅灰色
    
    private int dayNumber = 10;//坚持天数
    private String dayTitle = "";//天数 如：已坚持天数 = dayNumber + “天”
    private String scoreTitle = "+1"; //如： +1
    
    /** 签到动画总时长 */
	public static final long DURATION = 3000;
    private int maxProgress = 100;
    /**
     * Animated value from 0 up to maxProgress, written by setProgress's animator; only type 2
     * reads it, to decide how far the orange state is revealed.
     */
    int progress = 0;

    public static final int TYPE_IDLE = 0;//没签到
    public static final int TYPE_CHECKED = 1;//已签到
    public static final int TYPE_ANIMATING = 2;//动画

	public SignAnimationView(Context context) {
		super(context);
		initResources(context);
	}

	public SignAnimationView(Context context, AttributeSet attr) {
		super(context, attr);
		initResources(context);
	}

	public SignAnimationView(Context context, AttributeSet attr, int defStyle) {
		super(context, attr, defStyle);
		initResources(context);
	}

	/**
	 * Runs once per instance because of the null check on pressedBgBitmap. Text sizes are
	 * converted from dp here, replacing the 40 px field defaults. The paints must exist before
	 * setDayTitle and setScoreTitle run, because both measure text with them.
	 */
	private void initResources(Context context) {
		if (pressedBgBitmap == null) {
			largeTextSize = DeviceUtils.dp2px(context, 13.0F);
			smallTextSize = DeviceUtils.dp2px(context, 12.0F);
			
            dayPaint = new Paint();    
            dayPaint.setAntiAlias(true);    
            dayPaint.setTextSize(smallTextSize);    
            dayPaint.setColor(Color.parseColor(orangeColor));
            
            grayPaint = new Paint();    
            grayPaint.setAntiAlias(true);    
            grayPaint.setTextSize(smallTextSize);    
            grayPaint.setColor(Color.parseColor(grayColor));
            
            orangeLinePaint = new Paint();    
            orangeLinePaint.setAntiAlias(true);    
            orangeLinePaint.setTextSize(smallTextSize);    
            orangeLinePaint.setColor(Color.parseColor(orangeColor));
            orangeLinePaint.setStrokeWidth(DeviceUtils.dp2px(context, 3.0F));
            
            lightLinePaint = new Paint();    
            lightLinePaint.setAntiAlias(true);    
            lightLinePaint.setTextSize(smallTextSize);    
            lightLinePaint.setColor(Color.parseColor(lightColor));
            lightLinePaint.setStrokeWidth(DeviceUtils.dp2px(context, 3.0F));
            
            grayScorePaint = new Paint();    
            grayScorePaint.setAntiAlias(true);    
            grayScorePaint.setTextSize(largeTextSize);    
            grayScorePaint.setColor(Color.parseColor(grayColor));
            
            orangeScorePaint = new Paint();    
            orangeScorePaint.setAntiAlias(true);    
            orangeScorePaint.setTextSize(largeTextSize);    
            orangeScorePaint.setColor(Color.parseColor(orangeColor));
			
			pressedBgBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.apk_check_pressedbg);
			normalBgBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.apk_check_normalbg);
			pressedBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.apk_check_pressed);
			normalBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.apk_check_normal);
			normalMarkBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.apk_check_normalmark);
			pressedMarkBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.apk_check_pressedmark);
			
			bgWidth = pressedBgBitmap.getWidth();
			bgHeight = pressedBgBitmap.getHeight();
			pressedMarkWidth = pressedMarkBitmap.getWidth();
			pressedMarkHeight = pressedMarkBitmap.getHeight();
			pressedWidth = pressedBitmap.getWidth();
			pressedHeight = pressedBitmap.getHeight();
			// Provisional value; setDayTitle, called just below, replaces it with one that also
			// adds the day text height.
			totalHeight = pressedHeight + pressedMarkHeight + 10;//上方图标高度加上下方标记图标的高度
			totalWidth = bgWidth + pressedWidth;
			
			dayBounds = new Rect();
			scoreBounds = new Rect();

			setDayTitle(dayNumber);
			setScoreTitle(scoreTitle);
		}
	}
	
	/**
	 * @param lineLength 条的长度
	 */
	public void setLineWidth(int lineLength){
		// Only the line length and total width change here. dayTextX and scoreTextX keep the old
		// bgWidth until setDayTitle or setScoreTitle runs again, so call those afterwards to keep
		// the texts over the badge.
		bgWidth = lineLength;
		totalWidth = bgWidth + pressedWidth;
		invalidate();
	}

	/***
	 * @Description 设置已坚持天数
	 * @param number 已坚持天数
	 */
    public void setDayTitle(int number) {
		dayTitle = number + "\u5929";
		dayPaint.getTextBounds(dayTitle, 0, dayTitle.length(), dayBounds);// 获取天数内容的宽度和高度
		dayTextWidth = dayBounds.width();
		dayTextHeight = dayBounds.height();
		
		// Centres the text under the badge, which starts at x = bgWidth. Example: pressedWidth 60,
		// text width 20 and bgWidth 200 give (60 - 20) / 2 + 200 = 220.
		dayTextX = (pressedWidth - dayTextWidth) / 2 + bgWidth;
		// The day text is drawn with its baseline at totalHeight, so this value places it below
		// the badge, the mark and the 10 px gap.
		totalHeight = pressedHeight + pressedMarkHeight + 10 + dayTextHeight;
		invalidate();
    }
    
    /***
	 * @Description 设置得分
	 * @param number 得分
	 */
    public void setScoreTitle(String number) {
		scoreTitle = number;
		grayScorePaint.getTextBounds(scoreTitle, 0, scoreTitle.length(), scoreBounds);// 获取内容的宽度和高度
		scoreTextWidth = scoreBounds.width();
		scoreTextHeight = scoreBounds.height();
		
		// The score is centred on the badge and moved 3 px left. drawText takes a baseline, so
		// adding scoreTextHeight after centring lines the text's middle up with the badge's
		// middle. Example: pressedHeight 60 and text height 16 give 22 + 16 = 38.
		scoreTextX = (pressedWidth - scoreTextWidth) / 2 + bgWidth - 3;
		scoreTextY = (pressedHeight - scoreTextHeight) / 2 + scoreTextHeight;
		
		invalidate();
    }
    
    //动画属性
    ValueAnimator animator;
	public void setProgress(int progress) {
		// Animates from the current progress, not from zero, to the requested value over DURATION
		// on a decelerating curve; each frame stores the value and redraws.
		animator = ValueAnimator.ofInt(this.progress, progress);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				SignAnimationView.this.progress = (Integer) animation.getAnimatedValue();
				invalidate();
				// The listener detaches itself only when the value is exactly 100; a lower target
				// leaves it attached.
				if (SignAnimationView.this.progress == 100) {
					animator.removeUpdateListener(this);
				}
			}
		});
		animator.setDuration(DURATION);
		animator.setInterpolator(new DecelerateInterpolator());
		animator.start();
	}
    
    /***
	 * @Description 设置类型，type=0 一直是没有签到，type=1一直是已签到，type=2 由没签到到已签到的动画type
	 * @param type 类型
	 */
    public void setTypeDraw(int type) {
		this.type = type;
		invalidate(); //强制刷新视图重新执行onDraw方法
    }
    
    /**
	 * @Description 类型type=0时，是否显示天数
	 * @param status status = false：不需要draw type=1默认显示 type=2默认显示
	 */
    /**
     * The last day of the streak shows a gift box on its mark instead of a score.
     */
    public void setDrawSignGift(boolean drawSignGift) {
		this.drawSignGift = drawSignGift;
		invalidate();
    }

    private boolean drawSignGift;
    private final Paint giftPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private void drawGift(Canvas canvas) {
		// A small box with a ribbon, centred on the mark.
		float size = pressedHeight / 2f;
		// The box side is half the badge height, and the box is centred on the badge. With
		// pressedHeight and pressedWidth both 60, the side is 30, the left edge is bgWidth + 15
		// and the top is 15. The two gold bars cover 42% to 58% of the side and form the ribbon
		// cross.
		float left = bgWidth + (pressedWidth - size) / 2f;
		float top = (pressedHeight - size) / 2f;
		giftPaint.setStyle(Paint.Style.FILL);
		giftPaint.setColor(0xFFFF5073);
		canvas.drawRect(left, top, left + size, top + size, giftPaint);
		giftPaint.setColor(0xFFFFD700);
		canvas.drawRect(left + size * 0.42f, top, left + size * 0.58f, top + size, giftPaint);
		canvas.drawRect(left, top + size * 0.42f, left + size, top + size * 0.58f, giftPaint);
    }

    public void setIsDrawDay(boolean status) {
		this.drawDay = status;
		invalidate();
    }
    
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (drawSignGift) {
			// Save and restore drop the clip that type 2 sets in drawContent, so the gift is drawn
			// over the whole badge and not only the gray area to the right of the edge.
			canvas.save();
			drawContent(canvas);
			canvas.restore();
			drawGift(canvas);
		} else {
			drawContent(canvas);
		}
	}

	private void drawContent(Canvas canvas) {
		
		// type 0 draws everything gray and type 1 everything orange; a type other than 0, 1 or 2
		// draws nothing.
		if(type == 0){
			// 主体，绘制上边的rank
			canvas.drawBitmap(normalBitmap, bgWidth, 0, grayPaint);
			
			//绘制背景线段
			canvas.drawLine(0, pressedHeight / 2 , bgWidth, pressedHeight / 2, lightLinePaint);
			
			//绘制得分
			canvas.drawText(scoreTitle, scoreTextX, scoreTextY, grayScorePaint);
			
			// For types 0 and 1 the day text and mark depend on drawDay; type 2 ignores drawDay
			// and uses the progress threshold instead.
			if(drawDay){
				//绘制天数
				canvas.drawText(dayTitle, dayTextX, totalHeight, grayPaint);
				
				//绘制天数下已坚持天数图标
				canvas.drawBitmap(normalMarkBitmap, (pressedWidth - pressedMarkWidth) /2 + bgWidth, pressedHeight + 5, grayPaint);
			}
		}else if(type == 1){
			// 主体，绘制线段和上边的rank
			canvas.drawLine(0, pressedHeight / 2 , bgWidth, pressedHeight / 2, orangeLinePaint);
			canvas.drawBitmap(pressedBitmap, bgWidth, 0, dayPaint);
			
			//绘制得分
			canvas.drawText(scoreTitle, scoreTextX, scoreTextY, orangeScorePaint);
			
			if(drawDay){
				//绘制天数
				canvas.drawText(dayTitle, dayTextX, totalHeight, dayPaint);
				
				//绘制天数下已坚持天数图标
				canvas.drawBitmap(pressedMarkBitmap, (pressedWidth - pressedMarkWidth) /2 + bgWidth, pressedHeight + 5, dayPaint);
			}
		}else if(type == 2){
			// 主体，绘制线段和上边的rank
			canvas.drawLine(0, pressedHeight / 2 , bgWidth, pressedHeight / 2, orangeLinePaint);
			canvas.drawBitmap(pressedBitmap, bgWidth, 2, dayPaint);
			//绘制得分
			canvas.drawText(scoreTitle, scoreTextX, scoreTextY, orangeScorePaint);
			
			// Reveal edge in px. Example: progress 50 of 100 with totalWidth 260 gives about 130,
			// and progress 100 reaches totalWidth. The small constant keeps the divisor above
			// zero.
			int currentWith = (int) (totalWidth * (progress / (maxProgress + 1e-6f)));
			
			//必须在字体的的开始显示时才显示天数
			if(currentWith >= (pressedWidth - dayTextWidth) + bgWidth) {
				//绘制天数
				canvas.drawText(dayTitle, dayTextX, totalHeight, dayPaint);
				
				//绘制天数下已坚持天数图标
				canvas.drawBitmap(pressedMarkBitmap, (pressedWidth - pressedMarkWidth) /2 + bgWidth, pressedHeight + 5, dayPaint);
			}
            
			//绘制灰色的值
			canvas.clipRect(currentWith, 0, totalWidth, totalHeight + 10);
			// The clip just above limits these gray redraws to x from currentWith to totalWidth,
			// so they cover the orange right of the edge and leave it visible to the left. In the
			// example, gray covers 130 to 260. The day text and mark appear only once currentWith
			// reaches bgWidth + pressedWidth - dayTextWidth, which is 200 + 60 - 20 = 240 with the
			// earlier numbers.
			canvas.drawBitmap(normalBitmap, bgWidth, 0, dayPaint);
			canvas.drawText(scoreTitle, scoreTextX, scoreTextY, grayScorePaint);
			
			//绘制背景的灰色线条
			canvas.drawLine(0, pressedHeight / 2 , bgWidth, pressedHeight / 2, lightLinePaint);
			
			//进度到达天数文字的位置时才显示
			if(currentWith >= (pressedWidth - dayTextWidth) + bgWidth) {
				//绘制灰色的天数图标
				canvas.drawBitmap(normalMarkBitmap, (pressedWidth - pressedMarkWidth) /2 + bgWidth, pressedHeight + 5, dayPaint);
				//绘制天数
				canvas.drawText(dayTitle, dayTextX, totalHeight, grayPaint);
			}
		}
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Ignores the parent's specs and always sizes the view to totalWidth by totalHeight + 10,
		// leaving 10 px below the day text baseline.
		super.onMeasure(MeasureSpec.makeMeasureSpec(totalWidth, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(totalHeight + 10, MeasureSpec.EXACTLY));// 这里定义view的宽度和高度
	}
}
