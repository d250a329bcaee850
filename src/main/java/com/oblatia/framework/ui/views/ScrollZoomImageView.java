/*
 * Shows a bitmap that can be dragged with one finger and pinch-zoomed with two, then animated back
 * into bounds after the finger lifts. onTouchEvent edits a copy of the displayed image matrix
 * through scaleImage and translateImage, which also keep the cumulative scale and the tracked
 * image edges (view coordinates) in step with the matrix. On release, animHandler runs a chain of
 * delayed messages: up to four scale steps toward a target inside [minScale, maxScale], then a
 * move computed by adjustBounds, split into equal steps. A single tap reaches the click listener
 * 300 ms later unless a second tap comes first, which starts a zoom toggle instead.
 * initImageMatrix needs the bitmap and view size, so onDraw reruns it whenever needsInit is set.
 */
package com.oblatia.framework.ui.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.oblatia.framework.ui.R;
import com.oblatia.sdk.core.LogUtils;

@SuppressLint("HandlerLeak")
public class ScrollZoomImageView extends ImageView {

	public final static String TAG = "ScrollZoomImageView";
	
	/**
	 * Set by onSizeChanged, or when initImageMatrix found no bitmap; onDraw then refits the image
	 * before drawing.
	 */
	private boolean needsInit = true;
	private boolean scrollable = true;
	private boolean zoomable = true;
	
	private boolean selected = false;
	
	private Paint paint;
	
    /**
     * 缩放指示值
     */
    private float scale;

	/**
	 * 动画是否正在播放
	 */
	private boolean animating;
    
    /**
     * 是否正在进行缩放
     */
    private boolean pinching;
    
    /**
     * 是否正在回弹
     */
    private boolean bouncing;
    
    /**
     * 最小缩放值
     */
    private float minScale;
    
    /**
     * 最大缩放值
     */
    private float maxScale;
    
    /**
     * 图片左上角在外部容器中的x坐标
     */
    private float imageLeft;
    
    /**
     * 图片左上角在外部容器中的y坐标
     */
	private float imageTop;
	
	/**
	 * 图片右下角在外部容器中的x坐标
	 */
	private float imageRight;
	
	/**
	 * 图片右下角在外部容器中的y坐标
	 */
	private float imageBottom;
	
	/**
	 * 上次的接触位置（用于拖动处理）
	 */
	private float lastTouchX;
	private float lastTouchY;
	
	/**
	 * 上次的距离（用于缩放处理）
	 */
	private float lastPinchDistance;
	
    /**
     * 记录初始的Bitmap大小
     */
	private int bitmapWidth;
	private int bitmapHeight;
	/**
	 * Content size inside the padding, measured by initImageMatrix; scaleImage zooms about its
	 * centre and adjustBounds aligns the image edges to 0 and to these values.
	 */
	private int viewWidth;
	private int viewHeight;
    
	/**
	 * Obtained lazily by onTouchEvent and recycled only on a release that followed a drag.
	 */
	private VelocityTracker velocityTracker;
	/**
	 * Pixels per second at release (computeCurrentVelocity(1000)), reset to 0 on ACTION_DOWN and
	 * read by adjustBounds to size a fling.
	 */
	private float yVelocity;
	private float xVelocity;
	
	/**
	 * Kept here instead of on the base View, so clicks are delivered only by clickHandler after
	 * the double-tap window.
	 */
	private View.OnClickListener clickListener;
	
	public ScrollZoomImageView(Context context) {
		super(context);
		// MATRIX scale type makes the image drawn through the matrix given to setImageMatrix,
		// which every scale and move in this class relies on.
		setScaleType(ScaleType.MATRIX);
	}
	
