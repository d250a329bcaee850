/*
 * Draws its image cropped to a circle. Every image setter converts its input to a Bitmap, and
 * updateShader turns that Bitmap into a BitmapShader and works out the circle and border radii
 * from the view's size. updateMatrix then scales and centres the bitmap in center-crop fashion,
 * offset by the border width. Image setters can run before init(), for example from the ImageView
 * constructor; updateShader then only sets needsSetup, which survives because that field has no
 * initializer, and init() finishes the work. The scale type is fixed at CENTER_CROP.
 */
package com.oblatia.framework.ui.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Draws its image cropped to a centered circle, with an optional border.
 */
@Deprecated
public class CircleShapeImageView extends ImageView
{

	private static final int  FLAG_ONE = 1;
	private static final int DEFAULT_BORDER_WIDTH = 0;
	private static final int DEFAULT_BORDER_COLOR = Color.BLACK;

	private static final ScaleType DEFAULT_SCALE_TYPE = ScaleType.CENTER_CROP;
	private static final Bitmap.Config BITMAP_CONFIG = Bitmap.Config.ARGB_8888;

	private final RectF drawRect = new RectF();
	private final RectF viewRect = new RectF();
	private final Matrix shaderMatrix = new Matrix();
	private final Paint imagePaint = new Paint();
	private final Paint borderPaint = new Paint();

	private int borderColor = DEFAULT_BORDER_COLOR;
	private int borderWidth = DEFAULT_BORDER_WIDTH;

	private Bitmap bitmap;
	private BitmapShader bitmapShader;
	private int bitmapWidth;
	private int bitmapHeight;

	private float circleRadius;
	private float borderRadius;

	private boolean isInitialized;
	private boolean needsSetup;

	public CircleShapeImageView(Context context)
	{
		super(context);
		init();
	}

	public CircleShapeImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public CircleShapeImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	private void init() {
		// Calls the superclass directly, because this class's own setScaleType ignores every
		// value.
		super.setScaleType(DEFAULT_SCALE_TYPE);
		isInitialized = true;

		if (needsSetup) {
			updateShader();
			needsSetup = false;
		}
	}

	@Override protected void onFinishInflate() {
		super.onFinishInflate();
	}

	@Override
	public ScaleType getScaleType()
	{
		return DEFAULT_SCALE_TYPE;
	}

	@Override
	public void setScaleType(ScaleType scaleType)
	{
		// Do nothing
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		// The superclass onDraw is never called, so only the shader circle and the border ring
		// appear.
		if (getDrawable() != null) {
			canvas.drawCircle(getWidth() / 2,getHeight() / 2, circleRadius, imagePaint);
			if(borderWidth != 0) canvas.drawCircle(getWidth() / 2,getHeight() / 2, borderRadius, borderPaint);
		}
	}

	/**
	 * Runs updateShader again so the radii and matrix follow the new width and height.
	 */
	@Override protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		super.onSizeChanged(w, h, oldw, oldh);
		updateShader();
	}

	public int getBorderColor() {
		return borderColor;
	}

	public void setBorderColor(int borderColor) {
		// Only the border paint changes, so the shader does not need rebuilding.
		if (borderColor != this.borderColor) {
			this.borderColor = borderColor;
			borderPaint.setColor(this.borderColor);
			invalidate();
		}
	}

	public int getBorderWidth() {
		return borderWidth;
	}

	/**
	 * The border width changes both radii and the matrix offset, so the full setup runs again.
	 */
	public void setBorderWidth(int borderWidth) {
		if (borderWidth != this.borderWidth) {
			this.borderWidth = borderWidth;
			updateShader();
		}
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		super.setImageBitmap(bm);
		bitmap = bm;
		updateShader();
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		bitmap = toBitmap(drawable);
		updateShader();
	}

	@Override
	public void setImageResource(int resId) {
		super.setImageResource(resId);
		bitmap = toBitmap(getDrawable());
		updateShader();
	}

	@Override
	public void setImageURI(Uri uri) {
		super.setImageURI(uri);
		bitmap = toBitmap(getDrawable());
		updateShader();
	}

	private Bitmap toBitmap(Drawable drawable) {
		Bitmap bitmap = null;
		if (drawable != null) {
			if (drawable instanceof BitmapDrawable) {
				bitmap = ((BitmapDrawable) drawable).getBitmap();
			} else {
				try {
					// A 1 by 1 bitmap works here because the CLAMP shader stretches its single
					// pixel across the circle.
					if(drawable instanceof ColorDrawable || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
						// A ColorDrawable, or any drawable with no intrinsic size, is drawn into a
						// 1 by 1 bitmap.
						bitmap = Bitmap.createBitmap(FLAG_ONE, FLAG_ONE, BITMAP_CONFIG);
					} else {
						bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), BITMAP_CONFIG);
					}
					Canvas canvas = new Canvas(bitmap);
					drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
					drawable.draw(canvas);
				} catch (OutOfMemoryError e) {
					bitmap = null;
				}
			}
		}
		return bitmap;
	}

	private void updateShader() {
		if (!isInitialized) {
			needsSetup = true;
			return;
		}

		if (bitmap == null) {
			return;
		}

		bitmapShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

		imagePaint.setAntiAlias(true);
		imagePaint.setShader(bitmapShader);

		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setAntiAlias(true);
		borderPaint.setColor(borderColor);
		borderPaint.setStrokeWidth(borderWidth);

		bitmapHeight = bitmap.getHeight();
		bitmapWidth = bitmap.getWidth();

		viewRect.set(0, 0, getWidth(), getHeight());
		// The border stroke is centred on its radius. In a 100 by 100 view with a 4 px border,
		// borderRadius is 48, the draw rectangle runs from 4 to 96, and circleRadius is 46.
		borderRadius = Math.min((viewRect.height() - borderWidth) / 2, (viewRect.width() - borderWidth) / 2);
		drawRect.set(borderWidth, borderWidth, viewRect.width() - borderWidth, viewRect.height() - borderWidth);
		circleRadius = Math.min(drawRect.height() / 2, drawRect.width() / 2);

		updateMatrix();
		invalidate();
	}

	private void updateMatrix()
	{
		float dx = 0;
		float dy = 0;
		float scale;

		shaderMatrix.set(null);

		// Compares aspect ratios by cross-multiplying. For example, a 200x100 bitmap in a 92x92
		// area is wider, so the scale is 0.92, its width becomes 184, and dx is -46, which centres
		// it horizontally.
		if (bitmapWidth * drawRect.height() > drawRect.width() * bitmapHeight) {
			scale = drawRect.height() / (float) bitmapHeight;
			dx = (drawRect.width() - bitmapWidth * scale) * 0.5f;
		} else {
			scale = drawRect.width() / (float) bitmapWidth;
			dy = (drawRect.height() - bitmapHeight * scale) * 0.5f;
		}

		shaderMatrix.setScale(scale, scale);
		// Offsets are rounded to whole pixels and shifted by the border width so the image lines
		// up with the draw rectangle.
		shaderMatrix.postTranslate((int) (dx + 0.5f) + borderWidth, (int) (dy + 0.5f) + borderWidth);
		bitmapShader.setLocalMatrix(shaderMatrix);
	}

}
