/*
 * Shows a bitmap through a matrix that one finger drags and two fingers pinch-scale, and keeps it
 * covering the square crop rectangle reported by a linked ClipView. Loading from a file path or
 * from a given bitmap replaces the matrices, fits the bitmap to the view size by the smaller or
 * larger axis ratio, and aligns it. During a gesture, onTouch rebuilds drawMatrix from savedMatrix
 * on every move and stores in lastValidMatrix the last zoom that still covered the crop rectangle.
 * When a finger lifts with the image outside the crop rectangle or zoomed too far, animateMatrix
 * queues timed frames on animHandler, and the last frame becomes the new drawMatrix and
 * savedMatrix. Every touch event reads clipView, so setClipView has to be called first; without it
 * the exception is caught and the event is reported unhandled.
 */
package com.oblatia.framework.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.oblatia.framework.ui.R;

import java.io.File;
import java.io.FileInputStream;

/**
 * 裁剪图片，支持手势拖动缩放图片功能
 */
public class ClipImageView extends ImageView implements View.OnTouchListener {
	/**
	 * Vertical alignment codes matched by translateToAlign; ALIGN_FIT is the default for
	 * verticalLocation and centres a short image, or otherwise closes a gap at the top or bottom
	 * edge.
	 */
	private static final int ALIGN_TOP = 0x0000;
	private static final int ALIGN_LEFT = 0x0001;
	private static final int ALIGN_CENTER = 0x0001;
	private static final int ALIGN_BOTTOM = 0x0002;
	private static final int ALIGN_FIT = 0x0003;
	
	/**
	 * Minimum pixel distance between two pointers before a pinch enters zoom mode or a move
	 * rescales, so the ratio current/old is never taken against a tiny starting spacing.
	 */
	private static final float MIN_ZOOM_DISTANCE  = 10f;  
	/**
	 * DRAG starts on the first finger down and ZOOM on a second finger placed far enough away; any
	 * lift returns to NONE, so the remaining finger does not move the image until a new down.
	 */
	private static final int MODE_NONE = 0x0000;
	private static final int MODE_DRAG = 0x0001;
	private static final int MODE_ZOOM = 0x0002;
	/*定义缩放模式，SCALE_MAX表示填充矩形，SCALE_MIN表示适合矩形*/
	private static final int SCALE_MIN = 0;
	private static final int SCALE_MAX = 1;
	private static final int ALIGN_NONE = 0;
	/*视图宽度和高度，以及缩放类型和垂直对齐方式*/
	private int viewWidth;
	private int viewHeight;
	/**
	 * initScale uses SCALE_MIN or SCALE_MAX from here; any other value leaves the fit scale at 1.
	 */
	private int typeForScale;
	/**
	 * Only centerImage uses this alignment; the file loaders always align with ALIGN_FIT.
	 */
	private int verticalLocation;
	/*绘制图片的矩阵*/
	private Matrix drawMatrix = new Matrix();
	/*保存图片的矩阵*/
	private Matrix savedMatrix = new Matrix();
	/*最近一次未超出裁剪框的矩阵*/
	private Matrix lastValidMatrix = new Matrix();
	/*保存初始的矩阵*/
	private Matrix previousMatrix = new Matrix();
	/*保存按下点*/
	private PointF startPoint = new PointF();  
	/*保存中间点*/
	private PointF midPoint = new PointF();  
	/*保存上次缩放间距*/
	private float oldDistance = 1f;  
	/*定义当前模式，默认没有模式*/
	private int touchMode = MODE_NONE;      
	/*是否超出裁剪框*/
	private boolean outOfClip = false;
	/**
	 * Source of the crop rectangle that the displayed image must fully contain.
	 */
	private ClipView clipView;

	/*位图实例*/
	private Bitmap bitmap;
	
