/*
 * Draws a circular track and a progress arc that starts at startAngle, filled with a sweep
 * gradient, and places round dots at both ends once progress is above zero. setProgress animates
 * the arc through a Handler that adds 5 degrees per message until it reaches the target. Paints
 * and geometry are built lazily on the first draw from the view's width, so the view is meant to
 * be square; setStrokeWidth resets viewSize to force a rebuild. setState chooses one of four
 * colour palettes.
 */
package com.oblatia.framework.ui.views;

import android.animation.ArgbEvaluator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

@SuppressLint("HandlerLeak")
public class CircleProgressbar extends View {

	public static final String logTag = "CircleProgressbar";

	public int radius;

	public static final int STATE_2 = 2;

	public static final int STATE_1 = 1;

	public static final int STATE_0 = 0;

	public static final int STATE_3 = 3;

	public int centerX;

	public int centerY;

	/**
	 * Given in dp; initPaints overwrites it with the pixel value when it builds the paints.
	 */
	public int strokeWidth = 16;

	public int trackColor = 0x20000000;

	public int progressColor = 0xffffc375;

	public int progressStartColor = 0xffffc375;

	public int currentProgress = 0;

	/**
	 * Canvas angles are measured clockwise from 3 o'clock, so 275 lies just past the top of the
	 * circle.
	 */
	public int startAngle = 275;

	public int sweepAngle = 360;

	public Paint progressPaint = null;

	public Paint trackPaint = null;

	public Paint endDotPaint = null;

	public Paint startDotPaint = null;

	public RectF arcBounds = null;

	/**
	 * A value of zero or below means initPaints still has to build the paints and geometry.
	 */
	public int viewSize = -1;

	public CircleProgressbar(Context context) {
		super(context);
	}

	public CircleProgressbar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private int[] palette2 = new int[] { 0xffb4f4f7, 0xff93df75, 0xffe9f9fa };

	private int[] palette1 = new int[] { 0xffffd480, 0xfffdac53, 0x20000000 };

	private int[] palette0 = new int[] { 0xfffac4ef, 0xffff668c, 0xfff8eef6 };

	private int[] palette3 = new int[] { 0xffffc375, 0xffffc375, 0x20000000 };

	public void setState(int nState) {
		// An unknown state leaves this array filled with zeros, so every colour becomes fully
		// transparent.
		int[] a = new int[3];
		switch (nState) {
		case STATE_0:
			a = palette0;
			break;
		case STATE_1:
			a = palette1;
			break;
		case STATE_2:
			a = palette2;
			break;
		case STATE_3:
			a = palette3;
			break;
		}

		setColors(a[0], a[1], a[2]);
	}

	/**
	 * 单位dp.
	 * 
	 * @param width
	 */
	public void setStrokeWidth(int width) {
		strokeWidth = width;
		viewSize = -1;
		invalidate();
	}

	public void setColors(int progressStart, int progressEnd, int track) {
		progressStartColor = progressStart;
		progressColor = progressEnd;
		trackColor = track;

		if (this.endDotPaint != null) {
			this.endDotPaint.setColor(progressStartColor);
		}
		if (this.progressPaint != null) {
			progressPaint.setColor(progressEnd);
			// The gradient is rotated 270 degrees around the centre so that its colour change
			// begins at the top of the circle.
			Shader shader = new SweepGradient(centerX, centerY, progressStartColor, progressEnd);
			Matrix matrix = new Matrix();
			matrix.preRotate(270, centerX, centerY);
			shader.setLocalMatrix(matrix);

			progressPaint.setShader(shader);
			if (this.startDotPaint != null) {
				startDotPaint.setColor(progressEnd);
				startDotPaint.setShader(shader);
			}
		}
		if (this.trackPaint != null) {
			trackPaint.setColor(track);
		}
		invalidate();
	}

	/**
	 * 
	 * @param percent
	 *            0-100
	 */
	public void setProgress(float percent) {
		currentProgress = 0;
		// Converts the percentage to degrees; for example, 50 gives 180. A percentage above 100
		// gives a target above 360, and that target becomes 0.
		targetProgress = (int) ((percent / 100) * sweepAngle);
		if (targetProgress > sweepAngle)
			targetProgress = 0;

		// Drops any pending steps so the animation restarts from 0.
		progressHandler.removeCallbacksAndMessages(null);
		progressHandler.sendEmptyMessage(0);
	}