	public ScrollZoomImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.MATRIX);
	}
	
	public ScrollZoomImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setScaleType(ScaleType.MATRIX);
	}
	
	@Override
	public void setImageBitmap(Bitmap bitmap) {
		super.setImageBitmap(bitmap);
		initImageMatrix();
		startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.alpha_show));
	}
	
	@Override
	public void setImageResource(int resId) {
		super.setImageResource(resId);
		initImageMatrix();
		startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.alpha_show));
	}
	
	/**
	 * Each message applies one animation stage and posts the next; the fields at the end of this
	 * class carry step values between stages.
	 */
	private Handler animHandler = new Handler()
	{
		private final static int ANIMATE_ZOOM_OUT_START = 1;
		private final static int ANIMATE_ZOOM_IN = 2;
		private final static int ANIMATE_ZOOM_IN_2 = 3;
		private final static int ANIMATE_ZOOM_OUT = 4;
		private final static int ANIMATE_MOVE = 5;
		private final static int ANIMATE_MOVE_STEP = 6;
		private final static int REVERT_START = -1;
		
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			// Each stage starts from the matrix currently shown, so the steps accumulate on the
			// displayed image.
			imageMatrix.set(getImageMatrix());
			
			switch (msg.what)
			{
			case REVERT_START:
				// 图片进入回弹模式
				if(ScrollZoomImageView.this.scale > minScale * 2){
					targetScale = minScale;
				}else{
					targetScale = maxScale;
				}
				stepScale = targetScale/ScrollZoomImageView.this.scale;
				bouncing = true;
				// The fourth root is applied here, in ANIMATE_ZOOM_IN and in ANIMATE_ZOOM_IN_2,
				// and ANIMATE_ZOOM_OUT applies the remainder; for a factor of 4 each step is about
				// 1.414 and the last one about 1.414 too.
				stepScale = (float)Math.sqrt((Math.sqrt(stepScale)));

				duration = 30;
				scaleImage(imageMatrix, stepScale);
				animHandler.sendEmptyMessageDelayed(ANIMATE_ZOOM_IN, duration);
				break;
			case ANIMATE_ZOOM_OUT_START:
				// 缩小的逻辑放在缩放动画的结尾来做
				// 先处理放大的动画（如果有的话）
				targetScale = scale;
				// Clamps the released scale into [minScale, maxScale]; inside that range
				// targetScale equals scale and no zoom runs.
				if(scale < minScale){
					targetScale = minScale;
				}
				if(scale > maxScale){
					targetScale = maxScale;
				}

				stepScale = targetScale / scale;
				// The factor is truncated to hundredths, so 1.005 becomes 100 and skips the zoom
				// while 0.999 becomes 99 and runs it.
				if ((int) (stepScale * 100) != 100)
				{
					// 开始缩放动画
					bouncing = true;
					stepScale = (float)Math.sqrt((Math.sqrt(stepScale)));

					duration = 30;
					scaleImage(imageMatrix, stepScale);
					animHandler.sendEmptyMessageDelayed(ANIMATE_ZOOM_IN, duration);
				} 
				else
				{
					// 放大已经达到最大值，开始直接进行缩小处理
					duration = 50;
					// No zoom is needed, so the move stage runs at once; the duration of 50
					// becomes the delay before its first step.
					ScrollZoomImageView.this.animHandler.sendEmptyMessage(ANIMATE_MOVE);
				}
				break;
			case ANIMATE_ZOOM_IN:
				// 每次都等比例缩小（放大）
				scaleImage(imageMatrix, stepScale);
				animHandler.sendEmptyMessageDelayed(ANIMATE_ZOOM_IN_2, duration);
				break;
			case ANIMATE_ZOOM_IN_2:
				scaleImage(imageMatrix, stepScale);
				animHandler.sendEmptyMessageDelayed(ANIMATE_ZOOM_OUT, duration);
				break ;
			case ANIMATE_ZOOM_OUT:
				// Recomputed from the scale reached so far, so the final step lands on targetScale
				// even after rounding in the earlier steps.
				stepScale = targetScale / scale;
				scaleImage(imageMatrix, stepScale);
				animHandler.sendEmptyMessageDelayed(ANIMATE_MOVE, duration);
				break ;
			case ANIMATE_MOVE:
				// 缩小动画结束，开始移动的处理
				imagePadding = adjustBounds();
				LogUtils.d(">> " + imagePadding);

				// When a move follows, animating takes over from bouncing in blocking touch drags
				// and pinches until message 8.
				bouncing = false;
				// Totals under one pixel on both axes are truncated to 0 and skip the move.
				if((int)stepX != 0 || (int)stepY != 0)
				{
					// 开始动画
					animating = true;
					animHandler.sendEmptyMessageDelayed(ANIMATE_MOVE_STEP, duration);
				}
				break;
			case ANIMATE_MOVE_STEP:
				animMoveCount++;
				// Each step moves 1/imagePadding of the total, e.g. stepX 60 over 12 steps moves 5
				// px; steps are posted without delay, so they run back to back.
				translateImage(imageMatrix, stepX / imagePadding, stepY / imagePadding);
				animHandler.sendEmptyMessage(animMoveCount >= imagePadding ? 8 : ANIMATE_MOVE_STEP);
				break;
			// Clears the step fields so the next bounce starts from zero offsets.
			case 8:
				animMoveCount = 0;
				stepX = 0;
				stepY = 0;
				// 动画结束
				animating = false;
				break;
			default:
				break;
			}
		}
		
		// In bounce mode the left and top checks run after the right and bottom ones, so they win
		// when an image narrower than the view leaves gaps on both sides. After a drag, an axis
		// with no gap may fling a quarter of the release velocity, clamped so no gap opens:
		// xVelocity 800 with imageLeft -150 gives 200 > 150, so stepX = 150 and the left edge
		// stops at 0.
		private int adjustBounds(){
			int padding = 5;
			LogUtils.d( bouncing + " mYVelocity = " + yVelocity + " ;drawableTop = " + imageTop + " ;drawableBottom = " + imageBottom);
			if(bouncing){ // 回弹
				if(imageRight < viewWidth){
					stepX = viewWidth - imageRight;
				}

				// Only an image overhanging one edge while leaving a gap at the other is moved
				// vertically; one lying fully inside the view stays where it is.
				if(imageBottom < viewHeight && imageTop < 0){
					stepY = viewHeight - imageBottom;
				}
				if(imageLeft > 0){
					stepX = 0 - imageLeft;
				}
				if(imageTop > 0 && imageBottom > viewHeight){
					stepY = 0 - imageTop;
				}
			}else{ // 移动
				if(imageRight < viewWidth)
				{
					// 图片右侧在控件中的位置小于控件宽度
					// 动画处理目的：将图片右侧对齐到控件宽度
					stepX = viewWidth - imageRight;
				}
				else if(imageLeft > 0)
				{
					// 图片左侧在控件中的位置大于控件最左侧
					// 动画处理目的：将图片左侧对齐到控件最左侧
					stepX = 0 - imageLeft;
				}
				else if(imageRight - imageLeft > viewWidth){
					// 只有图片宽度大于控件宽度时才允许惯性滑动
					// 通过获取的x轴速度来定滑动的距离
					// 将滑动的距离控制在屏幕之内
					if (xVelocity > 100.0f)
					{
						// 松手前图片向右侧滑动
						if (xVelocity/4 > -imageLeft)
						{
							// 判断手指快速滑动的速度所产生滑动的距离是否大于图片左侧的界限
							// 限制了惯性动画的结果不能显示出图片左侧以左的空白区域
							// 如果现在的图片左侧还距离控件的左侧有一段距离，那么将移动到这个距离
							stepX = -imageLeft;
						}
						else
						{
							stepX = xVelocity / 4;
						}
					}
					else if (xVelocity < -100.0f)
					{
						// 松手前图片向左侧滑动
						if (xVelocity/4 < -(imageRight-viewWidth))
						{
							// 限制了惯性动画的结果不能显示出图片右侧以右的空白区域
							// 如果现在的图片右侧还距离控件的右侧有一段距离，那么将移动到这个距离
							// 如果图片的宽度小于等于控件的宽度，那么在这之前已经处理过了
							stepX = -(imageRight-viewWidth);
						}
						else
						{
							stepX = xVelocity / 4;
						}
					}
					
					// Whenever the image is wider than the view and covers it, the move uses 12
					// steps, even when the velocity is under 100 px/s and stepX is left unchanged.
					padding = 12;
				}

				if(imageBottom < viewHeight && imageTop < 0)
				{
					// 如果图片上侧超出控件，并且图片下侧在控件中的位置小于控件高度
					// 动画处理目的：将图片下侧对齐到控件高度
					stepY = viewHeight - imageBottom;
				}
				else if(imageTop > 0 && imageBottom > viewHeight)
				{
					// 图片上侧在控件中的位置大于控件最上侧
					// 动画处理目的：将图片上侧对齐到控件最上侧
					stepY = 0 - imageTop;
				}
				else if(imageBottom - imageTop > viewHeight){
					// 只有图片高度大于控件高度时才允许惯性滑动
					// 通过获取的y轴速度来定滑动的距离
					if (yVelocity > 100.0f)
					{
						// 松手前图片向下滑动
						if (yVelocity/4 > -imageTop)
						{
							// 限制了惯性动画的结果不能显示出图片上侧以上的空白区域
							stepY = -imageTop;
						}
						else
						{
							stepY = yVelocity / 4;
						}
					}
					else if (yVelocity < -100.0f)
					{
						// 松手前图片向上滑动
						if (yVelocity/4 < -(imageBottom-viewHeight))
						{
							stepY = -(imageBottom-viewHeight);
						}
						else
						{
							stepY = yVelocity / 4;
						}
					}
					// As on the x axis, a fling-eligible vertical position raises the step count
					// to 12.
					padding = 12;
				}
			}
			return padding;
		}
		
		// Reloaded from getImageMatrix at the start of every message.
		private Matrix imageMatrix = new Matrix();
		// Delay in milliseconds between zoom stages and before the first move step.
		private int duration = 30;
		private float stepScale = 1, stepX = 0, stepY = 0;
		private float targetScale;
		private int animMoveCount = 0;
		/**
		 * 移动动画的步数
		 */
		private int imagePadding = 5;
	};
	
	/**
	 * Set by a drag of more than 2 px or by a pinch step; a release with it still false counts as
	 * a tap.
	 */
	boolean moved = false;
	private boolean tapPending = false;
	private long lastTapTime = System.currentTimeMillis();
	
	/**
	 * Message 100 is posted 300 ms after a first tap; a second tap in that window removes it, so
	 * the listener sees single taps only.
	 */
	private Handler clickHandler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if(msg.what == 100){
				tapPending = false;
				if(clickListener != null){
					clickListener.onClick(ScrollZoomImageView.this);
				}
			}
		};
	};
	
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		try {
			// The base result is ignored and true is returned, so this view receives the rest of
			// the gesture.
			super.onTouchEvent(event);
			boolean result = true;
			int pointerCount = -1;
			// Working copy of the displayed matrix; scaleImage and translateImage apply it back
			// with setImageMatrix.
			Matrix imageMatrix = new Matrix();
			imageMatrix.set(getImageMatrix());
			float x = event.getX();
			float y = event.getY();
			// With a single pointer the distance keeps its last value, so a pinch factor computed
			// from it is 1.
			double pinchDistance = lastPinchDistance;
			if((pointerCount = event.getPointerCount()) > 1)
			{
				float difX = event.getX(0) - event.getX(1);
				float difY = event.getY(0) - event.getY(1);

				pinchDistance = Math.hypot(difX, difY);
			}
			
			if (velocityTracker == null) {
				velocityTracker = VelocityTracker.obtain();
			}
			if (velocityTracker != null) {
				velocityTracker.addMovement(event);
			}
			
			int action = event.getAction();
			float dx = 0, dy = 0, scale;
			
			switch (action & MotionEvent.ACTION_MASK)
			{
			case MotionEvent.ACTION_DOWN:
				// 初始化动作
				moved = false;
				yVelocity = 0;
				xVelocity = 0;
				lastTouchX = x;
				lastTouchY = y;
				break;
			case MotionEvent.ACTION_MOVE:
				if(pinching)
				{
					if(zoomable){
						if(!bouncing && !animating)
						{
							moved = true;
							// 获取缩放因子
							scale = (float)(pinchDistance / lastPinchDistance);
							
							// 如果本次缩放因子与上次有较大区别则视为干扰
							if(scale > 1.2){ scale = 1.2f; }
							if(scale < 0.8){ scale = 0.8f; }
							
							// Pinching stops at half of minScale and at 1.5 times maxScale; the
							// release animation then returns the scale into [minScale, maxScale].
							if(this.scale * scale < minScale * 0.5 && scale < 1.0f){
								scale = 1.0f;
							}
							if(this.scale * scale > maxScale * 1.5 && scale > 1.0f){
								scale = 1.0f;
							}
							
							// 记录新的缩放距离（手指距离）
							lastPinchDistance = (float)pinchDistance;
							// 缩放当前图片
							scaleImage(imageMatrix, scale);
						}
					}
				}
				else
				{
					if(scrollable){
						if(!bouncing && !animating)
						{
							// 获取相对平移大小
							dx = x - lastTouchX;
							dy = y - lastTouchY;
							lastTouchX = x;
							lastTouchY = y;
							
							// Jumps over 100 px are shortened to 100 px keeping their direction:
							// (120, 160), length 200, becomes (60, 80).
							double distance = Math.hypot(dx, dy);
							
							if(distance > 2){
								moved = true;
							}
							
							if(distance > 100){
								scale = (float) (100 / distance);
								dx *= scale;
								dy *= scale;
							}
							
							// Once an edge is at or inside the view bounds, movement that would
							// pull it further inward on that axis is dropped.
							if(imageLeft >= 0 && dx > 0){
								dx = 0;
							}
							if(imageTop >= 0 && dy > 0){
								dy = 0;
							}
							if(viewWidth - imageRight >= 0 && dx < 0){
								dx = 0;
							}
							if(viewHeight - imageBottom >= 0 && dy < 0){
								dy = 0;
							}
							
							translateImage(imageMatrix, dx, dy);
						}
					}
				}
				break;
			case MotionEvent.ACTION_UP:
				//手指离开屏幕时处理回弹效果
				if(!moved){
					if(tapPending){
						// A second tap within 300 ms cancels the pending click and starts the zoom
						// toggle (REVERT_START).
						if(System.currentTimeMillis() - lastTapTime < 300){ //双击
							clickHandler.removeMessages(100);
							animHandler.sendEmptyMessageDelayed(-1, 30);
						}
						tapPending = false;
					}else{
						tapPending = true;
						lastTapTime =System.currentTimeMillis();
						clickHandler.sendEmptyMessageDelayed(100, 300);
					}
				}else{
					// 手指松开屏幕，开始进行回弹动画的处理
					animHandler.sendEmptyMessageDelayed(1, 30);
					// The bounce message runs 30 ms later on this thread, so the velocity stored
					// here is ready when adjustBounds reads it.
					if (velocityTracker != null) {
						velocityTracker.computeCurrentVelocity(1000);
						yVelocity = velocityTracker.getYVelocity();
						xVelocity = velocityTracker.getXVelocity();
					}
					if (velocityTracker != null) {
						velocityTracker.recycle();
						velocityTracker = null;
					}
				}
				
				// Only ACTION_UP clears pinching, so lifting one of two fingers keeps the gesture
				// in pinch mode with a factor of 1.
				pinching = false;
				break ;
			case MotionEvent.ACTION_POINTER_DOWN:
				// 第二个手指按下时记录第一缩放的距离
				pinching = true;
				// Baseline distance for the first pinch factor of this gesture.
				lastPinchDistance = (float)pinchDistance;
				break;
			}
			return result;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	@Override
	public void setOnClickListener(View.OnClickListener listener) {
		// Replaces the base listener, so clicks come only from the tap logic in onTouchEvent.
		this.clickListener = listener;
	}
	
	/**
	 * 按照给定的参数缩放当前图片
	 * @param matrix 用于缩放的matrix对象
	 * @param scale 缩放因子
	 */
	private synchronized void scaleImage(Matrix matrix, float scale)
	{
		// 先处理物理缩放的问题
    	// 这里以控件的中心点作为缩放中心点
        int cPointX = (int) (viewWidth * 0.5f), cPointY = (int) (viewHeight * 0.5f);
        
        // Zooms about the view centre and moves the tracked corner by the same rule: centre 200,
        // imageLeft 0 and factor 2 give imageLeft -200.
        matrix.postScale(scale, scale, cPointX, cPointY);
        
        this.scale *= scale;
        
        // 重新设置各辅助坐标的位置
        imageLeft = cPointX + (imageLeft - cPointX) * scale;
        imageTop = cPointY + (imageTop - cPointY) * scale;
        // Right and bottom edges are derived from the cumulative scale and the bitmap size, not
        // scaled directly.
        this.imageRight = imageLeft + this.scale * bitmapWidth;
		this.imageBottom = imageTop + this.scale * bitmapHeight;
		
        setImageMatrix(matrix);
	}
	
	/**
	 * 按照给定的参数移动当前图片
	 * @param matrix 用于移动的matrix对象
	 * @param dx x轴移动量，正数向右移动，负数向左移动
	 * @param dy y轴移动量，正数向下移动，负数向上移动
	 */
	private synchronized void translateImage(Matrix matrix, float dx, float dy)
	{
		matrix.postTranslate(dx, dy);
		imageLeft += dx;
		imageTop += dy;
        this.imageRight = this.imageLeft + this.scale * this.bitmapWidth;
        this.imageBottom = this.imageTop + this.scale * this.bitmapHeight;
        setImageMatrix(matrix);
	}
	
	@Override
	public void setSelected(boolean selected)
	{
		super.setSelected(selected);
		// Redraws so onDraw shows or removes the selection border.
		if(selected){
			this.selected = true;
			postInvalidate();
		}else{
			this.selected = false;
			postInvalidate();
		}
	}
	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		
		// After onSizeChanged sets the flag, the first draw refits the image to the new size.
		if(needsInit){
			needsInit = false;
			initImageMatrix();
		}
		
		if(paint == null){
			paint = new Paint();
		}
		// The green outline is inset by one pixel on the right and bottom so the stroke stays
		// inside the clip.
		if(selected){
			Rect r = canvas.getClipBounds();
			r.bottom--;
			r.right--;
			paint.setColor(Color.GREEN);
			paint.setStyle(Paint.Style.STROKE);
			canvas.drawRect(r, paint);
		}else{
			Rect r = canvas.getClipBounds();
			r.left++;
			r.top++;
			paint.setColor(Color.alpha(1));
			paint.setStyle(Paint.Style.FILL_AND_STROKE);
			canvas.drawRect(r, paint);
		}
	}
	
	/**
	 * 如果控件的尺寸发生变化，必须重新执行初始化
	 */
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		// 如果初始化判断为真，则重新初始化坐标矩阵
		needsInit = true;
		super.onSizeChanged(w, h, oldw, oldh);
	}
	
	/**
	 * 初始化图片尺寸
	 */
	void initImageMatrix() {
		// cPointX receives the vertical offset that centres an image shorter than the view: a
		// 400x800 view with a 200x300 bitmap gives scale 2, height 600 and offset 100.
		float cPointX = 0;
		float currScale = 1;
		
		Bitmap bitmap = getImageBitmap();
		boolean isBitmapReady = bitmap != null;
		if (isBitmapReady) {// image
									// source
									// is
									// ready
			Matrix matrix = new Matrix();
			matrix.set(getImageMatrix());// 获取ImageView的Matrix对象
			
			viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
			viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
			
			bitmapWidth = bitmap.getWidth();
			bitmapHeight = bitmap.getHeight();
			
			// Fits the bitmap to the content width; the image may then extend past the view
			// vertically.
			currScale = (float)viewWidth / bitmapWidth;
			if(viewHeight > bitmapHeight * currScale){
				cPointX = (viewHeight - bitmapHeight * currScale) * 0.5f;
			}
			
			scale = currScale;
			setMinScale(currScale);
			
			matrix.setScale(currScale, currScale);// 根据缩放比例设置Matrix
			
			// The offset is rounded to the nearest whole pixel, and the tracked edges use the same
			// rounded value.
			matrix.postTranslate((int) (0 + 0.5f), (int) (cPointX + 0.5f) );
			imageLeft = (int) (0 + 0.5f);
			imageTop = (int) (cPointX + 0.5f);
			this.imageRight = imageLeft + this.scale * bitmapWidth;
			this.imageBottom = imageTop + this.scale * bitmapHeight;
			setImageMatrix(matrix);
		} else {
            // No bitmap yet, so onDraw retries the fit.
            needsInit = true;
		} 
	}
	
	/**
	 * 重置最大值和最小值
	 * @param minScale
	 */
	private void setMinScale(float minScale)
	{
		this.minScale = minScale;
		// Zoom range is fixed at one to four times the fit-to-width scale.
		this.maxScale = minScale * 4.0f;
	}
	
	/**
	 * 获取ImageView控件中的Bitmap图像对象
	 * @return 显示图像的Bitmap对象
	 */
	private Bitmap getImageBitmap()
	{
		Bitmap bitmap = null;
		Drawable drawable = getDrawable();
		
		if (drawable != null) {
			// The drawable must be a BitmapDrawable; another drawable type makes this cast throw.
			bitmap = ((BitmapDrawable) drawable).getBitmap();
		} 
		return bitmap;
	}
	
	/**
	 * 设置该图是否允许拖动
	 * @param scrollable
	 */
	public void setScrollable(boolean scrollable){
		// Checked by onTouchEvent before each one-finger drag.
		this.scrollable = scrollable;
	}
	
	/**
	 * 设置该图是否允许缩放
	 * @param zoomable
	 */
	public void setZoomable(boolean zoomable){
		// Checked by onTouchEvent before each pinch step.
		this.zoomable = zoomable;
	}
}
