/*
 * A Picasso transformation that rounds only the corners whose entry in a four-value array is
 * non-zero. It first draws a rounded rectangle using one radius: the first non-zero entry, or
 * one-eighth of each side when none is usable. It then fills the quadrant of each zero entry with
 * a plain rectangle so that corner stays square. Finally it draws the source again with SRC_IN,
 * keeping source pixels only inside the drawn shape.
 */
package com.oblatia.sdk.common.image;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

import java.util.Arrays;

/**
 * 扩展圆角
 * 可设置四个圆角
 * 圆角优先级 左上角 -> 右上角 -> 左下角 -> 右下角
 *  按照设置的优先级去设置四个角     
 */
public class RoundedExTransformation implements Transformation {

	/**
	 * Indexes 0 to 3 are read without a length check, so the array needs at least four entries.
	 */
	private int[] corners;

	public RoundedExTransformation(int[] corners) {
		this.corners = corners;
	}

	/**
	 * Integer division by 8, floored at 1. A width of 80 gives 10; a width of 7 gives 0, which
	 * becomes 1.
	 */
	private int scaledSize(final int size) {
		final int scaledSize = size / 8;
		return scaledSize == 0 ? 1 : scaledSize;
	}

	@Override
	public Bitmap transform(Bitmap source) {

		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));

		int radius = corners[0];

		// The loop keeps the first non-zero entry and ignores everything after it. For {0, 12, 0,
		// 20} the radius is 12. All rounded corners share this single radius.
		for (int i = 0; i < corners.length; i++) {
			if (radius == 0) {
				radius = corners[i];
			}
		}

		int width = source.getWidth();
		int height = source.getHeight();
		int radiusX;
		int radiusY;

		// A chosen value of zero or below falls back to the size-based radii instead.
		if (radius > 0) {
			radiusX = radius;
			radiusY = radius;
		} else {
			radiusX = scaledSize(width);
			radiusY = scaledSize(height);

		}

		Bitmap.Config config = source.getConfig() == null ? Bitmap.Config.ARGB_8888 : source.getConfig();
		Bitmap output = Bitmap.createBitmap(source.getWidth(), source.getHeight(), config);
		Canvas canvas = new Canvas(output);
		canvas.drawRoundRect(new RectF(0, 0, output.getWidth(), output.getHeight()), radiusX, radiusY, paint);
		// 左下角
		if (corners[2] == 0) {
			// Each square quadrant fill covers the rounded arc in that corner, so the order of
			// these four fills does not affect the result.
			canvas.drawRect(0, height / 2, width / 2, height, paint);
		}
		// 右下角
		if (corners[3] == 0) {
			canvas.drawRect(width / 2, height / 2, width, height, paint);
		}
		// 左上角
		if (corners[0] == 0) {
			canvas.drawRect(0, 0, width / 2, height / 2, paint);
		}
		// 右上角
		if (corners[1] == 0) {
			canvas.drawRect(width / 2, 0, width, height / 2, paint);
		}
		// SRC_IN keeps the source only where earlier draws left alpha.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(source, 0, 0, paint);

		if (source != output) {
			source.recycle();
		}

		return output;
	}

	@Override
	public String key() {
		// The array contents go into the key, so different corner sets are cached separately.
		return "roundedEx(corners=" + Arrays.toString(corners) + ")";
	}
}