	int targetProgress = 0;

	private int[] unusedPlaceholder;

	Handler progressHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			// msg.what carries the angle. For example, a target of 12 draws 0, 5 and 10, then the
			// message for 15 sets the final 12.
			if (msg.what < targetProgress) {
				currentProgress = msg.what;
				// Sent with no delay, so the pace depends on the message queue rather than on a
				// timer.
				progressHandler.sendEmptyMessage(msg.what + 5);
				invalidate();
			} else {
				currentProgress = targetProgress;
				invalidate();
			}
		}
	};

	public void initPaints() {
		// Reads getWidth(), so this has to run after layout; a width of 0 leaves viewSize at 0 and
		// triggers another rebuild on the next draw.
		if (viewSize <= 0) {
			float density = getResources().getDisplayMetrics().density;
			strokeWidth = (int) (density * strokeWidth);
			viewSize = getWidth();

			// Inset by half the stroke so the stroke stays inside the view; a 200 px width with a
			// 16 px stroke gives a box from 8 to 192 and a radius of 92.
			arcBounds = new RectF(strokeWidth / 2, strokeWidth / 2, viewSize - strokeWidth / 2, viewSize - strokeWidth / 2);

			centerX = viewSize / 2;
			centerY = viewSize / 2;

			radius = (viewSize - strokeWidth) / 2;

			endDotPaint = new Paint();
			endDotPaint.setAntiAlias(true);
			endDotPaint.setColor(progressStartColor);

			trackPaint = new Paint();
			trackPaint.setAntiAlias(true);
			trackPaint.setStyle(Paint.Style.STROKE);
			trackPaint.setStrokeWidth(strokeWidth);
			trackPaint.setColor(trackColor);

			progressPaint = new Paint();
			progressPaint.setAntiAlias(true);
			progressPaint.setStyle(Paint.Style.STROKE);
			progressPaint.setStrokeWidth(strokeWidth);
			progressPaint.setColor(progressColor);

			Shader shader = new SweepGradient(centerX, centerY, progressStartColor, progressColor);
			Matrix matrix = new Matrix();
			matrix.preRotate(270, centerX, centerY);
			shader.setLocalMatrix(matrix);
			progressPaint.setShader(shader);

			startDotPaint = new Paint();
			startDotPaint.setAntiAlias(true);
			startDotPaint.setColor(progressColor);
			startDotPaint.setShader(shader);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		drawProgress(canvas);
	}

	private void drawProgress(Canvas canvas) {
		initPaints();

		// draw arc
		canvas.drawArc(arcBounds, startAngle, sweepAngle, false, trackPaint);

		// draw dots
		if (currentProgress > 0) {
			// Dots of stroke width round both ends of the arc; the angle converts degrees to
			// radians using pi.
			canvas.drawCircle((float) (centerX + radius * Math.cos(startAngle * Math.PI / 180)), (float) (centerY + radius * Math.sin(startAngle * Math.PI / 180)), strokeWidth / 2,
					endDotPaint);
			// The dot at the moving end of the arc uses the gradient paint, so its colour matches
			// the arc.
			canvas.drawCircle((float) (centerX + radius * Math.cos((startAngle + currentProgress) * Math.PI / 180)),
					(float) (centerY + radius * Math.sin((startAngle + currentProgress) * Math.PI / 180)), strokeWidth / 2, startDotPaint);
		}

		// draw progress line
		canvas.drawArc(arcBounds, startAngle, currentProgress, false, progressPaint);
	}

	public void updateSweepShader() {
		if (null != this.progressPaint) {
			// Blends the end colour by the fraction of a full turn; for example, at 180 degrees it
			// is halfway between the start and end colours.
			int endRgb = (Integer) new ArgbEvaluator().evaluate(this.currentProgress / 360f, this.progressStartColor, this.progressColor);

			Shader shader = new SweepGradient(centerX, centerY, progressStartColor, endRgb);
			Matrix matrix = new Matrix();
			matrix.preRotate(270, centerX, centerY);
			shader.setLocalMatrix(matrix);
			progressPaint.setShader(shader);
		}
	}
}