	/**
	 * The MATRIX scale type makes setImageMatrix take effect; this constructor skips
	 * readAttributes, so typeForScale and verticalLocation stay 0, meaning SCALE_MIN and
	 * ALIGN_TOP.
	 */
	public ClipImageView(Context context) {
		super(context);
		setScaleType(ScaleType.MATRIX);
		setOnTouchListener(this);
	}
	/*构造函数*/
	public ClipImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.MATRIX);
		readAttributes(attrs);
		setOnTouchListener(this);
	}	
	/*构造函数*/
	public ClipImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);		
		setScaleType(ScaleType.MATRIX);
		readAttributes(attrs);
		setOnTouchListener(this);
	}
	/**
	 * Reads the scale type and vertical alignment from the styleable attributes, with SCALE_MIN
	 * and ALIGN_FIT as defaults, then recycles the TypedArray.
	 */
	private void readAttributes (AttributeSet attrs) {
		TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.BizcardImageView);
		typeForScale = a.getColor(R.styleable.BizcardImageView_typeForScale, SCALE_MIN);
		verticalLocation = a.getColor(R.styleable.BizcardImageView_verticalLocation,ALIGN_FIT);
		a.recycle();
	}
	/*设置clipView*/
	public void setClipView(ClipView clipView) {
		this.clipView = clipView;
	}
	
	public boolean onTouch(View view, MotionEvent event) {
		boolean dispatchTouchEvent = true;
		try {
			// Masking strips the pointer index so that the second-finger down and up events match
			// their cases.
			switch (event.getAction() & MotionEvent.ACTION_MASK) {
			/*主点按下*/
			case MotionEvent.ACTION_DOWN:
				// Both baselines start from the current matrix, so if no valid zoom happens, a
				// lift that snaps back returns to where this gesture began.
				savedMatrix.set(drawMatrix);
				lastValidMatrix.set(drawMatrix);
				/*进入拖动模式*/
				startPoint.set(event.getX(), event.getY());
				touchMode = MODE_DRAG;
			break;
			case MotionEvent.ACTION_POINTER_DOWN:
                // 记录上次两指间距
                oldDistance = getFingerSpacing(event);
                // 如果连续两点距离大于10，则判定为多点模式  
                if (getFingerSpacing(event) > MIN_ZOOM_DISTANCE) {
                	// Zoom is measured against this matrix and midpoint: fingers that start 200px
                	// apart and are now 300px apart give a scale of 1.5 around the midpoint
                	// captured here.
                	savedMatrix.set(drawMatrix);  
                	getMidPoint(midPoint, event);
                	touchMode = MODE_ZOOM;
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Lifting either of two fingers ends the gesture outright.
                touchMode = MODE_NONE;
            break;
            case MotionEvent.ACTION_UP:
	            touchMode = MODE_NONE;
	        break;
			/*移动*/
			case MotionEvent.ACTION_MOVE:			
				if (touchMode == MODE_DRAG) {
				/*设置拖*/
					drawMatrix.set(savedMatrix);
					// The translation is the total offset from the down point, applied to the
					// saved baseline: down at (100,100) and now at (130,80) gives (30,-20), so
					// offsets never build up across events.
					drawMatrix.postTranslate(event.getX() - startPoint.x, event.getY() - startPoint.y);
				} else if (touchMode == MODE_ZOOM) {
					/*设置缩放*/
					float currentSpacing = getFingerSpacing(event);  
					if (currentSpacing > MIN_ZOOM_DISTANCE) {
						drawMatrix.set(savedMatrix);  
						float scale = (currentSpacing / oldDistance);  
						drawMatrix.postScale(scale, scale, midPoint.x, midPoint.y);
						/*如果不超出裁剪范围*/
						if (!isOutOfClipRect(drawMatrix)) {
							// Only zoom steps that still cover the crop rectangle update
							// lastValidMatrix; drags never do, so after a drag the snap-back
							// target is the matrix from the last down or the last valid zoom.
							lastValidMatrix.set(drawMatrix);
						}
					}					
				}
			break;
			}
			/*记录矩阵是否超出裁剪框*/
			if (isOutOfClipRect(drawMatrix)) {
				outOfClip = true;
			} else {
				outOfClip = false;
			}
			/*如果是手指抬起，则做判断处理*/
			if (!(event.getAction() == MotionEvent.ACTION_UP
					|| event.getAction() == MotionEvent.ACTION_POINTER_UP)) {
				// While the gesture is live the matrix is shown as is, with no bounds correction.
				setImageMatrix(drawMatrix);
			} else {
				// 如果超出边界，用动画缩放
				if (outOfClip) {
					outOfClip = false;
					// The flag is cleared before the snap back starts, and the animation runs
					// toward the last matrix that covered the crop rectangle.
					animateMatrix(drawMatrix, lastValidMatrix);
				} else if (isOverZoomed(drawMatrix)) {
					// Over-zoom takes priority only when the image still covers the crop
					// rectangle; it animates back to the baseline saved at down or at pinch start.
					animateMatrix(drawMatrix, savedMatrix);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any exception is printed and the event reported unhandled instead of propagating.
			dispatchTouchEvent = false;
		}
		return dispatchTouchEvent;
	}

	/**
	 * True when the shorter displayed side is more than ten times the view width; for a
	 * 1080px-wide view that means over 10800px.
	 */
	private boolean isOverZoomed(Matrix matrix) {
		float[] values = new float[9];
		matrix.getValues(values);

		return Math.min(getDisplayRect(matrix).width(), getDisplayRect(matrix)
				.height()) > getWidth() * 10f;
	}
	/*是否超出裁剪区域*/
	private boolean isOutOfClipRect(Matrix matrix) {
		// An empty crop rectangle, such as one from a ClipView that has not drawn yet, makes this
		// check depend only on RectF.contains.
		return !getDisplayRect(matrix).contains(clipView.getClipRect());
	}
	/*根据矩阵获取显示矩形*/
	private RectF getDisplayRect(Matrix matrix) {
		// Without a drawable the rectangle is empty, and an empty RectF contains nothing, so any
		// crop rectangle counts as outside.
		Drawable d = getDrawable();
		if (d == null) {
			return new RectF(0, 0, 0, 0);
		}
		Rect bounds = d.getBounds();
		float w = bounds.width();
		float h = bounds.height();
		float[] values = new float[9];
		matrix.getValues(values);
		Rect bounds_after = new Rect();

		// Builds the rectangle from scale values[0], skew values[1] and translation values[2] and
		// values[5], using values[8] as a size factor. For example, a 100x50 drawable with scale 2
		// and translation (10,20) gives left 10, right 10+200=210, top 20 and bottom 20+100=120,
		// with each value truncated to an int.
		int width = (int) (w * values[8]);
		int height = (int) (h * values[8]);
		bounds_after.left = (int) values[2];
		bounds_after.top = (int) values[5];
		bounds_after.right = (int) (bounds_after.left + width * values[0] + height
				* values[1]);
		bounds_after.bottom = (int) (bounds_after.top + height * values[0] - width
				* values[1]);
		RectF rectf = new RectF();

		// Ordering with min and max keeps the rectangle well formed when a negative scale or skew
		// puts the computed right edge before the left edge.
		rectf.left = Math.min(bounds_after.left, bounds_after.right);
		rectf.top = Math.min(bounds_after.top, bounds_after.bottom);
		rectf.right = Math.max(bounds_after.left, bounds_after.right);
		rectf.bottom = Math.max(bounds_after.top, bounds_after.bottom);
		return rectf;
	}

	/*有焦点*/
	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		super.onWindowFocusChanged(hasWindowFocus);
		if (hasWindowFocus) {
			// The fit runs only while a size is still 0, which lets this first focus pick up the
			// laid-out size when no load path supplied one.
			if (viewWidth == 0 || viewHeight == 0) {
				viewWidth = getWidth();
				viewHeight = getHeight();
				if (bitmap != null) {
					initScale();
					centerImage();
					// This is a reference to the same Matrix object, so in-place changes to
					// drawMatrix show through previousMatrix until a load assigns drawMatrix a new
					// object.
					previousMatrix = drawMatrix;
				}
				setImageMatrix(drawMatrix);
			}
		}
	}
    /*加载图片，并指定旋转角度*/
	public void loadImage(String url,int degree) {
		FileInputStream fis = null;
		try {
			File file = new File(url);
			// A missing file leaves the current bitmap and matrices untouched.
			if (file.exists()) {
				// The old bitmap is recycled and both gesture matrices replaced before decoding,
				// so initScale then scales from identity.
				recycleBitmap();
				drawMatrix = new Matrix();
				savedMatrix = new Matrix();
				/*从文件中创建Bitmap对象*/
		        BitmapFactory.Options options = new BitmapFactory.Options();
		        // This first pass reads only the dimensions. Images wider than 1000 or taller than
		        // 2500 decode at half size per side, so 4000x3000 becomes 2000x1500.
		        options.inJustDecodeBounds = true;
		        BitmapFactory.decodeFile(url, options);
		        if (options.outWidth > 1000 || options.outHeight > 2500) {
		        	options.inSampleSize = 2;
		        }
		        options.inJustDecodeBounds = false;
                fis =new FileInputStream(url); 
                // The descriptor decode runs first; if it returns null, the same options are tried
                // through the path.
                bitmap = BitmapFactory.decodeFileDescriptor(fis.getFD(), null, options);	
                if (bitmap == null) {
                	bitmap = BitmapFactory.decodeFile(url, options);
                }
				if (degree != 0 && bitmap != null) {
					Matrix m = new Matrix();
					// Rotation builds a new filtered bitmap, so for 90 or 270 degrees the width
					// and height swap before fitting.
					m.setRotate(degree);
					bitmap = Bitmap.createBitmap(bitmap, 0, 0,
							bitmap.getWidth(), bitmap.getHeight(), m, true);
				}
				setImageBitmap(bitmap);	
				// With no stored size the laid-out size is used; if that is still 0, fitting is
				// left to onWindowFocusChanged.
				if(viewWidth<1||viewHeight<1){
					viewWidth = getWidth();
					viewHeight = getHeight();
				}
				if (viewWidth != 0 && viewHeight != 0) {
					initScale();
					// Alignment here is always ALIGN_FIT, whatever verticalLocation holds, and
					// previousMatrix is not touched.
					translateToAlign(true, ALIGN_FIT);
					setImageMatrix(drawMatrix);
				}
                // The stream is also closed in the finally block if anything above throws.
                fis.close(); 
			}
		} catch (Exception te) {
			te.printStackTrace();
			
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Works like loadImage, except the fit uses the given width and height instead of the laid-out
	 * size; a 0 for either one skips fitting.
	 */
	public void loadImageWithSize(String url,int degree,int width,int height) {
		FileInputStream fis = null;
		try {
			File file = new File(url);
			if (file.exists()) {
				recycleBitmap();
				drawMatrix = new Matrix();
				savedMatrix = new Matrix();
				/*从文件中创建Bitmap对象*/
		        BitmapFactory.Options options = new BitmapFactory.Options();
		        options.inJustDecodeBounds = true;		        
		        BitmapFactory.decodeFile(url, options);
		        if (options.outWidth > 1000 || options.outHeight > 2500) {
		        	options.inSampleSize = 2;
		        }
		        options.inJustDecodeBounds = false;
                fis =new FileInputStream(url); 
                bitmap = BitmapFactory.decodeFileDescriptor(fis.getFD(), null, options);	
                  
                if (bitmap == null) {
                	bitmap = BitmapFactory.decodeFile(url, options);
                }
				if (degree != 0 && bitmap != null) {
					Matrix m = new Matrix();
					m.setRotate(degree);
					bitmap = Bitmap.createBitmap(bitmap, 0, 0,
							bitmap.getWidth(), bitmap.getHeight(), m, true);
				}
				setImageBitmap(bitmap);
                // These sizes are kept for later alignment and overwrite any size taken from
                // layout.
                this.viewWidth = width;
                this.viewHeight = height;
				if (viewWidth != 0 && viewHeight != 0) {
					initScale();
					translateToAlign(true, ALIGN_FIT);
					setImageMatrix(drawMatrix);
				}
                fis.close(); 
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	/**
	 * Changes the size used by later fits and alignment, but only reapplies the current matrix
	 * without refitting it.
	 */
	public void setViewSize(int width,int height) {
		viewWidth = width;
		viewHeight = height;
		
		setImageMatrix(drawMatrix);
	}
	
	private void updateMatrixState() {
		float[] values = new float[9];
		drawMatrix.getValues(values);
		if (touchMode == MODE_ZOOM) {
		}
	}

	/**
	 * Requires a non-null bitmap. The per-axis factor is view size over bitmap size: a 2000x1000
	 * bitmap in a 1000x1000 view gives 0.5 under SCALE_MIN (whole image visible) and 1.0 under
	 * SCALE_MAX (view filled). The scale is post-multiplied, so drawMatrix must be identity
	 * beforehand, as the load paths ensure.
	 */
	private void initScale() {
		float scaleWidth = (float) viewWidth / (float) bitmap.getWidth();
		float scaleHeight = (float) viewHeight / (float) bitmap.getHeight();
		float scale = 1.0f;
		if (typeForScale == SCALE_MIN) {
			scale = Math.min(scaleWidth, scaleHeight);
		} else if (typeForScale == SCALE_MAX) {
			scale = Math.max(scaleWidth, scaleHeight);
		}
		drawMatrix.postScale(scale, scale);
	}

	private void centerImage() {
		translateToAlign(true, verticalLocation);
	}

	/**
	 * Maps the bitmap bounds through a copy of drawMatrix and post-translates drawMatrix by the
	 * gap per valign. When adjustSides is set, it also centres the image horizontally if narrower
	 * than the view, or pulls it so no gap shows at the left or right.
	 */
	protected void translateToAlign(boolean adjustSides, int valign) {
		float dy = 0, dx = 0;
		Matrix tempMatrix = new Matrix();
		tempMatrix.set(drawMatrix);
		RectF src = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
		tempMatrix.mapRect(src);
		float imgHeight = src.height();
		float imgWidth = src.width();
		switch (valign) {
			case ALIGN_TOP: {
				if (src.top > 0)
					dy = -src.top;
				break;
			}
			case ALIGN_BOTTOM: {
				if (src.bottom < viewHeight)
					dy = viewHeight - src.bottom;
				break;
			}
			case ALIGN_FIT: {
				if (imgHeight < viewHeight) {
					// With view height 1000 and a 500-tall image whose top is at 100, dy = 250 -
					// 100 = 150, which puts the image at 250..750.
					dy = ((viewHeight - imgHeight) / 2) - src.top;
				} else if (src.top > 0) {
					dy = -src.top;
				} else if (src.bottom < viewHeight) {
					dy = getHeight() - src.bottom;
				}
				break;
			}
			case ALIGN_CENTER: {
				dy = ((viewHeight - imgHeight) / 2) - src.top;
				break;
			}
		}
		if (adjustSides) {
			if (imgWidth < viewWidth) {
				// With view width 1000 and a 600-wide image whose left is at 0, dx = 200.
				dx = ((viewWidth - imgWidth) / 2) - src.left;
			} else if (src.left > 0) {
				dx = -src.left;
			} else if (src.right < viewWidth) {
				dx = viewWidth - src.right;
			}
		}
		drawMatrix.postTranslate(dx, dy);
	}
	/** 
	 * 计算连续两点的距离
	 */
    private float getFingerSpacing(MotionEvent event) {
    	// If reading the second pointer throws, the exception is printed and the spacing stays 0.
    	float spacing = 0;
    	try {
	        float x = event.getX(0) - event.getX(1);  
	        float y = event.getY(0) - event.getY(1);  
	        spacing =  (float) Math.sqrt(x * x + y * y);
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    	return spacing;
    }
    /** 
	 * 计算连续两点的中间点
	 */
    private void getMidPoint(PointF point, MotionEvent event) { 
    	// If the second pointer cannot be read, point keeps its previous value.
    	try {
	        float x = event.getX(0) + event.getX(1);  
	        float y = event.getY(0) + event.getY(1);  
	        point.set(x / 2, y / 2);
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    }

	/*释放位图*/
	public void recycleBitmap() {
		// The field is cleared after recycling, so a second call does nothing.
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
			bitmap = null;
		}
	}

	/**
	 * Recycles the previous bitmap first, so passing the instance already shown recycles it before
	 * display. Unlike the file loaders, this aligns with verticalLocation and records
	 * previousMatrix.
	 */
	public void setBitmap(Bitmap bitmap,int width,int height) {
		recycleBitmap();
		drawMatrix = new Matrix();
		savedMatrix = new Matrix();
		this.bitmap = bitmap;
		setImageBitmap(this.bitmap);
        this.viewWidth = width;
        this.viewHeight = height;
		if (viewWidth != 0 && viewHeight != 0) {
			initScale();
			centerImage();
			setImageMatrix(drawMatrix);
			previousMatrix = drawMatrix;
		}
	}
	/*从当前矩阵动画到目标矩阵*/
	private void animateMatrix(final Matrix current, Matrix target) {
		// Equal displayed widths mean only the position differs, so the target is first snapped to
		// the crop edges and the offset is split into ten integer steps. Otherwise a per-frame
		// factor is applied ten times around the last pinch midpoint. Frames are 15 ms apart, and
		// a final message holding a copy of the target commits it.
		boolean adjust = false;
		RectF current_rect = getDisplayRect(current);
		RectF target_rect = getDisplayRect(target);		
		if (current_rect.width() == target_rect.width()) {
			adjust = true;
		}
		if(adjust) {
			// This rewrites the target's translation in place, and the target is lastValidMatrix
			// or savedMatrix itself.
			adjustMatrixToClip(current, target);	
		}
		float[] current_values = new float[9];
		current.getValues(current_values);
		int current_x_offset = (int) current_values[2];
		int current_y_offset = (int) current_values[5];
		float[] target_values = new float[9];
		target.getValues(target_values);
		int target_x_offset = (int) target_values[2];
		int target_y_offset = (int) target_values[5];
		if(adjust) {
			int frameCount = 10;
			for (int i = 0; i < frameCount; i++) {
				// Each frame moves (i+1)/10 of the full offset away from current, with integer
				// division: an offset of 95 gives 9, 19, 28 and so on up to 95.
				int delta_x = (target_x_offset - current_x_offset) * (i + 1) / frameCount;
				int delta_y = (target_y_offset - current_y_offset) * (i + 1) / frameCount;
				Matrix m = new Matrix(current);
				m.postTranslate(delta_x, delta_y);
				Message msg = animHandler.obtainMessage();
				msg.what = 0;
				msg.obj = m;
				msg.arg1 = 0;
				animHandler.sendMessageDelayed(msg, 15 * i);
			}
			Message msg = new Message();
			msg.what = 0;
			msg.obj = new Matrix(target);
			msg.arg1 = 1;
			// Sent at 150 ms with arg1 set to 1, so the handler commits the target as drawMatrix
			// and savedMatrix.
			animHandler.sendMessageDelayed(msg, 15 * frameCount);			
			} else {
            // The tenth root of the width ratio, so ten frames multiply to the full change: going
            // from 2000 to 1000 wide gives about 0.933 per frame.
            float scale = (float) Math.pow(target_rect.width() / current_rect.width(), 1f / 10);
			if(scale<1f) {
				RectF previous_rect = getDisplayRect(previousMatrix);
				float previousRatio = target_rect.width() / previous_rect.width();
			}
			Matrix tmpMatrix = new Matrix(current);
			int frameCount = 10;
			for (int i = 0; i < frameCount; i++) {
				// Scaling pivots on the midpoint of the last pinch, so the last frame's position
				// may differ from the target; the committing message then sets the target exactly.
				tmpMatrix.postScale(scale, scale, midPoint.x,  midPoint.y) ;
				Matrix tmpMatrix1 = new Matrix(tmpMatrix);
				Message msg = animHandler.obtainMessage();
				msg.what = 0;
				msg.obj = tmpMatrix1;
				msg.arg1 = 0;
				animHandler.sendMessageDelayed(msg, 15 * i);
			}
			Message msg = animHandler.obtainMessage();
			msg.what = 0;
			msg.obj = new Matrix(target);
			msg.arg1 = 1;
			animHandler.sendMessageDelayed(msg, 15 * frameCount);
		}
	}
	/*动画数据处理器*/
	private Handler animHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			// Every frame is shown, but only arg1 1 copies the matrix into drawMatrix and
			// savedMatrix. A touch that lands mid-animation therefore starts from the matrix held
			// before the animation.
			Matrix baseMatrix = (Matrix) msg.obj;
			setImageMatrix(baseMatrix);
			if (msg.arg1 == 1) {
				drawMatrix.set(baseMatrix);
				savedMatrix.set(drawMatrix);
				touchMode = MODE_NONE;
			}
			return true;
		}
    });

	private RectF getVisibleRect(Matrix baseMatrix) {
		// RectF.intersect changes d only when the rectangles overlap; if they don't, d stays the
		// full displayed rectangle.
		RectF d = getDisplayRect(baseMatrix);
		d.intersect(clipView.getClipRect());
		return d;
	}
    /*将矩阵（目标）调整到对齐剪切区域*/
	private void adjustMatrixToClip(Matrix currentMatrix,Matrix targetMatrix) {
		// Picks a new translation for targetMatrix from the visible part of the current image. If
		// a visible corner lies strictly inside the crop rectangle, the image shifts so that
		// corner meets the matching crop corner. Otherwise, if one visible edge lies inside while
		// the other axis spans the crop, only that axis shifts. In any other case the target keeps
		// its own offsets. Shifts are measured from currentMatrix: visible top-left (150,200)
		// against crop top-left (100,100) with current offset (150,200) gives offset (100,100).
		RectF currentVisibleRect = getVisibleRect(currentMatrix);
		RectF clipRect = clipView.getClipRect();
		boolean withVisibleRect = currentVisibleRect.width() * currentVisibleRect.height() > 0;
		float[] current_values = new float[9];
		currentMatrix.getValues(current_values);
		float[] target_values = new float[9];
		targetMatrix.getValues(target_values);
		
		int current_x_offset = (int) current_values[2];
		int current_y_offset = (int) current_values[5];
	
		int target_x_offset = (int) target_values[2];
		int target_y_offset = (int) target_values[5];

		//contain point in clip
		boolean setAlign = false;
		if(isPointInRect(clipRect, new PointF(currentVisibleRect.left,currentVisibleRect.top))) {
			target_x_offset = (int) (current_x_offset + (clipRect.left - currentVisibleRect.left));
			target_y_offset = (int) (current_y_offset + (clipRect.top - currentVisibleRect.top));
			setAlign = true;
		} else if(isPointInRect(clipRect, new PointF(currentVisibleRect.right,currentVisibleRect.top))) {
			target_x_offset = (int) (current_x_offset + (clipRect.right - currentVisibleRect.right));
			target_y_offset = (int) (current_y_offset + (clipRect.top - currentVisibleRect.top));
			setAlign = true;
		} else if(isPointInRect(clipRect, new PointF(currentVisibleRect.left,currentVisibleRect.bottom))) {
			target_x_offset = (int) (current_x_offset + (clipRect.left - currentVisibleRect.left));
			target_y_offset = (int) (current_y_offset + (clipRect.bottom - currentVisibleRect.bottom));
			setAlign = true;
		} else if(isPointInRect(clipRect, new PointF(currentVisibleRect.right,currentVisibleRect.bottom))) {
			target_x_offset = (int) (current_x_offset + (clipRect.right - currentVisibleRect.right));
			target_y_offset = (int) (current_y_offset + (clipRect.bottom - currentVisibleRect.bottom));
			setAlign = true;
		}
		if(!setAlign) {
			if (currentVisibleRect.left <= clipRect.right && currentVisibleRect.left > clipRect.left && 
					currentVisibleRect.top <= clipRect.top && currentVisibleRect.bottom >= clipRect.bottom) {
				target_x_offset = (int) (current_x_offset + (clipRect.left - currentVisibleRect.left));
			} else if(withVisibleRect && currentVisibleRect.right >= clipRect.left && currentVisibleRect.right < clipRect.right && 
					currentVisibleRect.top <= clipRect.top && currentVisibleRect.bottom >= clipRect.bottom) {
				target_x_offset = (int) (current_x_offset + (clipRect.right - currentVisibleRect.right));
			} else if(withVisibleRect && currentVisibleRect.top <= clipRect.bottom && currentVisibleRect.top > clipRect.top && 
					currentVisibleRect.left <= clipRect.left && currentVisibleRect.right >= clipRect.right) {
				target_y_offset = (int) (current_y_offset + (clipRect.top - currentVisibleRect.top));
			} else if(withVisibleRect && currentVisibleRect.bottom >= clipRect.top && currentVisibleRect.bottom < clipRect.bottom && 
					currentVisibleRect.left <= clipRect.left && currentVisibleRect.right >= clipRect.right) {
				target_y_offset = (int) (current_y_offset + (clipRect.bottom - currentVisibleRect.bottom));
			} else {
				/*不动*/
				target_x_offset = (int) target_values[2];
				target_y_offset = (int) target_values[5];
			}
		}
		// Only the translation entries are replaced; the target's scale and skew stay as they
		// were.
		target_values[2] = target_x_offset;
		target_values[5] = target_y_offset;
		targetMatrix.setValues(target_values);		
	}
	/**
	 * The comparisons are strict, so a corner lying exactly on a crop edge counts as outside and
	 * falls through to the edge cases.
	 */
	private boolean isPointInRect(RectF clipRect,PointF point) {
		return point.x < clipRect.right && point.x > clipRect.left && 
				point.y < clipRect.bottom && point.y > clipRect.top;
	}
}
