/*
 * Draws a shower of rotating images. After each size change it creates 48 Flakes across the width
 * from randomly picked drawables, and starts a ValueAnimator used only as a frame clock. Each
 * update moves every flake by its speed times the real time elapsed, wraps it back above the top
 * once it passes the bottom, and invalidates so onDraw paints the flakes rotated about their
 * centers. The update listener is removed 3000 ms after construction, and then the flakes stop
 * moving. numFlakes must match the list size, because drawing and updates loop over it.
 */
package com.oblatia.framework.ui.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Handler;
import android.view.View;

import com.oblatia.framework.ui.R;
import com.nineoldandroids.animation.ValueAnimator;

import java.util.ArrayList;

public class FlakeView extends View {
	int[]								flakeDrawables	= new int[] {R.drawable.ff1, R.drawable.ff2, R.drawable.ff3, R.drawable.ff4, R.drawable.ff5, R.drawable.ff6, R.drawable.ff7};

	int									numFlakes		= 0;
	ArrayList<Flake>					flakes			= new ArrayList<Flake>();

	Flake								flakeFactory;
	Bitmap								currentBitmap;
	ValueAnimator 						animator 		= ValueAnimator.ofFloat(0f, 1f);
	int 								frameIndex 		= 0;

	Matrix								matrix			= new Matrix();

	long								startTime;
	long								lastFrameTime;


	Paint								paint;
	String								debugText		= "";


	public FlakeView(Context context) {
		super(context);
		try {
			flakeFactory = new Flake();
			// (int)(7 * random) gives 0 to 6, one index into flakeDrawables.
			int rand = (int)(7*Math.random());
			currentBitmap = BitmapFactory.decodeResource(getResources(), flakeDrawables[rand]);
			paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			paint.setColor(0xff000000);

			paint.setTextSize(24);

			animator.addUpdateListener(updateListener);
			animator.setDuration(3000);
			// Removing the listener stops motion even if the animator is later restarted by
			// resumeAnimation or a size change.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					// 关闭雪花
					animator.removeUpdateListener(updateListener);
				}
			},3000);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public int getNumFlakes() {
		return numFlakes;
	}

	public void setNumFlakes(int count) {
		this.numFlakes = count;
		debugText = "numFlakes: " + numFlakes;
	}

	/**
	 * Each flake decodes a new Bitmap, so the factory's width cache is reset on every call.
	 */
	public void addFlakes(int count) {
		for (int i = 0; i < count; i++) {
			int rand = (int)(7*Math.random());
			currentBitmap = BitmapFactory.decodeResource(getResources(), flakeDrawables[rand]);
			if (flakeFactory != null) {
				Flake flake = flakeFactory.createFlake(getWidth(), currentBitmap);
				flakes.add(flake);
			}
		}
		setNumFlakes(numFlakes + count);
	}

	void removeFlakes(int count) {
		for (int i = 0; i < count; i++) {
			// Removes from the end of the list; count must not exceed numFlakes, or the index goes
			// negative.
			int index = (numFlakes - i - 1);
			flakes.remove(index);
		}
		setNumFlakes(numFlakes-count);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Rebuilds the flakes for the new size and restarts timing, so the first frame's dt is
		// measured from now.
		flakes.clear();
		numFlakes = 0;
		addFlakes(48);
		animator.cancel();
		startTime = System.currentTimeMillis();
		lastFrameTime = startTime;
		frameIndex = 0;
		animator.start();
	}


	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		for (int i = 0; i < numFlakes; i++) {
			Flake flake = flakes.get(i);
			// Translate to the center, rotate, then move to the position: the bitmap turns about
			// its own center while its unrotated top-left stays at (positionX, positionY).
			matrix.setTranslate(-flake.width/2, -flake.height/2);
			matrix.postRotate(flake.rotation);
			matrix.postTranslate(flake.width/2 + flake.positionX, flake.height/2 + flake.positionY);
			canvas.drawBitmap(flake.bitmap, matrix, null);
		}
	}

	ValueAnimator.AnimatorUpdateListener updateListener	= new ValueAnimator.AnimatorUpdateListener() {
		@Override
		public void onAnimationUpdate(ValueAnimator animation) {
			try {
				long curTime = System.currentTimeMillis();
				// Elapsed seconds since the previous frame. For example, 16 ms gives 0.016, so a
				// fall speed of 200 px/s moves 3.2 px.
				float dt = (curTime - lastFrameTime) / 1000.f;
				lastFrameTime = curTime;
				for (int i=0; i<numFlakes; ++i) {
					Flake flake = flakes.get(i);
					flake.positionY += (flake.fallSpeed * dt);
					// Past the bottom edge, the flake restarts one height above the top, keeping
					// its x and speeds.
					if (flake.positionY > getHeight()) {
						flake.positionY = 0 - flake.height;
					}
					flake.rotation += (flake.spinSpeed * dt);
				}
				FlakeView.this.invalidate();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/** Same as {@link #pauseAnimation()}. */
	public void pause() {
		pauseAnimation();
	}

	/** Same as {@link #resumeAnimation()}. */
	public void resume() {
		resumeAnimation();
	}

	/**
	 * cancel leaves positions where they are; start runs the 3000 ms animator again from the
	 * beginning.
	 */
	public void pauseAnimation() {
		animator.cancel();
	}

	public void resumeAnimation() {
		animator.start();
	}
}
